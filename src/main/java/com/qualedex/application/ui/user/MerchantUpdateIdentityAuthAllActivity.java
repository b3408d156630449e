/*
 * Collects a merchant's four qualification images (ID card front, back, handheld ID card and
 * business license) and submits them for review. Tapping a tile checks permissions and opens an
 * image picker with a request code. onActivityResult turns the chosen Uri into a PSMedia off the
 * main thread. The front, back and license images are uploaded at once and sent for recognition,
 * while the handheld image is only stored. submitAll needs all four, uploads them again in one
 * batch, then sends the resulting URLs together with the recognized ID and license fields.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.api.CertificationUpdateRequest;
import app.api.IdCardOcrRequest;
import app.api.LicenseOcrRequest;

import app.dialog.DialogFactory;

import app.router.AppRouter;
import app.router.FileUploadController;

import com.qualedex.application.databinding.IndentityAuthAllActivityBinding;
import com.qualedex.application.http.model.IDCardInfoResponse;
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

//商户 - 上传资质（全资料上传）
public class MerchantUpdateIdentityAuthAllActivity extends BaseBindingActivity<IndentityAuthAllActivityBinding> {

    /**
     * The front, back and license fields are set only after their single upload succeeds, and are
     * reset to null when recognition fails; the handheld field is set as soon as its image is
     * converted. submitAll will not proceed while any of the four is null.
     */
    private PSMedia frontPhoto;
    private PSMedia backPhoto;
    private PSMedia handheldPhoto;
    private PSMedia licensePhoto;

    /**
     * Filled by recognizeIdCard only on a successful result and read by submitLicenseAuth: the
     * name and number come from the front result, the end date from the back result.
     */
    private IDCardInfoResponse.Idcard frontIdcard;
    private IDCardInfoResponse.Idcard backIdcard;
    /**
     * Holds the whole license recognition response; submitLicenseAuth unwraps it with getLicense.
     */
    private LicenseInfoResponse license;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("上传资料");

        // Three square tiles share one row. For example, a 1080px-wide screen at density 3 gives
        // 45dp = 135px, so each side is (1080 - 135) / 3 = 315px.
        int itemSize = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dp2px(45)) / 3;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemSize, itemSize);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        binding.layoutIdcardFront.setLayoutParams(params1);

        // The back tile sits between the front and handheld tiles and gets 7dp on each side to
        // space the three tiles apart.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemSize, itemSize);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.rightMargin = DeviceUtils2.dp2px(7);
        params2.leftMargin = DeviceUtils2.dp2px(7);
        binding.layoutIdcardBack.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(itemSize, itemSize);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        binding.layoutIdcardHandheld.setLayoutParams(params3);

        // The license tile gets the same square size but no gravity or margins.
        binding.layoutLicense.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

        // Each tile starts its own permission check and picker; the submit button runs submitAll.
        binding.layoutIdcardFront.setOnClickListener(this::onFrontPhotoClick);
        binding.layoutIdcardBack.setOnClickListener(this::onBackPhotoClick);
        binding.layoutIdcardHandheld.setOnClickListener(this::onHandheldPhotoClick);
        binding.layoutLicense.setOnClickListener(this::onLicensePhotoClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onFrontPhotoClick(View view) {
        pickFrontPhoto();
    }

    private void onBackPhotoClick(View view) {
        pickBackPhoto();
    }

    private void onHandheldPhotoClick(View view) {
        pickHandheldPhoto();
    }

    private void onLicensePhotoClick(View view) {
        pickLicensePhoto();
    }

    private void onSubmitClick(View v) {
        submitAll();
    }

    /**
     * 提交资料
     */
    public void submitAll() {
        // Checks run in the order front, back, handheld, license, and only the first missing image
        // is reported.
        if (frontPhoto == null) {
            showToast("请上传身份证正面照");
            return;
        }
        if (backPhoto == null) {
            showToast("请上传身份证背面照");
            return;
        }
        if (handheldPhoto == null) {
            showToast("请上传手持身份证");
            return;
        }
        if (licensePhoto == null) {
            showToast("请上传营业执照");
            return;
        }

        final List<PSMedia> medias = new ArrayList<>();
        // The three ID images are tagged idcard again, while the license image keeps the license
        // type that uploadMedia already set on it.
        frontPhoto.setUploadType("idcard");
        backPhoto.setUploadType("idcard");
        handheldPhoto.setUploadType("idcard");

        // The order in which items are added matters, because onSuccess reads the returned list by
        // position 0 to 3.
        medias.add(frontPhoto);
        medias.add(backPhoto);
        medias.add(handheldPhoto);
        medias.add(licensePhoto);

        final FileUploadController fileUploader = new FileUploadController();
        fileUploader.setMediaList(medias);
        fileUploader.setListener(new FileUploadController.UploadListener() {
            @Override
            public void onStart() {
                // The dialog stays open through onSuccess. It is closed by the onFinish of
                // submitLicenseAuth, or right away by onError.
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<PSMedia> mediaList) {
                // Each image's remote URL is taken from its position in the list: front, back,
                // handheld, license.
                String front = mediaList.get(0).getRemotePath();
                String back = mediaList.get(1).getRemotePath();
                String handheld = mediaList.get(2).getRemotePath();
                String license = mediaList.get(3).getRemotePath();
                // submitLicenseAuth also uses frontIdcard, backIdcard and license, which were
                // stored by the earlier recognition callbacks.
                submitLicenseAuth(front, back, handheld, license);
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
        fileUploader.start();
    }

    /**
     * 选择正面照片
     */
    public void pickFrontPhoto() {
        // The picker is opened with request code 88, which onActivityResult maps to the front
        // image. If permission is denied, only a toast is shown.
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                AppRouter.pickImageFromActivity(getActivity(), 1, 88);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    public void pickBackPhoto() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Request code 89 is handled in onActivityResult as the back image.
                AppRouter.pickImageFromActivity(getActivity(), 1, 89);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    public void pickHandheldPhoto() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Request code 90 is handled in onActivityResult as the handheld image.
                AppRouter.pickImageFromActivity(getActivity(), 1, 90);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    public void pickLicensePhoto() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Request code 91 is handled in onActivityResult as the license image.
                AppRouter.pickImageFromActivity(getActivity(), 1, 91);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }
        });
    }

    @Override
    protected IndentityAuthAllActivityBinding createBinding() {
        return IndentityAuthAllActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only for a result of RESULT_OK; any other request code or result is
        // ignored.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            //frontPhoto 选择照片回调
            final List<Uri> uris = MediaPicker.obtainResult(data);
            // A null result returns before the progress dialog opens, so nothing is left to
            // dismiss.
            if (uris == null) {
                return;
            }
            showProgressDialog();
            // The Uri-to-PSMedia conversion runs in the background, and the result is passed back
            // to the main thread for UI work. Only the first returned Uri is used.
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia psMedia = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Index 0 makes uploadMedia tag the image as idcard and run front-side
                            // recognition.
                            uploadMedia(psMedia, 0);
                        }
                    });
                }
            });
        } else if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            //backPhoto 选择照片回调
            final List<Uri> uris = MediaPicker.obtainResult(data);
            if (uris == null) {
                return;
            }
            showProgressDialog();
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia psMedia = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Index 1 makes uploadMedia tag the image as idcard and run back-side
                            // recognition.
                            uploadMedia(psMedia, 1);
                        }
                    });
                }
            });
        } else if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            //handheldPhoto 选择照片回调
            final List<Uri> uris = MediaPicker.obtainResult(data);
            if (uris == null) {
                return;
            }
            showProgressDialog();
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia psMedia = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // The handheld image is neither uploaded nor recognized here. It is
                            // stored and previewed right away and is uploaded only in submitAll.
                            handheldPhoto = psMedia;
                            ImageLoaderExt.loadImage(getActivity(), binding.ivIdcardHandheld, psMedia.getLocalPath());
                        }
                    });
                }
            });
        } else if (requestCode == 91 && resultCode == Activity.RESULT_OK) {
            //licensePhoto 选择照片回调
            final List<Uri> uris = MediaPicker.obtainResult(data);
            if (uris == null) {
                return;
            }
            showProgressDialog();
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia psMedia = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Index 2 falls into uploadMedia's else branches, so the image is
                            // tagged license and sent to license recognition.
                            uploadMedia(psMedia, 2);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This returns true for every item, so all menu selections are consumed here, and the home
        // button goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            showExitConfirm();
        }
        return true;
    }

    private void showExitConfirm() {
        // The cancel button has no listener and only closes the dialog; the confirm button
        // finishes the activity.
        DialogFactory.createCustomButtonDialog(getActivity(),
                "取消", null,
                "确定返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                },
                "", "确定放弃认证？").show();
    }

    /**
     * 上传资料
     *
     * @param index   0正面照， 1背面照， 2营业执照
     */
    private void uploadMedia(final PSMedia psMedia, final int index) {
        // Indexes 0 and 1 give the idcard type; any other index is treated as the license.
        if (index == 0) {
            psMedia.setUploadType("idcard"); //身份证正面照
        } else if (index == 1) {
            psMedia.setUploadType("idcard"); //身份证背面照
        } else {
            psMedia.setUploadType("license"); //营业执照
        }

        final List<PSMedia> medias = new ArrayList<>();
        medias.add(psMedia);

        final FileUploadController fileUploader = new FileUploadController();
        fileUploader.setMediaList(medias);
        fileUploader.setListener(new FileUploadController.UploadListener() {
            @Override
            public void onStart() {
                // This dialog stays open after a successful upload and is closed by the
                // recognition request's onFinish, or by onError if the upload fails.
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<PSMedia> medias) {
                // The remote URL is copied onto the original PSMedia so that it carries both the
                // local path used for the preview and the remote path needed for recognition.
                psMedia.setRemotePath(medias.get(0).getRemotePath()); //赋值远程图片链接

                // The field is assigned before recognition starts. A failed recognition then
                // clears it through showIdCardRecognizeFailed or showLicenseRecognizeFailed.
                if (index == 0) {
                    //frontPhoto
                    frontPhoto = psMedia;
                    recognizeIdCard(psMedia, "face");
                } else if (index == 1) {
                    //backPhoto
                    backPhoto = psMedia;
                    recognizeIdCard(psMedia, "back");
                } else {
                    //licensePhoto
                    licensePhoto = psMedia;
                    recognizeLicense(psMedia);
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
        fileUploader.start();
    }

    /**
     * 识别身份证
     */
    private void recognizeIdCard(final PSMedia photo, final String idCardSide) {
        // Recognition works on the uploaded remote URL. The side string is "face" for the front
        // and "back" for the back.
        ApiRequest<IDCardInfoResponse> req = new IdCardOcrRequest(photo.getRemotePath(), idCardSide);
        req.setCallback(new RequestCallback<IDCardInfoResponse>() {
            @Override
            public void onSuccess(IDCardInfoResponse result) {
                // A result counts only when the idcard object exists and reports success. The tile
                // preview is loaded only in that case, so a shown image means it was recognized.
                if (result.getIdcard() != null && result.getIdcard().getSuccess()) {
                    // Any side value other than "face" is handled as the back.
                    if ("face".equals(idCardSide)) {
                        //front
                        frontIdcard = result.getIdcard();
                        ImageLoaderExt.loadImage(getActivity(), binding.ivIdcardFront, photo.getLocalPath());
                    } else {
                        //back
                        backIdcard = result.getIdcard();
                        ImageLoaderExt.loadImage(getActivity(), binding.ivIdcardBack, photo.getLocalPath());
                    }
                } else {
                    // An empty or unsuccessful result is treated the same way as a request
                    // failure.
                    showIdCardRecognizeFailed(idCardSide);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showIdCardRecognizeFailed(idCardSide);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This closes the progress dialog opened in uploadMedia's onStart, whether
                // recognition succeeded or failed.
                dismissProgressDialog();
            }
        });
        req.execute(this);
    }

    /**
     * 识别营业执照
     */
    private void recognizeLicense(final PSMedia photo) {
        ApiRequest<LicenseInfoResponse> req = new LicenseOcrRequest(photo.getRemotePath());
        req.setCallback(new RequestCallback<LicenseInfoResponse>() {
            @Override
            public void onSuccess(LicenseInfoResponse result) {
                // Unlike the ID card check, a license result is accepted whenever the license
                // object is present; no success flag is checked.
                if (result.getLicense() != null) {
                    license = result;
                    ImageLoaderExt.loadImage(getActivity(), binding.ivLicense, photo.getLocalPath());
                } else {
                    showLicenseRecognizeFailed();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showLicenseRecognizeFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        req.execute(this);
    }

    private void showIdCardRecognizeFailed(String idCardSide) {
        // Only the photo field is reset, which makes submitAll ask for the image again. The
        // earlier parsed result and preview are not cleared.
        if ("face".equals(idCardSide)) {
            //front
            frontPhoto = null;
        } else {
            //back
            backPhoto = null;
        }
        DialogFactory.createInfoDialog(getActivity(), "确定", null,
                "提示", "身份证无法识别，请重新提交").show();
    }

    private void showLicenseRecognizeFailed() {
        licensePhoto = null;
        DialogFactory.createInfoDialog(getActivity(), "确定", null,
                "提示", "营业执照无法识别，请重新提交").show();
    }

    /**
     * 提交身份证及营业执照资质
     */
    private void submitLicenseAuth(String idcardFrontRemoteUrl, String idcardBackRemoteUrl, String certfaceRemoteUrl, String licenseRemoteUrl) {
        // Builds the certification request from the stored recognition results and the four URLs;
        // the handheld image's URL goes in the certface position.
        LicenseInfoResponse.License licenseObj = license.getLicense();
        ApiRequest<String> req = new CertificationUpdateRequest(frontIdcard.getName(), frontIdcard.getNum(), backIdcard.getEnd_date(),
                idcardFrontRemoteUrl, idcardBackRemoteUrl, certfaceRemoteUrl, licenseRemoteUrl,
                licenseObj.getPerson(), licenseObj.getName(), licenseObj.getAddress(), licenseObj.getReg_num(), licenseObj.getType(), licenseObj.getValid_period());
        req.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                // Nothing extra happens at start, because the progress dialog is already open from
                // submitAll's upload.
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                // After confirming the dialog, a loading indicator is shown and the app navigates
                // home.
                DialogFactory.createInfoDialog(getActivity(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.showLoading();
                        AppRouter.goHome(getActivity());
                    }
                }, "", "资料已提交，请等待客服审核！").show();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The server's message is shown as is. All four images must then be uploaded again
                // on the next submit.
                showToast(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This closes the progress dialog opened in submitAll's upload onStart, on both
                // success and failure.
                dismissProgressDialog();
            }
        });
        req.execute(this);
    }
}
