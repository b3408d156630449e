/*
 * Walks the photography screens. A deep link opens the list, which filters by market tab and opens
 * a detail. The detail shows its header, notice and service rows and launches the feed, intro,
 * phone and service pages. The service detail loads its description into a WebView and shows its
 * provider's name and phone. Every launch is checked through the recorded started intent, which
 * builds the next activity when the test goes on.
 */
package com.qualedex.application.ui.photography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.common.CommonDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.AppRouter;

public class PhotographyActivityTest extends AppTestCase {

    /**
     * Waits for more than position items, scrolls there, then waits for the holder to bind, so
     * rows below the first screen can be reached.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void deepLinkListsPhotographersFiltersByMarketAndOpensOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.handleDeepLink(host, new Intent(Intent.ACTION_VIEW, Uri.parse("k3://sheying/list")));
        PhotographyActivity list = Robolectric.buildActivity(PhotographyActivity.class, nextStartedActivity()).setup().visible().get();
        assertEquals("光影摄影", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        // Two photographers are listed before any market filter.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // The tabs appear only after the market list loads; the third tab leaves one photographer.
        waitUntil(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        click(row(list, 0));
        Intent detail = nextStartedActivity();
        assertEquals(PhotographyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives its id in the "photography_id" extra.
        assertEquals("502", detail.getStringExtra("photography_id"));
    }

    @Test
    public void detailShowsHeaderNoticeAndServicesAndOpensFeedIntroAndService() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.startPhotographyDetail(host, "501");
        PhotographyDetailActivity detail = Robolectric.buildActivity(PhotographyDetailActivity.class, nextStartedActivity()).setup().visible().get();
        TextView title = detail.findViewById(R.id.tv_title);
        waitUntil(() -> "光影摄影".equals(title.getText().toString()));
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_notice)).getText().toString().contains("本周六正常营业"));
        // The buttons are looked up now, before the scrolling below, and the same views are
        // clicked later on.
        View feedButton = detail.findViewById(R.id.btn_dynamic), introButton = detail.findViewById(R.id.btn_intro),
                phoneButton = detail.findViewById(R.id.iv_phone);
        // Adapter position 3 is expected to be a service row; row scrolls to it so it binds.
        View service = row(detail, 3);
        assertEquals("光影&S03", ((TextView) service.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("面议", ((TextView) service.findViewById(R.id.tv_price)).getText().toString());

        click(feedButton);
        Intent feed = nextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), feed.getComponent().getClassName());
        DynamicActivity dynamic = Robolectric.buildActivity(DynamicActivity.class, feed).setup().visible().get();
        // The feed only has to bind its first row; nothing else on it is checked.
        row(dynamic, 0);
        click(introButton);
        Intent intro = nextStartedActivity();
        assertEquals(CommonDetailActivity.class.getName(), intro.getComponent().getClassName());
        // The intro is passed to the common detail screen as raw HTML in the "content" extra.
        assertEquals("<p>专业鞋类产品拍摄。</p>", intro.getStringExtra("content"));
        click(phoneButton);
        // The phone icon dials the photographer's number through a tel: URI.
        assertEquals(Uri.parse("tel:13900000501"), nextStartedActivity().getData());

        click(service);
        Intent open = nextStartedActivity();
        assertEquals(PhotographyServiceDetailActivity.class.getName(), open.getComponent().getClassName());
        // The service id travels in the upper-case "PHOTOGRAPHY_SERVICE_ID" extra, unlike the
        // lower-case keys used elsewhere.
        assertEquals("603", open.getStringExtra("PHOTOGRAPHY_SERVICE_ID"));
    }

    @Test
    public void serviceDetailLoadsItsDescriptionAndItsProvider() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "photo" JS action with id 602 routes to the service detail screen.
        AppRouter.handleJsAction(host, "photo", "602");
        PhotographyServiceDetailActivity page = Robolectric.buildActivity(PhotographyServiceDetailActivity.class, nextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.tvTitle);
        waitUntil(() -> "光影&S02".equals(title.getText().toString()));
        assertEquals("￥30", ((TextView) page.findViewById(R.id.tvPrice)).getText().toString());
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL is passed as the assertion message so a failure shows what was loaded.
        assertTrue(url, url.contains("/Sheying/ProductDescription?") && url.contains("id=602"));
        // The title may sit on the support action bar or on the activity; either must become the
        // provider's name once it loads.
        waitUntil(() -> "光影摄影".contentEquals(page.getSupportActionBar() == null ? page.getTitle() : page.getSupportActionBar().getTitle()));
        click(page.findViewById(R.id.btnPhone));
        // The same number as on the detail screen shows that the phone comes from the loaded
        // provider.
        assertEquals(Uri.parse("tel:13900000501"), nextStartedActivity().getData());
    }
}
