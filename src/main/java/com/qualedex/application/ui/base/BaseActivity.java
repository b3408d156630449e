/*
 * Subclasses override only the hooks they need; every hook is empty by default, and onCreate
 * drives them through runLifecycle after enabling the up arrow. The other helpers keep
 * per-activity state: loadingDialog is created once and reused by every show and dismiss, while
 * permissionCallback and permissionDialog hold the single pending permission request between
 * askPermissions and onRequestPermissionsResult. onDestroy closes both dialogs so that neither
 * outlives the activity.
 */
package com.qualedex.application.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualedex.application.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogFactory;
import app.dialog.LoadingDialog;

/**
 * Base of the app's screens. onCreate runs the hooks in this order, stopping as soon as one of
 * them finishes the activity: readIntentExtras, content (getLayoutId; 0 = the subclass sets it),
 * initViews, initData, initView, initOptionalData, loadData. Also: titles and action bar, toasts,
 * one loading dialog and runtime permissions.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code for runtime permissions; results with any other code are ignored here.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    public interface PermissionCallback {
        void onPermissionsGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);
    }

    protected final String tag = getClass().getSimpleName();
    /**
     * Same value as tag, the simple class name, under a second name.
     */
    protected final String TAG = tag;

    /**
     * Created on first use and reused for the whole activity.
     */
    private LoadingDialog loadingDialog;
    private PermissionCallback permissionCallback;
    private Dialog permissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen that has an action bar gets the up arrow; onOptionsItemSelected turns taps
        // on it into back presses.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        runLifecycle();
    }

    void runLifecycle() {
        // Checked before each step, so a hook that calls finish stops the rest: a readIntentExtras
        // that finishes on a missing extra skips the layout and every later hook.
        for (int step = 0; step < 7 && !isFinishing(); step++) {
            runLifecycleStep(step);
        }
    }

    /** The hooks in order: extras, content, views, data, view, optional data, load. */
    void runLifecycleStep(int step) {
        switch (step) {
            case 0:
                readIntentExtras();
                break;
            case 1:
                initContent();
                break;
            case 2:
                initViews();
                break;
            case 3:
                initData();
                break;
            case 4:
                initView();
                break;
            case 5:
                initOptionalData();
                break;
            case 6:
                loadData();
                break;
        }
    }

    void initContent() {
        // A getLayoutId of 0 leaves setting the content view to a later hook of the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    protected void readIntentExtras() {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initOptionalData() {
    }

    protected void loadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before the activity goes away, so they do not outlive its
        // window.
        dismissProgressDialog();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    public BaseActivity getActivity() {
        return this;
    }

    // Titles: kept by the activity and shown in the action bar once it exists.

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * Uses the layout's own R.id.toolbar (not as the support action bar) and hides the window's
     * action bar.
     */
    protected void setupToolbar(String title, int navIcon, View.OnClickListener navListener, int menuRes,
                                Toolbar.OnMenuItemClickListener menuListener) {
        // The window's action bar is hidden so that only the layout's toolbar shows.
        hideActionBar();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        if (navIcon != 0) {
            toolbar.setNavigationIcon(navIcon);
        }
        // Both listeners are set even when they are null.
        toolbar.setNavigationOnClickListener(navListener);
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
        toolbar.setOnMenuItemClickListener(menuListener);
    }

    /** Replaces the action bar's content with the view, full width, without title or up arrow. */
    protected void setCustomActionBar(View view) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clears the toolbar's content insets so that the custom view reaches both edges; this
        // applies only when the view's parent is a Toolbar.
        if (view.getParent() instanceof Toolbar) {
            ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    protected void hideActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    // Messages

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageDialog(String msg) {
        DialogFactory.createSingleButtonDialog(this, "提示", msg, android.R.string.ok, null).show();
    }

    // Loading dialog, one per activity; show is idempotent.

    public void showProgressDialog() {
        showProgressMessage(null);
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showProgressMessage(String msg) {
        // A finishing activity shows no dialog.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A null message keeps whatever tips the dialog showed last.
        if (msg != null) {
            loadingDialog.showTips(msg);
        }
        // Showing twice is harmless: an already visible dialog is left as it is.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // Contact

    /**
     * The 联系 / 联系商家 buttons. Nothing in the code names the chat service that this would open,
     * so contacting a merchant only reports that it is not supported.
     */
    public void contactMerchant(String merchantUid, String extra) {
        showToast("暂不支持在线联系商家");
    }

    // Permissions

    /** Camera and images, as needed to pick or shoot a picture. */
    protected void checkPermissions(PermissionCallback callback) {
        // From API 33 image access has its own permission; before that, reading external storage
        // covers it.
        String images = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        askPermissions(new String[]{Manifest.permission.CAMERA, images}, callback, null);
    }

    /** Writing to the gallery needs a permission only up to Android 9. */
    protected void requestStoragePermission(PermissionCallback callback) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Above API 28 no prompt is shown and the callback hears at once that the permission is
        // granted.
        if (Build.VERSION.SDK_INT > 28) {
            callback.onPermissionsGranted(permissions);
        } else {
            askPermissions(permissions, callback, null);
        }
    }

    /** Shows a dialog explaining the request while the system prompt is up. */
    protected void requestPermissionWithTips(int title, int tips, String[] permissions, PermissionCallback callback) {
        askPermissions(permissions, callback, DialogFactory.createPermissionDialog(this, getString(title), getString(tips)));
    }

    /**
     * Only permissions not yet held are requested. If all are held, the callback runs at once with
     * the full original array, and no dialog is shown.
     */
    private void askPermissions(String[] permissions, PermissionCallback callback, Dialog tipsDialog) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted(permissions);
            return;
        }
        // Holds one pending request: a second call before the result arrives replaces both the
        // callback and the dialog, and the earlier callback is never called.
        permissionCallback = callback;
        permissionDialog = tipsDialog;
        if (tipsDialog != null) {
            tipsDialog.show();
        }
        // The missing ones are requested, but the result callback later receives only those, not
        // the full original array.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for another request code, or one with no pending callback, is passed over.
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // The pending state is cleared before the callback runs, so the callback can start a new
        // request.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied, as happens when the system
            // prompt is interrupted.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Empty result arrays count as a denial and are reported with an empty denied array;
        // otherwise one denial among CAMERA and images reports only the denied name.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onPermissionsGranted(permissions);
        } else {
            callback.onPermissionDenied(denied.toArray(new String[0]));
        }
    }
}
