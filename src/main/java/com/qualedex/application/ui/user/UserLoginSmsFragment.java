/*
 * The SMS-code login tab of the login screen. The code button sends a "login" code for the typed
 * mobile through SmsCodeHelper, which handles the captcha and the countdown. Login requires both
 * fields and the agreement flag, then sends SmsLoginRequest with the shared login callback.
 * Switching to password login is reported to the host as result 0 with "pwd".
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.SmsLoginRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;

/** Mobile + SMS code login inside UserLoginActivity. */
public class UserLoginSmsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_sms;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pwd_login:
                notifyFragmentResult(0, "pwd");
                break;
            case R.id.btn_code:
                SmsCodeHelper.send(getActivity(), findViewById(R.id.btn_code), mobile(), "login", null);
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Read again on every call, so each use gets the field's current value, trimmed.
     */
    private String mobile() {
        return ((EditText) findViewById(R.id.et_mobile)).getText().toString().trim();
    }

    private void login() {
        String code = ((TextView) findViewById(R.id.et_code)).getText().toString().trim();
        if (TextUtils.isEmpty(mobile()) || TextUtils.isEmpty(code)) {
            showToast("请输入手机号和验证码");
            return;
        }
        if (!K3UIKit.loginAgreementChecked) {
            showToast(getString(R.string.login_agreement_tips));
            return;
        }
        // false means the callback does not finish the activity itself.
        ApiRequest<User> request = new SmsLoginRequest(mobile(), code);
        request.setCallback(SmsCodeHelper.loginCallback((BaseActivity) getActivity(), false));
        request.execute(this);
    }
}
