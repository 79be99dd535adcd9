// Replacement for the Baidu auto-update SDK: asks the project's stub server (system property
// "szf.server", default http://127.0.0.1:8099/) whether a newer version exists, downloads it into
// <external or internal cache dir>/update/ and starts the package installer.
//   GET {base}update/check?versionCode=<n>
//   -> {"hasUpdate":true,"appSname":..,"appVersionName":..,"appChangeLog":..,"appUrl":..}
//      or {"hasUpdate":false}
// A finished download is marked by a "<file>.done" file next to it. Network runs on a background
// thread; every callback runs on the main looper.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each check or download runs on a new thread that nothing here keeps or cancels, so onStop of the
 * download callback is never called in this stub.
 */
public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int code;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            code = 0;
        }
        final int versionCode = code;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUpdateInfo info = null;
                AppUpdateInfoForInstall forInstall = null;
                try {
                    HttpURLConnection conn = open(base() + "update/check?versionCode=" + versionCode);
                    try {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(in, out, null, 0);
                        JsonObject json = new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
                        if (json.has("hasUpdate") && json.get("hasUpdate").getAsBoolean()) {
                            info = new AppUpdateInfo(str(json, "appSname"), str(json, "appVersionName"),
                                    str(json, "appChangeLog"), str(json, "appUrl"));
                            if (info.getAppUrl() != null) {
                                File file = target(app, info.getAppUrl());
                                if (file.isFile() && doneMarker(file).isFile()) {
                                    forInstall = new AppUpdateInfoForInstall(file.getAbsolutePath());
                                }
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    info = null;
                    forInstall = null;
                }
                final AppUpdateInfo i = info;
                final AppUpdateInfoForInstall f = forInstall;
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCheckUpdateCallback(i, f);
                    }
                });
            }
        }).start();
    }

    public static void cpUpdateDownload(Context context, final AppUpdateInfo info,
                                        final CPUpdateDownloadCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
                try {
                    final File file = target(app, info.getAppUrl());
                    file.getParentFile().mkdirs();
                    doneMarker(file).delete();
                    HttpURLConnection conn = open(info.getAppUrl());
                    try {
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException("HTTP " + conn.getResponseCode());
                        }
                        long total = conn.getContentLength();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            copy(conn.getInputStream(), out, callback, total);
                        } finally {
                            out.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    new FileOutputStream(doneMarker(file)).close();
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public static void cpUpdateInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static String base() {
        String base = System.getProperty("szf.server", "http://127.0.0.1:8099/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** <cache dir>/update/<file name from the url>. */
    private static File target(Context context, String url) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = "update.apk";
        }
        return new File(new File(cache, "update"), name);
    }

    private static File doneMarker(File file) {
        return new File(file.getParentFile(), file.getName() + ".done");
    }

    /** Copies in to out; with a callback, reports each new whole percent on the main looper. */
    private static void copy(InputStream in, OutputStream out, final CPUpdateDownloadCallback callback,
                             final long total) throws Exception {
        byte[] buf = new byte[8192];
        long received = 0;
        int lastPercent = -1;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            received += n;
            if (callback != null && total > 0) {
                final int percent = (int) (received * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final long rcv = received;
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPercent(percent, rcv, total);
                        }
                    });
                }
            }
        }
        in.close();
    }
}
