/*
 * Exercises the update check. offerUpgrade sets what the fake server offers: its first argument
 * changes between cases, and its second is 1 in the forced cases. The settings button triggers a
 * check whose result is either a toast or an AlertDialog held by a DialogFragment tagged
 * updateFragment. Cases covered: no newer version, an optional update dismissed with the negative
 * button, a forced update whose dialog stays open, a device that cannot start the update intent,
 * and the main screen's own check, made at most once a day.
 */
package com.qualedex.application.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppUpdateCheckerTest extends AppTestCase {

    private static AlertDialog check(SettingActivity activity) {
        click(activity.findViewById(R.id.btn_update));
        // The fragment appears asynchronously after the check, so the helper waits for it before
        // taking its dialog. The cast expects a DialogFragment hosting an AlertDialog.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("updateFragment") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updateFragment")).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void manualCheckReportsTheLatestOrOffersAnOptionalOrForcedUpdate() {
        server.offerUpgrade(1, 0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_update));
        // With this offer the check ends in a toast only, and no dialog fragment is added.
        waitUntil(() -> "当前版本是最新版。".equals(ShadowToast.getTextOfLatestToast()));

        server.offerUpgrade(2, 0);
        AlertDialog optional = check(activity);
        click(optional.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Dismissing removes the fragment, and the test waits for that so the next check can add a
        // new one under the same tag.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("updateFragment") == null);
        assertFalse(optional.isShowing());

        server.offerUpgrade(3, 1);
        AlertDialog forced = check(activity);
        // A forced update hides the negative button, so the dialog cannot be dismissed.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(forced.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=cn.k3.yoduo", nextStartedActivity().getDataString());
        // The positive button starts a view intent for the app's store page, and the forced dialog
        // stays shown.
        assertTrue(forced.isShowing());
    }

    @Test
    public void updateOnADeviceWithoutAStoreAppLeavesTheForcedDialogOpen() {
        server.offerUpgrade(5, 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AlertDialog forced = check(activity);
        // checkActivities(true) makes starting an intent that nothing resolves throw, as on a
        // device without a store app; the forced dialog must survive that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(forced.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(forced.isShowing());
    }

    @Test
    public void mainScreenChecksByItselfAtMostOnceADay() {
        server.offerUpgrade(4, 0);
        int before = server.received("upgrade").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("updateFragment") != null);

        Robolectric.buildActivity(MainActivity.class).setup();
        // A check that does not happen has no event to wait for, so the test waits 1.5 s of wall
        // time and then counts requests. Only the first main screen may have called upgrade.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, server.received("upgrade").size());
    }
}
