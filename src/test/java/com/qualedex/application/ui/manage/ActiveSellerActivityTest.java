package com.qualedex.application.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActiveSellerActivityTest extends AppTestCase {

    @Test
    public void listsActiveSellersAndOpensTheirShop() {
        logIn("supplier", "supplier123");
        ActiveSellerActivity activity = Robolectric.buildActivity(ActiveSellerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("网店2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(nextStartedActivity().getStringExtra("url").startsWith("https://h5.example/other/shop2.html?"));
    }
}
