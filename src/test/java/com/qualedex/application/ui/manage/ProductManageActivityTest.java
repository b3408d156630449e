/*
 * Exercises the supplier's product management screen, whose pages are fragments told apart by
 * their "state" argument. list finds a page's RecyclerView by that argument, and row lays the list
 * out and reads one text view from a row. The test checks the first state page and a category
 * filter tab, then uses a radio button to switch to another state.
 */
package com.qualedex.application.ui.manage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductManageActivityTest extends AppTestCase {

    private static RecyclerView list(ProductManageActivity activity, int page) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("state") == page).findFirst().orElse(null);
        // Returns null while the page or its view is not created yet, so waitUntil can keep
        // retrying.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recyclerView);
    }

    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        // The very tall 20000-pixel height lets every row bind, so any position can be looked up
        // without scrolling.
        list.layout(0, 0, 1080, 20000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void supplierSeesOwnProductsPerStateAndFiltersByCategory() {
        logIn("supplier", "supplier123");
        ProductManageActivity activity = Robolectric.buildActivity(ProductManageActivity.class).setup().get();
        waitUntil(() -> list(activity, 0) != null && list(activity, 0).getAdapter().getItemCount() == 6);
        RecyclerView onSale = list(activity, 0);
        assertEquals("在售", row(onSale, 0, R.id.tv_state));

        // The tab bar is reached by walking three parents up from the list to the page layout that
        // holds it.
        ViewGroup tabs = ((ViewGroup) ((View) onSale.getParent().getParent().getParent()).findViewById(R.id.tabsliding));
        // Child 0 of the tab view holds the tab views: the first is the all-categories tab, and
        // the second is the first category, which leaves 3 of 6 rows.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("全部", ((TextView) strip.getChildAt(0)).getText().toString());
        click(strip.getChildAt(1));
        waitUntil(() -> onSale.getAdapter().getItemCount() == 3);

        // rb_3 brings up the page whose state argument is 2, as the next wait shows.
        click(activity.findViewById(R.id.rb_3));
        waitUntil(() -> list(activity, 2) != null && list(activity, 2).getAdapter().getItemCount() == 1);
        assertEquals("异常", row(list(activity, 2), 0, R.id.tv_state));
    }
}
