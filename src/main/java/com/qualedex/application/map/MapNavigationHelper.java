/*
 * Launches route planning in one of three external map apps by building that app's URI and
 * starting an activity for it. Each app has a constants interface, an installed check through
 * AppHelper, a short overload without a start point, and a full method that does the work. The
 * full methods check installation, then check the destination, and append the start only when both
 * its coordinates are non-zero. They then append the encoded destination, log the URI and start
 * the activity. Problems end in a long toast or a printed stack trace, and nothing is returned.
 */
package com.qualedex.application.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualedex.application.R;

import com.qualedex.application.util.AppHelper;

import java.net.URISyntaxException;

import log.Logger;

public class MapNavigationHelper {

    private static final String TAG = "MapNavigationHelper";

    /**
     * The mode strings are passed as mode to startBaiduMapRoutePlan. PACKAGE_NAME is used for the
     * installed check, while the launch fragment spells out the package itself.
     */
    public interface BaiduMap {
        String MODE_DERIVING = "driving";
        String MODE_TRANSIT = "transit";
        String MODE_WALKING = "walking";
        String PACKAGE_NAME = "com.baidu.BaiduMap";
    }

    /**
     * The integer modes are appended as the t value, and PACKAGE_NAME and the category are both
     * set on the launch intent.
     */
    public interface AutoMap {
        int MODE_BUS = 1;         //公交模式
        int MODE_DRIVE = 0;       //驾车模式
        int MODE_WALK = 2;        //步行模式
        String PACKAGE_NAME = "com.autonavi.minimap";
        String AUTO_MAP_CATAGORY = "android.intent.category.DEFAULT";
    }

    /**
     * The strings are passed as type to startTencentMapRoutePlan. PACKAGE_NAME serves only the
     * installed check, because the launch is resolved through the qqmap scheme.
     */
    public interface TencentMap {
        String MODE_BUS = "bus";
        String MODE_DRIVE = "drive";
        String MODE_WALK = "walk";
        String PACKAGE_NAME = "com.tencent.map";
    }

    public static boolean isAutoMapInstalled(Context context) {
        return AppHelper.isPackageInstalled(context, AutoMap.PACKAGE_NAME);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return AppHelper.isPackageInstalled(context, BaiduMap.PACKAGE_NAME);
    }

    public static boolean isTencentMapInstalled(Context context) {
        return AppHelper.isPackageInstalled(context, TencentMap.PACKAGE_NAME);
    }

    /**
     * Passes 0.0 start coordinates and a null start name, so the full method skips the start block
     * and the null name is never encoded.
     */
    public static void startAutoMapRoutePlan(Context context,
                                             double targetLatitude, double targetLongitude, String targetName, int drive) {
        startAutoMapRoutePlan(context, 0.00D, 0.00D, null, targetLatitude, targetLongitude, targetName, drive);
    }

    /**
     * 高德地图路径规划
     * @param startLatitude  起点纬度（非必填）
     * @param startLongitude  起点经度（非必填）
     * @param startName  起点地址名称（非必填）
     * @param targetLatitude  目的地纬度 （必填）
     * @param targetLongitude   目的地经度 （必填）
     * @param targetName   目的地地址名称 （必填）
     * @param drive  MODE_DRIVE(0);       //驾车模式 MODE_BUS(1);         //公交模式  MODE_WALK(2);         //步行模式
     */
    public static void startAutoMapRoutePlan(Context context,
                                             double startLatitude, double startLongitude, String startName, double targetLatitude, double targetLongitude, String targetName, int drive) {
        // Checked first, so a missing app gets its toast even when the destination is also empty.
        if (!isAutoMapInstalled(context)) {
            Toast.makeText(context, "高德地图应用未安装！", Toast.LENGTH_LONG).show();
            return;
        }
        // 0.0 marks an absent coordinate, so a destination lying exactly on latitude 0 or
        // longitude 0 is rejected here along with an empty name.
        if (targetLatitude == 0.00D || targetLongitude == 0.00D || TextUtils.isEmpty(targetName)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }

        StringBuilder url = new StringBuilder("amapuri://route/plan?");

        String appName = context.getString(R.string.app_name);
        url.append("sourceApplication=").append(appName);      //第三方调用应用名称
        url.append("&dev=").append("0");
        url.append("&t=").append(drive);      //0 驾车 1 公交 2 步行

        //起点填充
        if (startLatitude != 0.00D && startLongitude != 0.00D) {
            // Both start coordinates must be non-zero; if only one is set, the start point is
            // omitted entirely.
            url.append("&slat=").append(startLatitude);
            url.append("&slon=").append(startLongitude);
            url.append("&sname=").append(Uri.encode(startName));
        }

        //终点填充
        url.append("&dlat=").append(targetLatitude);
        url.append("&dlon=").append(targetLongitude);
        // Uri.encode escapes spaces, ampersands and non-ASCII text in the name so it cannot split
        // or end the query.
        url.append("&dname=").append(Uri.encode(targetName));

        // The logged URI contains the start and destination names URL-encoded.
        Logger.log(TAG, url.toString());
        // Setting the package restricts resolution to that app rather than letting any handler of
        // the URI respond.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AutoMap.PACKAGE_NAME);
        intent.addCategory(AutoMap.AUTO_MAP_CATAGORY);
        intent.setData(Uri.parse(url.toString()));
        context.startActivity(intent);
    }

    public static void startBaiduMapRoutePlan(Context context,
                                              double targetLatitude, double targetLongitude, String targetName, String mode) {
        startBaiduMapRoutePlan(context, 0.00D, 0.00D, null, targetLatitude, targetLongitude, targetName, mode);
    }

    /**
     * 百度地图路径规划
     * @param startLatitude  起点纬度（非必填）
     * @param startLongitude  起点经度（非必填）
     * @param startName  起点地址名称（非必填）
     * @param targetLatitude  目的地纬度 （必填）
     * @param targetLongitude   目的地经度 （必填）
     * @param targetName   目的地地址名称 （必填）
     * @param mode MODE_DERIVING; MODE_TRANSIT; MODE_WALKING
     */
    public static void startBaiduMapRoutePlan(Context context,
                                              double startLatitude, double startLongitude, String startName, double targetLatitude, double targetLongitude, String targetName, String mode) {
        if (!isBaiduMapInstalled(context)) {
            Toast.makeText(context, "百度地图应用未安装！", Toast.LENGTH_LONG).show();
            return;
        }
        // Same 0.0 rule for an absent coordinate as in the AutoMap path.
        if (targetLatitude == 0.00D || targetLongitude == 0.00D || TextUtils.isEmpty(targetName)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }
        StringBuilder url = new StringBuilder("intent://map/direction?");
        url.append("src=").append(context.getResources().getString(R.string.app_name));
        url.append("&mode=").append(mode);

        //起点填充
        if (startLatitude != 0.00D && startLongitude != 0.00D) {
            // Coordinates and name share one parameter, e.g. origin=latlng:31.2,121.5|name:A%20B;
            // only the name part is encoded.
            url.append("&origin=").append("latlng:").append(startLatitude).append(",").append(startLongitude).append("|name:").append(Uri.encode(startName));
        }
        //终点填充
        url.append("&destination=").append("latlng:").append(targetLatitude).append(",").append(targetLongitude).append("|name:").append(Uri.encode(targetName));

        url.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

        // SecurityException and URISyntaxException are printed and swallowed, so the caller gets
        // no signal that the launch failed.
        try {
            String uri = url.toString();
            Logger.log(TAG, uri);
            Intent intent = Intent.parseUri(uri, 0);
            context.startActivity(intent); //启动调用
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void startTencentMapRoutePlan(Context context,
                                                double targetLatitude, double targetLongitude, String targetName, String type) {
        startTencentMapRoutePlan(context, 0.00D, 0.00D, null, targetLatitude, targetLongitude, targetName, type);
    }

    /**
     * 腾讯地图路径规划
     * @param startLatitude  起点纬度（非必填）
     * @param startLongitude 起点经度（非必填）
     * @param startName 起点地址名称（非必填）
     * @param targetLatitude 目的地纬度
     * @param targetLongitude   目的地经度
     * @param targetName   目的地地址名称 （必填）
     * @param type   bus,drive,walk
     */
    public static void startTencentMapRoutePlan(Context context,
                                                double startLatitude, double startLongitude, String startName, double targetLatitude, double targetLongitude, String targetName, String type) {
        if (!isTencentMapInstalled(context)) {
            Toast.makeText(context, "未安装腾讯地图！", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the name is checked here, so zero destination coordinates pass through and are sent
        // as tocoord=0.0,0.0.
        if (TextUtils.isEmpty(targetName)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // With no #Intent fragment, Intent.parseUri below yields a view intent whose data is this
        // qqmap URI, with no package set.
        StringBuilder url = new StringBuilder("qqmap://map/routeplan?");

        String appName = context.getString(R.string.app_name);
        url.append("referer=").append(appName);
        url.append("&type=").append(type);
        url.append("&policy=").append(0);

        //起点填充
        if (startLatitude != 0.00D && startLongitude != 0.00D) {
            // The from name precedes its coordinates, e.g. &from=A%20B&fromcoord=31.2,121.5;
            // policy above is always sent as 0.
            url.append("&from=").append(Uri.encode(startName));
            url.append("&fromcoord=").append(startLatitude).append(",").append(startLongitude);
        }

        //终点填充
        url.append("&to=").append(Uri.encode(targetName));
        url.append("&tocoord=").append(targetLatitude).append(",").append(targetLongitude);

        // Only URISyntaxException is caught; it is printed and the method returns quietly.
        try {
            String uri = url.toString();
            Logger.log(TAG, uri);
            Intent intent = Intent.parseUri(uri, 0);
            context.startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }
}
