/*
 * Checks the SMS code for the mobile passed in the intent. On success it opens the next screen
 * with the same username and mobile, then closes. Subclasses override purpose and nextIntent, so
 * this screen serves both the forgot-password and change-password flows. The code is sent with the
 * purpose string and checked with CloseVerifyRequest.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.CloseVerifyRequest;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/** Verifies the account's bound mobile by SMS code, then opens the new-password screen. */
public class PasswordForgetVifyActivity extends BaseActivity {
    /**
     * Protected and filled from the intent so subclasses share them. initView already uses mobile,
     * and both values are forwarded unchanged.
     */
    protected String username;
    protected String mobile;

    @Override
    protected void readIntentExtras() {
        username = getIntent().getStringExtra("username");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_vify;
    }

    /**
     * Used as the purpose of the SMS request; subclasses return their own value.
     */
    protected String purpose() {
        return "forget";
    }

    protected Intent nextIntent() {
        return new Intent(this, PasswordForgetModifyActivity.class);
    }

    @Override
    protected void initView() {
        setToolbarTitle("验证手机号");
        ((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
        findViewById(R.id.btn_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsCodeHelper.send(PasswordForgetVifyActivity.this, findViewById(R.id.btn_code), mobile, purpose(), null);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    private void verify() {
        String code = SmsCodeHelper.text(this, R.id.et_code);
        // An empty code is rejected here, without a request.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }
        ApiRequest<String> request = new CloseVerifyRequest(mobile, code);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // The next screen gets both extras so it continues with the same account.
                Intent intent = nextIntent();
                intent.putExtra("username", username);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                // Finishing removes this step from the back stack, so back does not return to it.
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }
}
