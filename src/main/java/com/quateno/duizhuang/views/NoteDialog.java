/*
 * Shows one picture, given by resource id, in the CustomDialog style and closes when the picture
 * is tapped. The Builder only holds the context until create builds the dialog.
 */
package com.quateno.duizhuang.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quateno.duizhuang.R;

/**
 * 提示图：显示一张说明图片，点一下关闭
 */
public class NoteDialog extends Dialog {

    public NoteDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public NoteDialog create(int resid) {
            // Final so that the click listener below can reach it.
            final NoteDialog dialog = new NoteDialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.activity_note_dialog);
            ImageView iv_note_image = (ImageView) dialog.findViewById(R.id.iv_note_image);
            iv_note_image.setImageResource(resid);
            // Only the image listens, so this code dismisses the dialog on a tap of the picture
            // alone.
            iv_note_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
