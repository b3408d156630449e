/*
 * Registers notification channels, which take effect only when DeviceCompat.isAtLeastO is true; on
 * older versions createChannel does nothing. createDefaultChannel fixes the id "default" and a
 * built-in display name. createChannel gives each channel high importance, lights, a badge, the
 * default notification sound and a vibration pattern.
 */
package app.file;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;


import util.DeviceCompat;

/**
 * 状态栏通知控制
 */
public class NotificationHelper {

    /**
     * 创建默认通知通道(应用消息通知)
     *
     * @param context 上下文
     */
    public static void createDefaultChannel(Context context) {
        createChannel(context, "default", "\u5e94\u7528\u6d88\u606f\u901a\u77e5");
    }

    /**
     * 创建指定的通知通道，适配Android O
     *
     * @param context     上下文
     * @param channelId   消息通道id
     * @param channelName 消息通道名称
     */
    public static void createChannel(Context context, String channelId, String channelName) {
        // Channels exist only from Android O on; creating a channel with an id that already exists
        // is allowed and does not reset settings the user has changed.
        if (DeviceCompat.isAtLeastO()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("\u65b0\u6d88\u606f\u901a\u77e5");
            channel.enableLights(true);
            channel.shouldShowLights();
            channel.setShowBadge(true);
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(true);
            // Values are alternating off and on durations in milliseconds: a 100 ms delay, then
            // 200 ms of vibration, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }
}
