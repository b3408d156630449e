/*
 * Bridges CheckCodeDialog back to the activity: the check code the user enters triggers a new code
 * request for the same mobile number.
 */
package com.qualedex.application.ui.setting;

import app.dialog.CheckCodeDialog;

class VerifyDialogListener implements CheckCodeDialog.CheckCodeListener {

    final SendCodeCallback callback;

    VerifyDialogListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCodeEntered(String code) {
        // The literal 1 must match the activity's `sendType`. Otherwise the countdown message id
        // would not match what handleMessage checks.
        callback.activity.requestCode(1, callback.mobile, code);
    }

}
