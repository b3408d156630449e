/*
 * The password login tab of the login screen. Clicks are routed by view id. Switching to SMS login
 * is reported to the host as result 0 with "sms". Forgot-password and register open their own
 * screens. Login checks both fields and the agreement flag before sending LoginRequest.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.LoginRequest;
import app.router.MoreAppHelper;

import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;

/** Username + password login inside UserLoginActivity. */
public class UserLoginPwdFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_sms_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_login:
                notifyFragmentResult(0, "sms");
                break;
            case R.id.tv_forget:
                startActivity(new Intent(getActivity(), PasswordForgetAccountActivity.class));
                break;
            case R.id.tv_register:
                MoreAppHelper.showRegisterTypeDialog(getActivity());
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        String username = ((EditText) findViewById(R.id.et_username)).getText().toString().trim();
        // Unlike the username, the password is not trimmed, so spaces are sent as typed.
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast("请输入账号和密码");
            return;
        }
        // Login stays blocked until the shared agreement flag has been set elsewhere.
        if (!K3UIKit.loginAgreementChecked) {
            showToast(getString(R.string.login_agreement_tips));
            return;
        }
        ApiRequest<User> request = new LoginRequest(username, password);
        // false means the callback does not finish the activity itself.
        request.setCallback(SmsCodeHelper.loginCallback((BaseActivity) getActivity(), false));
        request.execute(this);
    }
}
