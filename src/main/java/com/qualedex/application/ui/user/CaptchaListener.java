/*
 * Retries the SMS-code request with the entered captcha, reusing the failed request's activity,
 * countdown message code and mobile number.
 */
package com.qualedex.application.ui.user;

import app.dialog.CheckCodeDialog;

class CaptchaListener implements CheckCodeDialog.CheckCodeListener {

    final SmsCodeCallback callback;

    CaptchaListener(SmsCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCodeEntered(String captcha) {
        callback.activity.requestSmsCode(callback.countdownWhat, callback.mobile, captcha);
    }
}
