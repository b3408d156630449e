// Stands in for ShareSDK: platforms exist by name but are not available; a test may set a platform user.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    static final Map<String, PlatformDb> users = new HashMap<>();

    /**
     * Any non-null name works here; ShareSDK returns null for unknown platforms.
     */
    public static Platform getPlatform(String name) {
        return name == null ? null : new Platform(name);
    }

    /** For tests only: the user that sign-in on the named platform returns (null: none). */
    public static void setPlatformUser(String name, PlatformDb user) {
        if (user == null) {
            users.remove(name);
        } else {
            users.put(name, user);
        }
    }
}
