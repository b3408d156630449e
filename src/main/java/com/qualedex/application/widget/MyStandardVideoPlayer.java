/*
 * Extends the GSY standard video player with a layout that adds a download button and a restart
 * label. A download click checks storage permissions on API levels below 33. It then shows a
 * horizontal progress dialog and calls MediaStoreHelper.download for mOriginUrl. The download
 * callbacks post messages to mHandler, which updates or closes the dialog on the handler's thread.
 * The restart label is shown only when the player's state is 6, both on a tap toggle and on a
 * state change.
 */
package com.qualedex.application.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualedex.application.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.dialog.DialogFactory;

import app.file.MediaStoreHelper;

import util.ConfigUtils;
import utils.DeviceUtils2;
import util.PermissionUtils;
import util.StorageUtils;

import java.text.DecimalFormat;
import java.text.Format;

public class MyStandardVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Message codes that the download callbacks send and mHandler switches on.
     */
    private static final int MSG_DOWNLOAD_SIZE = 10001;
    private static final int MSG_DOWNLOAD_SUCCESS = 10003;
    private static final int MSG_DOWNLOAD_FAIL = 10004;

    private ProgressDialog mDProgressDialog;

    private TextView tv_restart;
    private TextView btn_download;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the player, so
     * dialog updates run there whatever thread the callbacks come from.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SIZE:
                    long total = msg.getData().getLong("total");
                    long loaded = msg.getData().getLong("loaded");
                    // Progress is given as a percentage of the dialog's max of 100. For example,
                    // with 5,242,880 of 10,485,760 bytes loaded, 0.5 × 100 gives 50.0, and the
                    // cast gives 50.
                    double percent = loaded * 1d / total * 100;
                    mDProgressDialog.setProgress((int) percent);
                    // The byte counts shown under the bar use formatFileSize, for example "5.00mb
                    // / 10.00mb".
                    mDProgressDialog.setProgressNumberFormat(String.format("%s / %s", formatFileSize(loaded), formatFileSize(total)));
                    break;

                case MSG_DOWNLOAD_SUCCESS:
                    dismissDownloadProgressDialog();
                    DialogFactory.createInfoDialog(getContext(), "确定", null, "提示", "文件下载完成,已保存到相册").show();
                    break;

                case MSG_DOWNLOAD_FAIL:
                    // On failure the error toast is already shown by the callback, so the dialog
                    // only needs to be closed.
                    dismissDownloadProgressDialog();
                    break;
            }
        }
    };

    public MyStandardVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The player's UI is inflated from this layout, which must contain tv_restart and
        // btn_download for init to find them.
        return R.layout.layout_standard_with_download_button;
    }

    @Override
    public void init(Context context) {
        // super.init inflates the layout from getLayoutId, so the lookups below work only after it
        // returns.
        super.init(context);
        tv_restart = findViewById(R.id.tv_restart);
        btn_download = findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first, and the download branch runs only for
        // btn_download.
        super.onClick(v);
        if (v.getId() == R.id.btn_download) {
            // Below API 33, a missing storage permission starts a request with code 100 and
            // returns. Nothing resumes the download afterwards, so the user must tap again once
            // permission is granted. getActivityContext is cast to Activity for the request.
            if (Build.VERSION.SDK_INT < 33) {
                String[] permissions = {
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                };
                if (!PermissionUtils.hasPermissions(getActivityContext(), permissions)) {
                    PermissionUtils.requestPermissions((Activity) getActivityContext(), permissions, 100);
                    return;
                }
            }
            // Each click creates a new dialog in mDProgressDialog, which the handler later updates
            // and closes.
            showDownloadProgressDialog("正在下载文件，请稍候...");
            if (StorageUtils.isAvailable()) {
                ConfigUtils.createDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath());
            }
            MediaStoreHelper.download(v.getContext(), mOriginUrl, null, 3,
                    new MediaStoreHelper.DownloadCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(long contentLength, long bytesRead, long extra) {
                            // The byte counts travel in the message's Bundle under "total" and
                            // "loaded", the keys that handleMessage reads.
                            Message message = new Message();
                            message.what = MSG_DOWNLOAD_SIZE;
                            message.getData().putLong("total", contentLength);
                            message.getData().putLong("loaded", bytesRead);
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onSuccess(Uri fileUri) {
                            Message message = new Message();
                            message.what = MSG_DOWNLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onFailure(final String error) {
                            // The toast is posted to the main thread, and the failure message then
                            // closes the dialog through mHandler.
                            DeviceUtils2.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceUtils2.showToast(error);
                                }
                            });
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        // After a tap toggles the controls, the restart label is visible only in state 6 and
        // hidden in states 1, 2, 3 and 5. Other states leave it unchanged.
        if (mCurrentState == 1) {
            tv_restart.setVisibility(INVISIBLE);
        } else if (mCurrentState == 2) {
            tv_restart.setVisibility(INVISIBLE);
        } else if (mCurrentState == 5) {
            tv_restart.setVisibility(INVISIBLE);
        } else if (mCurrentState == 6) {
            tv_restart.setVisibility(VISIBLE);
        } else if (mCurrentState == 3) {
            tv_restart.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // super.setStateAndUi updates mCurrentState first, so the switch reads the new state. The
        // label is visible only in state 6, and states not listed here, such as 3, leave it as it
        // was.
        switch (mCurrentState) {
            case 0:
                setViewShowState(tv_restart, INVISIBLE);
                break;
            case 1:
                setViewShowState(tv_restart, INVISIBLE);
                break;
            case 2:
                setViewShowState(tv_restart, INVISIBLE);
                break;
            case 5:
                setViewShowState(tv_restart, INVISIBLE);
                break;
            case 6:
                setViewShowState(tv_restart, VISIBLE);
                break;
            case 7:
                setViewShowState(tv_restart, INVISIBLE);
                break;
        }
    }

    private void showDownloadProgressDialog(String content) {
        // show can throw when the context can no longer host a window. The exception is only
        // printed, which may leave mDProgressDialog set but not showing.
        try {
            mDProgressDialog = new ProgressDialog(getContext());
            mDProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDProgressDialog.setTitle("文件下载中");
            mDProgressDialog.setMessage(content);
            mDProgressDialog.setProgress(0);
            mDProgressDialog.setMax(100);
            mDProgressDialog.setIndeterminate(false);
            mDProgressDialog.setCancelable(false);
            mDProgressDialog.setCanceledOnTouchOutside(false);
            mDProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDownloadProgressDialog() {
        // The null and isShowing checks make this a no-op when the dialog was never created or has
        // already been closed.
        if (mDProgressDialog != null && mDProgressDialog.isShowing()) {
            mDProgressDialog.dismiss();
        }
    }

    private String formatFileSize(long bytes) {
        // The pattern keeps at least one integer digit and exactly two decimals.
        Format df = new DecimalFormat("######0.00");
        double size = bytes;
        double mbsize = size / 1048576.0d;
        double kbsize = size / 1024.0d;
        // Any positive byte count takes the mb branch: 10,485,760 bytes gives "10.00mb" and 512
        // bytes gives "0.00mb". Only zero or negative counts reach the kb branch, so 0 gives
        // "0.00kb".
        if (mbsize > 0.0) {
            return df.format(mbsize) + "mb";
        } else {
            return df.format(kbsize) + "kb";
        }
    }
}
