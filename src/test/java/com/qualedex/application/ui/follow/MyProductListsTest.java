/*
 * Uses the ProductTestCase helpers to test the followed and browsed product lists. The first test
 * follows 23 products through the request API, then checks paging (20, then 23), filtering by a
 * state, and unfollowing followed by a refresh. The second opens two detail pages, then checks
 * browse history order and deleting a row with a long press.
 */
package com.qualedex.application.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.ui.product.ProductTestCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.ProductFollowRequest;
import network.RequestCallback;

public class MyProductListsTest extends ProductTestCase {

    @Test
    public void followedProductsPageFilterByStateAndUnfollow() {
        Activity from = loadMenuAndStart();
        logIn("seller", "seller123");
        // A one-slot array lets the anonymous callback raise a count that the lambda below reads,
        // since captured locals must be effectively final.
        int[] followed = new int[1];
        // After 322 the step is 3, so the ids are 301 to 322 and then 325, 23 in all, with 323 and
        // 324 skipped.
        for (int id = 301; id <= 325; id += id == 322 ? 3 : 1) {
            ProductFollowRequest follow = new ProductFollowRequest(String.valueOf(id), 1);
            follow.setCallback(new RequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    followed[0]++;
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            // Failures are ignored; a failed follow leaves the count short, and the wait below
            // then times out.
            follow.execute("test");
        }
        waitUntil(() -> followed[0] == 23);
        MyFollowProductListActivity a = Robolectric.buildActivity(MyFollowProductListActivity.class,
                new Intent(from, MyFollowProductListActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        ProductListAdapter adapter = (ProductListAdapter) list.getAdapter();
        // The first page holds 20 rows; autoLoadMore fetches the remaining 3.
        waitUntil(() -> adapter.getDataCount() == 20);
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> adapter.getDataCount() == 23);

        click(a.findViewById(R.id.btn_state));
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The third entry of the state popup leaves only product 325.
        states.performItemClick(null, 2, 2);
        waitUntil(() -> adapter.getDataCount() == 1);
        assertEquals("325", adapter.getItem(0).getId());
        // With one row left, the first iv_follow found belongs to 325.
        click(list.findViewById(R.id.iv_follow));
        // The follow flag flips first; the refresh then reloads from the server, which no longer
        // lists 325.
        waitUntil(() -> !adapter.getItem(0).isFollow());
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil(() -> adapter.getDataCount() == 0);
    }

    @Test
    public void browsedProductsNewestFirstAndALongPressDeletes() {
        // Opening a detail page records a browse; 302 is opened last, so it comes first in the
        // list.
        openDetail("301");
        openDetail("302");
        MyBrowseProductListActivity a = Robolectric.buildActivity(MyBrowseProductListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBrowseProductListActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        ProductListAdapter adapter = (ProductListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getDataCount() == 2);
        assertEquals("302", adapter.getItem(0).getId());
        assertEquals("飞跃", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // A long press on the first row deletes 302; the activity must stay open afterwards.
        list.getChildAt(0).performLongClick();
        waitUntil(() -> adapter.getDataCount() == 1);
        assertEquals("301", adapter.getItem(0).getId());
        assertFalse(a.isFinishing());
    }
}
