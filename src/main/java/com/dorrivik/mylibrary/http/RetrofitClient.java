package com.dorrivik.mylibrary.http;

import android.text.TextUtils;

import com.dorrivik.mylibrary.util.SharePrefUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * System property that replaces ApiService.BASE_URL, e.g. "http://127.0.0.1:8080/api/v1/".
     * It is read on each call; a changed value makes a new client.
     */
    public static final String BASE_PROPERTY = "api.base";

    private static ApiService apiService;
    private static String baseUrl;

    /**
     * ApiService.IP of the base in use (the base without "api/v1/"): agreement pages are under it.
     */
    public static String ip() {
        return System.getProperty(BASE_PROPERTY, ApiService.BASE_URL).replaceFirst("api/v1/$", "");
    }

    public static synchronized ApiService getApiService() {
        String base = System.getProperty(BASE_PROPERTY, ApiService.BASE_URL);
        if (apiService == null || !base.equals(baseUrl)) {
            // The saved login token goes with every request as the "apptoken" header.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = SharePrefUtil.getString(SharePrefUtil.token, "");
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("apptoken", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = base;
        }
        return apiService;
    }
}
