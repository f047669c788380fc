/*
 * Stand-in for the video player SDK's configuration (not served by any registry): keeps the
 * settings it is given.
 */
package com.lecloud.config;

public class LeCloudPlayerConfig {
    private static final LeCloudPlayerConfig INSTANCE = new LeCloudPlayerConfig();
    private boolean printSdcardLog;
    private boolean app;
    private boolean useLiveToVod;

    public static LeCloudPlayerConfig getInstance() {
        return INSTANCE;
    }

    public LeCloudPlayerConfig setPrintSdcardLog(boolean printSdcardLog) {
        this.printSdcardLog = printSdcardLog;
        return this;
    }

    public LeCloudPlayerConfig setIsApp() {
        app = true;
        return this;
    }

    public LeCloudPlayerConfig setUseLiveToVod(boolean useLiveToVod) {
        this.useLiveToVod = useLiveToVod;
        return this;
    }
}
