/*
 * Read-only answer of the version check: version codes, display version, compulsory flag, download
 * URL and change log.
 */
package com.qualedex.application.model;

/**
 * The newest app version (Upgrade/check); force_update 1 makes the update compulsory.
 */
public class Upgrade {

    private int version_code;
    /**
     * An int separate from version_code. Comparing the installed code against either one is left
     * to the caller.
     */
    private int force_update_version_code;
    private String version;
    private int force_update;
    private String url;
    private String changelog;

    public int getVersion_code() {
        return version_code;
    }

    public int getForce_update_version_code() {
        return force_update_version_code;
    }

    public String getVersion() {
        return version;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getUrl() {
        return url;
    }

    public String getChangelog() {
        return changelog;
    }
}
