/*
 * Scans QR codes either from the live camera preview or from an image picked from the gallery. The
 * camera scanner is created in initData and released in onDestroy. A picked image is resolved to a
 * local file on a background thread. Its path is then decoded on the main thread, and the decoded
 * text comes back to the caller as a RESULT_OK intent under CameraScan.SCAN_RESULT.
 */
package com.qualedex.application.ui.qrcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.qualedex.application.databinding.QrcodeScanActivityBinding;
import com.qualedex.application.model.PSMedia;
import com.qualedex.application.ui.base.BasePickImageActivity;
import com.qualedex.application.util.PSMediaUtils;

import utils.DeviceUtils2;

import decoder.QRCodeDecoder;

public class QRCodeScanActivity extends BasePickImageActivity<QrcodeScanActivityBinding> implements CameraScan.OnScanResultCallback {

    private CameraScan scanner;

    @Override
    protected QrcodeScanActivityBinding createBinding() {
        return QrcodeScanActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void readIntentExtras() {
    }

    @Override
    protected void initData() {
        // Binds the scanner to the preview view, sets this activity as the result callback, turns
        // on the beep, and starts the camera.
        scanner = new DefaultCameraScan(this, binding.previewView);
        scanner.setOnScanResultCallback(this).setPlayBeep(true).startCamera();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("扫一扫");
        binding.btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks one image with request code 100, and the result arrives in onImagePicked.
                pickImage(100, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The scanner is released before the base class tears the activity down.
        scanner.release();
        super.onDestroy();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Returns false, so this callback does not take over the camera result and leaves it to
        // the scanner's own handling.
        return false;
    }

    @Override
    public void onImagePicked(Uri originalUri, int requestCode) {
        showProgressDialog();
        // Resolving the picked Uri to a media record runs off the main thread, and the progress
        // dialog stays up until the main-thread step begins.
        DeviceUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                final PSMedia mediaInfo = PSMediaUtils.fromUri(getActivity(), originalUri, false, false);
                DeviceUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Decodes from the resolved local path. A null result means no code was
                        // found, and the screen stays open with a toast.
                        Result result = QRCodeDecoder.decode(mediaInfo.getLocalPath());
                        if (result != null) {
                            Intent intent = new Intent();
                            intent.putExtra(CameraScan.SCAN_RESULT, result.getText());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast("无法识别图片内容");
                        }
                    }
                });
            }
        });
    }
}
