// Stand-in for the Baidu auto-update SDK's AppUpdateInfo: the newer version the update server offers.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appSname;
    private final String appVersionName;
    private final String appChangeLog;
    private final String appUrl;

    public AppUpdateInfo(String appSname, String appVersionName, String appChangeLog, String appUrl) {
        this.appSname = appSname;
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
        this.appUrl = appUrl;
    }

    public String getAppSname() {
        return appSname;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
