/*
 * Parsed app config: the version fields feed checkUpdate and checkMinVersion.
 */
package com.evrotec.schoolorder.rest;

public class AppConfig {
    public int versionCode;
    public String upgradeUrl;
    public String updateMessage;

    public int minVersion;

}
