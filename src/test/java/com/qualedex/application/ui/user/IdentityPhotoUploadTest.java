/*
 * Tests failure paths of the identity photo upload, using pick from IdentityAuthTest. One test
 * deletes a local copy so the upload fails after two successes. It then re-picks the photo and
 * expects only the missing one uploaded, with the first URL kept. The other makes the fake server
 * answer an empty upload address, then an address whose answer cannot be used. Each must show its
 * own failure toast and hide the progress dialog.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.IdentityAuthTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class IdentityPhotoUploadTest extends AppTestCase {

    @Test
    public void aFailedUploadIsReportedAndTheRetrySendsOnlyWhatIsMissing() throws Exception {
        logIn("seller", "seller123");
        IdentityAuthActivity auth = Robolectric.buildActivity(IdentityAuthActivity.class).setup().get();
        pick(auth, R.id.layoutFront, "front.png");
        pick(auth, R.id.layoutBack, "back.png");
        pick(auth, R.id.layoutHandheld, "hold.png");
        // Sorted by path, the last copy is the one deleted; the retry below re-picks only the
        // handheld photo to replace it.
        File[] copies = RuntimeEnvironment.getApplication().getExternalFilesDir("media").listFiles(File::isFile);
        Arrays.sort(copies);
        assertTrue(copies[copies.length - 1].delete());

        click(auth.findViewById(R.id.btnSubmit));
        // The dialog is shown as soon as submit is clicked, before the upload fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<JsonObject> uploads = server.received("upload");
        // Two uploads were recorded: the photos whose copies still exist succeeded before the
        // missing one failed.
        assertEquals(2, uploads.size());

        pick(auth, R.id.layoutHandheld, "hold.png");
        click(auth.findViewById(R.id.btnSubmit));
        IdentityAuthTest.waitForMessage("资料已提交，请等待客服审核！");
        // Only one more upload is made, and card_face equals the first earlier upload's url, so
        // finished uploads are kept across the retry.
        assertEquals(3, server.received("upload").size());
        assertEquals(uploads.get(0).get("url").getAsString(), server.received("sellercertifyinfo").get(0).get("card_face").getAsString());
    }

    @Test
    public void anEmptyUploadAddressOrAnUnreadableUploadAnswerIsReported() throws Exception {
        logIn("seller", "seller123");
        IdentityAuthActivity auth = Robolectric.buildActivity(IdentityAuthActivity.class).setup().get();
        pick(auth, R.id.layoutFront, "front.png");
        pick(auth, R.id.layoutBack, "back.png");
        pick(auth, R.id.layoutHandheld, "hold.png");
        try {
            // An empty address must fail with its own toast text, distinct from the generic upload
            // failure.
            server.answerUploadUrl("");
            click(auth.findViewById(R.id.btnSubmit));
            waitUntil(() -> "文件上传失败-获取上传地址失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // With an address on the fake server's files path, the upload answer cannot be used,
            // and the generic failure toast is expected.
            server.answerUploadUrl(server.baseUrl() + "/files/x.png");
            click(auth.findViewById(R.id.btnSubmit));
            waitUntil(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Passing null in finally clears the override, so later tests are not affected even
            // when an assertion fails.
            server.answerUploadUrl(null);
        }
    }
}
