/*
 * Lets the user pick one value from a list the goods controller returns for a fixed pair of parent
 * keys, and sends the choice back to the caller. Setup in onCreate loads the layout, title and
 * adapter. onResume asks the controller for the values, and handleMessage puts the reply into
 * data_values and refreshes the adapter. The row equal to the incoming "data" extra is checked; a
 * tap returns it as "strValue" with RESULT_OK and closes the screen.
 */
package com.quateno.duizhuang.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;

    private ListView lv_type;
    private LvValueAdapter lvValueAdapter = new LvValueAdapter();
    private List<Object> data_values = new ArrayList<Object>();
    /**
     * Reused for every request; the two puts overwrite the same keys each time.
     */
    private Map<String, String> seleteMap = new HashMap<String, String>();
    /**
     * Null when the caller passes no "data" extra, in which case every check mark stays hidden.
     */
    private String data = "";


    /**
     * 生命周期（life cycle）
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choosetype);

        initCommon();

        initTitle();

        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending the request from onResume reloads the list each time the screen becomes visible
        // again.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化通用
     **/
    private void initCommon() {

    }

    /**
     * 初始化标题栏
     **/
    private void initTitle() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("请选择款式");

        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);
    }

    /**
     * 初始化主要内容
     **/
    private void initContent() {
        //接收参数
        data = getIntent().getStringExtra("data");

        lv_type = (ListView) findViewById(R.id.lv_type);
        lv_type.setAdapter(lvValueAdapter);
    }

    /**
     * 获取数据
     **/
    private void getData() {
        seleteMap.put("oldparentID", "FEICUI");
        seleteMap.put("parentID", "s_KUANSHI");
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_SELECTVALUES,
                seleteMap);
    }

    /**
     * 处理数据
     **/
    @Override
    public boolean handleMessage(Message msg) {
        // arg1 names which request a message answers; only replies to C_GOODS_SELECTVALUES change
        // this screen.
        switch (msg.arg1) {
            case ControllerProtocol.C_GOODS_SELECTVALUES://获取数据类型
                // A reply whose arg2 is not 0 is ignored, keeping the earlier rows.
                if (msg.arg2 == 0) {
                    List<Object> datas = (ArrayList) msg.obj;
                    // The list is emptied first so a second reply replaces the rows rather than
                    // adding to them.
                    data_values.clear();
                    data_values.addAll(datas);
                    lvValueAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;

            // Clicks on tv_option arrive here too, since initTitle registers it, and are ignored.
            default:
                break;
        }
    }

    private class LvValueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data_values.size();
        }

        @Override
        public Object getItem(int position) {
            return data_values.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids shift whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Inflation happens only for a fresh row; recycled rows are rebound below.
                convertView = inflater.inflate(R.layout.view_lv_value, null);
            }
            // "" + value gives a string even for non-String or null elements, e.g. null gives
            // "null".
            String strValue = "" + data_values.get(position);
            //选项名字
            TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            tv_option.setText(strValue);
            //是否选中判断
            View imgv_check = convertView.findViewById(R.id.imgv_check);
            // Visibility is reset on every bind so a recycled row never keeps a stale check mark.
            imgv_check.setVisibility(strValue.equals(data) ? View.VISIBLE : View.GONE);
            //事件处理
            convertView.setTag(strValue);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strValue = "" + v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("strValue", strValue);
                    // Setting RESULT_OK with the intent before finish is what delivers the choice
                    // to the caller.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}
