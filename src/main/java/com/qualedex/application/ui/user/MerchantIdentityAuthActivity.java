/*
 * Runs a merchant identity check where the user supplies front, back and handheld ID photos plus a
 * business licence photo, then submits them with typed details. Each picked photo is decoded on a
 * background thread. Front, back and licence photos are uploaded at once and sent to OCR, which
 * fills the form and stores the parsed results; the handheld photo is only kept locally. The media
 * and OCR fields are set in callbacks and cleared when recognition fails, so submission works only
 * after picks that reached or passed OCR. Submit re-uploads all four images, then sends one
 * certification request with their URLs and the form values.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.api.IdCardOcrRequest;
import app.api.LicenseOcrRequest;
import app.api.SupplierCertifyRequest;

import app.dialog.DialogFactory;

import app.router.AppRouter;
import app.router.FileUploadController;

import com.qualedex.application.databinding.MerchantIndentityAuthActivityBinding;
import com.qualedex.application.http.model.IDCardInfoResponse;
import com.qualedex.application.http.model.LicenseInfoResponse;
import com.qualedex.application.model.PSMedia;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.application.util.PSMediaUtils;

import utils.DeviceUtils;
import utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import picker.MediaPicker;

public class MerchantIdentityAuthActivity extends BaseBindingActivity<MerchantIndentityAuthActivityBinding> {

    /**
     * Each field stays null until its photo is picked and handled. Face, back and licence are set
     * only after their single upload succeeds, and are reset to null if OCR rejects them; the null
     * checks in validateAndUpload rely on this.
     */
    private PSMedia faceMedia, backMedia, handheldMedia, licenseMedia;
    /**
     * Parsed ID data from OCR; backIdcard supplies the ID expiry date sent with the certification
     * request.
     */
    private IDCardInfoResponse.Idcard faceIdcard, backIdcard;

    /**
     * Licence type from the licence OCR result; it stays 0 until OCR succeeds and is passed
     * unchanged to SupplierCertifyRequest.
     */
    private int licenseType = 0; //营业执照类型

    @Override
    protected MerchantIndentityAuthActivityBinding createBinding() {
        return MerchantIndentityAuthActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        setToolbarTitle("上传资料");

        // Three square cells share the screen width after 45dp is reserved for spacing; for
        // example, a 1080px screen where dp2px(45f) returns 135 gives (1080 - 135) / 3 = 315px per
        // side.
        int cellWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dp2px(45f)) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        binding.layoutIdcardFace.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        // The middle cell gets 7dp on each side to separate it from its neighbours; the other
        // cells get no margins.
        params2.rightMargin = DeviceUtils.dp2px(7f);
        params2.leftMargin = DeviceUtils.dp2px(7f);
        binding.layoutIdcardBack.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        binding.layoutIdcardHandheld.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        binding.layoutLicense.setLayoutParams(params4);

        // Each photo cell starts its own pick flow, and each flow uses its own request code so
        // onActivityResult can tell the results apart.
        binding.layoutIdcardFace.setOnClickListener(this::onFacePhotoClick);
        binding.layoutIdcardBack.setOnClickListener(this::onBackPhotoClick);
        binding.layoutIdcardHandheld.setOnClickListener(this::onHandheldPhotoClick);
        binding.layoutLicense.setOnClickListener(this::onLicensePhotoClick);
        binding.btnBackHome.setOnClickListener(this::onBackHomeClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Nothing loads at start; the form is filled only by OCR results or by typing.
     */
    @Override
    protected void initData() {

    }

    private void onFacePhotoClick(View v) {
        requestPickFace();
    }

    private void onBackPhotoClick(View v) {
        requestPickBack();
    }

    private void onHandheldPhotoClick(View v) {
        requestPickHandheld();
    }

    private void onLicensePhotoClick(View v) {
        requestPickLicense();
    }

    /**
     * Leaves for the home screen directly, with no exit confirmation, unlike the back button.
     */
    private void onBackHomeClick(View v) {
        AppRouter.goHome(this);
    }

    private void onSubmitClick(View v) {
        validateAndUpload();
    }

    /**
     * 验证数据条目，再点击立即认证调用
     */
    public void validateAndUpload() {
        // Field values are read once here for checking; triggerSubmitAuth reads them again after
        // the upload finishes, so edits made during the upload are what gets sent.
        final String userName = binding.etUserName.getText().toString();
        final String idcardNum = binding.etIdcardNum.getText().toString();
        final String companyName = binding.etCompanyName.getText().toString();
        final String address = binding.etAddress.getText().toString();
        final String legal = binding.etLegalPerson.getText().toString();
        final String taxationNo = binding.etTaxNo.getText().toString();
        final String businessValidTime = binding.etValidPeriod.getText().toString();

        // Checks run in a fixed order and only the first failure is shown, so the user fixes one
        // problem at a time.
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入姓名");
        } else if (!PhoneUtils.isIdCard15(idcardNum) && !PhoneUtils.isIdCard18(idcardNum)) {
            // The ID number passes if it fits either the 15-digit or the 18-digit check from
            // PhoneUtils.
            showToast("请输入正确的身份证号");
        } else if (faceMedia == null) {
            showToast("请上传身份证正面照");
        } else if (backMedia == null) {
            showToast("请上传身份证背面照");
        } else if (handheldMedia == null) {
            showToast("请上传手持身份证");
        } else if (licenseMedia == null) {
            showToast("请上传营业执照");
        } else if (TextUtils.isEmpty(companyName)) {
            showToast("请输入名称");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入住所");
        } else if (TextUtils.isEmpty(legal)) {
            showToast("请输入法人");
        } else if (TextUtils.isEmpty(taxationNo)) {
            showToast("请输入税号");
        } else if (TextUtils.isEmpty(businessValidTime)) {
            showToast("请输入有效期");
        } else {
            // 收集图片后进行上传
            final List<PSMedia> list = new ArrayList<>();
            // Only the three ID images are retagged here; the licence media keeps the "license"
            // type set when it was first uploaded.
            faceMedia.setUploadType("idcard");
            backMedia.setUploadType("idcard");
            handheldMedia.setUploadType("idcard");

            // The order added here fixes the indices read in onSuccess: 0 face, 1 back, 2
            // handheld, 3 licence.
            list.add(faceMedia);
            list.add(backMedia);
            list.add(handheldMedia);
            list.add(licenseMedia);

            FileUploadController task = new FileUploadController();
            task.setMediaList(list);
            // This dialog is not dismissed on success; it stays up until the certification
            // request's onFinish dismisses it.
            task.setListener(new FileUploadController.UploadListener() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(List<PSMedia> results) {
                    // Reads the results by position, which relies on the controller returning them
                    // in the same order as the list it was given.
                    String faceUrl = results.get(0).getRemotePath();
                    String backUrl = results.get(1).getRemotePath();
                    String handheldUrl = results.get(2).getRemotePath();
                    String licenseUrl = results.get(3).getRemotePath();
                    triggerSubmitAuth(faceUrl, backUrl, handheldUrl, licenseUrl);
                }

                @Override
                public void onError(String errorMsg) {
                    // On upload failure no certification request is sent, and the error text from
                    // the controller is shown.
                    dismissProgressDialog();
                    showToast(errorMsg);
                }
            });
            task.start();
        }
    }

    /**
     * 请求拾取图片
     */
    public void requestPickFace() {
        // The picker opens only after permissions are granted; if they are denied, a toast says
        // the feature is unavailable and nothing else changes.
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permission) {
                // Requests one image under code 88, which onActivityResult handles as the front of
                // the ID card.
                AppRouter.pickImageFromActivity(getActivity(), 1, 88);
            }

            @Override
            public void onPermissionDenied(String[] permission) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    /**
     * 请求拾取图片
     */
    public void requestPickBack() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permission) {
                // Code 89 marks the back-of-card pick in onActivityResult.
                AppRouter.pickImageFromActivity(getActivity(), 1, 89);
            }

            @Override
            public void onPermissionDenied(String[] permission) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    /**
     * 请求拾取图片
     */
    public void requestPickHandheld() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permission) {
                // Code 90 marks the handheld pick in onActivityResult.
                AppRouter.pickImageFromActivity(getActivity(), 1, 90);
            }

            @Override
            public void onPermissionDenied(String[] permission) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    /**
     * 请求拾取图片
     */
    public void requestPickLicense() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permission) {
                // Code 91 marks the licence pick in onActivityResult.
                AppRouter.pickImageFromActivity(getActivity(), 1, 91);
            }

            @Override
            public void onPermissionDenied(String[] permission) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick does not return RESULT_OK, so it matches no branch and the existing
        // media is left unchanged.
        if (requestCode == 88 && resultCode == RESULT_OK) {  //拾取身份证正面
            final List<Uri> results = MediaPicker.obtainResult(data);
            // With no result list, the method returns before the progress dialog is shown, so no
            // dialog is left open.
            if (results == null) {
                return;
            }
            showProgressDialog();

            // Turning the Uri into a PSMedia runs off the main thread. The result is then passed
            // back to the main thread, because the UI and the upload start from there.
            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Only the first Uri is used, since the picker was asked for a single image.
                    final PSMedia media = PSMediaUtils.fromUri(getActivity(), results.get(0), false, false);
                    DeviceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Type 0 tells triggerUploadMedia to treat this as the ID front: it
                            // tags it "idcard", stores it in faceMedia and runs OCR on the "face"
                            // side.
                            triggerUploadMedia(media, 0);
                        }
                    });
                }
            });
        } else if (requestCode == 89 && resultCode == RESULT_OK) { //拾取身份反面
            final List<Uri> results = MediaPicker.obtainResult(data);
            if (results == null) {
                return;
            }
            showProgressDialog();

            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final PSMedia media = PSMediaUtils.fromUri(getActivity(), results.get(0), false, false);
                    DeviceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Type 1 makes this the ID back, OCR'd with side "back".
                            triggerUploadMedia(media, 1);
                        }
                    });
                }
            });
        } else if (requestCode == 90 && resultCode == RESULT_OK) { //拾取手持身份证
            final List<Uri> results = MediaPicker.obtainResult(data);
            if (results == null) {
                return;
            }
            showProgressDialog();

            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final PSMedia media = PSMediaUtils.fromUri(getActivity(), results.get(0), false, false);
                    DeviceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // The handheld photo is neither uploaded nor recognised here; it is
                            // stored and previewed at once, and uploaded only at submit.
                            handheldMedia = media;
                            ImageLoaderExt.loadImage(getActivity(), binding.ivIdcardHandheld, media.getLocalPath());
                        }
                    });
                }
            });
        } else if (requestCode == 91 && resultCode == RESULT_OK) {  //拾取营业执照
            final List<Uri> results = MediaPicker.obtainResult(data);
            if (results == null) {
                return;
            }
            showProgressDialog();

            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final PSMedia media = PSMediaUtils.fromUri(getActivity(), results.get(0), false, false);
                    DeviceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Any type other than 0 or 1 is handled as the licence, so 2 gives a
                            // "license" upload and licence OCR.
                            triggerUploadMedia(media, 2);
                        }
                    });
                }
            });
        }
    }

    private void showExitConfirm() {
        // Only the confirm button closes the activity; cancel has no listener and just closes the
        // dialog.
        DialogFactory.createCustomButtonDialog(getActivity(), "取消", null, "确定返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantIdentityAuthActivity.this.finish();
            }
        }, "", "确定放弃认证？").show();
    }

    /**
     * super is not called, so the back key never closes the screen directly; the user must confirm
     * in the dialog.
     */
    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            showExitConfirm();
        }
        // Returns true for every menu item, so all items count as handled here; only the home item
        // does anything.
        return true;
    }

    /**
     * Uploads one picked image, then hands it to OCR. The media field is assigned only on upload
     * success, so a failed upload leaves the previous selection in place.
     */
    private void triggerUploadMedia(PSMedia media, int type) {
        if (type == 0) {
            media.setUploadType("idcard");
        } else if (type == 1) {
            media.setUploadType("idcard");
        } else {
            media.setUploadType("license");
        }

        final List<PSMedia> list = new ArrayList<>();
        list.add(media);

        final FileUploadController task = new FileUploadController();
        task.setMediaList(list);
        task.setListener(new FileUploadController.UploadListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<PSMedia> results) {
                // Copies the remote path onto the local media object because the OCR requests read
                // it from there.
                media.setRemotePath(results.get(0).getRemotePath());
                if (type == 0) {
                    faceMedia = media;
                    recognizeIdcard(media, "face");
                } else if (type == 1) {
                    backMedia = media;
                    recognizeIdcard(media, "back");
                } else {
                    licenseMedia = media;
                    recognizeLicense(media);
                }
            }

            // On upload error, OCR is skipped and the dialog is closed here, since no OCR onFinish
            // will run to close it.
            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
        task.start();
    }

    /**
     * 识别身份证信息
     */
    private void recognizeIdcard(final PSMedia media, final String side) {
        // OCR works on the uploaded remote path, so this must run only after the upload has set
        // it.
        final ApiRequest<IDCardInfoResponse> request = new IdCardOcrRequest(media.getRemotePath(), side);
        request.setCallback(new RequestCallback<IDCardInfoResponse>() {
            @Override
            public void onSuccess(IDCardInfoResponse response) {
                // The image counts as recognised only when an idcard object is present and its
                // success flag is true; anything else goes to the same error path as a network
                // failure.
                if (response.getIdcard() != null && response.getIdcard().getSuccess()) {
                    if ("face".equals(side)) {
                        faceIdcard = response.getIdcard();
                        ImageLoaderExt.loadImage(getActivity(), binding.ivIdcardFace, media.getLocalPath());
                        // A successful front scan overwrites any name and ID number already typed.
                        binding.etUserName.setText(response.getIdcard().getName());
                        binding.etIdcardNum.setText(response.getIdcard().getNum());
                    } else {
                        backIdcard = response.getIdcard();
                        ImageLoaderExt.loadImage(getActivity(), binding.ivIdcardBack, media.getLocalPath());
                    }
                } else {
                    // Failure clears the matching media field, so the submit checks will ask for
                    // that photo again.
                    triggerIdcardRecognizeError(side);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                triggerIdcardRecognizeError(side);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish closes the dialog that was opened at upload start, whether OCR
                // succeeded or failed.
                MerchantIdentityAuthActivity.this.dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    /**
     * 识别营业执照照片
     */
    private void recognizeLicense(final PSMedia media) {
        final ApiRequest<LicenseInfoResponse> request = new LicenseOcrRequest(media.getRemotePath());
        request.setCallback(new RequestCallback<LicenseInfoResponse>() {
            @Override
            public void onSuccess(LicenseInfoResponse response) {
                // Unlike the ID check, any non-null licence object counts as success; the fields
                // are filled from it even if some values are empty.
                if (response.getLicense() != null) {
                    ImageLoaderExt.loadImage(getActivity(), binding.ivLicense, media.getLocalPath());
                    binding.etCompanyName.setText(response.getLicense().getName());
                    binding.etAddress.setText(response.getLicense().getAddress());
                    binding.etLegalPerson.setText(response.getLicense().getPerson());
                    binding.etTaxNo.setText(response.getLicense().getReg_num());
                    binding.etValidPeriod.setText(response.getLicense().getValid_period());
                    licenseType = response.getLicense().getType();
                } else {
                   // A null licence object is handled like a failed request.
                   triggerLicenseRecognizeError();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                triggerLicenseRecognizeError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MerchantIdentityAuthActivity.this.dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    /**
     * 触发营业执照识别失败
     */
    private void triggerLicenseRecognizeError() {
        // Clearing licenseMedia makes the submit checks ask for a new licence photo; the licence
        // preview and fields filled earlier are not cleared.
        licenseMedia = null;
        DialogFactory.createInfoDialog(getActivity(), "确定", null, "提示", "营业执照无法识别，请重新提交").show();
    }

    /**
     * 触发身份证识别失败
     *
     * @param side face正面 back反面
     */
    private void triggerIdcardRecognizeError(String side) {
        // Any side other than "face" clears the back media.
        if ("face".equals(side)) {
            faceMedia = null;
        } else {
            backMedia = null;
        }
        DialogFactory.createInfoDialog(getActivity(), "确定", null, "提示", "身份证无法识别，请重新提交").show();
    }

    /**
     * Sends the final certification request, combining the four uploaded URLs, the current form
     * text, licenseType from licence OCR and the ID expiry date from the back-side OCR.
     */
    private void triggerSubmitAuth(String faceUrl, String backUrl, String handheldUrl, String licenseUrl) {
        final String userName = binding.etUserName.getText().toString();
        final String idcardNum = binding.etIdcardNum.getText().toString();
        final String companyName = binding.etCompanyName.getText().toString();
        final String address = binding.etAddress.getText().toString();
        final String legal = binding.etLegalPerson.getText().toString();
        final String taxationNo = binding.etTaxNo.getText().toString();
        final String businessValidTime = binding.etValidPeriod.getText().toString();
        backIdcard.getStart_date();
        // The ID expiry date comes only from OCR of the back image; there is no form field for it.
        final String idcardEnd = backIdcard.getEnd_date();

        final ApiRequest<String> request = new SupplierCertifyRequest(faceUrl, backUrl, handheldUrl, userName,
                idcardNum, licenseUrl, licenseType, companyName, address, legal, taxationNo, businessValidTime, idcardEnd);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // After success, confirming the dialog goes home through the router; the activity
                // itself is not finished here.
                DialogFactory.createInfoDialog(getActivity(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.showLoading();
                        AppRouter.goHome(getActivity());
                    }
                }, "", "资料已提交，请等待客服审核！").show();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the form and uploaded images are kept, so the user can submit again.
                showToast(message);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog still open from the bulk upload in validateAndUpload.
                super.onFinish();
                MerchantIdentityAuthActivity.this.dismissProgressDialog();
            }
        });
        request.execute(this);
    }
}
