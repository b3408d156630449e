/*
 * Shows the third-party SDK list screen from a static layout and sets only its toolbar title.
 */
package com.qualedex.application.ui.setting;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/**
 * 第三方SDK
 */
public class PlatformSDKActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        setToolbarTitle("第三方SDK目录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_sdk;
    }
}
