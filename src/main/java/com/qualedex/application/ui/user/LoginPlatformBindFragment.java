package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import app.api.MobileBindRequest;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/** Started as an Activity: links the username account with a mobile number (SMS code + MobileBindRequest). */
public class LoginPlatformBindFragment extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_platform_bind;
    }

    @Override
    protected void initView() {
        setToolbarTitle("关联手机号");
        findViewById(R.id.btn_code).setOnClickListener(v -> SmsCodeHelper.send(this, findViewById(R.id.btn_code), SmsCodeHelper.text(this, R.id.et_mobile), "bind", null));
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            ApiRequest<String> request = new MobileBindRequest(SmsCodeHelper.text(this, R.id.et_mobile), SmsCodeHelper.text(this, R.id.et_code));
            request.setCallback(new RequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    showToast("关联成功");
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(msg);
                }
            });
            request.execute(this);
        });
    }
}
