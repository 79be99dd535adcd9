// Stand-in for the Baidu auto-update SDK's check callback: (info, null) an update to download,
// (info, forInstall) an update already downloaded, (null, null) no update or the check failed.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
