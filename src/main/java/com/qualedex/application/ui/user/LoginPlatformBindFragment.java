/*
 * Links the logged-in account to a mobile number. The code button sends an SMS code with purpose
 * "bind" and counts down on itself. Submit sends the typed mobile and code; on success it stores
 * the mobile in the cached user and closes the screen.
 */
package com.qualedex.application.ui.user;

import android.view.View;

import network.ApiRequest;
import network.RequestCallback;

import app.api.MobileBindRequest;

import com.qualedex.application.K3Application;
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
        findViewById(R.id.btn_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first try sends no captcha. SmsCodeHelper asks for one and resends if the
                // server answers with its captcha code.
                SmsCodeHelper.send(LoginPlatformBindFragment.this, findViewById(R.id.btn_code), SmsCodeHelper.text(LoginPlatformBindFragment.this, R.id.et_mobile), "bind", null);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once and kept final, so the callback stores the exact number that was
                // submitted.
                final String mobile = SmsCodeHelper.text(LoginPlatformBindFragment.this, R.id.et_mobile);
                ApiRequest<String> request = new MobileBindRequest(mobile, SmsCodeHelper.text(LoginPlatformBindFragment.this, R.id.et_code));
                request.setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Only the cached user object changes, so screens that read it see the new
                        // number.
                        K3Application.getInstance().getUserManager().getUser().setMobile(mobile);
                        showToast("关联成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
                request.execute(LoginPlatformBindFragment.this);
            }
        });
    }
}
