/*
 * clickThrough opens a merchant through MerchantDetailActivityTest.open, presses one button and
 * asserts which class was launched. It returns that intent, and each test builds its target
 * activity from it. list waits for an exact row count on a screen's recyclerView. The notice test
 * also checks that paging stops after the single response.
 */
package com.qualedex.application.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pages that the merchant home page opens: search inside the merchant, sold-out items, notices. */
public class MerchantPagesTest extends AppTestCase {

    /**
     * The returned intent carries the extras the detail screen set, so the target starts as it
     * would from a real tap.
     */
    private static Intent clickThrough(String merchantId, int button, Class<?> expected) {
        MerchantDetailActivity detail = MerchantDetailActivityTest.open(merchantId);
        click(detail.findViewById(button));
        Intent intent = nextStartedActivity();
        // Comparing class names fails at once if the button opens another screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView list(android.app.Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The count must match exactly, so duplicated rows from a repeated load time out rather
        // than pass.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void searchesProductsInsideTheMerchant() {
        // Only the search test logs in; the sold-out and notice pages are opened as a guest.
        logIn("seller", "seller123");
        Intent intent = clickThrough("201", R.id.btn_search, MerchantProductSearchActivity.class);
        MerchantProductSearchActivity search = Robolectric.buildActivity(MerchantProductSearchActivity.class, intent).setup().get();
        assertEquals("星辰鞋业", ((TextView) search.findViewById(R.id.tv_merchant_name)).getText().toString());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("凉鞋");
        click(search.findViewById(R.id.btn_search));
        TextView result = search.findViewById(R.id.tv_search_result);
        // The label reports two matches, and the list below must hold the same two rows.
        waitUntil(() -> result.getText().toString().equals("共查找到2款产品"));
        list(search, 2);
    }

    @Test
    public void listsSoldOutProducts() {
        Intent intent = clickThrough("202", R.id.btn_merchant_sold_out, SoldOutActivity.class);
        SoldOutActivity soldOut = Robolectric.buildActivity(SoldOutActivity.class, intent).setup().get();
        RecyclerView list = list(soldOut, 1);
        // isShown needs the sold-out badge and all its parents to be visible, not just the badge.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_sold_out).isShown());
    }

    @Test
    public void readsTheMerchantsNotices() {
        Intent intent = clickThrough("201", R.id.btn_merchant_notice, NoticeActivity.class);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        RecyclerView list = list(notices, 2);
        assertEquals("今日上新十款", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The one request brought every notice: there is no further page to load (and append again).
        assertFalse(((SmartRefreshLayout) notices.findViewById(R.id.refreshLayout)).autoLoadMore());
    }
}
