// Stands in for ShareSDK's Platform: sign-in reports the platform not available, unless a test set a user.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        PlatformDb db = ShareSDK.users.get(name);
        return db == null ? new PlatformDb() : db;
    }

    /**
     * Does nothing here; in ShareSDK it drops the platform's saved authorisation.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * Ignored here; in ShareSDK, true turns off sign-in through the platform's own app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread: the test's user, or an error. 8 is the user-info action. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ShareSDK.users.containsKey(name)) {
                listener.onComplete(this, 8, new HashMap<>());
            } else {
                listener.onError(this, 8, new IllegalStateException(name + " is not available"));
            }
        });
    }

    public static class ShareParams {

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}
