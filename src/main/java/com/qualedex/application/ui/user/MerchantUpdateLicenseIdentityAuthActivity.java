/*
 * Lets a merchant update certification details from a business-licence photo: pick an image,
 * upload it, run OCR on the uploaded copy, then submit the recognised fields. Picking asks for
 * permissions and opens the picker with request code 91. The result is turned into a PSMedia off
 * the main thread, then uploaded. On upload success the OCR request runs. Submitting needs both
 * the uploaded media (licenseMedia) and the OCR result (licenseInfo), which are kept in fields
 * between these callbacks. One progress dialog covers upload and OCR. It opens in the upload's
 * onStart and closes in the OCR request's onFinish, or in the upload's onError.
 */
package com.qualedex.application.ui.user;

import network.RequestCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.CertificationUpdateRequest;
import app.api.LicenseOcrRequest;

import app.dialog.DialogFactory;

import app.router.AppRouter;
import app.router.FileUploadController;

import com.qualedex.application.databinding.IndentityLicenseAuthActivityBinding;
import com.qualedex.application.http.model.LicenseInfoResponse;
import com.qualedex.application.model.PSMedia;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.application.util.PSMediaUtils;

import utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import picker.MediaPicker;

public class MerchantUpdateLicenseIdentityAuthActivity extends BaseBindingActivity<IndentityLicenseAuthActivityBinding> {
    /**
     * Last OCR result whose licence part was non-null. It is not cleared when a later recognition
     * fails.
     */
    private LicenseInfoResponse licenseInfo;
    /**
     * Uploaded licence image. It is set before OCR runs and reset to null by
     * showRecognizeFailedDialog, so a failed recognition blocks submitting.
     */
    private PSMedia licenseMedia;

    @Override
    protected IndentityLicenseAuthActivityBinding createBinding() {
        return IndentityLicenseAuthActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("更新身份信息");

        binding.layoutPickLicense.setOnClickListener(this::onPickLicenseClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void showRecognizeFailedDialog() {
        // Clearing the media makes submitLicenseInfo reject the form until a new image is uploaded
        // and recognised.
        licenseMedia = null;
        DialogFactory.createInfoDialog(getActivity(), "确定", null, "提示", "营业执照无法识别，请重新提交").show();
    }

    private void showExitConfirmDialog() {
        DialogFactory.createCustomButtonDialog(getActivity(),
                "取消",
                null,
                "确定返回",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "", "确定放弃认证？").show();
    }

    /**
     * 提交资料信息，执行认证操作
     */
    public void submitLicenseInfo() {
        // All three checks must pass. For example, after a successful upload whose OCR returned no
        // licence, licenseMedia is null and this toast appears.
        if (licenseMedia == null || licenseInfo == null || licenseInfo.getLicense() == null) {
            showToast("请上传营业执照");
            return;
        }

        final LicenseInfoResponse.License license = licenseInfo.getLicense();
        // The remote URL of the upload is paired with the OCR fields (person, name, address,
        // registration number, type, validity period). The licence fields cannot be edited on this
        // screen.
        CertificationUpdateRequest licenseUpdateRequest = new CertificationUpdateRequest(licenseMedia.getRemoteUrl(),
                license.getPerson(), license.getName(), license.getAddress(), license.getReg_num(),
                license.getType(),
                license.getValid_period()
        );
        licenseUpdateRequest.setCallback(new RequestCallback<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // No progress dialog is opened in onStart, so this only closes a dialog left by
                // another step.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Only dismissing this success dialog closes the activity. On failure the screen
                // stays open with the desc text shown as a toast.
                DialogFactory.createInfoDialog(getActivity(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "", "资料已提交！").show();
            }

            @Override
            public void onFailure(int errorNo, String desc) {
                showToast(desc);
            }
        });
        licenseUpdateRequest.execute(this);
    }

    /**
     * 提交上传营业执照图片
     */
    private void uploadLicense(final PSMedia media) {
        // Only the upload tag is set here. The controller is given a one-item list, so onSuccess
        // reads index 0.
        media.setUploadType("license");
        List<PSMedia> mediaList = new ArrayList<>();
        mediaList.add(media);
        FileUploadController uploadController = new FileUploadController();
        uploadController.setMediaList(mediaList);
        uploadController.setListener(new FileUploadController.UploadListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<PSMedia> list) {
                PSMedia upload = list.get(0);
                // The remote path is copied onto the caller's media object rather than replacing
                // it, so the local path stays available for the preview image.
                media.setRemotePath(upload.getRemotePath());
                licenseMedia = media;

                //上传完毕后执行一次营业执照识别操作
                recognizeLicense(media);
            }

            @Override
            public void onError(String errorMsg) {
                // The OCR step is skipped on error, so the dialog opened in onStart must be closed
                // here.
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
        uploadController.start();
    }

    /**
     * 营业执照OCR
     */
    private void recognizeLicense(final PSMedia media) {
        LicenseOcrRequest licenseOcrRequest = new LicenseOcrRequest(media.getRemotePath());
        licenseOcrRequest.setCallback(new RequestCallback<LicenseInfoResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(LicenseInfoResponse data) {
                // A response without a licence counts as a failure, the same as a request error.
                // Only a recognised licence updates the preview and licenseInfo.
                if (data.getLicense() != null) {
                    ImageLoaderExt.loadImage(getActivity(), binding.ivLicense, media.getLocalPath());
                    licenseInfo = data;
                } else {
                    showRecognizeFailedDialog();
                }
            }

            @Override
            public void onFailure(int errorNo, String desc) {
                showRecognizeFailedDialog();
            }
        });
        licenseOcrRequest.execute(this);
    }

    /**
     * 点击选择营业执照
     */
    public void pickLicenseImage() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                // The request code 91 must match the check in onActivityResult, or the picked
                // image is ignored.
                AppRouter.pickImageFromActivity(getActivity(), 1, 91);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code, and cancelled picks, are ignored.
        if (requestCode != 91 || resultCode != RESULT_OK) {
            return;
        }

        final List<Uri> pickedUris = MediaPicker.obtainResult(data);
        if (pickedUris == null) {
            return;
        }

        showProgressDialog();
        DeviceUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only the first picked Uri is used. The conversion runs in the background, and
                // its result is handed back to the main thread before the upload starts.
                final PSMedia pickedMediaItem = PSMediaUtils.fromUri(getActivity(), pickedUris.get(0), false, false);

                DeviceUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed here because the upload shows its own progress dialog in
                        // onStart.
                        dismissProgressDialog();
                        uploadLicense(pickedMediaItem);
                    }
                });
            }
        });
    }

    private void onPickLicenseClick(View view) {
        pickLicenseImage();
    }

    private void onSubmitClick(View view) {
        submitLicenseInfo();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. The confirm dialog's "确定返回" button calls
        // finish.
        showExitConfirmDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button gets the same confirmation as Back. Every item returns true, so
        // none is passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            showExitConfirmDialog();
        }
        return true;
    }
}
