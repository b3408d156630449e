/*
 * Handles the send-SMS-code request for AccountCloseVerifyActivity. It reaches into the activity's
 * send button, progress dialog and Handler. The send button is disabled while the request runs.
 * Success toasts and posts the first countdown tick with `sendType` as the message id. Failure
 * re-enables the button. For code 9999 it first opens a CheckCodeDialog, whose
 * VerifyDialogListener resends with the entered check code.
 */
package com.qualedex.application.ui.setting;

import network.RequestCallback;

import com.qualedex.application.R;

import app.dialog.CheckCodeDialog;

class SendCodeCallback extends RequestCallback<String> {

    final AccountCloseVerifyActivity activity;
    final int sendType;
    final String mobile;

    SendCodeCallback(AccountCloseVerifyActivity activity, int sendType, String mobile) {
        this.activity = activity;
        this.sendType = sendType;
        this.mobile = mobile;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Disabling the button at start blocks repeated sends while the request is in flight.
        // After success it stays disabled until the countdown ends.
        activity.sendCodeButton.setEnabled(false);
        activity.showProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(String data) {
        activity.showToast("验证码已发送，请注意查收");
        // Posts one immediate tick. The activity's handleMessage then reschedules itself every
        // second until the countdown ends.
        activity.getHandler().sendEmptyMessage(sendType);
    }

    @Override
    public void onFailure(int code, String msg) {
        // 需要先输入校验码，再重新发送
        if (code == 9999) {
            CheckCodeDialog dialog = new CheckCodeDialog(activity.getActivity());
            dialog.setCallback(new VerifyDialogListener(this));
            dialog.show();
        } else {
            activity.showToast(msg);
        }
        // The button is reset on every failure, including 9999, so the user can retry whether or
        // not a check code was entered.
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(R.string.register_check_code);
    }

}
