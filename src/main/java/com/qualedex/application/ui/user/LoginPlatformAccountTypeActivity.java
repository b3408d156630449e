/*
 * Lets a user who signed in through WeChat or QQ, and has no linked account, either register or
 * link an existing account by username and password. The platform profile comes from the user
 * manager's share user. bind sends that profile plus the typed credentials through the platform's
 * login request. The shared login callback then saves the user and closes this screen.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;

import android.view.View;
import android.widget.TextView;

import app.api.QqLoginRequest;
import app.api.WeixinLoginRequest;
import app.router.MoreAppHelper;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.util.ShareUtils;

/** After a WeChat/QQ sign-in with no linked account: link an existing account, or register a new one. */
public class LoginPlatformAccountTypeActivity extends BaseActivity {
    private ShareUser shareUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_platform_account;
    }

    @Override
    protected void initView() {
        shareUser = K3Application.getInstance().getUserManager().getShareUser();
        // Without a stored platform user there is nothing to link, so the screen closes at once.
        if (shareUser == null) {
            finish();
            return;
        }
        setToolbarTitle("关联账号");
        ((TextView) findViewById(R.id.tv_nickname)).setText(shareUser.getUserName());
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppHelper.showRegisterTypeDialog(LoginPlatformAccountTypeActivity.this);
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        String username = SmsCodeHelper.text(this, R.id.et_username), password = SmsCodeHelper.text(this, R.id.et_password);
        ShareUser u = shareUser;
        // Any platform name other than the WeChat one is treated as QQ. Only the WeChat request
        // carries the unionid.
        ApiRequest<User> request = ShareUtils.wechatName.equals(u.getPlatformName())
                ? new WeixinLoginRequest(u.getUserId(), u.getUnionid(), u.getUserName(), u.getUserGender(), u.getUserIcon(), username, password)
                : new QqLoginRequest(u.getUserId(), u.getUserName(), u.getUserGender(), u.getUserIcon(), username, password);
        // true means the screen finishes once the link succeeds.
        request.setCallback(SmsCodeHelper.loginCallback(this, true));
        request.execute(this);
    }
}
