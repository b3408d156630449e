/*
 * Fluent builder for a TextView's text: with wraps the view, and append adds pieces while
 * remembering where the last one starts. setClickSpan turns that last piece into a coloured link.
 * create writes the result into the view and enables link taps. highlight is a separate static
 * helper that colours keyword matches in a plain string.
 */
package com.qualedex.application.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Builds styled text for a TextView: append pieces, make the last appended piece a link, then
 * create() sets the text on the view.
 */
public class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        // The start is recorded before appending, so setClickSpan covers exactly this piece; after
        // append("Read ") then append("terms"), the link spans 5 to 10.
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * Makes the text appended just before a link drawn in the given colour.
     */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence create() {
        textView.setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the tint shown while a link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        return builder;
    }

    /**
     * Colours every occurrence of keyword in text.
     */
    public static SpannableString highlight(int color, String text, String keyword) {
        SpannableString span = new SpannableString(text);
        // This check also prevents an endless loop, since searching for an empty keyword would
        // never advance.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Searching resumes after each match, so matches never overlap: keyword aa in aaaa is
        // coloured at 0 and 2, and in aaa only at 0.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
