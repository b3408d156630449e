/*
 * Handles the SMS-code request for BindMobile2Activity, driving its button, progress dialog and
 * countdown.
 */
package com.qualedex.application.ui.user;

import network.RequestCallback;

import com.qualedex.application.R;

import app.dialog.CheckCodeDialog;

class SmsCodeCallback extends RequestCallback<String> {

    final BindMobile2Activity activity;
    final int countdownWhat;
    final String mobile;

    SmsCodeCallback(BindMobile2Activity activity, int countdownWhat, String mobile) {
        this.activity = activity;
        this.countdownWhat = countdownWhat;
        this.mobile = mobile;
    }

    @Override
    public void onFailure(int code, String msg) {
        // 需要图形验证码时先弹出输入框
        if (code == 9999) {
            CheckCodeDialog dialog = new CheckCodeDialog(activity.getActivity());
            dialog.setCallback(new CaptchaListener(this));
            dialog.show();
        } else {
            activity.showToast(msg);
        }

        // Every failure, the captcha case included, re-enables the button that onStart disabled,
        // so the user can try again.
        activity.smsCodeButton.setEnabled(true);
        activity.smsCodeButton.setText(R.string.register_check_code);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.smsCodeButton.setEnabled(false);
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(String data) {
        activity.showToast("验证码已发送，请注意查收");
        // Starts the countdown, which keeps the button disabled until it ends.
        activity.countdownHandler.sendEmptyMessage(countdownWhat);
    }
}
