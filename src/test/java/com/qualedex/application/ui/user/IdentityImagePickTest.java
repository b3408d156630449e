/*
 * Checks changing the avatar from the main screen's tab at index 2. A denied permission request
 * must show a toast and start nothing beyond the request itself. Once permissions are granted, the
 * click opens an image GET_CONTENT picker. The 1600x1200 image returned is uploaded as a copy
 * small enough for the checked bounds.
 */
package com.qualedex.application.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class IdentityImagePickTest extends AppTestCase {

    @Test
    public void avatarPickAsksForPermissionsThenUploadsASmallerLocalCopy() throws Exception {
        logIn("seller", "seller123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        View page = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        ShadowActivity shadow = shadowOf(main);

        click(page.findViewById(R.id.iv_headimg));
        ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
        // The denial is fed back by hand with one DENIED entry for each of the two requested
        // permissions.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("缺少相关权限，功能暂不可用", ShadowToast.getTextOfLatestToast());
        // The only started-for-result intent must be the permission request itself; the following
        // null shows no picker opened after the denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        click(page.findViewById(R.id.iv_headimg));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        Intent gallery = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // 1600x1200 is wider than the 720 limit checked below, so the uploaded file must have been
        // scaled down.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(IdentityAuthTest.image("photo.png", 1600, 1200)));
        waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        List<com.google.gson.JsonObject> uploads = server.received("upload");
        // The last upload's url is fetched from the fake server and decoded with ImageIO to get
        // its real size.
        BufferedImage sent = ImageIO.read(new URL(uploads.get(uploads.size() - 1).get("url").getAsString()));
        // Width must be between 1 and 720 and height at most 1280; on failure the message shows
        // the actual size.
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() <= 720 && sent.getHeight() <= 1280 && sent.getWidth() > 0);
    }
}
