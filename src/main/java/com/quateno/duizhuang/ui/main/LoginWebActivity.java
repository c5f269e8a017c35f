/*
 * Runs the same web flow as the password update but loads the login page, and sets the push alias
 * from the fetched user's OID.
 */
package com.quateno.duizhuang.ui.main;

import android.os.Message;

import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.manage.UpdatePwdWebActivity;
import com.quateno.duizhuang.util.JPushUtil;

/**
 * 登录: 与修改密码同一流程, 载入登录页, 跳转到 com-gemapp-android://...#res_owner_id=...&access_token=...
 * 时保存 token、读取用户、设置推送别名并关闭
 */
public class LoginWebActivity extends UpdatePwdWebActivity {

    @Override
    protected String getWebUrl() {
        return UrlHelp.URL_LOGIN;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only a C_USER_GETUSER message with arg2 0 sets the alias; every message, this one
        // included, still goes on to the parent.
        if (msg.arg1 == ControllerProtocol.C_USER_GETUSER && msg.arg2 == 0) {
            // 设置推送别名
            JPushUtil.getInstance().setAlias(((UserBean) msg.obj).getOID());
        }
        return super.handleMessage(msg);
    }
}
