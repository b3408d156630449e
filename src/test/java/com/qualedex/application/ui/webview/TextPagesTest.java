/*
 * Checks the two routes for static text. openCommonDetail renders HTML into a TextView, titles the
 * action bar, and shows a placeholder when the content is null. openWebViewContent hands the
 * markup unchanged to the WebView and uses the given title.
 */
package com.qualedex.application.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.common.CommonDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.AppRouter;

public class TextPagesTest extends AppTestCase {

    @Test
    public void commonDetailRendersHtmlOrAPlaceholderAndWebContentLoadsTheMarkup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openCommonDetail(host, "服务说明", "<p>一件<b>起发</b></p>");
        CommonDetailActivity detail = Robolectric.buildActivity(CommonDetailActivity.class, nextStartedActivity()).setup().get();
        // Rendering strips the tags and leaves only the text, and trim removes whitespace the HTML
        // conversion may add at the ends.
        assertEquals("一件起发", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().trim());
        assertEquals("服务说明", String.valueOf(detail.getSupportActionBar().getTitle()));
        AppRouter.openCommonDetail(host, "空", null);
        CommonDetailActivity empty = Robolectric.buildActivity(CommonDetailActivity.class, nextStartedActivity()).setup().get();
        // Null content shows the placeholder text instead of an empty view.
        assertEquals("没有内容", ((TextView) empty.findViewById(R.id.tv_content)).getText().toString());

        AppRouter.openWebViewContent(host, "规则", "<h1>规则</h1>");
        WebViewContentActivity page = Robolectric.buildActivity(WebViewContentActivity.class, nextStartedActivity()).setup().get();
        // The markup is expected to reach the WebView through loadDataWithBaseURL, as recorded by
        // its shadow.
        assertEquals("<h1>规则</h1>", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertEquals("规则", String.valueOf(page.getSupportActionBar().getTitle()));
    }
}
