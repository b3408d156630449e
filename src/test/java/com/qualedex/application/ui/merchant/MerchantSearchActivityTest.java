package com.qualedex.application.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.FilterMenuRequest;
import network.RequestCallback;

public class MerchantSearchActivityTest extends AppTestCase {

    @Test
    public void searchesMerchantsByKeywordAndType() {
        FilterMenuRequest menu = new FilterMenuRequest(2);
        menu.setCallback(new RequestCallback<FilterMenu>() {
            @Override
            public void onSuccess(FilterMenu data) {
                K3Application.getInstance().getNetworkManager().setMerchantMenu(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        menu.execute(null);
        waitUntil(() -> K3Application.getInstance().getNetworkManager().getMerchantMenu() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantSearchActivity.class).putExtra("p_keyword", "鞋");
        MerchantSearchActivity search = Robolectric.buildActivity(MerchantSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        click(search.findViewById(R.id.btn_category));
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        shadowOf(types).performItemClick(1);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        click(list.getChildAt(0));
        Intent detail = nextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("merchant_id"));
    }
}
