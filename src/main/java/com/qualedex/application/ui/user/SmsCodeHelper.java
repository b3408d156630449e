/*
 * Shared helpers for the user screens. The SMS path runs send and then countdown on the same
 * button. Login, sign-up and bind requests use loginCallback, which calls loggedIn on success.
 * Field values everywhere are read through text.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.app.Activity;
import android.widget.TextView;

import app.api.SendCodeRequest;
import app.dialog.CheckCodeDialog;
import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseActivity;

import utils.DeviceUtils2;
import utils.PhoneUtils;

/** Sends an SMS code for the given purpose (asks for the image captcha on 9999) and counts 60 s down on the button. */
final class SmsCodeHelper {

    static void send(Activity activity, TextView button, String mobile, String purpose, String captcha) {
        // An invalid number stops here with a toast, and no request is sent.
        if (!PhoneUtils.isMobileNumber(mobile)) {
            DeviceUtils2.showToast("请输入正确的手机号码");
            return;
        }
        ApiRequest<String> request = new SendCodeRequest(mobile, purpose, captcha);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                // Disabled during the request to block repeat sends. On success it stays disabled
                // for the countdown; on failure it is enabled again.
                button.setEnabled(false);
            }

            @Override
            public void onSuccess(String data) {
                DeviceUtils2.showToast("验证码已发送，请注意查收");
                countdown(button, 60);
            }

            @Override
            public void onFailure(int code, String msg) {
                button.setEnabled(true);
                if (code == 9999) {
                    CheckCodeDialog dialog = new CheckCodeDialog(activity);
                    dialog.setCallback(new CheckCodeDialog.CheckCodeListener() {
                        @Override
                        public void onCodeEntered(String enteredCaptcha) {
                            // Calls send again with the same arguments plus the entered captcha,
                            // so another 9999 opens a new dialog.
                            send(activity, button, mobile, purpose, enteredCaptcha);
                        }
                    });
                    dialog.show();
                } else {
                    DeviceUtils2.showToast(msg);
                }
            }
        });
        request.execute(activity);
    }

    /**
     * Each call shows the seconds left and posts itself one second later with one less. Starting
     * at 60, the text runs from 60 down to 1; the call with 0 re-enables the button and restores
     * its label.
     */
    private static void countdown(TextView button, int seconds) {
        if (seconds <= 0) {
            button.setEnabled(true);
            button.setText("获取验证码");
            return;
        }
        button.setText(seconds + "秒后重发");
        // Posting through the button runs each step on the main thread, so setText is allowed.
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown(button, seconds - 1);
            }
        }, 1000);
    }

    /** Saves a user who has just logged in or signed up; the login event then closes the login screens. */
    static void loggedIn(User user) {
        K3Application.getInstance().getUserManager().updateUser(user);
        AppRouter.showLoading();
    }

    /** A login, sign-up or bind request's callback: progress, then loggedIn (and the screen closed), or the message. */
    static RequestCallback<User> loginCallback(final BaseActivity activity, final boolean finish) {
        return new RequestCallback<User>() {
            @Override
            public void onStart() {
                activity.showProgressDialog();
            }

            @Override
            public void onFinish() {
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(User user) {
                loggedIn(user);
                if (finish) {
                    activity.finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                activity.showToast(msg);
            }
        };
    }

    static String text(Activity activity, int id) {
        // Every caller gets a trimmed value, including password fields read this way.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }
}
