/*
 * First step of image search. The pick button opens the image picker, and the chosen image comes
 * back in onActivityResult. The first returned Uri is copied into a new file in the storage
 * directory, and the file's path is reported to the host with mode 1. Close reports mode 2 with no
 * data.
 */
package com.qualedex.application.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.file.MediaStoreHelper;
import app.router.AppRouter;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseFragment;

import config.AdConfig;
import picker.MediaPicker;

import java.io.File;
import java.util.List;

/** Image search, step 1: pick or take a photo (mode 1 with the path of its copy), or close (mode 2). */
public class SearchCameraFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_camera;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result arrives in onActivityResult below; the request code is not
                // checked there.
                AppRouter.pickImageFromFragment(SearchCameraFragment.this, 1, 1);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyFragmentResult(2, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick reports nothing, so the host stays on this step.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<Uri> uris = MediaPicker.obtainResult(data);
        if (uris != null && !uris.isEmpty()) {
            // The name is IMG_ plus the current millisecond count plus .jpg, so each pick gets a
            // new file.
            File file = new File(AdConfig.getStorageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            MediaStoreHelper.copyUriToFile(getContext(), uris.get(0), file);
            // The host receives the path of the copy, not the picker's Uri.
            notifyFragmentResult(1, file.getPath());
        }
    }
}
