/*
 * Final step of changing the bound mobile: the user sets a new password, which is submitted with
 * the old and new numbers taken from the launching intent. Input is checked on the device first,
 * then ChangeMobilePasswordRequest runs with a progress dialog around it. On success the app
 * clears its caches and routes to the main screen with login, so the user signs in again.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.ChangeMobilePasswordRequest;
import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/**
 * 更换绑定手机（设置新密码）
 */
public class BindMobile3Activity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private String oldMobile;
    private String newMobile;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        oldMobile = getIntent().getStringExtra("old_mobile");
        newMobile = getIntent().getStringExtra("new_mobile");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        setToolbarTitle("换绑手机");

        setContentView(R.layout.activity_mysetting_bind_mobile3);

        passwordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.et_again_password);

        // 下一步
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: // 下一步
                validateAndSubmitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据并提交新密码
     */
    private void validateAndSubmitPassword() {
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        // Checks run in order and stop at the first failure, so each tap shows at most one
        // message.
        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
            return;
        }
        // Length must be 6 to 15 inclusive: 5 or 16 characters are rejected, 6 and 15 are
        // accepted.
        if (password.length() < 6 || password.length() > 15) {
            showToast("请输入6-15位新密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            showToast("请再次输入密码");
            return;
        }
        // Exact, case-sensitive match.
        if (!confirmPassword.equals(password)) {
            showToast("两次密码输入不一致");
            return;
        }
        changeMobile(password);
    }

    private void changeMobile(String password) {
        ApiRequest<String> request = new ChangeMobilePasswordRequest(oldMobile, newMobile, password);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                // The server message is shown as it is; the inputs stay filled so the user can
                // retry.
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                showToast("换绑成功，请重新登录");
                // Caches are cleared before routing, so the login screen starts without earlier
                // cached state.
                K3Application.getInstance().clearCaches();
                AppRouter.startMainWithLogin(getActivity());
            }
        });
        request.execute(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
