/*
 * Robolectric tests that drive the product screens' actions through their views: following,
 * sharing, publishing, searching by picture, dropship ordering and saving images. Screens are
 * chained by popping the Intent the previous screen fired with nextStartedActivity and building
 * the target Activity from it. The order of taps and pops therefore matters, because an Intent
 * left unread is what the next pop returns. Results that arrive asynchronously are awaited with
 * waitUntil. Where a screen posts delayed work, the main looper is idled for a set time. Following
 * and publishing are exercised after logging in as seller, and following without a login leads to
 * the login screen.
 */
package com.qualedex.application.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.ui.common.ImageBrowseActivity;
import com.qualedex.application.ui.search.SearchCameraActivity;
import com.qualedex.application.ui.product.publish.FastPublishActivity;
import com.qualedex.application.ui.user.UserLoginActivity;
import com.qualedex.application.ui.webview.WebViewActivity;
import com.qualedex.component.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.dialog.ShareDialog;
import app.router.AppRouter;

public class ProductActionsTest extends ProductTestCase {

    /**
     * Index 1 of getCompoundDrawables is the top drawable. The shadow reports the resource id that
     * drawable was created from, so the tests can compare the follow state against mipmap ids.
     */
    private static int followIcon(ProductDetailActivity d) {
        return shadowOf(((TextView) d.findViewById(R.id.btn_follow)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void followAsksForLoginThenReachesTheOtherScreens() {
        // The list is started from loadMenuAndStart, so the product filter menu is already cached
        // when the list opens.
        AppRouter.startProductList(loadMenuAndStart(), "鞋", null);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, nextStartedActivity()).setup().get();
        ProductListAdapter adapter = (ProductListAdapter) list.getBaseAdapter();
        waitUntil(() -> adapter.getDataCount() == 20);
        // With no user logged in, tapping follow starts the login screen instead of following.
        click(list.findViewById(R.id.iv_follow));
        assertEquals(UserLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        logIn("seller", "seller123");
        // After the login, the test waits again for 20 rows so that the tap below lands on a
        // loaded first row.
        waitUntil(() -> adapter.getDataCount() == 20);
        // findViewById returns the first iv_follow in the tree, which is the first row's button.
        click(list.findViewById(R.id.iv_follow));
        waitUntil(() -> adapter.getItem(0).isFollow());
        // The detail opened for that first item must show the followed icon. Unfollowing there
        // must then switch the icon and also clear the flag on the list's item, so the detail's
        // change is seen back on the list.
        ProductDetailActivity d = openDetail(adapter.getItem(0).getId());
        assertEquals(R.mipmap.icon_product_followed_bottom, followIcon(d));
        click(d.findViewById(R.id.btn_follow));
        waitUntil(() -> followIcon(d) == R.mipmap.icon_product_follow_bottom);
        waitUntil(() -> !adapter.getItem(0).isFollow());
    }

    @Test
    public void shareOffersThePlatformsAndClosesOnAChoice() {
        // The share button is the action bar's second right image. Tapping one platform is enough
        // to check that the dialog dismisses itself.
        ProductDetailActivity d = openDetail("302");
        click(d.findViewById(R.id.actionbar_right_img2));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        click(share.findViewById(R.id.tv_share_weixin));
        assertFalse(share.isShowing());
    }

    @Test
    public void publishListsMomentsAndFastPublishToTheOwnShops() {
        logIn("seller", "seller123");
        ProductDetailActivity d = openDetail("303");
        // For the logged-in seller, product 303 offers three publish targets, and item 0 opens the
        // moments screen with that product's single image.
        click(d.findViewById(R.id.btn_publish));
        AlertDialog targets = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, targets.getListView().getCount());
        shadowOf(targets).clickOnItem(0);
        Intent moments = nextStartedActivity();
        assertEquals(PublishWechatMomentsActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals(1, moments.getStringArrayListExtra("images").size());

        click(d.findViewById(R.id.btn_publish));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1's label is checked before it is tapped, because the test relies on its position
        // in the list.
        assertEquals("淘宝铺货", again.getListView().getItemAtPosition(1).toString());
        shadowOf(again).clickOnItem(1);
        Intent target = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        // The web target's URL is built on the server base URL and carries the product id as a
        // query parameter.
        assertTrue(target.getStringExtra("url").startsWith(server.baseUrl() + "/android/Publish/Target?"));
        assertTrue(target.getStringExtra("url").contains("id=303"));

        click(d.findViewById(R.id.btn_publish));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Item 2 opens fast publish. The seller has exactly one shop there, which is checked
        // before submitting.
        FastPublishActivity fast = Robolectric.buildActivity(FastPublishActivity.class, nextStartedActivity()).setup().get();
        RecyclerView shops = fast.findViewById(R.id.shopRecyclerView);
        waitUntil(() -> shops.getChildCount() == 1);
        click(shops.getChildAt(0).findViewById(R.id.checkbox));
        click(fast.findViewById(R.id.submitButton));
        // The wait holds until a showing AlertDialog other than the first chooser exists and the
        // submit button is enabled again, which is when the submission has answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != targets && fast.findViewById(R.id.submitButton).isEnabled());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(result).getMessage().toString().contains("发布成功"));
        result.dismiss();
        // Idling the main looper lets the dismissal run its follow-up, after which the fast
        // publish screen must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fast.isFinishing());
    }

    @Test
    public void similarItemsOfAMarkedProductListItFirstAndAnUnlikePictureNone() throws Exception {
        logIn("seller", "seller123");
        ProductDetailActivity marked = openDetail("305");
        // For product 305, publishing shows a dialog with a positive button instead of the target
        // list. Confirming it leads to the picture search.
        click(marked.findViewById(R.id.btn_publish));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        // Each check advances the main looper by 200 ms until the detail has started an Activity,
        // because that start is posted with a delay.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(marked).peekNextStartedActivity() != null;
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SearchCameraActivity search = Robolectric.buildActivity(SearchCameraActivity.class, nextStartedActivity()).setup().get();
        // Advancing 600 ms lets the search screen run its delayed start-up before the results are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView similar = search.findViewById(R.id.recyclerView);
        waitUntil(() -> similar.getAdapter().getItemCount() == 8);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        similar.measure(0, 0);
        similar.layout(0, 0, 1080, 1920);
        click(similar.getChildAt(0));
        Intent first = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), first.getComponent().getClassName());
        // The first similar item is product 305 itself.
        assertEquals("305", first.getStringExtra("product_id"));

        // Going back shows the camera page again, where btn_pick starts the image picker for a
        // result.
        click(search.findViewById(R.id.btn_back));
        click(search.findViewById(R.id.btn_pick));
        // An 8×8 all-green PNG is written to the cache directory to serve as a picture unlike any
        // product.
        File green = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.png");
        try (FileOutputStream out = new FileOutputStream(green)) {
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GREEN);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is faked with the file Uri, as if the user had chosen that picture.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        // An empty view showing on the loading layout is the sign that the search found nothing.
        // The adapter must then hold no items.
        waitUntil(() -> {
            StatusLayout status = search.findViewById(R.id.pageLoadingView);
            return status != null && status.getEmptyView() != null && status.getEmptyView().getVisibility() == View.VISIBLE;
        });
        assertEquals(0, search.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void dropshipOrderCarriesTheChosenSizeAndColour() {
        logIn("seller", "seller123");
        ProductDetailActivity d = openDetail("301");
        // The second size and the first colour are chosen before the dropship dialog opens, so the
        // order carries them.
        click(((RadioGroup) d.findViewById(R.id.rg_size)).getChildAt(1));
        click(((RadioGroup) d.findViewById(R.id.rg_color)).getChildAt(0));
        click(d.findViewById(R.id.btn_daifa));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_daifa_add));
        // The first pass adds the item to the order, and success is shown only as a toast.
        waitUntil(() -> "加订单成功".equals(ShadowToast.getTextOfLatestToast()));

        click(d.findViewById(R.id.btn_daifa));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_daifa_send));
        // lastStarted drops any Intents fired earlier, so only the submit page's Intent is
        // checked.
        Intent web = lastStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("Order/Submit"));
        // The second size of product 301 is 37, and the URL must carry it.
        assertTrue(web.getStringExtra("url").contains("size=37"));
    }

    @Test
    public void imagesOpenFullScreenAndSaveToTheGallery() {
        ProductDetailActivity d = openDetail("304");
        click(d.findViewById(R.id.iv_image));
        // Tapping the product image starts the browser. With one image, the indicator reads 1/1.
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, lastStarted()).setup().get();
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_indicator)).getText().toString());
        click(browser.findViewById(R.id.btn_download));
        // Saving runs in the background, so the main looper is advanced in 200 ms steps until the
        // confirming toast appears.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
