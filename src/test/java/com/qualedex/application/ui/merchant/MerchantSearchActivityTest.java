/*
 * Exercises merchant search by keyword and type popup, row reuse after a new keyword, and the main
 * screen's merchant tab. The first test loads the merchant filter menu into the app cache itself
 * before opening search, and waits for the cache to be filled. Each search starts from an intent
 * whose "p_keyword" extra seeds the query.
 */
package com.qualedex.application.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.FilterMenuRequest;
import network.RequestCallback;

public class MerchantSearchActivityTest extends AppTestCase {

    @Test
    public void searchesMerchantsByKeywordAndType() {
        // Built with 2, and its result is stored with setMerchantMenu, which the type popup later
        // reads.
        FilterMenuRequest menu = new FilterMenuRequest(2);
        menu.setCallback(new RequestCallback<FilterMenu>() {
            @Override
            public void onSuccess(FilterMenu data) {
                K3Application.getInstance().getFilterMenuCache().setMerchantMenu(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        menu.execute(null);
        // Search is opened only once the cache holds the menu, so the type popup has entries.
        waitUntil(() -> K3Application.getInstance().getFilterMenuCache().getMerchantMenu() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantSearchActivity.class).putExtra("p_keyword", "鞋");
        MerchantSearchActivity search = Robolectric.buildActivity(MerchantSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The seeded keyword yields three merchants.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        click(search.findViewById(R.id.btn_category));
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Type index 1 narrows the three results to two.
        shadowOf(types).performItemClick(1);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // getChildAt(0) is the first laid-out row; after filtering it belongs to merchant 201.
        click(list.getChildAt(0));
        Intent detail = nextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes its merchant from the "merchant_id" extra.
        assertEquals("201", detail.getStringExtra("merchant_id"));
    }

    @Test
    public void aRowShownAgainForAnotherMerchantShowsOnlyItsOwnFormerNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantSearchActivity.class).putExtra("p_keyword", "飞跃");
        MerchantSearchActivity search = Robolectric.buildActivity(MerchantSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The first keyword's single row must show its former-title tip before the keyword
        // changes.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tvTitleModifyTips).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.actionbar_et_keyword)).setText("红叶");
        click(search.findViewById(R.id.actionbar_right_btn));
        // Looked up once and then polled, which works only because the row view object survives
        // the new results.
        TextView brandTip = list.getChildAt(0).findViewById(R.id.tvBrandModifyTips);
        waitUntil(() -> brandTip.getVisibility() == View.VISIBLE);
        assertEquals("曾用店招简称：红叶鞋业", brandTip.getText().toString());
        // The previous merchant's title tip must be hidden, so each bind has to reset every tip
        // and not only set the ones present.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvTitleModifyTips).getVisibility());
    }

    @Test
    public void mainScreensMerchantRowOpensTheMerchantAndDialsIt() {
        // The "index" extra 3 selects the tab whose fragment is tagged "tab3".
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        FragmentManager fragments = Robolectric.buildActivity(MainActivity.class, tab).setup().get().getSupportFragmentManager();
        // The fragment must be both added and visible before its view is read.
        waitUntil(() -> fragments.findFragmentByTag("tab3") != null && fragments.findFragmentByTag("tab3").isVisible());
        RecyclerView list = fragments.findFragmentByTag("tab3").getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        click(list.getChildAt(0));
        assertEquals(MerchantDetailActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Tapping the phone text fires a dial intent whose data is a tel: URI.
        click(list.getChildAt(0).findViewById(R.id.tv_phone));
        assertEquals("tel:020-80000001", nextStartedActivity().getDataString());
    }
}
