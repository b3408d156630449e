/*
 * Lets a logged-in user change their password by entering the old one and the new one twice.
 * Submit runs local checks in a fixed order and stops at the first failing field with a toast,
 * then sends a change request with the old and new values. On success it clears the application
 * caches and routes to the main screen via AppRouter.startMainWithLogin; on failure it shows the
 * server's message. A progress dialog covers the request from its start to its finish.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.ChangePasswordRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import app.router.AppRouter;

public class PasswordModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    @Override
    protected void readIntentExtras() {
        // No intent extras to read.
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("\u4fee\u6539\u5bc6\u7801");
        setContentView(R.layout.activity_password_modify);

        oldPasswordInput = findViewById(R.id.et_old_password);
        newPasswordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.et_again_password);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnSubmit:
                submitChangePassword();
                break;
            default:
                break;
        }
    }

    private void submitChangePassword() {
        String oldPwd = oldPasswordInput.getText().toString();
        String newPwd = newPasswordInput.getText().toString();
        String confirmPwd = confirmPasswordInput.getText().toString();
        // The old password goes through the same empty check and 6 to 15 length check as the new
        // one, so a 16-character old password is rejected here before the new fields are looked
        // at.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801");
            return;
        }
        if (oldPwd.length() < 6 || oldPwd.length() > 15) {
            showToast("\u8bf7\u8f93\u51656-15\u4f4d\u65e7\u5bc6\u7801");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
            return;
        }
        // Bounds are inclusive: a new password of 6 or 15 chars passes, one of 5 or 16 fails.
        if (newPwd.length() < 6 || newPwd.length() > 15) {
            showToast("\u8bf7\u8f93\u51656-15\u4f4d\u65b0\u5bc6\u7801");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801");
            return;
        }
        // Compared with equals, so case and whitespace count; the confirmation is only checked
        // once the new password has passed both of its checks.
        if (!confirmPwd.equals(newPwd)) {
            showToast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
            return;
        }
        changePassword(oldPwd, newPwd);
    }

    // 修改密码
    private void changePassword(String oldPwd, String newPwd) {
        ApiRequest<String> apiRequest = new ChangePasswordRequest(oldPwd, newPwd);
        apiRequest.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showToast("\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");

                // Caches are cleared before the routing call, so the clear has already run when
                // the main screen is started.
                K3Application.getInstance().clearCaches();
                AppRouter.startMainWithLogin(getActivity());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onStart() {
                // super.onStart and super.onFinish are called before the dialog calls, so any
                // behavior in the base RequestCallback still runs.
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        apiRequest.execute(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
