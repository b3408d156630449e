/*
 * Sends content to sharing targets in two ways: shareImageToWechatMoments sends an explicit
 * ACTION_SEND intent to a fixed activity in another app, and showShareDialog builds a ShareSDK
 * OnekeyShare request and shows it. The dialog path treats imagePath as a remote or local image
 * and falls back to string resources when the title or url is empty. For a local image it also
 * sets the share parameters again, per platform, in a callback. If showing the dialog throws, the
 * error is reported to AnalyticsHelper and the user sees a toast; the caller's listener is handed
 * to OnekeyShare as its callback.
 */
package com.qualedex.application.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualedex.application.R;

import utils.DeviceUtils2;

import java.io.File;

public class ShareUtils {

    /**
     * These alias the ShareSDK platform names so callers can pass them as showShareDialog's
     * platform argument without importing the SDK classes. The content callback compares against
     * qqName and qzoneName, ignoring case.
     */
    public static final String wechatName = Wechat.NAME;
    public static final String wechatMomentsName = WechatMoments.NAME;
    public static final String qqName = QQ.NAME;
    public static final String qzoneName = QZone.NAME;

    /**
     * 分享图片到微信朋友圈
     */
    public static void shareImageToWechatMoments(Activity context, String title, File imageFile) {
        // A null file ends here with a toast, before anything is written to the gallery.
        if (imageFile == null) {
            DeviceUtils2.showToast("未获取到图片文件");
            return;
        }

        // The image is sent as the Uri AppHelper returns, not as a file path.
        // FLAG_GRANT_READ_URI_PERMISSION below lets the receiving activity read that Uri.
        Uri imageUri = AppHelper.insertImageToGallery(context, imageFile);
        Intent intent = new Intent();
        // The explicit component sends the intent only to this activity, with no chooser. If no
        // such activity is installed, startActivityForResult throws ActivityNotFoundException to
        // the caller.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("Kdescription", title);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        context.startActivityForResult(intent, 300);
    }

    /**
     * 打开分享面板
     *
     * @param context    app上下文对象
     * @param platform   分享平台 {@link cn.sharesdk.framework.Platform}
     * @param editPage   是否显示编辑页
     * @param title      标题
     * @param text       内容
     * @param url        链接地址
     * @param imagePath  图片链接地址
     * @param listener   回调
     */
    public static void showShareDialog(Context context,
                                       String platform,
                                       boolean editPage,
                                       String title,
                                       String text,
                                       String url,
                                       String imagePath,
                                       PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // 隐藏编辑页
        oks.setSilent(!editPage);
        // 指定分享的平台
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //经典主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode(true);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 网络图片使用https地址，否则使用本地图片
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
            oks.setImageUrl(imagePath.replace("http://", "https://"));
        } else {
            oks.setImagePath(imagePath);
            // For a local image, the platforms named by qqName and qzoneName get text, title,
            // title link and image path set again on their own ShareParams at share time. These
            // are the raw arguments, so an empty title or url reaches them as given, not the
            // defaults chosen below. Other platforms keep what is set on oks.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams shareParams) {
                    if (platform.getName().equalsIgnoreCase(qqName)) {
                        shareParams.setText(text);
                        shareParams.setTitle(title);
                        shareParams.setTitleUrl(url); // 标题的超链接
                        shareParams.setImagePath(imagePath);
                    } else if (platform.getName().equalsIgnoreCase(qzoneName)) {
                        shareParams.setText(text);
                        shareParams.setTitle(title);
                        shareParams.setTitleUrl(url); // 标题的超链接
                        shareParams.setImagePath(imagePath);
                    }
                }
            });
        }

        // 标题
        if (TextUtils.isEmpty(title)) {
            // A null or empty title falls back to the share_title string resource.
            oks.setTitle(DeviceUtils2.getString(R.string.share_title));
        } else {
            oks.setTitle(title);
        }

        // 分享文本
        oks.setText(text);

        // 链接地址，为空时使用默认分享地址
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url);
            oks.setTitleUrl(url);
            oks.setSiteUrl(url);
        } else {
            // With no url, all three link fields use the share_url resource.
            oks.setUrl(context.getString(R.string.share_url));
            oks.setTitleUrl(context.getString(R.string.share_url));
            oks.setSiteUrl(context.getString(R.string.share_url));
        }

        // 评论
        if (TextUtils.isEmpty(title)) {
            oks.setComment("分享");
        } else {
            oks.setComment(title);
        }

        oks.setSite(title);

        // 监听分享的回调
        oks.setCallback(listener);

        try {
            // 启动分享
            oks.show(context);
        } catch (Exception e) {
            // Only exceptions thrown during this show call land here. The report includes the
            // platform argument, which prints as "null" when no platform was fixed.
            AnalyticsHelper.reportError(context, "分享异常: platform:" + platform + "  msg:" + e.getMessage());
            DeviceUtils2.showToast("分享失败");
        }
    }
}
