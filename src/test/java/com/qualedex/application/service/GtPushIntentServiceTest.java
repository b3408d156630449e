/*
 * Calls the push service's callbacks directly instead of going through the push SDK. A seller logs
 * in after the SDK is set up, then a built service gets a client id and two payloads. The first
 * payload (type 1, level 1) must post a notification that opens the web view with its url. The
 * second (type 2, level 8) must show a dialog with its tags removed. Both must be stored, and the
 * main screen's tab badge must count them after resuming.
 */
package com.qualedex.application.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.db.MessageDao;

public class GtPushIntentServiceTest extends AppTestCase {

    /**
     * The callback runs on the test thread; the idle afterwards runs what the service posted to
     * the main looper, such as a dialog.
     */
    private static void push(GtPushIntentService service, String json) {
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(json.getBytes());
        service.onReceiveMessageData(service, msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aliasIsBoundOnLoginAndPushesAreStoredNotifiedAndShownOnTheMainScreenWithTheBadge() {
        PushManager.getInstance().unBindAlias(RuntimeEnvironment.getApplication(), "1001", false); // left by an earlier test
        // Sets up the SDK before logging in so the login path can bind the alias; idle runs the
        // work it posted.
        K3UIKit.initThirdPartySdks(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        logIn("seller", "seller123");
        // true from unbinding is taken as proof that this login bound alias 1001, since the
        // earlier unbind removed any binding left over.
        assertTrue(PushManager.getInstance().unBindAlias(RuntimeEnvironment.getApplication(), "1001", false));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // create() runs only onCreate; the service is then passed to its own callbacks as their
        // context.
        GtPushIntentService service = Robolectric.buildService(GtPushIntentService.class).create().get();
        service.onReceiveClientId(service, "cid-1");
        assertEquals("cid-1", K3Application.getInstance().getUserManager().getClientId());

        push(service, "{\"id\":1,\"type\":1,\"title\":\"上新\",\"msg\":\"新款到货\",\"url\":\"https://h5.example/new.html\",\"level\":1}");
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fetched by the id the service posts under. A clear FLAG_ONGOING_EVENT means the user can
        // swipe the notification away.
        Notification n = shadowOf(nm).getNotification(9527);
        assertEquals("上新", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        // getSavedIntent returns the intent inside the PendingIntent, so its target and url extra
        // can be read without firing it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://h5.example/new.html", open.getStringExtra("url"));

        push(service, "{\"id\":2,\"type\":2,\"title\":\"公告\",\"msg\":\"<b>停电通知</b>\",\"level\":8}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("停电通知", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Both pushes, the notified one and the one shown in the dialog, end up in storage.
        assertEquals(2, MessageDao.queryMessages(service, 0).size());

        // In this test the badge is up to date only after a pause and resume; it then counts the
        // two stored pushes.
        main.pause().resume();
        TextView badge = main.get().findViewById(R.id.tab_my).findViewById(R.id.tab_item_num);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());
    }
}
