/*
 * Covers the merchant detail screen: header text, grid filtering through a category popup, address
 * copying and QR sharing. It also covers the login-guarded follow toggle and contact button, and
 * the navigation action sheet. open is shared with the other merchant tests: it routes to the
 * screen through AppRouter and returns only once the address field has text, so callers get a
 * screen with merchant data applied. clipboardText reads the first item of the system clipboard's
 * primary clip.
 */
package com.qualedex.application.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.qrcode.QRCodeActivity;
import com.qualedex.application.ui.user.UserLoginActivity;
import com.qualedex.component.widget.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.router.AppRouter;

public class MerchantDetailActivityTest extends AppTestCase {

    /**
     * Each call builds a new activity instance; screens from earlier calls stay alive and can
     * still be clicked.
     */
    public static MerchantDetailActivity open(String id) {
        AppRouter.startMerchantDetail(Robolectric.buildActivity(Activity.class).setup().get(), id);
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class, nextStartedActivity()).setup().get();
        TextView address = detail.findViewById(R.id.tv_merchant_address);
        // The address field is the readiness marker because it is filled from the merchant
        // response.
        waitUntil(() -> address.getText().length() > 0);
        return detail;
    }

    @Test
    public void showsTheMerchantAndItsProductsCopiesTheAddressAndSharesItsQrCode() {
        MerchantDetailActivity detail = open("201");
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        assertEquals("星辰鞋业", toolbar.getTitle().toString());
        assertEquals("曝光量：100", ((TextView) detail.findViewById(R.id.tvExposureCount)).getText().toString());
        XRecyclerView grid = detail.findViewById(R.id.recyclerView);
        // all keeps the full count so the filtered result can be checked relative to it, for
        // example 9 items becoming 6.
        waitUntil(() -> grid.getAdapter().getItemCount() > 6);
        int all = grid.getAdapter().getItemCount();
        click(detail.findViewById(R.id.btn_category));
        // The category button shows a popup window, so its list is taken from the application's
        // latest popup.
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertEquals(3, categories.getCount());
        shadowOf(categories).performItemClick(1);
        // Choosing the category at index 1 is expected to leave exactly three fewer items.
        waitUntil(() -> grid.getAdapter().getItemCount() == all - 3);

        click(detail.findViewById(R.id.tv_merchant_address));
        assertEquals("广州市白云区三元里8号", clipboardText());

        // The share action is fired straight from the toolbar menu without opening any overflow.
        toolbar.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("星辰鞋业", share.getStringExtra("title"));
        assertEquals("https://s201.shop.example", share.getStringExtra("qrCodeValue"));
    }

    @Test
    public void followNeedsLoginThenToggles() {
        MerchantDetailActivity detail = open("202");
        TextView follow = detail.findViewById(R.id.btn_follow);
        // While logged out, follow routes to the login screen instead of changing state.
        click(follow);
        assertEquals(UserLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        logIn("seller", "seller123");
        // Reopened after login so the new screen loads with the session.
        detail = open("202");
        TextView followButton = detail.findViewById(R.id.btn_follow);
        assertEquals("+ 关注", followButton.getText().toString());
        click(followButton);
        waitUntil(() -> "已关注".contentEquals(followButton.getText()));
        // A freshly opened screen must also show the followed state, so the state comes from the
        // server and not only from the button label.
        assertEquals("已关注", ((TextView) open("202").findViewById(R.id.btn_follow)).getText().toString());
        // Clicks the earlier screen's button again, which must switch back to the unfollowed
        // label.
        click(followButton);
        waitUntil(() -> "+ 关注".contentEquals(followButton.getText()));
    }

    @Test
    public void contactAsksForLoginThenSaysChatIsUnavailable() {
        MerchantDetailActivity detail = open("201");
        click(detail.findViewById(R.id.btn_merchant_contact));
        assertEquals(UserLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        logIn("seller", "seller123");
        // The same screen is reused after login, so the check must read the session at click time.
        click(detail.findViewById(R.id.btn_merchant_contact));
        assertEquals("暂不支持在线联系商家", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationOffersSeveralAddressesAndCopiesOneWithoutCoordinates() {
        MerchantDetailActivity detail = open("203");
        // Merchant 203 offers a sheet with two rows, while merchant 204 below goes straight to
        // copying.
        click(detail.findViewById(R.id.btn_merchant_navigation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.actionsheet_items);
        assertEquals(2, rows.getChildCount());
        click(rows.getChildAt(0));
        // The first row's target app is not present under Robolectric, so a toast reports it
        // instead of a launch.
        assertEquals("微信应用未安装", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.btn_merchant_navigation));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.actionsheet_items)).getChildAt(1));
        assertEquals("广州市白云区石井工业园3号", clipboardText());

        // Without a choice sheet, the address is copied at once and a toast confirms it.
        click(open("204").findViewById(R.id.btn_merchant_navigation));
        assertEquals("广州市越秀区流花11号", clipboardText());
        assertEquals("地址已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    static String clipboardText() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip() is null when nothing has been copied, so calling this before any copy
        // throws.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
