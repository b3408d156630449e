/*
 * Holds version update details as a plain bean; forceUpdate and forceUpdateVersionCode are public
 * fields in addition to having setters.
 */
package upgrade;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    public boolean forceUpdate;
    /**
     * Has no getter, so readers use the public field directly.
     */
    public int forceUpdateVersionCode;
    private int versionCode;
    private String versionName;
    /**
     * Only written through setUrl; no getter in this class reads it back.
     */
    private String url;
    private String changelog;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setForceUpdateVersionCode(int forceUpdateVersionCode) {
        this.forceUpdateVersionCode = forceUpdateVersionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }
}
