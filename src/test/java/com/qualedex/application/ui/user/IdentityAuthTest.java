/*
 * Tests seller identity verification and holds helpers the other identity tests share. image
 * writes a PNG and exposes it through the app's FileProvider, pick answers the image picker with
 * it, and waitForMessage polls for a message dialog. The test first submits with two photos and
 * expects a toast. It then adds the handheld photo and expects the user id and three uploaded file
 * URLs in the sellercertifyinfo request.
 */
package com.qualedex.application.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.router.AppRouter;

public class IdentityAuthTest extends AppTestCase {

    /** A small PNG in the app's cache dir, as the system picker's content Uri. */
    static Uri image(String name) throws Exception {
        return image(name, 8, 6);
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG, replacing any file of the same
     * name. It returns a content Uri under the fileProvider authority; width and height let
     * callers test resizing.
     */
    static Uri image(String name, int width, int height) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return FileProvider.getUriForFile(app, "cn.k3.yoduo.fileProvider", file);
    }

    /** Clicks the view, answers the picker it starts with the image, and waits until the screen has taken it. */
    static void pick(Activity activity, int viewId, String name) throws Exception {
        // Permissions are granted first, so the click goes straight to the picker without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(activity.findViewById(viewId));
        ShadowActivity shadow = shadowOf(activity);
        // The started intent is a wrapper whose inner GET_CONTENT intent sits in EXTRA_INTENT,
        // hence the unwrap.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result is delivered to the activity as the picker would deliver it, with the new Uri
        // as data.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image(name)));
        // Hiding of the latest dialog is taken as the sign that the screen has taken the image.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void waitForMessage(String message) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Each step is null-checked because the latest dialog may be missing, hidden, or
            // without a message view while the asynchronous request runs.
            return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_message) != null
                    && message.equals(((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        });
    }

    @Test
    public void sellerSendsThreeIdPhotosAndIsToldToWaitForReview() throws Exception {
        logIn("seller", "seller123");
        // The seller_card action must start the identity screen, and that intent is used to build
        // it.
        AppRouter.handleJsAction(Robolectric.buildActivity(Activity.class).setup().get(), "seller_card", null);
        IdentityAuthActivity auth = Robolectric.buildActivity(IdentityAuthActivity.class, nextStartedActivity()).setup().get();

        pick(auth, R.id.layoutFront, "front.png");
        pick(auth, R.id.layoutBack, "back.png");
        click(auth.findViewById(R.id.btnSubmit));
        // With the handheld photo missing, submit only shows a toast.
        assertEquals("请上传手持身份证", ShadowToast.getTextOfLatestToast());

        pick(auth, R.id.layoutHandheld, "hold.png");
        click(auth.findViewById(R.id.btnSubmit));
        waitForMessage("资料已提交，请等待客服审核！");
        JsonObject sent = server.received("sellercertifyinfo").get(0);
        assertEquals("1001", sent.get("user_id").getAsString());
        for (String key : new String[]{"card_face", "card_back", "card_hold"}) {
            // Each photo must have been uploaded to the fake server first, so the request carries
            // file URLs under its base URL and not local paths.
            assertTrue(sent.get(key).getAsString().startsWith(server.baseUrl() + "/files/idcard_"));
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        // Confirming the message dialog closes the screen.
        assertTrue(auth.isFinishing());
    }
}
