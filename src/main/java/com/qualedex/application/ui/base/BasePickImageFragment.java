/*
 * Fragment form of the one-image pick. It borrows the host activity's checkPermissions and the
 * static whenGranted and deliver helpers, so its behaviour matches BasePickImageActivity. The
 * picker result arrives in this fragment's own onActivityResult.
 */
package com.qualedex.application.ui.base;

import android.content.Intent;
import android.net.Uri;

import app.router.AppRouter;

/**
 * Fragment that picks one image: pickImage(requestCode, local) opens the picker and
 * onImagePicked receives the picked Uri, or with local = true the Uri of a local copy.
 */
public class BasePickImageFragment extends BaseFragment {

    private int pickRequestCode = -1;
    private boolean pickLocal;

    protected void pickImage(int requestCode, boolean local) {
        // The host must be a BaseActivity, or this cast fails.
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.checkPermissions(BasePickImageActivity.whenGranted(activity, new Runnable() {
            @Override
            public void run() {
                pickRequestCode = requestCode;
                pickLocal = local;
                AppRouter.pickImageFromFragment(BasePickImageFragment.this, 1, requestCode);
            }
        }));
    }

    public void onImagePicked(Uri uri, int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored once the fragment has no context, because deliver needs one to
        // copy the file; in that case the pending code stays set.
        if (requestCode == pickRequestCode && getContext() != null) {
            pickRequestCode = -1;
            BasePickImageActivity.deliver(requireContext(), resultCode, data, pickLocal, new BasePickImageActivity.UriCallback() {
                @Override
                public void onUri(Uri uri) {
                    onImagePicked(uri, requestCode);
                }
            });
        }
    }
}
