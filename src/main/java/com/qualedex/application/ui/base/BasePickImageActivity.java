/*
 * Runs a one-image pick in three stages. pickImage asks for permissions through checkPermissions,
 * and only once they are granted does it record the request code and local flag and open the
 * picker for one item. onActivityResult matches the stored code, clears it and passes the result
 * to deliver. deliver either hands back the picked Uri, or copies the media on a background thread
 * and returns a file Uri on the main thread. whenGranted and deliver are static, so the fragment
 * variant shares them.
 */
package com.qualedex.application.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.model.PSMedia;
import com.qualedex.application.util.PSMediaUtils;

import java.io.File;
import java.util.List;

import app.router.AppRouter;
import picker.MediaPicker;
import utils.DeviceUtils;

/**
 * Binding activity that picks one image: pickImage(requestCode, local) opens the picker and
 * onImagePicked receives the picked Uri, or with local = true the Uri of a local copy.
 */
public class BasePickImageActivity<B extends ViewBinding> extends BaseBindingActivity<B> {

    /**
     * -1 means no pick is pending; the real code is stored only after permission is granted.
     */
    private int pickRequestCode = -1;
    private boolean pickLocal;

    protected void pickImage(int requestCode, boolean local) {
        checkPermissions(whenGranted(this, new Runnable() {
            @Override
            public void run() {
                // The code and flag are stored only once permission is granted, so a denied
                // request leaves no pending pick.
                pickRequestCode = requestCode;
                pickLocal = local;
                AppRouter.pickImageFromActivity(BasePickImageActivity.this, 1, requestCode);
            }
        }));
    }

    /** Picks once the camera and image permissions are granted, else tells the user, as the screens do. */
    static PermissionCallback whenGranted(BaseActivity activity, Runnable pick) {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                pick.run();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                // A denial only toasts that the permissions are missing; the pick Runnable is not
                // run.
                activity.showToast("缺少相关权限，功能暂不可用");
            }
        };
    }

    public void onImagePicked(Uri uri, int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode) {
            // Cleared before delivery, so a later result with the same code is not handled as this
            // pick.
            pickRequestCode = -1;
            deliver(this, resultCode, data, pickLocal, new UriCallback() {
                @Override
                public void onUri(Uri uri) {
                    onImagePicked(uri, requestCode);
                }
            });
        }
    }

    interface UriCallback {
        void onUri(Uri uri);
    }

    /** Hands the first picked Uri to the callback; local = copy it to a file first (off the UI thread). */
    static void deliver(Context context, int resultCode, Intent data, boolean local, UriCallback callback) {
        // Anything other than RESULT_OK, or a null or empty result list, ends here with no
        // callback.
        List<Uri> uris = resultCode == Activity.RESULT_OK ? MediaPicker.obtainResult(data) : null;
        if (uris == null || uris.isEmpty()) {
            return;
        }
        // Only the first Uri is used, matching the single item the picker is opened for.
        Uri uri = uris.get(0);
        if (!local) {
            callback.onUri(uri);
            return;
        }
        DeviceUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                PSMedia media = PSMediaUtils.fromUri(context, uri, true, false);
                // If the copy fails or has no local path, the callback is never called.
                if (media != null && media.getLocalPath() != null) {
                    DeviceUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUri(Uri.fromFile(new File(media.getLocalPath())));
                        }
                    });
                }
            }
        });
    }
}
