/*
 * A test of how the picture search screen swaps its fragments in ll_content. A handed file path
 * shows the image fragment, and going back shows the camera fragment. Picking a picture from the
 * gallery shows the image fragment again. Going back and closing then finishes the screen.
 */
package com.qualedex.application.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class SearchCameraActivityTest extends AppTestCase {

    /**
     * This returns whichever fragment is in the content container now.
     */
    private static Fragment shown(SearchCameraActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.ll_content);
    }

    @Test
    public void theHandedImageShowsThenBackPicksAnotherAndCloseEnds() {
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), SearchCameraActivity.class);
        // Passing filepath makes the screen open straight on the image fragment after its delayed
        // start, which the 600 ms idle lets run.
        intent.putExtra("filepath", "/sdcard/IMG_1.jpg");
        SearchCameraActivity a = Robolectric.buildActivity(SearchCameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shown(a) instanceof SearchImgFragment);

        a.onBackPressed();
        // Idling runs the pending fragment transaction, so the swap can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof SearchCameraFragment);
        click(a.findViewById(R.id.btn_pick));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The started Intent wraps the picking Intent under EXTRA_INTENT, and that inner Intent
        // asks for content.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answering with a content Uri is enough to show the image fragment. The Uri's content is
        // never read here.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof SearchImgFragment);

        // Back returns to the camera page, whose close button ends the screen.
        click(a.findViewById(R.id.btn_back));
        click(a.findViewById(R.id.btn_close));
        assertTrue(a.isFinishing());
    }
}
