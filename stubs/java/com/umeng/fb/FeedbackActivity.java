package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Stand-in for the UMeng feedback SDK's screen, built in code: a text box and a send button. The
 * text sent is kept in FeedbackAgent.sent, and the screen closes.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText et_content = new EditText(this);
        et_content.setHint("请输入您的意见和建议");
        et_content.setMinLines(5);
        Button btn_send = new Button(this);
        btn_send.setText("发送");
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_content.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                // Keeps the text in FeedbackAgent.sent instead of sending it to UMeng's feedback
                // service.
                FeedbackAgent.sent.add(text);
                Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        layout.addView(et_content);
        layout.addView(btn_send);
        setContentView(layout);
        setTitle("意见反馈");
    }
}
