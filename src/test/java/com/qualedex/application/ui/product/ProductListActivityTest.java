/*
 * A test for the product list screen, started with a category and no filter menu in memory. It
 * checks paging: a first page of 20, then 4 more after scrolling to the end. It then narrows the
 * list with a category tab and with a value from the property panel, checking the count and items
 * after each step. Each filter replaces the list contents, so the expected counts drop from 24 to
 * 6 to 2.
 */
package com.qualedex.application.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.router.AppRouter;
import app.session.FilterMenuCache;

public class ProductListActivityTest extends ProductTestCase {

    @Test
    public void opensWithNothingPreloadedPagesThenFiltersByCategoryTabAndProp() {
        // Setting the FilterMenuCache singleton's instance field to null leaves no menu in memory,
        // so the screen must fetch the menu itself.
        ReflectionHelpers.setStaticField(FilterMenuCache.class, "instance", null);
        AppRouter.startProductListWithCategory(Robolectric.buildActivity(Activity.class).setup().get(), "鞋", null, true);
        ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class, nextStartedActivity()).setup().get();
        XRecyclerView list = a.findViewById(R.id.xRecyclerView);
        ProductListAdapter adapter = (ProductListAdapter) a.getBaseAdapter();
        waitUntil(() -> adapter.getDataCount() == 20);
        // Scrolling far past the end makes the list load its next page, so 20 rows become 24.
        list.scrollBy(0, 100000);
        waitUntil(() -> adapter.getDataCount() == 24);

        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabsliding)).getChildAt(0);
        // The tab strip's first child holds five tabs. Tab 1 filters to category 1, which leaves
        // six products.
        assertEquals(5, tabs.getChildCount());
        click(tabs.getChildAt(1));
        waitUntil(() -> adapter.getDataCount() == 6);
        assertEquals("1", adapter.getItem(0).getCategory_id());

        click(a.findViewById(R.id.btn_attribute));
        // The property panel is a PopupWindow. Its outer list holds the groups, and each group has
        // its own list of values. Here the second value of the second group is chosen.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView groups = panel.getContentView().findViewById(R.id.recyclerView);
        RecyclerView colours = groups.getChildAt(1).findViewById(R.id.recyclerView);
        click(colours.getChildAt(1));
        click(panel.getContentView().findViewById(R.id.btn_sure));
        waitUntil(() -> adapter.getDataCount() == 2);
        // After confirming, two products remain, and the second is product 316.
        assertEquals("316", adapter.getItem(1).getId());
    }
}
