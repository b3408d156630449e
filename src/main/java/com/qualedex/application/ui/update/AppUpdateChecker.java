/*
 * Checks a server for a newer app version and, when one exists, shows an update dialog that sends
 * the user to the market app. checkUpdate stores the context and mode, then either posts a
 * no-network message or, when the once-a-day gate in shared preferences allows it or the check is
 * manual, calls the upgrade API. The API callback fills updateInfo, may stamp the check date, and
 * posts a result code to UpdateHandler, which closes the progress dialog and reacts on the
 * handler's thread. Manual checks show a progress dialog and a toast for every outcome; automatic
 * checks stay silent unless an update is found.
 */
package com.qualedex.application.ui.update;

import network.ApiRequest;
import network.RequestCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api.UpgradeCheckRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Upgrade;
import com.qualedex.application.util.AppHelper;

import utils.DeviceUtils;
import utils.NetworkUtils;

import upgrade.UpdateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUpdateChecker {

    /**
     * Set on each checkUpdate call and used by every later step, including the API callbacks and
     * the handler that run after the request returns.
     */
    private Context context;
    /**
     * Filled only in the API success callback; isNewerVersion and openUpdateDialog read it, so
     * they must run after that callback.
     */
    private UpdateInfo updateInfo;
    private boolean downloading = false;
    private Handler handler;
    /**
     * When true, the daily gate is bypassed and every outcome is reported to the user; when false,
     * only a found update is shown.
     */
    private boolean manualCheck = false;
    /**
     * Created only for manual checks; any handler message dismisses it.
     */
    private ProgressDialog progressDialog;

    public void checkUpdate(Context context, boolean manualCheck) {
        if (downloading) {
            Toast.makeText(this.context, "正在下载更新版本。", Toast.LENGTH_LONG).show();
            return;
        }
        this.context = context;
        this.manualCheck = manualCheck;
        // A new handler is made on each call, bound to the looper of the calling thread, so
        // checkUpdate must be called on a thread that has one, normally the main thread.
        handler = new UpdateHandler();
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            handler.sendEmptyMessage(3);
        } else if (shouldCheckUpdate() || this.manualCheck) {
            requestUpgradeInfo();
        }
    }


    /**
     * Message codes: 0 request failed, 1 newer version found, 2 already current, 3 no network.
     * Code 1 always opens the dialog; the others only toast when the check was manual.
     */
    @SuppressLint("HandlerLeak")
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // 服务器取数据出错
                    if (manualCheck) {
                        Toast.makeText(context, "从服务器获取更新数据失败。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    // 弹出新版本提示
                    openUpdateDialog();
                    break;
                case 2:
                    if (manualCheck) {
                        Toast.makeText(context, "当前版本是最新版。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    // 当前没有可用网络连接
                    if (manualCheck) {
                        Toast.makeText(context, "网络连接不正常。", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }


    /**
     * Compares integer version codes, so an equal code counts as not newer.
     */
    private boolean isNewerVersion() {
        int current = DeviceUtils.getVersionCode(context);
        int latest = updateInfo.getVersionCode();
        return latest > current;
    }

    /**
     * On the first run, with both dates empty, it seeds checkdate, updatedate and the installed
     * version, then returns true. Otherwise it counts whole days since updatedate, parsed as local
     * midnight: 23 hours gives 0 and no check, 30 hours gives 1. From one day on, a check happens
     * only if checkdate is not today. Only the first run writes updatedate here, so after that
     * first day the checkdate comparison decides. A parse failure is printed and yields false.
     */
    private boolean shouldCheckUpdate() {
        boolean needCheck = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "cbt_upgrade_setting", Context.MODE_PRIVATE);
        String checkdate = sharedPreferences.getString("checkdate", "");
        String updatedate = sharedPreferences.getString("updatedate", "");

        if ("".equals(checkdate) && "".equals(updatedate)) {// 首次运行，记录日期并检查更新
            int vercode = DeviceUtils.getVersionCode(context);
            String vername = DeviceUtils.getVersionName(context);
            String currentdate = df.format(new Date());
            sharedPreferences.edit().putString("checkdate", currentdate)
                    .putString("updatedate", currentdate)
                    .putString("apkversion", vername)
                    .putInt("apkvercode", vercode).commit();
            needCheck = true;
        } else {
            try {
                long currtime = (new Date()).getTime();
                long lastupdatetime = (df.parse(updatedate)).getTime();
                // Integer division truncates, so any partial day is dropped.
                long timediff = (currtime - lastupdatetime) / 1000 / 3600 / 24;
                if (timediff >= 1) {
                    needCheck = !checkdate.equalsIgnoreCase(df.format(new Date()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needCheck;
    }

    /**
     * Marks today as checked so automatic checks skip the rest of the day; updatedate is left
     * unchanged.
     */
    private void writeCheckDate() {
        String checkdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        context.getSharedPreferences("cbt_upgrade_setting", Context.MODE_PRIVATE).edit().putString("checkdate", checkdate).commit();
    }

    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void requestUpgradeInfo() {
        ApiRequest<Upgrade> request = new UpgradeCheckRequest();
        request.setCallback(new RequestCallback<Upgrade>() {
            @Override
            public void onSuccess(Upgrade upgrade) {
                // 解析更新数据
                updateInfo = new UpdateInfo();
                updateInfo.setVersionCode(upgrade.getVersion_code());
                updateInfo.setForceUpdateVersionCode(upgrade.getForce_update_version_code());
                updateInfo.setVersionName(upgrade.getVersion());
                // A force_update value of 1 means forced; any other value means optional.
                updateInfo.setForceUpdate(upgrade.getForce_update() == 1);
                updateInfo.setUrl(upgrade.getUrl());
                updateInfo.setChangelog(upgrade.getChangelog());

                // A forced update leaves checkdate unchanged, so the next automatic check on the
                // same day asks again and shows the dialog again.
                if (updateInfo != null && isNewerVersion()) {
                    // 强制更新不写入检查日期
                    if (!updateInfo.isForceUpdate()) {
                        writeCheckDate();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    writeCheckDate();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure posts code 0, which stays silent for automatic checks.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Progress UI exists only for manual checks, matching the condition in onStart.
                if (manualCheck) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (manualCheck) {
                    createProgressDialog();
                }
            }
        });
        request.execute(this);
    }

    private void openUpdateDialog() {
        final UpdateInfo info = updateInfo;
        // Forced when the server flag is set or the installed version is at or below the forced
        // threshold: a threshold of 40 forces builds 38 and 40 but not 41.
        boolean forceUpdate = info.forceUpdate || (info.forceUpdateVersionCode >= DeviceUtils.getVersionCode(context));
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(info.getVersionName(), info.getChangelog(), forceUpdate);
        dialog.setOnUpdateClickListener(new UpdateDialogFragment.OnUpdateClickListener() {
            @Override
            public void onUpdateClick() {
                // For a forced update the dialog stays open after the market opens, so it is still
                // there when the user comes back.
                if (!updateInfo.forceUpdate) {
                    dialog.dismiss();
                }
                AppHelper.openMarketApp(context, DeviceUtils.getPackageName(context), "");
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(!info.isForceUpdate());
        // Shown on whatever activity the application reports as current, which must be a
        // FragmentActivity; nothing is shown if that activity is finishing.
        Activity activity = K3Application.getInstance().getCurrentActivity();
        if (!activity.isFinishing()) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "updateFragment");
        }
    }

    /**
     * Failures while showing the dialog are printed and swallowed, so the check goes on without
     * progress UI.
     */
    private void createProgressDialog() {
        try {
            progressDialog = ProgressDialog.show(context, "", "请稍后，正在检查更新...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
