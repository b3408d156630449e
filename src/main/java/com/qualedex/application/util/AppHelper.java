/*
 * Static helpers used across the app's screens: they open other apps and store pages through
 * intents, build key:value strings and filter-menu lists for list UIs, format prices as spans,
 * strip HTML, add images to the gallery and set the status bar style. isPackageInstalled, and the
 * fallback in the QQ and WeChat checks, go through getInstalledPackages. That method fills a list
 * on the application singleton once and returns it again on later calls, and the list is not
 * refreshed while it is non-empty. The store-rating prompt keeps its state across launches in
 * preferences under score_enable and score_date.
 */
package com.qualedex.application.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.DistrictKeyValue;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.FilterMenuKey;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.model.PropsKeyValue;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dialog.DialogFactory;
import app.dialog.StoreScoreDialog;

import app.router.AppRouter;

import utils.NumberParser;
import util.PreferenceUtils;
import utils.DeviceUtils2;

import log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHelper {

    public static void openMarketDetails(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens href in another app by naming its detail activity explicitly. An empty href shows a
     * toast and stops. Presence is judged by the cached package list, and a missing package gets a
     * single-button dialog instead. No NEW_TASK flag is added, so an Activity context is expected.
     */
    public static void openTaobaoDetail(Context context, String href) {
        if (TextUtils.isEmpty(href)) {
            DeviceUtils2.showToast("url地址为空");
            return;
        }

        boolean isTaobaoInstalled = AppHelper.isPackageInstalled(context, "com.taobao.taobao");
        if (isTaobaoInstalled) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(href);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            context.startActivity(intent);
        } else {
            DialogFactory.createSingleButtonResDialog(context, R.string.app_name, "未安装淘宝应用，请先下载安装！",
                    R.string.ensure, null).show();
        }
    }

    /**
     * 显示应用商店评分对话框
     */
    public static void showScoreDialog(final Activity activity) {
        // A score_enable of 2 stops all further prompts. Any other value lets the timing checks
        // below run.
        int score_enable = PreferenceUtils.getInt("score_enable");
        if (score_enable != 2) {
            long score_date = PreferenceUtils.getLong("score_date");
            // A zero date means no start time is stored yet. The first call only records the
            // current time and shows nothing, so the earliest prompt comes on a call more than
            // seven days later.
            if (score_date == 0) {
                PreferenceUtils.putLong("score_date", System.currentTimeMillis());
            } else if ((System.currentTimeMillis() - score_date) / 1000 > 7 * 24 * 60 * 60) {
                StoreScoreDialog dialog = new StoreScoreDialog(activity);
                dialog.setNotAgreeActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining restarts the seven-day wait from now without disabling later
                        // prompts.
                        PreferenceUtils.putInt("score_enable", 1);
                        PreferenceUtils.putLong("score_date", System.currentTimeMillis());
                    }
                });
                dialog.setAgreeActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Agreeing disables future prompts before the store page opens.
                        PreferenceUtils.putInt("score_enable", 2);
                        openMarketDetails(activity);
                    }
                });
                dialog.show();
            } else if ((System.currentTimeMillis() - score_date) / 1000 > 14 * 24 * 60 * 60) {
                StoreScoreDialog dialog = new StoreScoreDialog(activity);
                dialog.setNotAgreeActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceUtils.putInt("score_enable", 2);
                    }
                });
                dialog.setAgreeActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceUtils.putInt("score_enable", 2);
                        openMarketDetails(activity);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 追加key-value键值对
     *
     * @param prevPair 被追加的字符串，可以为空
     * @param key
     * @param value    这两个参数拼接的字符串不允许为空
     */
    public static String appendKeyValue(String prevPair, String key, String value) {
        // Pairs with an empty key or value are skipped, and prevPair comes back unchanged, which
        // may be null. Example: (null, "a", "1") gives "a:1", then ("a:1", "b", "2") gives
        // "a:1|b:2".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return prevPair;
        }
        String content;
        if (TextUtils.isEmpty(prevPair)) {
            content = key.concat(":").concat(value);
        } else {
            content = prevPair.concat("|").concat(key).concat(":").concat(value);
        }
        return content;
    }

    /**
     * map转为以|分割不同项的字符串
     */
    public static String joinKeyValues(Map<String, String> params) {
        // A null map gives an empty string. An empty map, or one whose pairs are all skipped,
        // gives null instead, because str starts as null and appendKeyValue passes it back
        // unchanged.
        if (params == null) {
            return "";
        }
        String str = null;
        // Pairs appear in the map's own iteration order.
        for (String key : params.keySet()) {
            String value = params.get(key);
            str = appendKeyValue(str, key, value);
        }
        return str;
    }

    /**
     * 复制到粘贴板
     */
    public static void copyToClipboard(Context context, String text) {
        // Replaces the current primary clip with text as plain text under a fixed label.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 去除字符串中的所有Html标签
     *
     * @param inputString 含html标签的字符串
     * @return 去掉html标签的字符串
     */
    public static String stripHtml(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }
        // Script and style blocks are removed with their contents first, because the generic tag
        // pattern alone would drop only the tags and leave the code text behind. [\s\S]*? matches
        // across newlines lazily, so each block ends at its first closing tag.
        String scriptRegex = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String htmlRegex = "<[^>]+>"; //定义HTML标签的正则表达式，去除标签，只提取文字内容

        Pattern pscript = Pattern.compile(scriptRegex, Pattern.CASE_INSENSITIVE);
        Matcher mscript = pscript.matcher(inputString);
        inputString = mscript.replaceAll(""); //过滤script标签

        Pattern pstyle = Pattern.compile(styleRegex, Pattern.CASE_INSENSITIVE);
        Matcher mstyle = pstyle.matcher(inputString);
        inputString = mstyle.replaceAll(""); //过滤style标签

        // Any remaining <...> tag is then removed and the text between tags is kept. For example,
        // "<p>Hi<b>!</b></p>" becomes "Hi!". Entities such as &amp; are left as they are.
        Pattern phtml = Pattern.compile(htmlRegex, Pattern.CASE_INSENSITIVE);
        Matcher mhtml = phtml.matcher(inputString);
        inputString = mhtml.replaceAll(""); //过滤html标签

        return inputString.trim();
    }

    /**
     * 过滤描述为空的地址
     */
    public static List<MapAddress> filterAddressesWithDesc(List<MapAddress> places) {
        // Keeps the places whose desc is non-empty, in their original order, in a new list. The
        // input list is not changed and must be non-null.
        List<MapAddress> result = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            MapAddress place = places.get(i);
            if (!TextUtils.isEmpty(place.getDesc())) {
                result.add(place);
            }
        }
        return result;
    }

    public static ViewGroup createEmptyView(Context context, int resId, String msg, String btnText, View.OnClickListener clickListener) {
        // The layout is inflated with no parent, so the caller attaches the returned view itself.
        // A null msg hides the title. A resId above 0 puts that drawable above the title text, and
        // 0 means no icon, which createEmptyViewDefault relies on.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        if (msg != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(msg);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (resId > 0) {
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
        Button btn_empty = layout.findViewById(R.id.btn_empty);
        // The button appears only when both its text and a listener are given.
        if (btnText == null || clickListener == null) {
            btn_empty.setVisibility(View.GONE);
        } else {
            btn_empty.setText(btnText);
            btn_empty.setVisibility(View.VISIBLE);
            btn_empty.setOnClickListener(clickListener);
        }
        return layout;
    }

    public static ViewGroup createEmptyViewDefault(Context context, String msg, String btnText, View.OnClickListener clickListener) {
        return createEmptyView(context, 0, msg, btnText, clickListener);
    }

    /**
     * 构造分类名称列表
     */
    public static List<KeyValue> getCategoryItems(FilterMenu filterSearchMenu) {
        // Adds an empty-key "all categories" entry to the front of the menu's own list, so the
        // menu itself is changed. The name check stops a repeat call from adding it twice. A null
        // or empty list is returned as it is.
        List<KeyValue> items = filterSearchMenu.getCategory().getItems();
        if (items != null && items.size() > 0 && !items.get(0).getName().equals("全部分类")) {
            //第一个名称不为“全部分类”，增加全部分类
            items.add(0, new KeyValue("", "全部分类"));
        }
        return items;
    }

    /**
     * Builds one group per district, led by an empty-key "all areas" group. Each child reuses its
     * district's id as key, with the subrange text as name. Example: district id "5" with
     * subranges [A, B] gives a group keyed "5" with children ("5", A) and ("5", B).
     */
    public static List<KeyValueGroup> getDistrictGroups(FilterMenu filterSearchMenu) {
        List<DistrictKeyValue> items = filterSearchMenu.getDistrict().getItems();
        List<KeyValueGroup> groups = new ArrayList<>();
        groups.add(new KeyValueGroup("", "全部区域"));
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DistrictKeyValue keyValue = items.get(i);
            List<KeyValue> children = new ArrayList<>();
            List<String> subrange = keyValue.getSubrange();
            for (int j = 0; j < subrange.size(); j++) {
                children.add(new KeyValue(keyValue.getId(), subrange.get(j)));
            }
            KeyValueGroup group = new KeyValueGroup();
            group.setKey(keyValue.getId());
            group.setName(keyValue.getDistrict());
            group.setList(children);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Same pattern as getCategoryItems: an empty-key "all prices" entry is put at the front of the
     * menu's own list once.
     */
    public static List<KeyValue> getPriceRangeItems(FilterMenu filterSearchMenu) {
        List<KeyValue> items = filterSearchMenu.getPrice_range().getItems();
        if (items != null && items.size() > 0 && !items.get(0).getName().equals("全部价格")) {
            items.add(0, new KeyValue("", "全部价格"));
        }
        return items;
    }

    /**
     * A null menu gives an empty list. Otherwise the price range group always comes first under
     * the fixed key "price_range". It is followed by one group per props item, keyed and named by
     * the prop's name, with that item's subitems as children.
     */
    public static List<KeyValueGroup> buildFilterGroups(FilterMenu filterSearchMenu) {
        List<KeyValueGroup> groups = new ArrayList<>();
        if (filterSearchMenu == null) {
            return groups;
        }
        FilterMenuKey price_range = filterSearchMenu.getPrice_range();
        KeyValueGroup group = new KeyValueGroup();
        group.setKey("price_range");
        group.setName(price_range.getName());
        group.setList(price_range.getItems());
        groups.add(group);

        FilterMenu.PropsBean props = filterSearchMenu.getProps();
        if (props != null) {
            List<PropsKeyValue> items = props.getItems();
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    PropsKeyValue propsKeyValue = items.get(i);
                    List<KeyValue> children = propsKeyValue.getSubitems();
                    group = new KeyValueGroup();
                    group.setKey(propsKeyValue.getName());
                    group.setName(propsKeyValue.getName());
                    group.setList(children);
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    public static List<KeyValue> getSortItems(FilterMenu filterSearchMenu) {
        return filterSearchMenu.getSort().getItems();
    }

    public static List<KeyValue> getSupplierTypeItems(FilterMenu filterSearchMenu) {
        return filterSearchMenu.getSupplier_type().getItems();
    }

    /**
     * 获取已安装应用信息
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        // The list on the application singleton works as a process-wide cache. PackageManager is
        // asked, with flags 0, only while that list is empty, and its results are appended. The
        // shared list itself is returned, so callers read the cache directly. An empty query
        // result leaves the cache empty, and the next call queries again.
        if (K3Application.getInstance().installedPackages.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
            K3Application.getInstance().installedPackages.addAll(installedPackages);
        }
        return K3Application.getInstance().installedPackages;
    }

    /**
     * Fixed status options keyed "0" to "3". A new list is built on each call.
     */
    public static List<KeyValue> getOrderStatusItems() {
        List<KeyValue> items = new ArrayList<>();
        items.add(new KeyValue("0", "全部"));
        items.add(new KeyValue("1", "已删除"));
        items.add(new KeyValue("2", "已下架"));
        items.add(new KeyValue("3", "已上架"));
        return items;
    }

    /**
     * 格式化价格
     */
    public static SpannableString formatPrice(String priceKey) {
        // An empty input, the literal ask-by-phone text, or any value NumberParser.parseDouble
        // reads as 0 or below all show the ask-by-phone text. Otherwise the string gets a ￥ prefix
        // and is not reformatted. Example: "12.50" gives "￥12.50" with the ￥ at 60% size.
        if (TextUtils.isEmpty(priceKey)) {
            return new SpannableString("电询");
        }
        if ("电询".equals(priceKey)) {
            return new SpannableString(priceKey);
        }
        if (NumberParser.parseDouble(priceKey) <= 0) {
            return new SpannableString("电询");
        }
        return makeSmallPrefixSpan(String.format("￥%s", priceKey));
    }

    /**
     * Only the first character is scaled, to 60% of the text size. The span covers 0..1, so text
     * must have at least one character.
     */
    public static SpannableString makeSmallPrefixSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan span1 = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(span1, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Reads the DATA path column from the first row that the content resolver returns for uri. A
     * row must exist for the read to succeed.
     */
    private static String getImagePath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(pathIndex);
        cursor.close();
        return path;
    }

    /*
     * 把图片插入系统媒体库
     */
    public static Uri insertImageToGallery(Context context, File file) {
        try {
            // insertImage copies the file into the media store, with the file name as title and
            // the app name as description, and returns the new content URI as a string. The path
            // behind that URI is then sent to the media scanner broadcast. The content URI is
            // returned, or null when the source file is not found.
            String imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), context.getString(R.string.app_name));
            Uri uri = Uri.parse(imageUri);
            File imgPath = new File(getImagePath(context, uri));
            Intent scanIntent = new Intent();
            scanIntent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri contentUri = Uri.fromFile(imgPath);
            scanIntent.setData(contentUri);
            context.sendBroadcast(scanIntent);
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A linear scan of the cached package list for an exact name match.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfos = getInstalledPackages(context);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断QQ应用是否安装
     */
    public static boolean isQqInstalled(Context context) {
        // PackageManager is asked directly first. getPackageInfo throws for an unknown package,
        // which leaves installed false and falls back to scanning the cached list.
        boolean installed = false;
        try {
            PackageManager pkManager = context.getPackageManager();
            pkManager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            Logger.info("K3Util", "应用未安装");
        }
        if (installed) {
            return true;
        }
        List<PackageInfo> packageInfos = getInstalledPackages(context);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断微信应用是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        // The same two-step check as isQqInstalled, for the com.tencent.mm package.
        boolean installed = false;
        try {
            PackageManager pkManager = context.getPackageManager();
            pkManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            Logger.info("K3Util", "应用未安装");
        }
        if (installed) {
            return true;
        }
        List<PackageInfo> packageInfos = getInstalledPackages(context);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Opens the store page for packageName, limited to the marketPacakge app when that is not
     * empty. An empty packageName does nothing.
     */
    public static void openMarketApp(Context context, String packageName, String marketPacakge) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPacakge)) {
                intent.setPackage(marketPacakge);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // On any failure the fallback opens a search URI with no store restriction. If no app
            // handles that either, the failure is only printed and nothing opens.
            try {
                Uri uri = Uri.parse("market://search?q=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 根据id启动微信小程序
     *
     * @param context  上下文
     * @param originId 原始id
     * @param path     页面路径
     */
    public static void launchWeChatMiniProgram(Context context, String originId, String path) {
        // Stops with a toast when the package check fails. userName carries originId, and a null
        // or empty path is always sent as an empty string.
        if (!isWeChatInstalled(context)) {
            DeviceUtils2.showToast("微信应用未安装");
            return;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req wxReq = new WXLaunchMiniProgram.Req();
        wxReq.userName = originId;
        if (!TextUtils.isEmpty(path)) {
            wxReq.path = path;
        } else {
            wxReq.path = "";
        }
        // 正式版小程序
        wxReq.miniprogramType = 0;
        wxapi.sendReq(wxReq);
    }

    /**
     * 设置activity的状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int id) {
        // FLAG_TRANSLUCENT_STATUS is cleared and system-bar background drawing is enabled, and
        // both are needed for setStatusBarColor to take effect. Setting SYSTEM_UI_FLAG_VISIBLE (0)
        // clears every earlier UI flag, including the layout-fullscreen flags from
        // setLightStatusBar, so content sits below the bar again.
        View decorView = activity.getWindow().getDecorView();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, id));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // The first child of the content frame has fitsSystemWindows turned off and insets
        // re-requested, so its layout is worked out again under the new window flags.
        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            childView.setFitsSystemWindows(false);
            childView.requestApplyInsets();
        }
    }

    /**
     * 设置activity的状态栏为透明或半透明
     *
     * @param activity
     * @param isLight 是否使用透明状态栏并让内容延伸到状态栏下
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        // True gives a transparent bar with content laid out beneath it. False turns on
        // translucent status and resets the UI flags to 0, and it does not change the bar color.
        Window window = activity.getWindow();

        //绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isLight) {
            //清除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

            //内容延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            //设置半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //恢复默认的系统UI样式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            childView.setFitsSystemWindows(false);
            childView.requestApplyInsets();
        }
    }

    /**
     * 启动或下载应用
     */
    public static void launchOrDownloadApp(Context context, String packageName) {
        // Packages found in the cached list start through their launch intent, and a package
        // without one is ignored. For a missing package, five fixed package names open a download
        // page in an H5 screen, which casts context to Activity. Any other name gets a
        // single-button dialog.
        if (TextUtils.isEmpty(packageName)) {
            DeviceUtils2.showToast("应用包名为空");
            return;
        }
        if (AppHelper.isPackageInstalled(context, packageName)) {
            PackageManager manager = context.getPackageManager();
            Intent open = manager.getLaunchIntentForPackage(packageName);
            if (open != null) {
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
            }
        } else {
            if ("cn.k3.k3".equals(packageName)) {
                AppRouter.openH5Page((Activity) context, "http://api.example/default/app_download/index/k3");
                return;
            }
            if ("cn.k3.tongxie".equals(packageName)) {
                AppRouter.openH5Page((Activity) context, "http://api.example/default/app_download/index/2tong");
                return;
            }
            if ("cn.k3.bao66".equals(packageName)) {
                AppRouter.openH5Page((Activity) context, "http://api.example/default/app_download/index/bao66");
                return;
            }
            if ("cn.k3.juyi5".equals(packageName)) {
                AppRouter.openH5Page((Activity) context, "http://api.example/default/app_download/index/juyi5");
                return;
            }
            if ("cn.k3.xinkuan5".equals(packageName)) {
                AppRouter.openH5Page((Activity) context, "http://api.example/default/app_download/index/xingfujie");
                return;
            }
            DialogFactory.createSingleButtonResDialog(context, R.string.app_name, "应用还未安装",
                    R.string.ensure, null).show();
        }
    }

    /**
     * Opens a chat with the given number through a custom URI scheme when the package is in the
     * cached list. Otherwise the dialog includes the number. No NEW_TASK flag is added, so an
     * Activity context is expected.
     */
    public static void openQqChat(Context context, String qq) {
        if (TextUtils.isEmpty(qq)) {
            DeviceUtils2.showToast("qq号码为空");
            return;
        }
        boolean isQQInstalled = AppHelper.isPackageInstalled(context, "com.tencent.mobileqq");
        if (isQQInstalled) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            DialogFactory.createSingleButtonResDialog(context, R.string.app_name, "未安装QQ应用，无法启动聊天。QQ:" + qq,
                    R.string.ensure, null).show();
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default locale and time zone. A new
     * formatter is made on each call, so no SimpleDateFormat instance is shared between threads.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Returns the udid held by the application's user manager.
     */
    public static String getDeviceId() {
        return K3Application.getInstance().getUserManager().getUdid();
    }
}
