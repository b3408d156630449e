/*
 * Holds the signed-in user, device id and push registration state in one shared instance. The user
 * is read from preferences as JSON when the instance is built and rewritten by updateUser. That
 * call also records the mobile number as the last username, binds the push alias and syncs routing
 * state. Push binding depends on setClientId having stored the id the push service reported and on
 * a loaded user; the device id is persisted only through setUdid.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.qualedex.application.K3Application;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.SupplierInfo;
import com.qualedex.application.model.User;

import app.router.AppRouter;
import utils.DeviceUtils;
import util.JsonParser;
import util.PreferenceUtils;
import log.Logger;

/**
 * 用户信息管理
 *
 */
public class UserManager {

    private static UserManager instance;

    public static UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public SupplierInfo supplierInfo;
    private Context context;
    private boolean registered;
    private String clientId;
    private String udid;
    private ShareUser shareUser;
    private User user;

    private UserManager(Context context) {
        this.context = context;
        this.user = loadUser();
    }

    private User loadUser() {
        String data = PreferenceUtils.getString("user");
        return JsonParser.parseObject(data, User.class);
    }

    private void saveUser(User user) {
        PreferenceUtils.putString("user", JsonParser.toJson(user));
    }

    /**
     * 更新当前用户名
     *
     * @param username
     */
    private void saveUsername(String username) {
        PreferenceUtils.putString("user_username", username);
    }

    /**
     * 获取个推的clientId
     *
     * @return
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 获取分享地址的用户信息
     *
     * @return
     */
    public ShareUser getShareUser() {
        return shareUser;
    }

    /**
     * 获取设备udid
     *
     * @return
     */
    public String getUdid() {
        if (TextUtils.isEmpty(udid)) {
            udid = PreferenceUtils.getString("user_udid");
        }

        // Until the privacy agreement flag is set, the fixed default id is returned even when a
        // stored id exists, and no device id is read. Example: stored id present, flag false, so
        // the default is returned.
        if (!PreferenceUtils.getBoolean("privacy_agreement")) {
            return "defalut00000000";
        }

        if (TextUtils.isEmpty(udid)) {
            // A device id read or default assigned here is kept only in memory; it reaches
            // preferences only through setUdid.
            udid = DeviceUtils.getDeviceId(K3Application.getInstance());
        }

        // 获取不到deviceId，暂时用个默认ID标识
        if (TextUtils.isEmpty(udid)) {
            udid = "defalut00000000";
        }

        return udid;
    }

    public User getUser() {
        if (user == null) {
            user = loadUser();
        }
        return user;
    }

    /**
     * 获取用户最后一次登陆的用户名
     *
     * @return
     */
    public String getUsername() {
        return PreferenceUtils.getString("user_username");
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isAddressModifyLocked() {
        return false;
    }

    public boolean isLoggedIn() {
        // Reads the field directly, so unlike getUser it does not reload from preferences.
        return user != null && !TextUtils.isEmpty(user.getUser_id());
    }

    public void logout() {
        this.user = null;
        PreferenceUtils.remove("user");
    }

    public void bindPushAlias() {
        //绑定推送别名
        if (TextUtils.isEmpty(clientId)) {
            Logger.debug("UserManager", "个推还未注册 ClientID = null");
        } else {
            Logger.debug("UserManager", "个推注册成功 ClientID = " + clientId);
            // Precondition: a user is loaded, since its id and type are read here without a null
            // check.
            boolean isOK = PushManager.getInstance().bindAlias(K3Application.getInstance(), getUser().getUser_id());
            Logger.debug("UserManager", "个推别名绑定:" + isOK);

            if (isOK) {
                //设置标签
                String tagName = "";
                // Type maps to one tag: 1 gives supplier, 0 seller, 3 daifa, and any other value,
                // 2 included, sheyin.
                if (getUser().getType() == 1) {
                    tagName = "supplier";
                } else if (getUser().getType() == 0) {
                    tagName = "seller";
                } else if (getUser().getType() == 3) {
                    tagName = "daifa";
                } else {
                    tagName = "sheyin";
                }
                Tag[] tags = new Tag[1];
                tags[0] = new Tag();
                tags[0].setName(tagName);//设定标签名
                // The current time in milliseconds, as a string, is passed as the call's serial
                // value so repeated calls differ.
                int mark = PushManager.getInstance().setTag(K3Application.getInstance(), tags, String.valueOf(System.currentTimeMillis()));
                Logger.debug("UserManager", "个推标签绑定:" + mark);
            }
        }
    }

    public void unbindPushAlias() {
        //解除绑定推送别名
        User user = getUser();
        if (user != null) {
            boolean isOK = PushManager.getInstance().unBindAlias(K3Application.getInstance(), user.getUser_id(), false);
            Logger.debug("UserManager", "个推别名解除绑定:" + isOK);
        }
    }

    //是否注册
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * 设置个推的clientId
     *
     * @param clientId
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setShareUser(ShareUser shareUser) {
        this.shareUser = shareUser;
    }

    /**
     * 更新设备udid
     *
     * @param udid
     */
    public void setUdid(String udid) {
        this.udid = udid;
        PreferenceUtils.putString("user_udid", udid);
    }

    /**
     * 更新用户信息
     *
     * @param user
     */
    public void updateUser(User user) {
        if (this.user == null) {
            // Copying into the existing instance, instead of replacing it, lets code holding the
            // earlier User object see the new fields.
            this.user = new User();
        }
        this.user.copy(user);
        // The argument, not the merged object, is what gets persisted, so stored data holds only
        // the new user's fields.
        saveUser(user);
        saveUsername(user.getMobile());
        // Binding needs a client id already set; without one bindPushAlias only logs.
        K3Application.getInstance().getUserManager().bindPushAlias();
        AppRouter.syncUserState();
    }

}
