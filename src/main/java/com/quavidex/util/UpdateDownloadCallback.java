/*
 * Receives download progress from the Baidu update SDK. When the download finishes, it installs
 * the downloaded file from the path the SDK passes to onDownloadComplete.
 */
package com.quavidex.util;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.quavidex.MyApplication;

class UpdateDownloadCallback implements CPUpdateDownloadCallback{
    private ProgressBar progressBar;
    private TextView speedTV;

    /**
     * The views stay null until this is called.
     */
    public void setProgressViews(ProgressBar progress, TextView speed){
        progressBar = progress;
        speedTV = speed;
    }
    
    @Override
    public void onDownloadComplete(String result) {
        BDAutoUpdateSDK.cpUpdateInstall(MyApplication.getAppContext(), result);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPercent(int percent, long rcvLen, long fileSize) {
        // the views are only set when setProgressViews was called
        if (progressBar != null)
            progressBar.setProgress(percent);
        // Kilobytes still to download: fileSize 2048000 and rcvLen 1024000 give (2048000 -
        // 1024000) / 1024 = 1000, shown as "1000Kb".
        long downloadSize = (fileSize - rcvLen) / 1024;
        if (speedTV != null)
            speedTV.setText(String.valueOf(downloadSize) + "Kb");
    }

    @Override
    public void onFail(Throwable error, String content) {

    }

    @Override
    public void onStop() {

    }
}
