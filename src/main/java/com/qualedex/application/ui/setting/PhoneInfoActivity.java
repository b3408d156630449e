/*
 * Shows device details on one screen: model, API level, app version name, network status, IP
 * address and a fixed environment label. The views are looked up and filled in loadData. The IP
 * comes from getDeviceIpAddress. It prefers a connected mobile network, where it scans the network
 * interfaces, and falls back to a connected Wi-Fi network, where it formats the Wi-Fi manager's
 * integer address.
 */
package com.qualedex.application.ui.setting;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import utils.DeviceUtils;
import utils.NetworkUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @Description: 关于手机
 */
public class PhoneInfoActivity extends BaseActivity {

    TextView modelText,systemVersionText,netStatusText,versionText,netAddressText,testText;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // The title and views are set up here in loadData, not in initView. Everything below runs
        // once and is not refreshed when the network changes.
        setToolbarTitle("关于手机");

        String model = DeviceUtils.getDeviceModel();

        modelText=findViewById(R.id.tv_model);
        systemVersionText=findViewById(R.id.tv_system_version);
        netStatusText=findViewById(R.id.tv_net_status);
        versionText=findViewById(R.id.tv_version);
        netAddressText=findViewById(R.id.tv_netAddress);
        testText=findViewById(R.id.tv_test);

        modelText.setText("手机型号："+model);
        // SDK_INT is the numeric API level, not the Android release name.
        systemVersionText.setText("当前系统版本号："+ Build.VERSION.SDK_INT);
        versionText.setText("当前版本号："+ DeviceUtils.getVersionName(this));
        netStatusText.setText("当前联网状态："+ NetworkUtils.getNetworkStatus(this));
        // getDeviceIpAddress may return null, in which case string concatenation shows the text
        // "null".
        netAddressText.setText("IP地址："+ getDeviceIpAddress());
        // The environment label is a fixed string and is not read from any configuration.
        testText.setText("环境：1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_info;
    }

    /**
     * The mobile network is checked first. When both mobile and Wi-Fi are connected, the address
     * comes from the interface scan, not from the Wi-Fi manager. The method returns null when
     * neither network is connected.
     */
    private String getDeviceIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // 接受手机网络相关信息
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 接受wifi网络信息
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        String deviceIp = null;
        // 手机网络链接
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            // 获取本地ip地址
            deviceIp = getLocalIpAddress();
            System.out.println("本地ip-----" + deviceIp);
        } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {// wifi网络链接
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // 获取wifi网络ip地址，但是为int型数据
            int wifiIpAddress = wifiInfo.getIpAddress();
            // 将int型的ip地址转换成对应字符型ip地址
            deviceIp = formatWifiIp(wifiIpAddress);

            System.out.println("wifi_ip地址为------" + deviceIp);
        }

        return deviceIp;
    }
    /**
     * Builds the address with the lowest byte first. For example, 0x0100A8C0 gives 192, then 168,
     * then 0, then 1, which is 192.168.0.1. The `& 0xFF` after each shift also strips sign
     * extension from the top byte.
     */
    public static String formatWifiIp(int wifiIpAddress) {
        return (wifiIpAddress & 0xFF) + "." + ((wifiIpAddress >> 8) & 0xFF) + "." + ((wifiIpAddress >> 16) & 0xFF) + "."
                + ((wifiIpAddress >> 24) & 0xFF);
    }
    /**
     * Returns the first non-loopback address in enumeration order across all interfaces. That may
     * be an IPv6 address or belong to an interface other than the active one. A SocketException is
     * swallowed and gives null.
     */
    public String getLocalIpAddress() {
        try {
            // 获取本地所有的网络接口
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                // 返回枚举结构中的下一个元素
                NetworkInterface networkInterface = interfaces.nextElement();
                // 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        // 直接返回本地IP地址
                        return hostAddress;
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return null;
    }

}
