/*
 * Holds process-wide state. On creation it stores the application context and its own instance in
 * static fields, initializes the map SDK, and starts GrowingIO tracking with a fixed channel.
 * Other classes read these values through the static accessors.
 */
package com.quavidex;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

public class MyApplication extends Application {

    public static String getCurrentCityCode() {
        return currentCityCode;
    }

    public static void setCurrentCityCode(String currentCityCode) {
        MyApplication.currentCityCode = currentCityCode;
    }

    /**
     * Starts empty rather than null, so callers can call equals on it before any city has been
     * chosen.
     */
    private static String currentCityCode = "";

    private static Context context;

    private static MyApplication sInstance;

    @Override
    public void onCreate(){
        super.onCreate();
        // Both statics stay null until this runs, so getAppContext and getInstance return null if
        // called earlier.
        context =  getApplicationContext();
        sInstance = this;

        //在使用 SDK 各组间之前初始化 context 信息
        SDKInitializer.initialize(this);

        // 初始化配置进行实例配置
        GrowingIO.startWithConfiguration(this, new Configuration()
                // required: 代表使用GrowingIO来标记您应用用户的方式
                .useID()
                // required: 启动全埋点 + Fragment
                .trackAllFragments()
                // required: 设置渠道号
                .setChannel("腾讯应用商店")
        );
    }

    public static MyApplication getInstance(){
        return sInstance;
    }

    public static Context getAppContext(){
        return context;
    }
}
