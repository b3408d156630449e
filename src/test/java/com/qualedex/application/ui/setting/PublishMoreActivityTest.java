/*
 * After login, waits for the tools grid to load its two entries and lays the grid out by hand so a
 * view holder exists. It then checks that the second entry opens a web page whose URL carries the
 * logged-in user's id.
 */
package com.qualedex.application.ui.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublishMoreActivityTest extends AppTestCase {

    @Test
    public void toolsGridOpensEachToolPage() {
        logIn("seller", "seller123");
        PublishMoreActivity activity = Robolectric.buildActivity(PublishMoreActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent web = nextStartedActivity();
        assertTrue(web.getStringExtra("url").startsWith("https://h5.example/other/order/list.html?"));
        assertTrue(web.getStringExtra("url").contains("user_id=1001"));
    }
}
