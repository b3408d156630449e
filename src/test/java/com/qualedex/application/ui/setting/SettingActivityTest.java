/*
 * Covers the settings screen: the destination of every entry, the push switch with its confirm
 * dialog and server sync, cache clearing, and the phone info and SDK list screens. The helper
 * opened clicks a view and turns the started intent into one string, so each entry is checked with
 * a single assertion. Tests that depend on a user log in as the seller first.
 */
package com.qualedex.application.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.igexin.sdk.PushManager;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.user.MySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import util.ConfigUtils;

public class SettingActivityTest extends AppTestCase {

    private static String opened(SettingActivity activity, int id) {
        click(activity.findViewById(id));
        Intent intent = nextStartedActivity();
        // The url extra wins for web pages, then the component class for explicit intents. The
        // data string is the fallback for intents with neither, such as the one started by
        // btn_mark.
        return intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void eachEntryOpensItsPageAndTheVersionIsShown() {
        logIn("seller", "seller123");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_versionCode)).getText().toString());
        // With this seller login the supplier agreement entry is hidden, so only the seller
        // agreement entry is checked below.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSupplierAgreement).getVisibility());
        assertEquals(MySettingActivity.class.getName(), opened(activity, R.id.btn_account));
        assertEquals(FeedbackActivity.class.getName(), opened(activity, R.id.btn_feedback));
        assertEquals(PhoneInfoActivity.class.getName(), opened(activity, R.id.btn_phoneInfo));
        assertEquals(PlatformSDKActivity.class.getName(), opened(activity, R.id.btn_platform_sdk));
        assertEquals(AccountCloseApplyActivity.class.getName(), opened(activity, R.id.btn_account_close));
        assertEquals("market://details?id=cn.k3.yoduo", opened(activity, R.id.btn_mark));
        // Web pages are compared only up to the question mark, so the query parameters that follow
        // do not affect the check.
        assertTrue(opened(activity, R.id.btnSellerAgreement).startsWith("https://app.market.example/android/default/tools/agreement?"));
        assertTrue(opened(activity, R.id.btn_about).startsWith("https://appv2.app.example/android/User/AboutUs?"));
        assertTrue(opened(activity, R.id.btn_privacy).startsWith("http://notice.app.example/privocy.html?"));
        assertTrue(opened(activity, R.id.tv_privacy_code).startsWith("https://beian.miit.gov.cn/#/home?"));
    }

    @Test
    public void noticeSwitchTurnsPushOffOnlyAfterConfirmingAndOnAgain() {
        logIn("seller", "seller123");
        // Push is switched on first so the switch starts checked no matter what state earlier
        // tests left.
        PushManager.getInstance().turnOnPush(RuntimeEnvironment.getApplication());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat push = activity.findViewById(R.id.noticeSwitch);
        assertTrue(push.isChecked());

        // The change is made while the switch is pressed, as a touch would do it, before the
        // confirm dialog is answered.
        push.setPressed(true);
        push.setChecked(false);
        push.setPressed(false);
        // Cancelling must put the switch back to checked and leave push on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        // The switch stays pressed from here on, so the later changes are made in the same state
        // as the first one.
        push.setPressed(true);
        assertTrue(push.isChecked());
        assertTrue(PushManager.getInstance().isPushTurnedOn(activity));

        push.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertFalse(PushManager.getInstance().isPushTurnedOn(activity));
        // The server call runs in the background. Waiting for the first set_message_push request
        // before switching back on keeps the two requests apart.
        waitUntil(() -> server.received("set_message_push").size() == 1);
        push.setChecked(true);
        assertTrue(PushManager.getInstance().isPushTurnedOn(activity));
        waitUntil(() -> server.received("set_message_push").size() == 2);
        // Requests are recorded in order: the first turned push off with 0, the second turned it
        // on with 1.
        assertEquals("0", server.received("set_message_push").get(0).get("is_message_push").getAsString());
        assertEquals("1", server.received("set_message_push").get(1).get("is_message_push").getAsString());
    }

    @Test
    public void cleanCacheEmptiesTheCacheFolder() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(ConfigUtils.getCacheDir(activity), "old.tmp");
        // mkdirs covers the case where the cache folder reported by ConfigUtils does not exist yet
        // in a fresh test environment.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(activity.findViewById(R.id.btn_clean_cache));
        // Clearing is asynchronous; the toast marks its end, and only after it must the file be
        // gone.
        waitUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void phoneInfoAndSdkListShowTheirContent() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.btn_phoneInfo));
        PhoneInfoActivity info = Robolectric.buildActivity(PhoneInfoActivity.class, nextStartedActivity()).setup().get();
        // Model and SDK level come from Build, so the expected texts follow whatever the test
        // environment reports.
        assertEquals("手机型号：" + android.os.Build.MODEL, ((TextView) info.findViewById(R.id.tv_model)).getText().toString());
        assertEquals("当前系统版本号：" + android.os.Build.VERSION.SDK_INT, ((TextView) info.findViewById(R.id.tv_system_version)).getText().toString());
        assertEquals("当前版本号：1.0", ((TextView) info.findViewById(R.id.tv_version)).getText().toString());
        // The expected network line is the label for a mobile connection, so it depends on the
        // connectivity state the test environment reports.
        assertEquals("当前联网状态：移动网络", ((TextView) info.findViewById(R.id.tv_net_status)).getText().toString());

        click(setting.findViewById(R.id.btn_platform_sdk));
        PlatformSDKActivity sdk = Robolectric.buildActivity(PlatformSDKActivity.class, nextStartedActivity()).setup().get();
        assertEquals("第三方SDK目录", sdk.getTitle().toString());
    }
}
