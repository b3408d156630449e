/*
 * Supplies images for Html.fromHtml to a TextView: each img source gets an empty drawable at once
 * while Glide loads the picture in the background. When the load finishes, the picture is scaled
 * to the text width and stored in that drawable. The TextView's text is then set again so it lays
 * out with the new size. Until then the drawable has zero bounds and draws nothing.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html image getter: returns an empty placeholder at once, loads the image with Glide, then fits
 * it to the TextView width and redraws the text.
 */
public class URLImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public URLImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Example: an available width of 300 and a 600 by 400 image give bounds of 300 by
                // 200; if the view has no width yet or the image has no intrinsic width, the width
                // falls back to the image width, at least 1.
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int w = resource.getIntrinsicWidth(), h = resource.getIntrinsicHeight();
                if (width <= 0 || w <= 0) {
                    width = Math.max(w, 1);
                }
                int height = w > 0 ? h * width / w : h;
                resource.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                // Setting the same text again makes the TextView measure the image span anew with
                // its new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * Placeholder handed to Html; it has no bitmap of its own and draws whatever drawable the load
     * has put into it.
     */
    private static class UrlDrawable extends BitmapDrawable {

        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
