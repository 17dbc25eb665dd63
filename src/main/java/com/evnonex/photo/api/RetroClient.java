package com.evnonex.photo.api;

import android.os.Handler;
import android.os.Looper;

import com.bramerel.sharekit.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    // Constant URL ...
    private static final String ROOT_URL = "https://api.photoapp.example/";

    /**
     * Both connecting and reading give up after one minute.
     */
    private static OkHttpClient okClient() {
        return new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build();
    }

    /**
     * Retrofit requires the base URL to end with a slash.
     * The system property "photo.api.url", when set, replaces ROOT_URL. Callbacks run on the main
     * thread, as Retrofit does by default only when it detects the Android runtime.
     */
    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("photo.api.url", ROOT_URL)).client(okClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Every call builds a new Retrofit and OkHttpClient.
     */
    public static ApiService getApiService() {
        return getRetrofitInstance().create(ApiService.class);
    }
}
