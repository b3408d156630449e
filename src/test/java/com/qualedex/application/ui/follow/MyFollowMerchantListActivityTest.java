/*
 * Follows merchant 204 from its detail page, checks that it is the only row in the
 * followed-merchants list, and opens it from there. It then unfollows on the detail page and
 * expects the list to be empty once its activity has gone through stop and restart.
 */
package com.qualedex.application.ui.follow;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.merchant.MerchantDetailActivity;
import com.qualedex.application.ui.merchant.MerchantDetailActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyFollowMerchantListActivityTest extends AppTestCase {

    @Test
    public void listsFollowedMerchantsAndDropsOneUnfollowedFromItsPage() {
        logIn("seller", "seller123");
        // Detail page for merchant "204", built by the helper in MerchantDetailActivityTest.
        TextView follow = MerchantDetailActivityTest.open("204").findViewById(R.id.btn_follow);
        click(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));

        ActivityController<MyFollowMerchantListActivity> controller = Robolectric.buildActivity(MyFollowMerchantListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // getChildAt(0) is the first laid-out row, which exists once the count is 1.
        assertEquals("动力运动", ((TextView) list.getChildAt(0).findViewById(R.id.tv_merchant_name)).getText().toString());

        click(list.getChildAt(0));
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class, nextStartedActivity()).setup().get();
        TextView button = detail.findViewById(R.id.btn_follow);
        waitUntil(() -> "已关注".contentEquals(button.getText()));
        click(button);
        waitUntil(() -> "+ 关注".contentEquals(button.getText()));

        // The full stop and restart cycle is what makes the list load again; 0 shows the unfollow
        // reached the server.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
