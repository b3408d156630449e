/*
 * A test of the search results screen. It pages the results, re-sorts them and searches again as
 * the keyword box changes. A typed search that matches nothing shows the no-result layout with
 * recommendations. A keyword matching a merchant shows that merchant's list. A search that cannot
 * reach any server shows the error view. Each search is at least 1.1 s after the last because
 * searches run at most once a second.
 */
package com.qualedex.application.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.ui.product.ProductTestCase;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.router.AppRouter;

public class SearchMultResultActivityTest extends ProductTestCase {

    @Test
    public void resultsPageSortSearchAgainWhileTypingAndNoResultShowsTheMatchedMerchant() throws Exception {
        AppRouter.startSearchMultResult(loadMenuAndStart(), "鞋");
        SearchMultResultActivity a = Robolectric.buildActivity(SearchMultResultActivity.class, nextStartedActivity()).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // The results grid's adapter is the product list adapter, so the same counts as the list
        // screen apply: 20 per page, 24 in all.
        ProductListAdapter adapter = (ProductListAdapter) grid.getAdapter();
        waitUntil(() -> adapter.getDataCount() == 20);
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> adapter.getDataCount() == 24);
        logIn("seller", "seller123"); // the login reloads page 1 in place of the pages listed
        waitUntil(() -> adapter.getDataCount() == 20);

        click(a.findViewById(R.id.btn_sort));
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Choosing sort option 3 reloads the first page, whose first item is then priced 246.
        sorts.performItemClick(null, 3, 3);
        waitUntil(() -> adapter.getDataCount() == 20);
        assertEquals("246", adapter.getItem(0).getPrice());

        EditText box = a.findViewById(R.id.actionbar_et_keyword);
        // Changing the box searches without a submit. Six results match, and the loading layout
        // must be gone.
        box.setText("红叶");
        waitUntil(() -> adapter.getDataCount() == 6);
        assertTrue(grid.isShown());
        assertFalse(a.findViewById(R.id.loadingLayout).isShown());
        assertEquals("红叶鞋城", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_merchant_name)).getText().toString());

        Thread.sleep(1100);
        box.setText("没有这种货");
        // A keyword with no products shows the no-result layout, with four recommended products.
        waitUntil(() -> a.findViewById(R.id.layoutNoResult).isShown());
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recommendRecyclerView)).getAdapter().getItemCount());

        Thread.sleep(1100);
        box.setText("红叶");
        box.setText("红叶 冬季"); // typed within the second: searched once it is over
        waitUntil(() -> adapter.getDataCount() == 6);
        // Advancing one second lets the delayed search for the second keyword run, after which one
        // matching merchant is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView merchants = a.findViewById(R.id.merchantRecyclerView);
        waitUntil(() -> merchants.isShown() && merchants.getChildCount() == 1);
        assertEquals("红叶鞋城", ((TextView) merchants.getChildAt(0).findViewById(R.id.tv_merchant_name)).getText().toString());

        System.setProperty("yoduo.api.base", "http://127.0.0.1:1"); // no server there: the search fails
        Thread.sleep(1100);
        box.setText("星辰");
        StatusLayout status = a.findViewById(R.id.statusLayout);
        waitUntil(() -> status.getErrorView() != null && status.getErrorView().isShown());
        // The base URL is set back so that later requests reach the test server again.
        System.setProperty("yoduo.api.base", server.baseUrl());
        assertFalse(a.findViewById(R.id.loadingLayout).isShown());
    }
}
