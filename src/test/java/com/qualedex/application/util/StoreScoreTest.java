/*
 * Checks when MainActivity shows the rating dialog: not on early launches, but once the stored
 * score_date is eight days old. After declining it stays hidden until the date is backdated again,
 * and after the positive button opens the store page it stays hidden even with the date backdated.
 */
package com.qualedex.application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.StoreScoreDialog;
import util.PreferenceUtils;

public class StoreScoreTest extends AppTestCase {

    private static final long EIGHT_DAYS = 8L * 24 * 60 * 60 * 1000;

    /**
     * Resets the dialog record first so that a dialog from an earlier launch cannot count; gives
     * null unless the newest dialog is a showing StoreScoreDialog.
     */
    private static Dialog launchMain() {
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof StoreScoreDialog && latest.isShowing() ? latest : null;
    }

    @Test
    public void ratingIsAskedAWeekAfterFirstUseAgainAfterDecliningAndNeverAfterRating() {
        assertNull(launchMain());
        assertNull(launchMain());

        PreferenceUtils.putLong("score_date", System.currentTimeMillis() - EIGHT_DAYS);
        launchMain().findViewById(R.id.btn_dialog_negative).performClick();
        assertNull(launchMain());

        PreferenceUtils.putLong("score_date", System.currentTimeMillis() - EIGHT_DAYS);
        launchMain().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("market://details?id=cn.k3.yoduo", nextStartedActivity().getDataString());
        PreferenceUtils.putLong("score_date", System.currentTimeMillis() - EIGHT_DAYS);
        assertNull(launchMain());
    }
}
