/*
 * Tests the message centre. Opening it while logged out leads to login. After login, a pushed
 * message shows in the unread tab, and opening it updates the local database, refreshes the unread
 * row and lists it on the read tab. list takes a tab's RecyclerView from the pager adapter's
 * fragment list, so that tab must already be created.
 */
package com.qualedex.application.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.common.CommonDetailActivity;
import com.qualedex.application.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.AppRouter;

public class MessageManageActivityTest extends AppTestCase {

    private static RecyclerView list(MessageManageActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Throws when that tab's fragment has no view yet, so callers only use it after the pager
        // has built the tab.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void loginFirstThenOpeningAnUnreadMessageMovesItToReadAndShowsIt() {
        // One host activity serves both router calls and is the context for the later DAO query.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.startMessageManage(host);
        assertEquals(UserLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        logIn("seller", "seller123");
        // The JSON payload goes straight to the push manager, as a delivered push would, giving
        // the message titled 公告 that the unread tab must list.
        K3Application.getInstance().getPushNotificationManager().handlePushMessage("{\"id\":7,\"type\":1,\"title\":\"公告\",\"msg\":\"周日休市\",\"level\":1}");
        AppRouter.startMessageManage(host);
        // visible() lets the pager lay out so the unread list binds its view holders.
        MessageManageActivity centre = Robolectric.buildActivity(MessageManageActivity.class, nextStartedActivity()).setup().visible().get();
        RecyclerView unread = list(centre, 0);
        waitUntil(() -> unread.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, unread.getAdapter().getItemCount());
        assertEquals("公告", ((TextView) unread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        click(unread.findViewHolderForAdapterPosition(0).itemView);
        Intent shown = nextStartedActivity();
        assertEquals(CommonDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("周日休市", shown.getStringExtra("content"));
        // Opening must also have written to the database: queryMessages with 1 now returns exactly
        // one message.
        assertEquals(1, app.db.MessageDao.queryMessages(host, 1).size());
        // The rebound row no longer containing view_unread shows the list refreshed; findViewById
        // returns null when the view is absent.
        waitUntil(() -> unread.findViewHolderForAdapterPosition(0) != null && unread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_unread) == null);
        ((ViewPager) centre.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView read = list(centre, 1);
        waitUntil(() -> read.findViewHolderForAdapterPosition(0) != null);
        assertEquals("公告", ((TextView) read.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
