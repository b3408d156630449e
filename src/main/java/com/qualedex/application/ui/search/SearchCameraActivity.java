/*
 * Hosts a camera page and an image result page in the ll_content container and switches between
 * them with switchFragment, which the fragments call through OnFragmentResultListener. The camera
 * page is shown first. If the "filepath" extra is set, the image page for that file replaces it
 * 500 ms later. currentMode records which page is showing so that Back can be passed to the image
 * page.
 */
package com.qualedex.application.ui.search;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.util.AppHelper;

import log.Logger;

/**
 * 拍照找相似
 */
public class SearchCameraActivity extends BaseActivity implements BaseFragment.OnFragmentResultListener {

    private String filePath;
    private SearchCameraFragment cameraFragment;
    private SearchImgFragment imgFragment;
    /**
     * 0 while the camera page is showing and 1 while the image page is showing. Mode 2 closes the
     * screen without changing this value.
     */
    private int currentMode = 0;
    private FrameLayout contentContainer;

    @Override
    protected void readIntentExtras() {
        filePath = getIntent().getStringExtra("filepath");
    }

    @Override
    protected void initData() {
        cameraFragment = new SearchCameraFragment();
        imgFragment = new SearchImgFragment();
        // Both fragments are created once and reused by every switch. commitAllowingStateLoss lets
        // the replace go through even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, cameraFragment).commitAllowingStateLoss();

        if (!TextUtils.isEmpty(filePath)){
            // Posts on contentContainer, which initViews must already have assigned.
            contentContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(tag, "找相似：" + filePath);
                    switchFragment(1, filePath);
                }
            }, 500);
        }
    }

    // 0: camera page, 1: image result page, 2: close
    @Override
    public void switchFragment(int mode, String filePath) {
        switch (mode) {
            case 0:
                currentMode = 0;
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, cameraFragment).commitAllowingStateLoss();
                break;

            case 1:
                currentMode = 1;
                imgFragment.setFilePath(filePath);
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, imgFragment).commitAllowingStateLoss();
                break;

            case 2:
                // Values other than 0, 1 and 2 leave the current page unchanged.
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        hideActionBar();
        AppHelper.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_camera);
        contentContainer = findViewById(R.id.ll_content);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back on the image page is passed to that fragment, while the camera page uses the
        // default Back behavior.
        if (currentMode == 1 && imgFragment != null) {
            imgFragment.handleBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
