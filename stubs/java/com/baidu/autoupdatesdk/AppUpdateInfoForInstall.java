// Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall: an update package that is
// already fully downloaded and ready to install.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String installPath;

    public AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}
