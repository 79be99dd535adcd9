// Replacement for the Baidu map SDK's GeoCoder: asks the project's stub server over HTTP
// (base URL from the system property "szf.server", default http://127.0.0.1:8099/) on a
// background thread and hands a result to the listener on the main looper.
//   GET {base}geocoder/geocode?address=..&city=..  and  GET {base}geocoder/reverse?lat=..&lng=..
//   -> {"status":0,"address":"...","lat":..,"lng":..} or {"status":1,...}
// status 0 -> NO_ERROR, status 1 -> RESULT_NOT_FOUND, failed request -> NETWORK_ERROR.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** A result still on its way is then dropped. */
    public void destroy() {
        listener = null;
    }

    /**
     * Returns nothing in this stub, while the Baidu SDK's GeoCoder.geocode returns a boolean that
     * says whether the search was sent.
     */
    public void geocode(GeoCodeOption option) {
        lookup("geocoder/geocode?address=" + encode(option.address) + "&city=" + encode(option.city),
                option.address, false);
    }

    /**
     * Like geocode, this returns nothing here rather than the Baidu SDK's boolean.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        lookup("geocoder/reverse?lat=" + option.location.latitude + "&lng=" + option.location.longitude,
                null, true);
    }

    /** Asks the server on a background thread; the result goes to the listener on the main looper. */
    private void lookup(final String path, final String query, final boolean reverse) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchResult.ERRORNO error;
                LatLng location = null;
                String address = query;
                try {
                    JsonObject json = get(path);
                    if (isFound(json)) {
                        error = SearchResult.ERRORNO.NO_ERROR;
                        location = location(json);
                        address = address(json);
                    } else {
                        error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } catch (Exception e) {
                    error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                final GeoCodeResult r = reverse ? new ReverseGeoCodeResult(error, location, address)
                        : new GeoCodeResult(error, location, address);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (reverse) {
                            listener.onGetReverseGeoCodeResult((ReverseGeoCodeResult) r);
                        } else {
                            listener.onGetGeoCodeResult(r);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean isFound(JsonObject json) {
        return json.has("status") && json.get("status").getAsInt() == 0;
    }

    private static LatLng location(JsonObject json) {
        return new LatLng(json.get("lat").getAsDouble(), json.get("lng").getAsDouble());
    }

    private static String address(JsonObject json) {
        return json.has("address") && !json.get("address").isJsonNull() ? json.get("address").getAsString() : null;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject get(String path) throws Exception {
        String base = System.getProperty("szf.server", "http://127.0.0.1:8099/");
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
        } finally {
            conn.disconnect();
        }
    }
}
