/*
 * Collects three identity photos and submits them for seller certification. Each photo is picked
 * through a permission check and an image picker launched with its own request code. The result is
 * converted to a media object off the main thread, stored in a field and previewed. Submitting
 * requires all three fields and uploads them as one batch. The three remote paths are then sent in
 * a certification request, with one progress dialog covering both the upload and the request.
 * Leaving the screen by the back key or the toolbar goes through a confirmation dialog.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.SellerCertifyRequest;

import com.qualedex.application.databinding.IndentityAuthActivityBinding;
import com.qualedex.application.model.PSMedia;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.application.util.PSMediaUtils;

import app.dialog.DialogFactory;

import utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import app.router.AppRouter;
import app.router.FileUploadController;
import picker.MediaPicker;

public class IdentityAuthActivity extends BaseBindingActivity<IndentityAuthActivityBinding> {

    /**
     * Each field stays null until a picker result converts successfully, and picking again
     * replaces it; submit checks all three for null before anything is uploaded.
     */
    private PSMedia frontPhoto;
    private PSMedia backPhoto;
    private PSMedia handheldPhoto;

    @Override
    protected IndentityAuthActivityBinding createBinding() {
        return IndentityAuthActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        setToolbarTitle("实名认证");
        // Every click handler only forwards to a public method, so the same flows can also be
        // started without a view.
        binding.layoutFront.setOnClickListener(this::onFrontPhotoClick);
        binding.layoutBack.setOnClickListener(this::onBackPhotoClick);
        binding.layoutHandheld.setOnClickListener(this::onHandheldPhotoClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Nothing is loaded up front; all state comes from picker results.
     */
    @Override
    protected void initData() {

    }

    private void onFrontPhotoClick(View v) {
        pickFrontPhoto();
    }

    private void onBackPhotoClick(View v) {
        pickBackPhoto();
    }

    private void onHandheldPhotoClick(View v) {
        pickHandheldPhoto();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Permission is checked before every pick, so a denial shows a toast and no picker opens.
     */
    public void pickFrontPhoto() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }

            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Request code 88 routes the picked image to the front-photo branch of
                // onActivityResult.
                AppRouter.pickImageFromActivity(getActivity(), 1, 88);
            }
        });
    }

    public void pickBackPhoto() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }

            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Request code 89 routes the result to the back-photo branch.
                AppRouter.pickImageFromActivity(getActivity(), 1, 89);
            }
        });
    }

    public void pickHandheldPhoto() {
        checkPermissions(new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少相关权限，功能暂不可用");
            }

            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Request code 90 routes the result to the handheld-photo branch.
                AppRouter.pickImageFromActivity(getActivity(), 1, 90);
            }
        });
    }

    // Request codes: 88 front of ID card, 89 back of ID card, 90 holding ID card.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The super call still runs for request codes this screen does not own. A cancelled pick
        // fails the RESULT_OK test in every branch and is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88 && resultCode == RESULT_OK) {

            final List<Uri> uris = MediaPicker.obtainResult(data);
            // A null URI list ends the branch before the progress dialog opens, so no dialog is
            // left showing.
            if (uris == null) {
                return;
            }
            showProgressDialog();
            // The URI is converted on a background thread, using only the first URI. The field and
            // the preview are then updated on the main thread, so the binding is never touched off
            // the UI thread.
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia media = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // If conversion returns null, the dialog still closes but the previous
                            // photo and preview are kept.
                            if (media != null) {
                                frontPhoto = media;
                                ImageLoaderExt.loadImage(getActivity(), binding.ivFront, media.getLocalPath());
                            }
                        }
                    });
                }
            });
        } else if (requestCode == 89 && resultCode == RESULT_OK) {

            final List<Uri> uris = MediaPicker.obtainResult(data);
            if (uris == null) {
                return;
            }
            showProgressDialog();
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia media = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (media != null) {
                                backPhoto = media;
                                ImageLoaderExt.loadImage(getActivity(), binding.ivBack, media.getLocalPath());
                            }
                        }
                    });
                }
            });
        } else if (requestCode == 90 && resultCode == RESULT_OK) {

            final List<Uri> uris = MediaPicker.obtainResult(data);
            if (uris == null) {
                return;
            }
            showProgressDialog();
            DeviceUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PSMedia media = PSMediaUtils.fromUri(getActivity(), uris.get(0), false, false);
                    DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (media != null) {
                                handheldPhoto = media;
                                ImageLoaderExt.loadImage(getActivity(), binding.ivHandheld, media.getLocalPath());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key is replaced by the confirmation dialog, so the screen closes only
        // when the user confirms.
        showExitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            showExitDialog();
        }
        // True is returned for every item, including items other than home.
        return true;
    }

    private void showExitDialog() {
        // Only the confirm button has a listener that calls finish. The cancel button has no
        // listener, which leaves the screen open.
        DialogFactory.createCustomButtonDialog(getActivity(), "取消", null, "确定返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "", "确定放弃认证？").show();
    }

    public void submit() {
        // The checks run in the order front, back, handheld, so only the first missing photo is
        // reported.
        if (frontPhoto == null) {
            showToast("请上传身份证正面照");
            return;
        } else if (backPhoto == null) {
            showToast("请上传身份证背面照");
            return;
        } else if (handheldPhoto == null) {
            showToast("请上传手持身份证");
            return;
        }
        List<PSMedia> list = new ArrayList<>();
        // All three photos are tagged with the same upload type before being queued.
        frontPhoto.setUploadType("idcard");
        backPhoto.setUploadType("idcard");
        handheldPhoto.setUploadType("idcard");
        // The order in which the photos are added fixes their positions in the results, and
        // onSuccess reads them back by position.
        list.add(frontPhoto);
        list.add(backPhoto);
        list.add(handheldPhoto);
        // A new controller is built on each submit, so repeated submits upload the photos again.
        FileUploadController uploadManager = new FileUploadController();
        uploadManager.setMediaList(list);
        uploadManager.setListener(new FileUploadController.UploadListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<PSMedia> results) {
                // Indexes 0, 1 and 2 assume the results keep the order of the list given to
                // setMediaList: front, back, handheld.
                String front = results.get(0).getRemotePath();
                String back = results.get(1).getRemotePath();
                String handheld = results.get(2).getRemotePath();
                // The progress dialog opened in onStart is not dismissed here. It stays up through
                // the certification request until that request's onFinish.
                requestAuth(front, back, handheld);
            }

            @Override
            public void onError(String error) {
                // An upload failure closes the dialog and shows the error text, and the photos
                // stay selected so the user can retry.
                dismissProgressDialog();
                showToast(error);
            }
        });
        uploadManager.start();
    }

    private void requestAuth(String front, String back, String handheld) {
        // The request carries only the three remote paths, in the same front, back, handheld
        // order.
        ApiRequest<String> request = new SellerCertifyRequest(front, back, handheld);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String value) {
                // On success the user must acknowledge an info dialog, and only its button closes
                // the screen.
                DialogFactory.createInfoDialog(getActivity(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "", "资料已提交，请等待客服审核！").show();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure only the message is shown; the photos remain, so submitting again
                // repeats the upload.
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This is the single place where the dialog from the upload's onStart is closed
                // after a successful upload, whether the request succeeds or fails.
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }
}
