package com.quavidex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * Checks that an active network exists and is connected. Needs the network-state permission.
     */
    public static boolean isConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取networkInfo对象
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // 判断网络是否已连接
        if (networkInfo == null)
            return false;
        return networkInfo.isConnected();
    }
}
