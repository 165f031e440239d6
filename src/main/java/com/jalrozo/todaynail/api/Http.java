/*
 * Builds Retrofit service proxies with Gson conversion. create targets the app's API server and,
 * when tokens are stored, adds an interceptor that puts auth and device headers on each request.
 * instagram targets any given base URL with a bare client. Tokens are read from the security
 * preferences once, when create runs, and captured. A proxy built before login or a token change
 * therefore keeps the old values, or sends no headers.
 */
package com.jalrozo.todaynail.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalrozo.todaynail.util.DeviceInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 인스턴스 생성
 */
public class Http {

    /**
     * Base URL for every interface built by create. Paths starting with "/" resolve from its root.
     * The system property todaynail.api.url points it at another server, such as one on this machine.
     */
    private static final String API_URL = System.getProperty("todaynail.api.url", "https://api.shop.example");
    public static final String WEB_URL = "https://www.shop.example";
    public static final boolean REAL = true;

    public <T> T create(final Context context, Class<T> tClass) {
        SharedPreferences security = context.getSharedPreferences("security", Context.MODE_PRIVATE);
        final String accessToken = security.getString("accessToken", null);
        final String refreshToken = security.getString("refreshToken", null);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Headers are added only when both tokens are stored. If either is missing, requests carry
        // no auth or device headers at all.
        if(accessToken != null && refreshToken != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder()
                            .addHeader("Authorization", "Bearer " + accessToken)
                            .addHeader("X-APPLICATION-REFRESH-TOKEN", refreshToken)
                            .addHeader("DEVICE-CD", DeviceInfo.getDeviceId(context))
                            .addHeader("DEVICE-TP", "ANDROID")
                            .addHeader("APP-VERSION", DeviceInfo.getAppVersion(context))
                            .addHeader("MODEL", DeviceInfo.getDeviceName())
                            .addHeader("OS-VERSION", Build.VERSION.RELEASE)
                            .build());
                }
            });
        }

        // A new OkHttpClient and Retrofit are built on every call, so each caller gets its own
        // proxy rather than a shared one.
        return new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build().create(tClass);
    }

    /**
     * Has no interceptor, so none of the app's auth or device headers reach the external host.
     */
    public <T> T instagram(String api_url, Class<T> tClass) {
        return new Retrofit.Builder()
                .baseUrl(api_url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build().create(tClass);
    }
}
