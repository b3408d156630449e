/*
 * Differs from the parent only in its two hooks: the SMS request carries "modify", and success
 * opens the modify screen.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;

/** Password change, step 1: SMS check of the logged-in user's mobile, then PasswordModifyActivity. */
public class PasswordModifyVifyActivity extends PasswordForgetVifyActivity {

    @Override
    protected String purpose() {
        return "modify";
    }

    @Override
    protected Intent nextIntent() {
        return new Intent(this, PasswordModifyActivity.class);
    }
}
