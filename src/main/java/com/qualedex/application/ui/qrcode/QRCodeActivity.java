/*
 * Shows a QR code for a text value, with a logo image drawn into it. The start helper passes a
 * title and the value. Once the views are bound, initData sets the title and starts a Glide load
 * of the logo as a bitmap. Whichever Glide callback fires then encodes the value at size 400 with
 * the bitmap it has and puts the result in the image view.
 */
package com.qualedex.application.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import encoder.QRCodeEncoder;

import com.bumptech.glide.request.target.CustomViewTarget;

import com.bumptech.glide.request.transition.Transition;

public class QRCodeActivity extends BaseActivity {

    private String title;
    private String qrCodeValue;
    /**
     * Read from a "logoUrl" extra that start never sets, so an activity opened through start loads
     * a null logo URL.
     */
    private String logoUrl;
    ImageView qrCodeImageView;

    /**
     * Opens this screen for the given title and QR code text.
     */
    public static void start(Activity activity, String title, String qrCodeValue) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("qrCodeValue", qrCodeValue);
        activity.startActivity(intent);
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        qrCodeValue = intent.getStringExtra("qrCodeValue");
        logoUrl = intent.getStringExtra("logoUrl");
    }

    @Override
    protected void initData() {
        setTitle(title);
        generateQrCode();
    }

    @Override
    protected void initViews() {
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_activity;
    }

    /**
     * The QR image is built only inside the Glide callbacks, because the logo has to be available
     * as a bitmap before the encoder can use it.
     */
    private void generateQrCode() {
        Glide.with(this).asBitmap().load(logoUrl).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(new CustomViewTarget<ImageView, Bitmap>(qrCodeImageView) {

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // When loading fails, the drawable Glide passes in is used as the logo,
                        // but only if it is a BitmapDrawable. Otherwise no QR code is drawn.
                        if (errorDrawable instanceof BitmapDrawable) {
                            Bitmap logo = ((BitmapDrawable) errorDrawable).getBitmap();
                            Bitmap bitmap = QRCodeEncoder.createQRCode(qrCodeValue, 400, logo);
                            qrCodeImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A loaded logo is combined with the value into a 400-pixel code that
                        // replaces whatever the view was showing.
                        Bitmap bitmap = QRCodeEncoder.createQRCode(qrCodeValue, 400, resource);
                        qrCodeImageView.setImageBitmap(bitmap);
                    }

                });
    }

}
