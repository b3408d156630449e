/*
 * Tests the personal-centre tab (index 2 of MainActivity) for a logged-in seller. It checks the
 * name and counts loaded from the server, the official contact number shown and copied, the menu
 * and buttons starting their screens, and items of the publish and more-app lists opening the web
 * view. The second test answers an avatar pick with an upload reply that is not JSON and expects a
 * failure toast and a closed dialog. The third shows the register-type sheet over a bare activity
 * and checks that the chosen type reaches registration.
 */
package com.qualedex.application.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.follow.MyFollowProductListActivity;
import com.qualedex.application.ui.setting.PublishMoreActivity;
import com.qualedex.application.ui.setting.SettingActivity;
import com.qualedex.application.ui.user.UserRegisterActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.router.MoreAppHelper;

public class PersonalCenterMJFragmentTest extends AppTestCase {

    /**
     * Robolectric lays nothing out by itself, and a RecyclerView makes view holders only during
     * layout. So the list is measured and laid out at 1080x2000 first, or
     * findViewHolderForAdapterPosition returns null and the click throws. Only positions that fit
     * in that height get a holder.
     */
    private static void clickItem(View page, int recyclerId, int position) {
        RecyclerView list = page.findViewById(recyclerId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void sellerCentreShowsCountsCopiesQqAndOpensItsPages() {
        logIn("seller", "seller123");
        // The index extra opens the activity straight on tab 2. Login comes first so the page
        // loads the seller's data.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup();
        View page = controller.get().getSupportFragmentManager().findFragmentByTag("tab2").getView();
        TextView name = page.findViewById(R.id.tv_user_name);
        // The name and the band count arrive asynchronously, so each is waited for.
        waitUntil(() -> name.getText().toString().equals("seller"));
        waitUntil(() -> "1".equals(((TextView) page.findViewById(R.id.tv_band_num)).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutOfficialQQ).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.tvOfficialQQ)).getText().toString().contains("123456789"));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerViewPublish)).getAdapter().getItemCount());

        assertEquals(View.GONE, page.findViewById(R.id.adContainerLayout).getVisibility());
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        click(page.findViewById(R.id.btnCopyOfficialQQ));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The text view only contains the number, but the clip must equal it exactly, so the copy
        // holds the bare number without the text around it.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(page.findViewById(R.id.ll_follow_product));
        assertEquals(MyFollowProductListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.btn_publish));
        assertEquals(PublishMoreActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        clickItem(page, R.id.recyclerViewPublish, 0);
        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the part before the query string is checked.
        assertTrue(web.getStringExtra("url").startsWith("https://h5.example/other/publish.html?"));
        clickItem(page, R.id.recyclerViewMoreApp, 1);
        assertTrue(nextStartedActivity().getStringExtra("url").startsWith("http://download.market.example/default/app_download/index/bao66?"));
    }

    @Test
    public void anAvatarUploadAnsweredWithAnErrorPageIsReportedAsFailed() throws Exception {
        logIn("seller", "seller123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        View page = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        // An 8x8 PNG in the cache dir, the file that FileProvider must map to a content URI.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The finally block puts null back, so the class's later tests get the normal upload
        // answer from the shared server.
        server.answerUploadUrl(server.baseUrl() + "/files/x.png"); // answers a picture, not JSON
        try {
            // Granted up front so tapping the avatar goes straight to picking instead of a
            // permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
            click(page.findViewById(R.id.iv_headimg));
            ShadowActivity shadow = shadowOf(main);
            // Acts as the picker: it answers the activity started for result with RESULT_OK and a
            // content URI for the file. getUriForFile throws IllegalArgumentException unless the
            // authority matches a provider that covers the cache dir.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(FileProvider.getUriForFile(main, "cn.k3.yoduo.fileProvider", avatar)));
            waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // The dialog is closed on this failure path as well.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.answerUploadUrl(null);
        }
    }

    @Test
    public void registerTypeSheetOpensRegistrationWithTheChosenType() {
        // A plain Activity is enough as host, since the helper only shows the sheet and starts
        // registration from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreAppHelper.showRegisterTypeDialog(activity);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_suppler));
        Intent register = nextStartedActivity();
        assertEquals(UserRegisterActivity.class.getName(), register.getComponent().getClassName());
        // Choosing rl_suppler passes user_type 1.
        assertEquals(1, register.getIntExtra("user_type", -1));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
