/*
 * Tests the merchant profile screen reached from the detail screen's profile area. The first test
 * checks the labelled fields and the contact toast. It then checks that the shared QR image
 * decodes back to the shop link, by passing its pixels to the ZXing QR reader. The second test
 * checks that a shop with four pickup addresses shows the third in its own field and the fourth in
 * an added list row.
 */
package com.qualedex.application.ui.merchant;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.qrcode.QRCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MerchantProfileActivityTest extends AppTestCase {

    @Test
    public void showsTheShopProfileAndSharesItsQrCode() throws Exception {
        logIn("seller", "seller123");
        // The profile intent comes from clicking ll_profile on a fully loaded detail screen.
        click(MerchantDetailActivityTest.open("203").findViewById(R.id.ll_profile));
        MerchantProfileActivity profile = Robolectric.buildActivity(MerchantProfileActivity.class, nextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.tvMerchantName);
        // A filled name marks the profile response as applied before the other fields are read.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("飞跃童鞋", name.getText().toString());
        assertEquals("曾用店招：飞跃鞋厂", ((TextView) profile.findViewById(R.id.tvTitleModifyTips)).getText().toString());
        assertEquals("拿货地址：广州市白云区新市10号", ((TextView) profile.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("生产厂家地址：广州市白云区石井工业园3号", ((TextView) profile.findViewById(R.id.tvFactoryAddress)).getText().toString());
        click(profile.findViewById(R.id.btnContact));
        assertEquals("暂不支持在线联系商家", ShadowToast.getTextOfLatestToast());

        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), share.getComponent().getClassName());
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, share).setup().get();
        ImageView image = qr.findViewById(R.id.qrCodeImageView);
        // The image has no bitmap at first; it becomes a BitmapDrawable once the code has been
        // rendered.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, so a 300x300
        // bitmap needs 90000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the ARGB pixels into luminance for the binarizer; decode throws
        // when no code is found, which fails the test.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("https://s203.shop.example", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void listsEveryAddressOfAShopWithMoreThanFour() {
        logIn("seller", "seller123");
        click(MerchantDetailActivityTest.open("202").findViewById(R.id.ll_profile));
        MerchantProfileActivity profile = Robolectric.buildActivity(MerchantProfileActivity.class, nextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.tvMerchantName);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("拿货地址3：广州市越秀区站前路7号", ((TextView) profile.findViewById(R.id.tvAddress3)).getText().toString());
        ViewGroup more = profile.findViewById(R.id.layoutAddressList);
        // Exactly one added row means the fixed fields hold addresses up to the third and the list
        // holds only the fourth.
        assertEquals(1, more.getChildCount());
        assertEquals("拿货地址4：广州市越秀区流花20号", ((TextView) more.getChildAt(0).findViewById(R.id.tvAddress)).getText().toString());
    }
}
