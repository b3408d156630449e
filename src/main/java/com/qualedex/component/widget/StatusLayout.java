/*
 * Overlays a state panel (empty, loading or error) on the content, or hides itself entirely.
 * mPageType holds the current state. The public show and hide methods set it and call
 * changePageType, which inflates the default panel for that state if none exists, fills its
 * message text, then switches visibility. Button flags, names and listeners are read only when a
 * default panel is first inflated, so they must be set before that state is first shown. Messages
 * are re-read on every show.
 */
package com.qualedex.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.R;

/**
 * 加载状态 (空布局、加载中、错误重试)
 */
public class StatusLayout extends RelativeLayout {

    /**
     * No panel: every panel and the layout itself are GONE.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_EMPTY = 1;

    public static final int TYPE_LOADING = 2;

    public static final int TYPE_ERROR = 3;

    /**
     * One MATCH_PARENT params object shared by every panel added, so each panel fills this layout.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    private LayoutInflater mInflater;

    private ViewGroup mEmptyView;

    private ViewGroup mLoadingView;

    private ViewGroup mErrorView;

    /**
     * The button ids are assigned during default inflation and used only for that first lookup.
     */
    private int mEmptyViewButtonId;

    private int mLoadingViewButtonId;

    private int mErrorViewButtonId;

    /**
     * A message view id of 0 makes refreshMessages skip the text update for that state. This
     * happens with a custom panel unless setXxxMessageViewId was called.
     */
    private int mEmptyMessageViewId;

    private int mLoadingMessageViewId;

    private int mErrorMessageViewId;

    private String mEmptyMessage;

    private String mLoadingMessage;

    private String mErrorMessage;

    /**
     * The button flags default to true, but a default panel's button shows only when its click
     * listener is also non-null.
     */
    private boolean mShowLoadingButton = true;

    private boolean mShowEmptyButton = true;

    private boolean mShowErrorButton = true;

    private String mLoadingButtonName;

    private String mEmptyButtonName;

    private String mErrorButtonName;

    /**
     * Changed only by showEmpty, showLoading, showError and hide, each of which then calls
     * changePageType.
     */
    private int mPageType = TYPE_NONE;

    private Context mContext;

    private View.OnClickListener mLoadingButtonClickListener;

    private View.OnClickListener mEmptyButtonClickListener;

    private View.OnClickListener mErrorButtonClickListener; // 错误按钮事件

    public StatusLayout(Context context) {
        super(context);
        init(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: setDefaultValues must create the panel before refreshMessages looks up
     * its message view, and the text is set before the panel becomes visible.
     */
    private void changePageType() {
        setDefaultValues();
        refreshMessages();
        switch (mPageType) {
            case TYPE_EMPTY:
                // Null checks cover panels for states that have never been shown or set.
                if (mEmptyView != null) {
                    // The empty and error panels fade in over 500 ms; the loading panel appears
                    // without animation.
                    mEmptyView.startAnimation(getShowAnimation());
                    mEmptyView.setVisibility(View.VISIBLE);
                }

                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }

                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }

                setVisibility(View.VISIBLE);
                break;
            case TYPE_LOADING:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }

                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }

                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }

                setVisibility(View.VISIBLE);
                break;
            case TYPE_ERROR:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }

                if (mErrorView != null) {
                    mErrorView.startAnimation(getShowAnimation());
                    mErrorView.setVisibility(View.VISIBLE);
                }

                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }

                setVisibility(View.VISIBLE);
                break;
            case TYPE_NONE:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }

                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }

                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }

                // Hides the whole layout, not just its children, so the content beneath is no
                // longer covered.
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Hide animation
     */
    private Animation getHideAnimation() {
        Animation hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(500);
        return hideAnimation;
    }

    private Animation getShowAnimation() {
        Animation showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(500);
        return showAnimation;
    }

    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Picks the text for the current state's panel: the custom message if non-null, otherwise the
     * library's default string. An empty custom string is still used, because only null falls
     * back.
     */
    private void refreshMessages() {
        TextView t;
        Resources r = mContext.getResources();

        switch (mPageType) {
            case TYPE_EMPTY:
                if (mEmptyMessageViewId > 0) {
                    t = mEmptyView.findViewById(mEmptyMessageViewId);
                    if (mEmptyMessage != null) {
                        t.setText(mEmptyMessage);
                    } else {
                        t.setText(r.getString(R.string.status_layout_message_empty));
                    }
                }
                break;
            case TYPE_LOADING:
                if (mLoadingMessageViewId > 0) {
                    t = mLoadingView.findViewById(mLoadingMessageViewId);
                    if (mLoadingMessage != null) {
                        t.setText(mLoadingMessage);
                    } else {
                        t.setText(r.getString(R.string.status_layout_message_loading));
                    }
                }
                break;
            case TYPE_ERROR:
                if (mErrorMessageViewId > 0) {
                    t = mErrorView.findViewById(mErrorMessageViewId);
                    if (mErrorMessage != null) {
                        t.setText(mErrorMessage);
                    } else {
                        t.setText(r.getString(R.string.status_layout_message_error));
                    }
                }
                break;
            case TYPE_NONE:
            default:
                break;
        }
    }

    /**
     * Inflating with a null root drops the root's XML layout params; addView supplies
     * mLayoutParams instead.
     */
    @SuppressLint("InflateParams")
    private void setDefaultValues() {

        Button button;

        switch (mPageType) {
            case TYPE_EMPTY:
                // Runs only while no panel exists. Later shows reuse it, so listener, button-flag
                // and name changes made after this point have no effect on the default panel.
                if (mEmptyView == null) {
                    mEmptyView = (ViewGroup) mInflater.inflate(R.layout.status_layout_empty, null);

                    // These assignments overwrite any id passed to setEmptyMessageViewId before
                    // the first showEmpty.
                    mEmptyMessageViewId = R.id.status_empty_message;
                    mEmptyViewButtonId = R.id.status_empty_button;
                    // Example: flag true with a null listener takes the else branch, so the button
                    // is hidden.
                    if (mShowEmptyButton && mEmptyButtonClickListener != null) {
                        button = mEmptyView.findViewById(mEmptyViewButtonId);
                        if (button != null) {
                            button.setOnClickListener(mEmptyButtonClickListener);
                            button.setVisibility(View.VISIBLE);
                        }

                        // An empty or null name leaves the button text from the layout.
                        if (!TextUtils.isEmpty(mEmptyButtonName)) {
                            button.setText(mEmptyButtonName);
                        }
                    } else {
                        mEmptyView.findViewById(mEmptyViewButtonId).setVisibility(View.GONE);
                    }

                    addView(mEmptyView, mLayoutParams);
                }
                break;
            case TYPE_LOADING:
                // The loading panel follows the same first-inflation rules as the empty panel
                // above.
                if (mLoadingView == null) {
                    mLoadingView = (ViewGroup) mInflater.inflate(R.layout.status_layout_loading, null);

                    mLoadingMessageViewId = R.id.status_loading_message;
                    mLoadingViewButtonId = R.id.status_loading_button;
                    if (mShowLoadingButton && mLoadingButtonClickListener != null) {
                        button = mLoadingView.findViewById(mLoadingViewButtonId);
                        if (button != null) {
                            button.setOnClickListener(mLoadingButtonClickListener);
                            button.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(mLoadingButtonName)) {
                            button.setText(mLoadingButtonName);
                        }
                    } else {
                        mLoadingView.findViewById(mLoadingViewButtonId).setVisibility(View.GONE);
                    }

                    addView(mLoadingView, mLayoutParams);
                }
                break;
            case TYPE_ERROR:
                // The error panel follows the same first-inflation rules; it is the one that fades
                // in on showError.
                if (mErrorView == null) {
                    mErrorView = (ViewGroup) mInflater.inflate(R.layout.status_layout_error, null);

                    mErrorMessageViewId = R.id.status_error_message;
                    mErrorViewButtonId = R.id.status_error_button;
                    if (mShowErrorButton && mErrorButtonClickListener != null) {
                        button = mErrorView.findViewById(mErrorViewButtonId);
                        if (button != null) {
                            button.setOnClickListener(mErrorButtonClickListener);
                            button.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(mErrorButtonName)) {
                            button.setText(mErrorButtonName);
                        }
                    } else {
                        mErrorView.findViewById(mErrorViewButtonId).setVisibility(View.GONE);
                    }

                    addView(mErrorView, mLayoutParams);
                }
                break;
            case TYPE_NONE:
            default:
                break;
        }
    }

    /**
     * These getters return null until the matching state has been shown or a custom panel has been
     * set.
     */
    public ViewGroup getEmptyView() {
        return mEmptyView;
    }

    public ViewGroup getErrorView() {
        return mErrorView;
    }

    public ViewGroup getLoadingView() {
        return mLoadingView;
    }

    /**
     * Runs the TYPE_NONE branch of changePageType, which hides all panels and this layout.
     */
    public void hide() {
        mPageType = TYPE_NONE;
        changePageType();
    }

    public void setEmptyButtonClickListener(View.OnClickListener mEmptyButtonClickListener) {
        this.mEmptyButtonClickListener = mEmptyButtonClickListener;
    }

    public void setEmptyButtonStatus(boolean visible) {
        this.mShowEmptyButton = visible;
    }

    /**
     * Read on each showEmpty, so a change applies on the next show; null restores the default
     * text.
     */
    public void setEmptyMessage(String message) {
        mEmptyMessage = message;
    }

    /**
     * Needed for a custom empty panel so refreshMessages can find its text view. A default
     * inflation replaces this value.
     */
    public void setEmptyMessageViewId(int id) {
        mEmptyMessageViewId = id;
    }

    /**
     * Adds the panel at once; because mEmptyView is now non-null, setDefaultValues skips it, so no
     * button wiring or default message id is applied.
     */
    public void setEmptyView(ViewGroup empty) {
        mEmptyView = empty;
        addView(mEmptyView, mLayoutParams);
    }

    /**
     * Same as setEmptyView, but inflates the layout resource with a null root.
     */
    public void setEmptyViewRes(int empty) {
        mEmptyView = (ViewGroup) mInflater.inflate(empty, null);
        addView(mEmptyView, mLayoutParams);
    }

    public void setErrorButtonClickListener(OnClickListener listener) {
        this.mErrorButtonClickListener = listener;
    }

    /**
     * Like the other button flags, this only affects a default error panel inflated after the
     * call.
     */
    public void setErrorButtonStatus(boolean visible) {
        this.mShowErrorButton = visible;
    }

    public void setErrorMessage(String message) {
        mErrorMessage = message;
    }

    public void setErrorMessageViewId(int id) {
        mErrorMessageViewId = id;
    }

    public void setErrorView(ViewGroup error) {
        mErrorView = error;
        addView(mErrorView, mLayoutParams);
    }

    public void setErrorViewRes(int error) {
        mErrorView = (ViewGroup) mInflater.inflate(error, null);
        addView(mErrorView, mLayoutParams);
    }

    public void setLoadingButtonClickListener(OnClickListener listener) {
        this.mLoadingButtonClickListener = listener;
    }

    public void setLoadingButtonStatus(boolean visible) {
        this.mShowLoadingButton = visible;
    }

    public void setLoadingMessage(String message) {
        mLoadingMessage = message;
    }

    public void setLoadingMessageViewId(int id) {
        mLoadingMessageViewId = id;
    }

    public void setLoadingView(ViewGroup loading) {
        mLoadingView = loading;
        addView(mLoadingView, mLayoutParams);
    }

    public void setLoadingViewRes(int loading) {
        mLoadingView = (ViewGroup) mInflater.inflate(loading, null);
        addView(mLoadingView, mLayoutParams);
    }

    public void showEmpty() {
        mPageType = TYPE_EMPTY;
        changePageType();
    }

    public void showError() {
        mPageType = TYPE_ERROR;
        changePageType();
    }

    public void showLoading() {
        mPageType = TYPE_LOADING;
        changePageType();
    }

    /**
     * Stores both the button text and the listener; the text is applied only when the default
     * empty panel is first inflated and the name is non-empty.
     */
    public void setEmptyButtonClickListener(String name, final View.OnClickListener listener) {
        this.mEmptyButtonName = name;
        this.mEmptyButtonClickListener = listener;
    }

    public void setErrorButtonClickListener(String name, final View.OnClickListener listener) {
        this.mErrorButtonName = name;
        this.mErrorButtonClickListener = listener;
    }

    public void setLoadingButtonClickListener(String name, final View.OnClickListener listener) {
        this.mLoadingButtonName = name;
        this.mLoadingButtonClickListener = listener;
    }
}
