/*
 * Reaches the daifa screen through the router's deep-link handling from a bare host activity. It
 * then checks the provider list loaded from the server, the rate button opening a detail page with
 * its title and HTML content, and the radio buttons switching the pager to the process and
 * statement pages with their texts.
 */
package com.qualedex.application.ui.daifa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.common.CommonDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.AppRouter;

public class DaifaActivityTest extends AppTestCase {

    @Test
    public void deepLinkShowsProvidersTheirTextPagesTheStatementAndTheProcess() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only starts an activity; the intent it started is then used to build
        // DaifaActivity.
        AppRouter.handleDeepLink(host, new Intent(Intent.ACTION_VIEW, Uri.parse("k3://daifa/list")));
        DaifaActivity daifa = Robolectric.buildActivity(DaifaActivity.class, nextStartedActivity()).setup().visible().get();
        RecyclerView list = daifa.findViewById(R.id.recyclerView);
        // Waiting for position 1 makes sure at least two providers are loaded and bound.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("稳达代发", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_rate));
        Intent rate = nextStartedActivity();
        assertEquals(CommonDetailActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("快发代发快递费率", rate.getStringExtra("title"));
        // The content is passed as raw HTML in the extra, not rendered.
        assertEquals("<p>每件2元</p>", rate.getStringExtra("content"));

        click(daifa.findViewById(R.id.rb_3));
        ViewPager pager = daifa.findViewById(R.id.viewPager);
        // rb_3 selects page index 2.
        assertEquals(2, pager.getCurrentItem());
        // The pager's adapter is the app's own FragmentStatePagerAdapter, which exposes its
        // fragments. The process fragment has a view only once the pager has built that page.
        waitUntil(() -> ((DaifaProcessFragment) ((com.qualedex.application.ui.adapter.FragmentStatePagerAdapter) pager.getAdapter()).getFragments().get(2)).getView() != null);
        TextView process = ((DaifaProcessFragment) ((com.qualedex.application.ui.adapter.FragmentStatePagerAdapter) pager.getAdapter()).getFragments().get(2)).getView().findViewById(R.id.tv_content);
        assertEquals("选择代发商后按提示下单。", process.getText().toString().trim());
        click(daifa.findViewById(R.id.rb_2));
        // Read without waiting; this relies on the pager having built page 1, which sits next to
        // the current page 2.
        TextView statement = ((DaifaStatementFragment) ((com.qualedex.application.ui.adapter.FragmentStatePagerAdapter) pager.getAdapter()).getFragments().get(1)).getView().findViewById(R.id.tv_content);
        assertEquals("代发服务由第三方提供。", statement.getText().toString().trim());
    }
}
