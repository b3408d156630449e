/*
 * Start-up run that asserts little and only prints: it builds the splash activity, agrees in the
 * privacy dialog, waits for the advert and skips it. It then builds the guide and main activities
 * from the intents the splash started and prints the visible texts of each screen. A broken step
 * shows up as a timeout or an exception.
 */
package com.qualedex.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.splash.GuideActivity;
import com.qualedex.application.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start run (README): launches the launcher activity against the backend replacement, agrees to
 * the privacy dialog, skips the advert and prints the texts of each screen it passes through.
 */
public class StartApp extends AppTestCase {

    /**
     * Prints one line per screen, such as "== guide: [a] [b]", with one bracket for each visible
     * non-empty text.
     */
    private static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // INVISIBLE and GONE both stop the walk for the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup has already shown the privacy dialog, and it must be the latest dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> splash.findViewById(R.id.advertGroup).isShown());
        print("splash advert", splash.getWindow().getDecorView());
        click(splash.findViewById(R.id.skipButton));
        // The two pops assume the guide was started before the main activity. In the other order
        // each activity would be built from the other's intent.
        Intent guide = nextStartedActivity();
        Intent main = nextStartedActivity();
        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        waitUntil(() -> guideActivity.findViewById(R.id.viewPager) != null);
        print("guide", guideActivity.getWindow().getDecorView());
        // A fixed 5 s pause: waitUntil keeps running the looper, so the main screen's loads arrive
        // before its texts are printed.
        long end = System.currentTimeMillis() + 5000;
        waitUntil(() -> System.currentTimeMillis() > end);
        print("main", mainActivity.getWindow().getDecorView());
    }
}
