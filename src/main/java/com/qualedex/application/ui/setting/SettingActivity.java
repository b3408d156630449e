/*
 * Runs the settings screen. initView sends every row to the single onClick switch, shows the
 * version name, copies the push service state into a switch, and shows account and agreement rows
 * based on the logged-in user's type. Most rows open another activity or a web page. Cache
 * clearing and push toggling do their own work. The push switch and updatePushSetting keep the
 * device's push state and the server flag in step, sending 1 for on and 0 for off.
 */
package com.qualedex.application.ui.setting;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.api.MessagePushRequest;
import app.dialog.DialogFactory;
import app.router.AppRouter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.update.AppUpdateChecker;
import com.qualedex.application.ui.user.MySettingActivity;
import com.qualedex.application.util.AppHelper;
import utils.FileUtils;
import com.qualedex.application.util.ShareUtils;

import util.ConfigUtils;
import utils.DeviceUtils;
import utils.DeviceUtils2;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field because the change listener and the dialog's cancel button both read or
     * reset it.
     */
    private SwitchCompat noticeSwitch;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("系统设置");
        setContentView(R.layout.activity_setting);

        // Every row below goes to this activity's onClick, so a new row needs both a listener here
        // and a case in that switch.
        findViewById(R.id.btn_account).setOnClickListener(this);
        findViewById(R.id.btn_clean_cache).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_mark).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        findViewById(R.id.btn_platform_sdk).setOnClickListener(this);
        findViewById(R.id.btn_phoneInfo).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_account_close).setOnClickListener(this);
        findViewById(R.id.btnSellerAgreement).setOnClickListener(this);
        findViewById(R.id.btnSupplierAgreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_code).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_versionCode)).setText(DeviceUtils.getVersionName(getActivity()));

        noticeSwitch = findViewById(R.id.noticeSwitch);
        // The starting state comes from the push service itself, not from a saved preference, so
        // the switch matches what the device currently has.
        noticeSwitch.setChecked(PushManager.getInstance().isPushTurnedOn(getActivity()));
        noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made in code, such as the setChecked at start-up
                // or the reset in the cancel handler. Only a user's tap reaches the push service
                // and the server.
                if (noticeSwitch.isPressed()) {
                    // Turning push on takes effect at once; turning it off first asks for
                    // confirmation.
                    if (isChecked) {
                        PushManager.getInstance().turnOnPush(getActivity());
                        updatePushSetting(1);
                    } else {
                        // Only the ensure button actually turns push off and reports 0 to the
                        // server. The switch already shows off while the dialog is open.
                        DialogFactory.createTitledDialog(getActivity(), R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PushManager.getInstance().turnOffPush(getActivity());
                                updatePushSetting(0);
                            }
                        }, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling turns the switch back on; the switch itself is not
                                // pressed at this point, so the change listener skips it.
                                noticeSwitch.setChecked(true);
                            }
                        }, "", getString(R.string.setting_push_tips)).show();
                    }
                }
            }
        });

        // Rows keep their layout visibility unless a user is logged in. Type 0 gets the account
        // and seller agreement rows; any other type gets the supplier agreement row.
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            if (K3Application.getInstance().getUserManager().getUser().getType() == 0) {
                findViewById(R.id.btn_account).setVisibility(View.VISIBLE);
                findViewById(R.id.btnSellerAgreement).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btnSupplierAgreement).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Each id registered in initView has a case here, so every row's click has a handler.
        switch (v.getId()) {
            case R.id.btnSellerAgreement: { // 卖家协议
                AppRouter.openAgreement(getActivity(), "seller");
                break;
            }
            case R.id.btnSupplierAgreement: { // 供应商协议
                AppRouter.openAgreement(getActivity(), "supplier");
                break;
            }
            case R.id.btn_about: { // 关于我们
                AppRouter.openH5Page(getActivity(), "https://appv2.app.example/android/User/AboutUs");
                break;
            }
            case R.id.btn_account: { //我的账户
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            }
            case R.id.btn_account_close: {
                startActivity(new Intent(this, AccountCloseApplyActivity.class));
                break;
            }
            case R.id.btn_clean_cache: { //清除缓存
                clearCache();
                break;
            }
            case R.id.btn_exit: { //退出程序
                DialogFactory.createConfirmDialog(getActivity(), "", getString(R.string.exit_app_tips),
                        R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Caches are cleared and the screen finished only after
                                // confirmation. The cancel button is given no listener.
                                K3Application.getInstance().clearCaches();
                                finish();
                            }
                        }, R.string.cancel, null).show();
                break;
            }
            case R.id.btn_feedback: { //意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case R.id.btn_mark: { //去评分
                AppHelper.openMarketDetails(getActivity());
                break;
            }
            case R.id.btn_phoneInfo: {
                startActivity(new Intent(this, PhoneInfoActivity.class));
                break;
            }
            case R.id.btn_platform_sdk: {
                startActivity(new Intent(this, PlatformSDKActivity.class));
                break;
            }
            case R.id.btn_privacy: { //隐私政策
                AppRouter.openH5Page(getActivity(), "http://notice.app.example/privocy.html");
                break;
            }
            case R.id.btn_update: { //检查更新
                new AppUpdateChecker().checkUpdate(getActivity(), true);
                break;
            }
            case R.id.tv_privacy_code: { // 跳转备案查询网址
                AppRouter.openH5Page(getActivity(), "https://beian.miit.gov.cn/#/home");
                break;
            }
        }
    }

    /**
     * Clears the memory cache and the two share platform accounts on the calling thread, then
     * clears disk caches in the background. The progress dialog is hidden only once the background
     * work posts back to the main thread.
     */
    private void clearCache() {
        showProgressDialog();
        // Glide's memory cache has to be cleared on the main thread, so it is done here and not
        // inside the background runnable.
        Glide.get(getActivity()).clearMemory();

        Platform weChatPlatform = ShareSDK.getPlatform(ShareUtils.wechatName);
        // The null checks skip any platform for which getPlatform returns nothing.
        if (weChatPlatform != null) {
            weChatPlatform.removeAccount(true);
        }
        Platform qqPlatform = ShareSDK.getPlatform(ShareUtils.qqName);
        if (qqPlatform != null) {
            qqPlatform.removeAccount(true);
        }

        // 磁盘缓存在后台线程清理，完成后回到主线程提示
        DeviceUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to run off the main thread, which is why this work
                // sits in the background runnable.
                Glide.get(getActivity()).clearDiskCache();
                FileUtils.delete(ConfigUtils.getCacheDir(getActivity()));
                DeviceUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for a media scan of the external storage root, passing no MIME
                        // types and no completion callback.
                        String[] allPath = {Environment.getExternalStorageDirectory().toString()};
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                allPath, null, null);
                        // The progress dialog shown at the start is dismissed only here, after the
                        // disk cleanup and the scan request.
                        dismissProgressDialog();
                        showToast("缓存已清除");
                    }
                });
            }
        });
    }

    /**
     * Sends the push flag to the server. Only failures are shown, as a toast with the server's
     * message, and the device's push state is not changed back on failure.
     */
    private void updatePushSetting(final int pushFlag) {
        ApiRequest<String> apiRequest = new MessagePushRequest(pushFlag);
        apiRequest.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        apiRequest.execute(this);
    }
}
