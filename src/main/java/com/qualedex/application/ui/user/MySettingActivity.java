/*
 * The account settings menu. Each button opens one screen, and a single onClick dispatches on the
 * view id. The mobile screen receives the current number as "old_mobile". Identity verification
 * opens the merchant form when the cached user's type is 1, and the personal form otherwise.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.view.View;

import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/** "My account": profile, password, bound mobile, real-name verification (a supplier's own). */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysetting;
    }

    @Override
    protected void initView() {
        setToolbarTitle("我的账号");
        findViewById(R.id.btn_profile).setOnClickListener(this);
        findViewById(R.id.btn_password).setOnClickListener(this);
        findViewById(R.id.btn_mobile).setOnClickListener(this);
        findViewById(R.id.btn_identity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.btn_profile:
                startActivity(new Intent(this, MyProfileActivity.class));
                break;
            case R.id.btn_password:
                AppRouter.startPasswordModify(this);
                break;
            case R.id.btn_mobile:
                startActivity(new Intent(this, BindMobile2Activity.class)
                        .putExtra("old_mobile", K3Application.getInstance().getUserManager().getUser().getMobile()));
                break;
            case R.id.btn_identity:
                boolean supplier = K3Application.getInstance().getUserManager().getUser().getType() == 1;
                startActivity(new Intent(this, supplier ? MerchantIdentityAuthActivity.class : IdentityAuthActivity.class));
                break;
        }
    }
}
