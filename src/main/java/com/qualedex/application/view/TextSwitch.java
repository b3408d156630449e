/*
 * Shows a list of strings one at a time in a TextSwitcher, sliding each new line in from the
 * bottom as the old one slides out the top. setData appends strings to the list. One string is
 * shown at once; with two or more, the first is shown after one second and a Handler loop starts.
 * startFlipping and stopFlipping control that loop through the shared mIsFlipping flag and by
 * removing pending posts of mRunnable, which advances the text every three seconds.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.R;

import java.util.ArrayList;
import java.util.List;

public class TextSwitch extends FrameLayout {

    private Context mContext;
    private View mView;
    private TextSwitcher mTextSwitcher;

    private int mScrollIndex = 0;
    /**
     * No-argument Handler, bound to the looper of the thread that constructs the view; the delayed
     * first text and every rotation step run on that thread.
     */
    private Handler mHandler = new Handler();
    private boolean mIsFlipping = false;
    /**
     * Only grows: setData appends and nothing here clears it, so a second setData call adds to the
     * strings already rotating.
     */
    private List<String> mWarningTextList = new ArrayList<>();

    public TextSwitch(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with attachToRoot false so the switcher can be configured first; the view is
        // added to this layout at the end of init.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_notice, this, false);
        mTextSwitcher = mView.findViewById(R.id.textSwitcher);
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_bottom_500));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_top_500));
        // The factory builds the TextViews the switcher alternates between, so every line gets the
        // same 14sp gray style, two-line limit and end ellipsis.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(mContext);
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setMaxLines(2);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
                tv.setLayoutParams(lp);
                // setPadding takes pixels, so this is 24px of right padding, not dp.
                tv.setPadding(0, 0, 24, 0);
                return tv;
            }
        });
        this.addView(mView);
    }

    public void setData(List<String> list) {
        mWarningTextList.addAll(list);
        // Checked after addAll, so it tests the combined size; for example, two calls with one
        // string each give size 2 and take the rotating branch on the second call.
        if (mWarningTextList.size()==1){
            mTextSwitcher.setText(mWarningTextList.get(0));
            mScrollIndex=0;
        }

        if (mWarningTextList.size()>1){
            // The first string appears after 1000 ms, while startFlipping schedules the first
            // advance 3000 ms from now, so the first line stays about two seconds before flipping.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextSwitcher.setText(mWarningTextList.get(0));
                    mScrollIndex = 0;
                }
            },1000);

            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.slide_in_bottom_500));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.slide_out_top_500));
            startFlipping();
        }
    }

    public void startFlipping(){
        if (mWarningTextList.size()>1){
            // Removing the pending post before posting again keeps at most one rotation queued, so
            // repeated calls restart the delay instead of speeding up the flips.
            mHandler.removeCallbacks(mRunnable);
            mIsFlipping = true;
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    public void stopFlipping(){
        // Has no effect with fewer than two strings, matching startFlipping, which never posts in
        // that case.
        if (mWarningTextList.size()>1){
            mIsFlipping = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag lets a run that was already queued return without changing the text after
            // stopFlipping.
            if (!mIsFlipping){
                return;
            }

            // Worked example with three strings: the index goes 1, 2, 3 and shows items 1, 2 and 0
            // (3 % 3 = 0). At 3 it resets to 0, so the next step shows item 1 and the index stays
            // between 0 and the list size.
            mScrollIndex++;
            mTextSwitcher.setText(mWarningTextList.get(mScrollIndex % mWarningTextList.size()));
            if (mScrollIndex==mWarningTextList.size()){
                mScrollIndex=0;
            }
            // Reschedules itself for another 3000 ms, which keeps the rotation going until
            // stopFlipping.
            startFlipping();
        }
    };

    public TextSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
