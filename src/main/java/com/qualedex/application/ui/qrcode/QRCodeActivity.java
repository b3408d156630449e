package com.qualedex.application.ui.qrcode;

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

import w0.d_2;

import x0.b_2;

public class QRCodeActivity extends BaseActivity {

    private String title;
    private String qrCodeValue;
    private String logoUrl;
    /**
     * Must be found in initViews before generateQrCode runs, because the Glide target wraps this
     * view.
     */
    ImageView qrCodeImageView;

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
        qrCodeImageView = (ImageView) findViewById(R.id.qrCodeImageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_activity;
    }

    /**
     * Loads the logo as a bitmap and draws a 400-pixel QR code of qrCodeValue with that logo. Both
     * the loaded image and the failure path produce a QR code of the same size.
     */
    private void generateQrCode() {
        Glide.with(this).asBitmap().load(logoUrl).apply(new RequestOptions().W(R.mipmap.ic_launcher))
                .into(new d_2<ImageView, Bitmap>(qrCodeImageView) {

                    @Override
                    protected void d(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Only a BitmapDrawable can be used as the logo. Any other error drawable
                        // leaves the view without a QR code.
                        if (errorDrawable instanceof BitmapDrawable) {
                            Bitmap logo = ((BitmapDrawable) errorDrawable).getBitmap();
                            Bitmap bitmap = QRCodeEncoder.createQRCode(qrCodeValue, 400, logo);
                            qrCodeImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable b_2<? super Bitmap> transition) {
                        Bitmap bitmap = QRCodeEncoder.createQRCode(qrCodeValue, 400, resource);
                        qrCodeImageView.setImageBitmap(bitmap);
                    }

                });
    }

}
