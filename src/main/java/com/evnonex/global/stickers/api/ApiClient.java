/*
 * Builds Retrofit clients for the sticker server and turns relative image paths into full URLs,
 * both from one base URL. getClient makes a new OkHttp client with one-minute connect and read
 * timeouts on each call. A caller that keeps one Retrofit keeps that client's base URL even if the
 * property changes later.
 */
package com.evnonex.global.stickers.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String BASE_URL = "https://api.photoapp.example/";

    /**
     * The sticker server's URL; the system property "stickers.api.url" overrides it (read on
     * every call). It must end with a slash.
     */
    private static String getBaseUrl() {
        return System.getProperty("stickers.api.url", BASE_URL);
    }

    public static Retrofit getClient() {
        OkHttpClient okClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl()).client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on Android, on any host.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Image paths in the server's JSON are relative to the server URL; absolute URLs stay as
     * they are.
     */
    public static String getUrl(String path) {
        if (path == null)
            return null;
        // A path such as img/a.png is appended to the base, a path starting with a slash replaces
        // the base's path, and a path that resolve cannot parse comes back unchanged.
        HttpUrl url = HttpUrl.get(getBaseUrl()).resolve(path);
        return url != null ? url.toString() : path;
    }
}
