/*
 * Drives the feedback screen from its settings entry. An empty submit must only show a toast and
 * send nothing. A filled-in suggestion and mobile number must then reach the server's suggestion
 * endpoint and close the screen.
 */
package com.qualedex.application.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestCase {

    @Test
    public void emptyContentIsRefusedThenTheSuggestionReachesTheServer() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.btn_feedback));
        // The feedback screen is built from the intent the settings button started, so it runs
        // with whatever extras that screen put on it.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, nextStartedActivity()).setup().get();
        click(activity.findViewById(R.id.btnSubmit));
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        // No recorded suggestion request proves the empty check happens before any network call.
        assertTrue(server.received("suggestion").isEmpty());

        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000009");
        click(activity.findViewById(R.id.btnSubmit));
        // The request completes asynchronously, so the test waits for the screen to finish before
        // it reads the toast and the recorded request.
        waitUntil(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.received("suggestion").get(0);
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals("13800000009", sent.get("mobile").getAsString());
    }
}
