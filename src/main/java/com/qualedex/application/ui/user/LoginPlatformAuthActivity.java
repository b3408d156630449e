/*
 * Asks the user to allow platform authorization and gives the answer back to the caller as the
 * activity result.
 */
package com.qualedex.application.ui.user;

import android.view.View;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/** Asks the user to allow the platform authorization; the answer goes back as the activity result. */
public class LoginPlatformAuthActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_platform_auth;
    }

    @Override
    protected void initView() {
        setToolbarTitle("授权");
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing back the incoming intent returns its extras to the caller unchanged.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling returns no data intent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
