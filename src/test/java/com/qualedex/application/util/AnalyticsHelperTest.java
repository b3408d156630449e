/*
 * Checks that opening merchant 201's detail screen from the settings screen makes the app report
 * one analytics event to the test backend. The event carries the event name, the settings
 * activity's local class name as referer, and an ext_info JSON string holding the merchant id and
 * a non-empty IEID.
 */
package com.qualedex.application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.ui.merchant.MerchantDetailActivity;
import com.qualedex.application.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.AppRouter;

public class AnalyticsHelperTest extends AppTestCase {

    @Test
    public void openingAMerchantReportsTheEventWithItsSourceToTheEventsHost() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppRouter.startMerchantDetail(setting, "201");
        // Robolectric records started intents without launching them, so the detail screen is
        // built from the intent the router started.
        Robolectric.buildActivity(MerchantDetailActivity.class, nextStartedActivity()).setup();
        waitUntil(() -> !server.received("events").isEmpty());
        JsonObject sent = server.received("events").get(0);
        assertEquals("enter_supplier_detail", sent.get("event").getAsString());
        assertEquals(setting.getLocalClassName(), sent.get("referer").getAsString());
        JsonObject ext = JsonParser.parseString(sent.get("ext_info").getAsString()).getAsJsonObject();
        assertEquals("201", ext.get("uid").getAsString());
        assertFalse(ext.get("IEID").getAsString().isEmpty());
    }
}
