package com.quavidex.api;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services and holds the shared OkHttp client and Gson.
 */
public class RetrofitHelper {
    /**
     * The app's server. The system property "szf.server" sets it; it defaults to this machine.
     */
    public static final String BASE_URL = System.getProperty("szf.server", "http://127.0.0.1:8099/");

    public static final Gson gson = new Gson();

    private static OkHttpClient okHttpClient;

    private final Retrofit retrofit;

    public RetrofitHelper() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public HouseService getHouseService() {
        return retrofit.create(HouseService.class);
    }
}
