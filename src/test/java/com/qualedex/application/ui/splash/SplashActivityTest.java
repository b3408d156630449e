/*
 * Covers the launch flow. A first start asks for privacy consent, then shows the advert and opens
 * the guide and then main. A later start skips the dialog, shows the advert for five seconds and
 * hands the launch URI on to main, which opens the product page. Returning after more than an hour
 * in the background shows the advert screen, the guide's last page enters the app, and refusing
 * consent exits the process. State between launches lives in the privacy_agreement preference and
 * in K3UIKit's static lastShowTime.
 */
package com.qualedex.application.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.product.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;

import util.PreferenceUtils;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstLaunchAsksForConsentThenShowsTheAdvertAndOpensMainWithTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        privacy.findViewById(R.id.btnSubmit).performClick();
        // Accepting must store the consent flag.
        assertTrue(PreferenceUtils.getBoolean("privacy_agreement"));

        waitUntil(() -> splash.findViewById(R.id.advertGroup).isShown());
        // The test also waits until the filter menu cache has categories, so the startup loading
        // has finished before skipping.
        waitUntil(() -> K3Application.getInstance().getFilterMenuCache().getCategories() != null);
        click(splash.findViewById(R.id.skipButton));

        // The guide is started before main, so the two nextStartedActivity calls must be made in
        // this order.
        assertEquals(GuideActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheAdvertForFiveSecondsThenOpensMainWithTheLaunchIntent() {
        PreferenceUtils.putBoolean("privacy_agreement", true);
        K3Application.getInstance().isNewVersion();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("k3://product?id=301"));
        // The manifest must send this VIEW URI to the splash screen, or the rest of the test would
        // not reflect a real deep-link launch.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        waitUntil(() -> splash.findViewById(R.id.advertGroup).isShown());
        // The main looper clock is moved five seconds ahead so the advert timer runs out without a
        // skip click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launch URI is passed on as the main intent's data, and SINGLE_TOP is the only flag
        // set.
        assertEquals(launch.getData(), main.getData());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        // Building main with that intent must in turn open the product detail screen.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(ProductDetailActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackAfterAnHourInTheBackgroundShowsTheAdvert() {
        // Running the androidx.startup provider lets the app-level initializers run as they would
        // in a real process.
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        // At 59 minutes, below one hour, nothing is started and the result is null. At 61 minutes
        // the advert screen is started.
        assertNull(backgroundFor(app, 59));
        assertEquals(SplashAdvActivity.class.getName(), backgroundFor(app, 61).getComponent().getClassName());
    }

    /**
     * Stops the activity and moves the looper clock ahead. lastShowTime is also backdated by the
     * same minutes, because it is set against System.currentTimeMillis and not the looper clock;
     * for example, 61 gives now minus 3,660,000 ms. Resuming then runs the check, and the returned
     * intent is null when nothing was started.
     */
    private static Intent backgroundFor(ActivityController<Activity> app, int minutes) {
        app.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        ReflectionHelpers.setStaticField(K3UIKit.class, "lastShowTime", System.currentTimeMillis() - minutes * 60000L);
        app.start().resume();
        return nextStartedActivity();
    }

    @Test
    public void guideLastPageEntersTheApp() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.viewPager);
        // Index 3 is the last page; passing false skips the scroll animation.
        pager.setCurrentItem(3, false);
        // The enter button exists only once that page's view is created, so both the null case and
        // visibility are checked.
        waitUntil(() -> guide.findViewById(R.id.btn_enter) != null && guide.findViewById(R.id.btn_enter).isShown());
        click(guide.findViewById(R.id.btn_enter));
        assertTrue(guide.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void disagreeingExits() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // The replacement manager allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the test process survives the exit call.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            // Reached only if the cancel button returned without calling exit.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // trap even when an assertion fails.
            System.setSecurityManager(previous);
        }
        // Refusing must not store consent.
        assertFalse(PreferenceUtils.getBoolean("privacy_agreement"));
    }
}
