package com.qualedex.application.ui.user;

import android.content.Intent;

import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/** "My account": profile, password, bound mobile, real-name verification. */
public class MySettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysetting;
    }

    @Override
    protected void initView() {
        setToolbarTitle("我的账号");
        findViewById(R.id.btn_profile).setOnClickListener(v -> startActivity(new Intent(this, MyProfileActivity.class)));
        findViewById(R.id.btn_password).setOnClickListener(v -> AppRouter.startPasswordModify(this));
        findViewById(R.id.btn_mobile).setOnClickListener(v -> startActivity(new Intent(this, BindMobile2Activity.class)
                .putExtra("old_mobile", K3Application.getInstance().getServiceManager().getUser().getMobile())));
        findViewById(R.id.btn_identity).setOnClickListener(v -> startActivity(new Intent(this, IdentityAuthActivity.class)));
    }
}
