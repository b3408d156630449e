// Stands in for the Getui push SDK: client id, alias, tags and the on/off state are kept in memory;
// once initialised it hands the client id to the app's GTIntentService, on the main thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private String clientId;
    private String alias;
    private Tag[] tags = new Tag[0];
    private boolean pushOn = true;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        log("initialize clientid=" + clientId);
        try {
            for (ServiceInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<?> c = Class.forName(info.name);
                if (GTIntentService.class.isAssignableFrom(c)) {
                    GTIntentService service = (GTIntentService) c.getDeclaredConstructor().newInstance();
                    new Handler(Looper.getMainLooper()).post(() -> service.onReceiveClientId(context, clientId));
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /**
     * Binds at once and reports no command result here; Getui sends the request and answers later
     * through onReceiveCommandResult.
     */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        log("bindAlias " + alias);
        return true;
    }

    /** Returns 0, the SDK's code for success. */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags;
        log("setTag " + tags.length + " sn=" + sn);
        return 0;
    }

    /**
     * isSelf is ignored here; in Getui, true unbinds the alias from this client only.
     */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        log("unBindAlias " + alias);
        return true;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    private void log(String s) {
        if (logger != null) {
            logger.log(s);
        }
    }
}
