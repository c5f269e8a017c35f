package com.quateno.duizhuang.ui.main;

import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.manage.UpdatePwdWebActivity;

/**
 * 登录: 与修改密码同一流程, 载入登录页, 跳转到 com-gemapp-android://...#res_owner_id=...&access_token=...
 * 时保存 token、读取用户并关闭
 */
public class LoginWebActivity extends UpdatePwdWebActivity {

    @Override
    protected String getWebUrl() {
        return UrlHelp.URL_LOGIN;
    }
}
