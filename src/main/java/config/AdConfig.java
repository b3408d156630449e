/*
 * Supplies app-wide constants and two directories under the app's external files area, creating
 * each directory before its path is returned.
 */
package config;

import android.os.Environment;

import com.qualedex.component.app.LaraApplication;

import java.io.File;

/**
 * 广告位、小程序与媒体目录配置
 */
public class AdConfig {

    /** 微信小程序原始id */
    public static final String MINI_PROGRAM_ID = "gh_000000000000";
    /** 横幅广告位id */
    public static String bannerPosId = "";

    /**
     * 媒体副本目录，其下的 thumb/ 一并创建
     */
    public static String getStorageDir() {
        File dir = LaraApplication.getInstance().getExternalFilesDir("media");
        // Creating the thumb subfolder also creates the media folder above it, so both exist once
        // this returns.
        new File(dir, "thumb").mkdirs();
        return dir.getPath();
    }

    public static String getImageDir() {
        File dir = LaraApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath();
    }
}
