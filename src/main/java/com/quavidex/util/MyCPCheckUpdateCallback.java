/*
 * Handles the result of a Baidu auto-update check. When the SDK reports an already downloaded
 * package with an install path, that package is installed at once. Otherwise, given update info,
 * it shows a modal dialog with the app name, version and changelog. The dialog's button dismisses
 * it and starts the download with a new UpdateDownloadCallback, which installs the file when the
 * download completes. With neither kind of info, it only logs.
 */
package com.quavidex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.MyApplication;
import com.quavidex.szf.R;

public class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

    /**
     * Static, so one dialog reference is shared by all instances; the button's click listener
     * reads it back to dismiss the dialog.
     */
    private static Dialog dialog = null;
    private static ProgressBar pmtoam_update_prgbar;
    private static TextView pmtoam_update_download_speed_tv;
    /** The screen that asked; the dialog needs its window. */
    private final Context activity;

    public MyCPCheckUpdateCallback(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckUpdateCallback(final AppUpdateInfo info,
                                      final AppUpdateInfoForInstall infoForInstall) {
        // An install path takes priority over fresh update info, so a package already on disk is
        // installed without showing the dialog.
        if(null != infoForInstall && !TextUtils.isEmpty(infoForInstall.getInstallPath()))
            BDAutoUpdateSDK.cpUpdateInstall(MyApplication.getAppContext(), infoForInstall.getInstallPath());

        else if(null != info){
            popUpDialog(info);
        }else{
            Log.e("cc", "no update here");
        }
    }

    private void popUpDialog(final AppUpdateInfo info){
        final Context context = MyApplication.getAppContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pmtoam_update_dlg_layout, null);
        // The builder takes the requesting activity rather than the application context, because a
        // dialog needs an activity window to attach to; inflating the layout above only needs the
        // application context.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        VdsAgent.showDialog(dialog);
        // The content view is set after the dialog is shown, since AlertDialog installs its own
        // layout when first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);

        TextView pmtoam_lib_version_name = (TextView) view.findViewById(R.id.pmtoam_lib_version_name);
        pmtoam_lib_version_name.setText(info.getAppSname() + " " + info.getAppVersionName());

        TextView pmtoam_lib_description = (TextView) view.findViewById(R.id.pmtoam_lib_description);
        pmtoam_lib_description.setText(info.getAppChangeLog());

        Button btn_download = (Button) view.findViewById(R.id.pmtoam_lib_update);
        pmtoam_update_prgbar = (ProgressBar) view.findViewById(R.id.pmtoam_update_prgbar);
        pmtoam_update_download_speed_tv = (TextView) view.findViewById(R.id.pmtoam_update_download_speed_tv);

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();

                // An empty or null download URL shows a toast instead of starting the SDK
                // download.
                if(TextUtils.isEmpty(info.getAppUrl())){
                    Toast toast = Toast.makeText(context, "Download invalid (url is null)", Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }else{
                    BDAutoUpdateSDK.cpUpdateDownload(MyApplication.getAppContext(), info, new UpdateDownloadCallback());
                }
            }
        });

        btn_download.requestFocus();
    }
}
