/*
 * Shows a bottom action sheet with four share targets and a cancel button. Tapping a target logs
 * an analytics event, then passes the stored title, text, target URL, image URL and listener to
 * ShareUtils.showShareDialog with that target's platform name. The six-argument constructor fills
 * those fields; the one-argument constructor leaves them all null.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.k3.yoduo.R;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.ShareUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Activity activity;


    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    private PlatformActionListener actionListener;

    public ShareDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialog);
        this.activity = activity;
        initView();
    }


    private void initView() {
        // Tapping outside the sheet closes it without sharing.
        setCanceledOnTouchOutside(true);
        // 去掉Dialog默认的Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置Content前设定
        setContentView(R.layout.dialog_share);

        findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_share_weixin_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qq_space).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // 定义Dialog布局和参数
        Window dialogWindow = getWindow();
        // Window settings follow setContentView; the sheet slides in, sits at the bottom and spans
        // the full width.
        dialogWindow.setWindowAnimations(R.style.PopupAnimationSlide);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                AnalyticsHelper.logEventLabel(getContext(), "share-WeChat", "发布到微信好友");
                // The false argument is passed the same way for all four targets.
                ShareUtils.showShareDialog(activity, ShareUtils.wechatName, false, title,
                        text, targetUrl, imageUrl, actionListener);

                break;
            case R.id.tv_share_weixin_circle:
                AnalyticsHelper.logEventLabel(getContext(), "share-WeChat", "发布到微信朋友圈");
                ShareUtils.showShareDialog(activity, ShareUtils.wechatMomentsName, false, title,
                        text, targetUrl, imageUrl, actionListener);

                break;
            case R.id.tv_share_qq:
                AnalyticsHelper.logEventLabel(getContext(), "share-QQ", "发布到QQ好友");
                ShareUtils.showShareDialog(activity, ShareUtils.qqName, false, title, text,
                        targetUrl, imageUrl, actionListener);
                break;
            case R.id.tv_share_qq_space:
                // This branch logs through logShareEvent, unlike the other three targets, which
                // use logEventLabel.
                AnalyticsHelper.logShareEvent(getContext(), "share-QQ", "发布到QQ空间");
                ShareUtils.showShareDialog(activity, ShareUtils.qzoneName, false, title, text,
                        targetUrl, imageUrl, actionListener);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
        // Every branch reaches this call, so the sheet closes after any tap, including a share
        // target.
        dismiss();
    }


    public ShareDialog(Activity activity, String title, String text, String targetUrl,
                       String imageUrl, PlatformActionListener actionListener) {
        // Chaining first builds the views; the share fields set afterwards are read only on click,
        // so this order works.
        this(activity);
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.actionListener = actionListener;
    }

}
