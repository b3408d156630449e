/*
 * Turns incoming push payloads into stored messages and system notifications, and keeps the push
 * client id in step with the user manager. handlePushMessage parses the payload on the caller's
 * thread, then posts the work to a handler on the main looper. There buildAndShowNotification
 * stores the message, picks a tap target by message type, and passes it with title and text to
 * showNotification. Every notification uses one fixed id, so a new one replaces any still shown.
 * The same handler routes messages whose what is 1 to a chain of account-linking dialogs shown on
 * the current activity.
 */
package app.session;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.PushMessage;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.user.LoginPlatformBindFragment;
import com.qualedex.application.ui.webview.WebViewActivity;
import com.qualedex.application.R;

import app.db.MessageDao;
import app.dialog.AdvertisementDialog;
import app.dialog.DialogFactory;
import log.Logger;

/**
 * 推送消息处理
 *
 */

public class PushNotificationManager {

    private static final String TAG = "K3MessageHandleManager";

    private static PushNotificationManager instance;

    public static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager(context);
        }
        return instance;
    }

    private final Context context;
    private final NotificationManager notificationManager;
    private Handler handler;

    private PushNotificationManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.handler = new Handler(Looper.getMainLooper(), handlerCallback);
    }

    /**
     * 绑定clientId
     *
     * @param clientId
     */
    public void bindClientId(String clientId) {
        // An empty id is only logged, and the stored client id stays unchanged.
        if (TextUtils.isEmpty(clientId)) {
            Logger.debug(TAG, "绑定别名失败, 获取到的clientId为空");
            return;
        }
        Logger.debug(TAG, "绑定别名clientId：" + clientId);

        UserManager userManager = K3Application.getInstance().getUserManager();
        // The id is stored before the login check because bindPushAlias reads it from the user
        // manager; without a logged-in user the id is still kept for a later bind.
        if (!TextUtils.equals(clientId, userManager.getClientId())) {
            userManager.setClientId(clientId);
        }

        if (!userManager.isLoggedIn()) {
            return;
        }

        K3Application.getInstance().getUserManager().bindPushAlias();
    }

    /**
     * 处理推送消息
     *
     * @param data
     */
    public void handlePushMessage(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Parsing happens before posting, so malformed payloads are rejected without queuing any
        // work on the main thread.
        final PushMessage pushMessage = PushMessage.parser(data);
        if (pushMessage == null) {
            Logger.error(TAG, "推送消息数据格式错误，解析失败");
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                // Any exception while storing or displaying is caught and logged at info level, so
                // it does not propagate out of the handler's dispatch.
                try {
                    buildAndShowNotification(pushMessage);
                    Logger.info(TAG, " [state] --- handlePushMessage: display message success");
                } catch (Exception e) {
                    Logger.info(TAG, " [state] --- handlePushMessage: display message wrong");
                }
            }
        });
    }

    private void buildAndShowNotification(final PushMessage pushMessage) {
        // The message is stored before any intent is built, so it is recorded even on the dialog
        // path below, which leaves no tap target.
        MessageDao.insertMessage(pushMessage);
        PendingIntent pendingIntent = null;
        // Only type 2 gets special handling; 0, 1 and any other value open the message url in the
        // web view.
        switch (pushMessage.getType()) {
            case 0:
            case 1:
            default:
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.putExtra("title", R.string.app_name);
                webIntent.putExtra("url", pushMessage.getUrl());
                // FLAG_UPDATE_CURRENT with request code 0 means a new web intent overwrites the
                // extras of the pending intent made for the previous one.
                pendingIntent = PendingIntent.getActivity(context, 0, webIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case 2:
                Activity activity = K3Application.getInstance().getCurrentActivity();
                // When the main screen is in front and the level exceeds 5, the message is shown
                // as an in-app dialog and pendingIntent stays null, so the notification still
                // posted below has no content intent. Otherwise tapping it starts MainActivity.
                if (activity != null && activity instanceof MainActivity && pushMessage.getLevel() > 5) {
                    showPushDialog(pushMessage);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                break;
        }

        String title = pushMessage.getTitle();
        // Empty title or text fall back to fixed defaults so neither line of the notification is
        // blank.
        if (TextUtils.isEmpty(title)) {
            title = "新消息";
        }

        String msg = pushMessage.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = "您有一条新的消息提醒";
        }

        showNotification(pendingIntent, title, msg);
    }

    private void post(final Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Returning false lets the handler's own handleMessage run as well; messages whose what is not
     * 1 are ignored here.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showBindDialog();
                    break;
            }
            return false;
        }

    };

    /**
     * Choosing to link opens the bind screen. Declining leads to showUnbindDialog, whose cancel
     * button comes back here, so the two dialogs can alternate until the user links or picks
     * later.
     */
    private void showBindDialog() {
        final Activity activity = K3Application.getInstance().getCurrentActivity();
        DialogFactory.createCustomButtonDialog(activity, "关联", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginPlatformBindFragment.class);
                activity.startActivity(intent);
            }
        }, "不关联", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        }, "绑定用户名*关联手机号", "亲，系统暂未检测到你的手机号和用户名有关联！如需要手机号登录时产生的数据和用户名登陆时产生的数据共享，则需要关联。").show();
    }

    private void showUnbindDialog() {
        DialogFactory.createCustomButtonDialog(K3Application.getInstance().getCurrentActivity(), "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBindDialog();
            }
        }, "稍后绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindTip();
            }
        }, "温馨提示", "确认退出账号关联，将不再共享手机号登录和用户名登陆后所产生的数据共享！！！").show();
    }

    private void showUnbindTip() {
        // Last step of declining: an info dialog whose confirm button has no listener.
        DialogFactory.createInfoDialog(K3Application.getInstance().getCurrentActivity(), "确定", null, "退出绑定", "如需要绑定，可前往我的 》 个人资料页 》 绑定账号 共享数据一栏目再次绑定即可。").show();
    }

    public void showPushDialog(PushMessage pushMessage) {
        // Builds the dialog on the current activity; the call in buildAndShowNotification happens
        // only after checking that this activity is a non-null MainActivity.
        AdvertisementDialog dialog = new AdvertisementDialog(K3Application.getInstance().getCurrentActivity());
        dialog.showMessage(pushMessage);
    }

    public void showNotification(PendingIntent pendingIntent, String title, String text) {
        Notification notification = null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), cn.k3.yoduo.R.mipmap.ic_launcher);
        // Before Android 8.0 there are no channels, so the channel id given to the builder is not
        // used, and sound, lights and vibration come from DEFAULT_ALL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, "1")
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(cn.k3.yoduo.R.mipmap.ic_launcher)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).build();
            // 设置声音、呼吸灯、震动
            int defaults = notification.defaults;
            defaults |= Notification.DEFAULT_ALL;
            notification.defaults = defaults;
            // Assigning rather than OR-ing replaces every flag the builder set with auto-cancel
            // alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Creating the channel on every notification is allowed. Once it exists, Android keeps
            // its sound, light, vibration and importance settings, so changing these values does
            // not affect a channel already created.
            NotificationChannel channel = new NotificationChannel("message", "新消息通知", NotificationManager.IMPORTANCE_HIGH);
            //配置通知渠道的属性
            channel.setDescription("新消息通知");
            //设置通知出现时的闪光灯（如果设备支持的话）
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            //设置通知出现时的震动（如果设备支持的话）
            channel.enableVibration(true);
            channel.shouldShowLights();
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setShowBadge(false);
            //Android8.0以上的系统，每条通知必须对应一个指定的NotificationChannel（通知渠道）
            notificationManager.createNotificationChannel(channel);

            notification = new NotificationCompat.Builder(context, "message")
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(cn.k3.yoduo.R.mipmap.ic_launcher)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .setLights(Color.BLUE, 500, 1000)
                    .setContentIntent(pendingIntent)
                    .build();

            // 设置声音、呼吸灯、震动
            int defaults = notification.defaults;
            defaults |= Notification.DEFAULT_ALL;
            notification.defaults = defaults;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        notificationManager.notify(9527, notification);
    }
}
