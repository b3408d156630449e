/*
 * Turns screen requests into explicit Intents for the app's activities. Each method puts
 * string-keyed extras that the target activity reads under the same key. Three entry points turn
 * outside input into these calls: handleDeepLink maps a VIEW intent's host and path,
 * handleJsAction maps a type/data pair sent from web pages, and handleAdvertClick maps an advert's
 * redirect type. Login state from the UserManager on K3Application decides whether a gated page
 * opens directly or through the login screen with a jumpUrl. A few methods don't navigate at all:
 * they only forward flags, actions or the user to the ProductFollowManager singleton or to the
 * application's int cache.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.api.CustomUrlRequest;

import app.session.UserManager;

import com.qualedex.application.K3Application;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Photography;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.common.CommonDetailActivity;
import com.qualedex.application.ui.common.ImageBrowseActivity;
import com.qualedex.application.ui.daifa.DaifaActivity;
import com.qualedex.application.ui.information.InformationDetailActivity;
import com.qualedex.application.ui.merchant.MerchantDetailActivity;
import com.qualedex.application.ui.message.MessageManageActivity;
import com.qualedex.application.ui.photography.PhotographyActivity;
import com.qualedex.application.ui.photography.PhotographyDetailActivity;
import com.qualedex.application.ui.photography.PhotographyServiceDetailActivity;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.application.ui.product.ProductListActivity;
import com.qualedex.application.ui.search.SearchActivity;
import com.qualedex.application.ui.search.SearchMultResultActivity;
import com.qualedex.application.ui.setting.PlatformSDKActivity;
import com.qualedex.application.ui.splash.GuideActivity;
import com.qualedex.application.ui.user.IdentityAuthActivity;
import com.qualedex.application.ui.user.PasswordModifyVifyActivity;
import com.qualedex.application.ui.user.UserLoginActivity;
import com.qualedex.application.ui.user.UserRegisterActivity;
import com.qualedex.application.ui.webview.WebViewActivity;
import com.qualedex.application.ui.webview.WebViewContentActivity;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.ui.viewmodel.ProductFollowManager;
import com.qualedex.component.mediapacker.MimeType;
import com.qualedex.application.R;

import app.dialog.NavigationAddressDialog;
import app.dialog.ShareDialog;

import utils.DeviceUtils;
import utils.NumberParser;
import utils.DeviceUtils2;

import picker.MediaPicker;
import imageloader.ImageLoaderEngine;
import capture.FileProviderConfig;
import config.AdConfig;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面统一路由和分发
 */
public class AppRouter {

    /**
     * 跳转页面-拍摄列表
     */
    public static void startPhotographyList(Activity activity) {
        // No extras are sent, so the photography list always opens in its default state whichever
        // caller starts it.
        activity.startActivity(new Intent(activity, PhotographyActivity.class));
    }

    /**
     * 跳转页面-拍摄详情
     */
    public static void startPhotographyDetail(Activity activity, String photographyId) {
        Intent intent = new Intent(activity, PhotographyDetailActivity.class);
        // The key "photography_id" must match what PhotographyDetailActivity reads. Unlike
        // startProductDetail there is no emptiness check, so a null id from a deep link or advert
        // is still sent and the detail screen opens anyway.
        intent.putExtra("photography_id", photographyId);
        activity.startActivity(intent);
    }

    /**
     * 跳转页面-拍摄服务详情
     */
    public static void startPhotographyServiceDetail(Activity activity, Photography photography, String serviceId) {
        Intent intent = new Intent(activity, PhotographyServiceDetailActivity.class);
        // The Photography object is optional. handleJsAction passes null, and then the extra is
        // absent and only the service id is sent.
        if (photography != null) {
            intent.putExtra("photography", photography);
        }
        // This key is upper case, unlike every other extra key in this class, so copying another
        // method's key style here would break the lookup in the target screen.
        intent.putExtra("PHOTOGRAPHY_SERVICE_ID", serviceId);
        activity.startActivity(intent);
    }

    /**
     * 选择图片-activity 不传递默认显示文件夹
     *
     * @param spanCount   相册列数
     * @param requestCode 请求码
     */
    public static void pickImageFromActivity(Activity activity, int spanCount, int requestCode) {
        // Both pickers use the same provider authority string. The third FileProviderConfig
        // argument is null here but "temp" in the fragment variant, and this variant leaves out
        // showFolder.
        FileProviderConfig fileProviderConfig = new FileProviderConfig(false, "cn.k3.yoduo.fileProvider", null);
        // Builder chain: images only, camera capture allowed, up to 5 selected items, and the
        // result delivered back to the activity under requestCode. The options must be set before
        // forResult, which starts the picker.
        MediaPicker.fromActivity(activity)
                .choose(MimeType.ofImage(), true)
                .countable(false)
                .capture(true)
                .captureConfig(fileProviderConfig)
                .spanCount(spanCount)
                .cropMode(1)
                .thumbnailScale(0.85F)
                .imageEngine(new ImageLoaderEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxSelectable(5)
                .autoHideToolbar(true)
                .forResult(requestCode);
    }

    /**
     * 选择图片-fragment 传递默认显示文件夹
     *
     * @param spanCount   相册列数
     * @param requestCode 请求码
     */
    public static void pickImageFromFragment(Fragment fragment, int spanCount, int requestCode) {
        FileProviderConfig fileProviderConfig = new FileProviderConfig(false, "cn.k3.yoduo.fileProvider", "temp");
        // Same settings as pickImageFromActivity except for the fragment host, the "temp" capture
        // argument and showFolder(true). Keep the two chains in step when changing limits such as
        // maxSelectable(5) or spanCount handling.
        MediaPicker.fromFragment(fragment)
                .choose(MimeType.ofImage(), true)
                .countable(false)
                .capture(true)
                .captureConfig(fileProviderConfig)
                .spanCount(spanCount)
                .cropMode(1)
                .thumbnailScale(0.85F)
                .imageEngine(new ImageLoaderEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxSelectable(5)
                .autoHideToolbar(true)
                .showFolder(true)
                .forResult(requestCode);
    }

    /**
     * 打开PlatformSDK界面
     */
    public static void startPlatformSdk(Activity activity) {
        Intent intent = new Intent(activity, PlatformSDKActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开商品详情
     *
     * @param productId 商品id 为空则不会跳转
     */
    public static void startProductDetail(Activity activity, String productId) {
        // A null or empty id returns silently and opens nothing. handleDeepLink, handleJsAction
        // and handleAdvertClick pass ids unchecked, so a missing product id from a link, page or
        // advert simply does nothing.
        if(TextUtils.isEmpty(productId)){
            return;
        }
        // Records the caller's local class name in a static analytics field before navigating.
        // startMerchantDetail writes the same field, so it holds the latest caller of either
        // method.
        AnalyticsHelper.eventSource = activity.getLocalClassName();
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        activity.startActivity(intent);
    }

    /**
     * 跳转搜索列表，指定title和keyword[搜索关键字]，intent中存放该参数的键为：p_title,p_keyword
     */
    public static void startProductList(Activity activity, String title, String keyword) {
        // Keys are p_title and p_keyword. No p_cate extra is put, so the list screen falls back to
        // its own default for the category flag.
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("p_title", title);
        intent.putExtra("p_keyword", keyword);
        activity.startActivity(intent);
    }

    /**
     * 跳转搜索列表，指定title和keyword[搜索关键字]，intent中存放该参数的键为：p_title,p_keyword
     *
     * @param showCateGoryType 是否显示类目
     */
    public static void startProductListWithCategory(Activity activity, String title, String keyword, boolean showCateGoryType) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("p_title", title);
        intent.putExtra("p_keyword", keyword);
        // p_cate is sent only by this variant. It carries the boolean that decides whether the
        // category type is shown.
        intent.putExtra("p_cate", showCateGoryType);
        activity.startActivity(intent);
    }

    /**
     * 跳转搜索页面
     */
    public static void startSearch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The keyword is attached only when NumberParser.isEmpty reports it non-empty. An empty or
        // null keyword opens the search screen with no p_keyword extra at all, rather than an
        // empty string.
        if (!NumberParser.isEmpty(keyword)) {
            intent.putExtra("p_keyword", keyword);
        }
        activity.startActivity(intent);
    }

    /**
     * 跳转到搜索多屏结果页面
     */
    public static void startSearchMultResult(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchMultResultActivity.class);
        // Same keyword rule as startSearch, but the multi-result search screen is opened instead.
        if (!NumberParser.isEmpty(keyword)) {
            intent.putExtra("p_keyword", keyword);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开登录界面
     */
    public static void startUserLogin(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开登录界面 并跳入url
     */
    public static void startUserLoginWithJumpUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // jumpUrl is the page to continue to after logging in. handleDeepLink (jump-h5) and
        // handleJsAction (h5) come here when the user isn't logged in, passing the url that
        // openH5Page would otherwise have opened.
        intent.putExtra("jumpUrl", url);
        activity.startActivity(intent);
    }

    /**
     * 打开用户注册界面
     */
    public static void startUserRegister(Activity activity, int userType) {
        Intent intent = new Intent(activity, UserRegisterActivity.class);
        // user_type comes from MoreAppHelper.showRegisterTypeDialog: 0 for the rl_seller row and 1
        // for the rl_suppler row.
        intent.putExtra("user_type", userType);
        activity.startActivity(intent);
    }

    /**
     * 打开H5界面
     */
    public static void openLink(Activity activity,String link) {
        // Passes an empty title down the chain openWebView → openWebViewRefresh with refresh
        // false, so the web screen gets a dynamic title.
        openWebView(activity, "", link);
    }

    /**
     * 打开H5界面
     *
     * @param title 标题【动态标题可为空字符串】
     * @param link  链接
     */
    public static void openWebView(Activity activity, String title, String link) {
        // Same as openWebViewRefresh with refresh fixed to false. Use the longer form only when
        // the page must be reloaded.
        openWebViewRefresh(activity, title, link, false);
    }

    /**
     * 打开H5界面
     *
     * @param title   标题【动态标题可为空字符串】
     * @param link    链接
     * @param refresh 是否刷新
     */
    public static void openWebViewRefresh(Activity activity, String title, String link, boolean refresh) {
        // Every in-app web view path ends here. The extras title, url and refresh are always put,
        // even when title is empty or url is null.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", link);
        intent.putExtra("refresh", refresh);
        activity.startActivity(intent);
    }

    /**
     * 打开文本H5界面
     *
     * @param title   标题
     * @param content 文本内容
     */
    public static void openWebViewContent(Activity activity, String title, String content) {
        // Sends raw text content instead of a url. openCommonDetail uses the same title/content
        // keys but targets CommonDetailActivity, so pick the method by the screen wanted, not by
        // the keys.
        Intent intent = new Intent(activity, WebViewContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * 返回首页
     */
    public static void goHome(Activity activity) {
        // Delegates to startMain, which opens MainActivity at tab index 0.
        startMain(activity);
    }

    /**
     * 打开首页 并登录
     */
    public static void startMainWithLogin(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity when it is already on top of the task. The
        // login=true extra then arrives through onNewIntent rather than in a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("login", true);
        activity.startActivity(intent);
    }

    /**
     * 打开浏览器
     */
    public static void openBrowser(Activity activity, String url) {
        // Implicit VIEW intent for an outside app. Any exception is caught and only printed, so
        // the call does nothing when no installed app handles the url or the url is null.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //specify the url you want jump;
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理外部链接跳转
     */
    public static void handleDeepLink(Activity activity, Intent intent) {
        // Only VIEW intents are handled; any other action returns without navigating. The host
        // picks the area and the path picks the screen. For example, host product with path /today
        // opens tab 1 of MainActivity.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String host = uri.getHost();
            String path = uri.getPath();
            Logger.debugFormat("AppController", "host=%s path=%s", host, path);
            // A null host becomes the empty string because a switch on a null String throws. Hosts
            // that match no case fall through with no action.
            switch (host == null ? "" : host) {
                case "sheying": //拍摄
                    // Any path other than /list, including null or empty, counts as a detail
                    // request and uses the id query parameter.
                    if ("/list".equals(path)) {
                        AppRouter.startPhotographyList(activity);
                    } else {
                        String id = uri.getQueryParameter("id");
                        AppRouter.startPhotographyDetail(activity, id);
                    }
                    break;
                case "product": //商品
                    if ("/list".equals(path)) {
                        // The cat query parameter is passed as the search keyword, so the list
                        // screen searches by category value under the given title.
                        String title = uri.getQueryParameter("title");
                        String cat = uri.getQueryParameter("cat");
                        AppRouter.startProductList(activity, title, cat);
                    } else if ("/today".equals(path)) {
                        // Tab indices used by deep links are 1 for product /today and 3 for
                        // merchant /list. Index 0 is the home tab that startMain opens.
                        AppRouter.startMainTab(activity, 1);
                    } else {
                        String id = uri.getQueryParameter("id");
                        // A missing id query parameter gives null, which startProductDetail
                        // ignores, so the link does nothing.
                        AppRouter.startProductDetail(activity, id);
                    }
                    break;
                case "merchant": //商家
                    if ("/list".equals(path)) {
                        AppRouter.startMainTab(activity, 3);
                    } else {
                        String id = uri.getQueryParameter("id");
                        // As for products, a missing id reaches startMerchantDetail as null and is
                        // dropped there.
                        AppRouter.startMerchantDetail(activity, id);
                    }
                    break;
                case "daifa": //代发
                    // The daifa host reacts only to /list; any other path under it does nothing.
                    if ("/list".equals(path)) {
                        AppRouter.startDaifa(activity);
                    }
                    break;
                case "jump-h5": //H5
                    if (!TextUtils.isEmpty(path)) {
                        // Removes only the first slash and appends the rest to the fixed H5 base.
                        // For example, path /user/order becomes user/order at the end of the url.
                        String newPath = path.replaceFirst("/", "");
                        String url = "https://app.market.example/android/" + newPath;
                        Logger.debug("AppController", url);
                        // Logged-in users open the page through CustomUrlRequest. Others are sent
                        // to login with the built url as jumpUrl.
                        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                            AppRouter.openH5Page(activity, url);
                        } else {
                            AppRouter.startUserLoginWithJumpUrl(activity, url);
                        }
                    }
                    break;
                case "home":
                    AppRouter.startMain(activity);
                    break;
            }
        }
    }

    /**
     * 关闭Activity界面
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 唤起其他app
     */
    public static void openAppByScheme(Context context, String scheme) {
        // Maps each known scheme name to a package name handed to AppHelper.launchOrDownloadApp.
        // An unknown or null scheme does nothing, since equals is called on the literals.
        if ("k3app".equals(scheme)) {
            AppHelper.launchOrDownloadApp(context, "cn.k3.k3");
        } else if ("ertongapp".equals(scheme)) {
            AppHelper.launchOrDownloadApp(context, "cn.k3.tongxie");
        } else if ("bao66app".equals(scheme)) {
            AppHelper.launchOrDownloadApp(context, "cn.k3.bao66");
        } else if ("juyi5app".equals(scheme)) {
            AppHelper.launchOrDownloadApp(context, "cn.k3.juyi5");
        } else if ("xinkuan5app".equals(scheme)) {
            AppHelper.launchOrDownloadApp(context, "cn.k3.xinkuan5");
        }
    }

    /**
     * 处理H5传递过来的值
     *
     * @param type h5或js传递的响应名称(商品详情等类型 特殊情况browser)
     * @param data h5或js传递的响应数据(产品或商家id或url等)
     */
    public static void handleJsAction(Activity activity, String type, String data) {
        // Logs the raw pair before dispatch, so every action from the page is recorded even when
        // nothing handles it.
        Logger.debug("AppController", "type:" + type + "   data:" + data);
        // A chain of string comparisons on type in which the first match wins. Calling equals on
        // the literals means a null type doesn't throw and just ends in the "cannot handle" toast.
        if ("product".equals(type)) {  //商品
            AppRouter.startProductDetail(activity, data);
        } else if ("supplier".equals(type)) { //商家
            AppRouter.startMerchantDetail(activity, data);
        } else if ("sheying".equals(type)) { //商家拍摄
            AppRouter.startPhotographyDetail(activity, data);
        } else if ("link".equals(type)) { //内部jumpUrl
            openLink(activity, data);
        } else if ("photo".equals(type)) {  //拍摄详情介绍
            // Null Photography, so only the service id taken from data reaches the detail screen.
            AppRouter.startPhotographyServiceDetail(activity, null, data);
        } else if ("info".equals(type)) { //资讯
            // Shows data itself as text content under a fixed title instead of loading it from a
            // server.
            AppRouter.openCommonDetail(activity, "扫描结果", data);
        } else if ("login".equals(type)) {  //登录
            // Login is opened only for a logged-out user; a logged-in user just gets a toast.
            if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                DeviceUtils2.showToast("账号已登录");
            } else {
                AppRouter.startUserLogin(activity);
            }
        } else if ("tel".equals(type)) {  //电话
            DeviceUtils.dialPhone(activity, data);
        } else if ("qq".equals(type)) { //腾讯QQ
            AppHelper.openQqChat(activity, data);
        } else if ("browserRefresh".equals(type)) { //内部webview 可刷新
            try {
                // data must be JSON such as {"type":"1","url":"..."}. optString gives an empty
                // string for a missing key, so a missing type opens the page without refresh.
                // Malformed JSON is caught and printed, and nothing opens.
                JSONObject jsonObject = new JSONObject(data);
                String refreshType = jsonObject.optString("type");
                String url = jsonObject.optString("url");
                if (refreshType.equals("1")) {//刷新
                    AppRouter.openWebViewRefresh(activity, "", url, true);
                } else {
                    AppRouter.openWebView(activity, "", url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("browserClose".equals(type)) {  //关闭当前页面
            // Finishes the activity passed in, which is the one whose page sent the action.
            activity.finish();
        } else if ("browser".equals(type)) {  //外部浏览器
            AppRouter.openBrowser(activity, data);
        } else if ("taobao".equals(type)) {  //淘宝打开
            AppHelper.openTaobaoDetail(activity, data);
        } else if ("share".equals(type)) {  //分享
            try {
                // The app name from resources becomes the share title, JSON title the summary, url
                // the target and img the thumbnail. Missing keys become empty strings, and bad
                // JSON shows no dialog.
                JSONObject jsonObject = new JSONObject(data);
                String title = activity.getResources().getString(R.string.app_name);
                String summary = jsonObject.optString("title");
                String targetUrl = jsonObject.optString("url");
                String thumbnail = jsonObject.optString("img");

                new ShareDialog(activity, title, summary, targetUrl, thumbnail, null).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("seller_card".equals(type)) { //名片认证
            // Opens identity authentication directly, without the login check that the h5 and
            // login branches make.
            activity.startActivity(new Intent(activity, IdentityAuthActivity.class));
        } else if ("h5".equals(type)) {
            // Empty data is ignored. Otherwise the same login gate applies as for the jump-h5 deep
            // link.
            if (!TextUtils.isEmpty(data)) {
                if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                    AppRouter.openH5Page(activity, data);
                } else {
                    AppRouter.startUserLoginWithJumpUrl(activity, data);
                }
            }
        } else {
            // The fallback toast echoes type and data, so an unknown action from a page is visible
            // to the user instead of being dropped silently.
            DeviceUtils2.showToast("" + "type:" + type + "   data:" + data + "无法处理");
        }
    }

    /**
     * 广告跳转处理
     */
    public static void handleAdvertClick(Activity activity, Advert advert) {
        // The click is logged before the redirect type is looked at, so every advert click is
        // counted even when no screen opens.
        AnalyticsHelper.logEvent(activity, "open-click2view");
        // What redirect_value means depends on the type: a product or supplier id, a url, or a
        // mini program id with getLink as the path. sheying ignores it and uses getUser_id as the
        // photography id.
        String redirectType = advert.getRedirect_type();
        switch (redirectType) {
            case "product":
                AppRouter.startProductDetail(activity, advert.getRedirect_value());
                break;
            case "supplier":
                AppRouter.startMerchantDetail(activity, advert.getRedirect_value());
                break;
            case "external":
                AppRouter.openWebView(activity, advert.getTitle(), advert.getRedirect_value());
                break;
            case "xcx":
                AppHelper.launchWeChatMiniProgram(activity, advert.getRedirect_value(), advert.getLink());
                break;
            case "sheying":
                AppRouter.startPhotographyDetail(activity, advert.getUser_id());
                break;
            default:
                // Unknown redirect types fall back to opening redirect_value as a web page under
                // the advert title, the same as external.
                AppRouter.openWebView(activity, advert.getTitle(), advert.getRedirect_value());
                break;
        }
    }

    /**
     * 显示Loading
     */
    public static void showLoading() {
        // Only sets the loading flag on the ProductFollowManager singleton; no view is touched
        // here. hideLoading clears the same flag.
        ProductFollowManager.getInstance().setLoading(true);
    }

    /**
     * 隐藏Loading
     */
    public static void hideLoading() {
        ProductFollowManager.getInstance().setLoading(false);
    }

    /**
     * 记录操作行为，如关注，收藏等
     *
     * @param action 操作行为
     * @param id     对象主键id
     */
    public static void recordItem(String action, int id) {
        // The id is stored in the application's int cache under the action name before the action
        // is published. A reader reacting to setAction can then already look up the id by that
        // key.
        K3Application.getInstance().getIntCache().put(action, id);
        ProductFollowManager.getInstance().setAction(action);
    }

    /**
     * 同步当前用户信息
     */
    public static void syncUserState() {
        // Copies the current user from UserManager into ProductFollowManager. Call it after login
        // state changes so the two stay in step.
        ProductFollowManager.getInstance().setUser(K3Application.getInstance().getUserManager().getUser());
    }

    /**
     * 服务协议
     *
     * @param type 协议类型
     */
    public static void openAgreement(Activity activity, String type) {
        CustomUrlRequest request = new CustomUrlRequest();
        // The agreement type is added as a request parameter, so one fixed url serves every
        // agreement type.
        request.setUrl("https://app.market.example/android/default/tools/agreement");
        request.addParam("type", type);
        request.open(activity);
    }

    /**
     * 显示文本内容页面
     */
    public static void openCommonDetail(Activity activity, String title, String content) {
        Intent commonDetail = new Intent(activity, CommonDetailActivity.class);
        commonDetail.putExtra("title", title);
        commonDetail.putExtra("content", content);
        activity.startActivity(commonDetail);
    }

    /**
     * 联系我们
     */
    public static void openContactUs(Activity activity) {
        // The analytics event is logged before the contact page opens through CustomUrlRequest.
        AnalyticsHelper.logEvent(activity, "relationservice");
        String url = "https://app.market.example/android/User/ContactUs";
        CustomUrlRequest request = new CustomUrlRequest();
        request.setUrl(url);
        request.open(activity);
    }

    /**
     * 代发服务
     */
    public static void startDaifa(Activity activity) {
        Intent intent = new Intent(activity, DaifaActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 引导页
     */
    public static void startMainAndGuide(Activity activity) {
        // startActivities builds a back stack with GuideActivity on top and MainActivity beneath
        // it, so leaving the guide lands on the main screen.
        activity.startActivities(new Intent[]{new Intent(activity, MainActivity.class), new Intent(activity, GuideActivity.class)});
    }

    /********************************************************
     *
     * 全屏浏览图片
     *
     ********************************************************/

    /**
     * 照片浏览
     */
    public static void openImageBrowser(Activity activity, ArrayList<String> urls, int selectIndex) {
        Intent browser = new Intent(activity, ImageBrowseActivity.class);
        // selectIndex is the position in urls to show first. It isn't checked against the list
        // size here.
        browser.putExtra("image_selected_index", selectIndex);
        browser.putStringArrayListExtra("image_urls", urls);
        activity.startActivity(browser);
    }

    /********************************************************
     *
     * 资讯列表
     *
     ********************************************************/

    /**
     * 资讯详情
     */
    public static void openInformationDetail(Activity activity, String informationId) {
        Intent information_detail = new Intent(activity, InformationDetailActivity.class);
        // Only the id is sent under information_id; the detail screen loads the rest itself.
        information_detail.putExtra("information_id", informationId);
        activity.startActivity(information_detail);
    }

    /**
     * 跳转页面-主页-首页
     */
    public static void startMain(Activity activity) {
        // Tab 0 is the home tab; goHome also ends here.
        startMainTab(activity, 0);
    }

    /**
     * 跳转页面-主页
     */
    public static void startMainTab(Activity activity, int index) {
        Intent intent = new Intent(activity, MainActivity.class);
        // SINGLE_TOP as in startMainWithLogin: an existing top MainActivity receives the new tab
        // index instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * 打开商家地址，有多个地址时先弹出选择框
     */
    public static void openMerchantAddress(Context context, Merchant merchant) {
        // Addresses are first filtered by AppHelper.filterAddressesWithDesc, and with more than
        // one left the user picks from a dialog. Otherwise the first entry of the merchant's
        // unfiltered list is used. With three addresses of which one passes the filter, the size
        // is 1 and getAddress().get(0) is opened.
        List<MapAddress> tempList = AppHelper.filterAddressesWithDesc(merchant.getAddress());
        if (tempList.size() > 1) {
            NavigationAddressDialog dialog = new NavigationAddressDialog(context);
            dialog.setAddressData(tempList, new NavigationAddressDialog.AddressSelectListener() {
                @Override
                public void onAddressSelected(MapAddress address) {
                    // Coordinates count as known only when both are non-zero. Then the mini
                    // program detail page opens; otherwise the address text is copied to the
                    // clipboard and a toast confirms it.
                    if (address.getLatitude() != 0.0 && address.getLongitude() != 0.0) {
                        // The path carries the merchant's location id. For example, location id 42
                        // gives /pages/detail/index?user_id=42&domain=yoduo.
                        String url = String.format("/pages/detail/index?user_id=%s&domain=%s", merchant.getLocation_id(), "yoduo");
                        AppHelper.launchWeChatMiniProgram(context, AdConfig.MINI_PROGRAM_ID, url);
                    } else {
                        DeviceUtils2.copyToClipboard(address.getAddress());
                        DeviceUtils2.showToast("地址已复制到剪切板");
                    }
                }
            });
            dialog.show();
        } else if (!merchant.getAddress().isEmpty()) {
            MapAddress address = merchant.getAddress().get(0);
            if (address.getLatitude() != 0.0 && address.getLongitude() != 0.0) {
                String url = String.format("/pages/detail/index?user_id=%s&domain=%s", merchant.getLocation_id(), "yoduo");
                AppHelper.launchWeChatMiniProgram(context, AdConfig.MINI_PROGRAM_ID, url);
            } else {
                DeviceUtils2.copyToClipboard(address.getAddress());
                DeviceUtils2.showToast("地址已复制到剪切板");
            }
        }
    }

    /**
     * 打开商家详情
     *
     * @param merchantId 商家id 为空则不会跳转
     */
    public static void startMerchantDetail(Activity activity, String merchantId) {
        // Same empty-id guard and analytics source update as startProductDetail, so ids passed
        // unchecked from links, pages and adverts are dropped here.
        if(TextUtils.isEmpty(merchantId)){
            return;
        }
        AnalyticsHelper.eventSource = activity.getLocalClassName();
        Intent intent = new Intent(activity, MerchantDetailActivity.class);
        intent.putExtra("merchant_id", merchantId);
        activity.startActivity(intent);
    }

    /**
     * 跳转消息
     */
    public static void startMessageManage(Activity activity) {
        // Messages are login-gated. A logged-out user gets the plain login screen, with no jumpUrl
        // back to messages.
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            Intent intent = new Intent(activity, MessageManageActivity.class);
            activity.startActivity(intent);
        } else {
            AppRouter.startUserLogin(activity);
        }
    }

    /**
     * 打开H5界面
     */
    public static void openH5Page(Activity activity, String link) {
        CustomUrlRequest request = new CustomUrlRequest();
        request.setUrl(link);
        request.open(activity);
    }

    /**
     * 修改密码
     */
    public static void startPasswordModify(Activity activity) {
        // Returns without navigating when not logged in, so getUser() is read only for a logged-in
        // user. Username and mobile are handed to the next screen.
        UserManager userManager = K3Application.getInstance().getUserManager();
        if (!userManager.isLoggedIn()) {
            return;
        }
        Intent passwordModify = new Intent(activity, PasswordModifyVifyActivity.class);
        passwordModify.putExtra("username", userManager.getUser().getUsername());
        passwordModify.putExtra("mobile", userManager.getUser().getMobile());
        activity.startActivity(passwordModify);
    }
}
