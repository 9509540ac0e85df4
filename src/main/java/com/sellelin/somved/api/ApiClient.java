package com.sellelin.somved.api;

import android.os.Handler;
import android.os.Looper;

import com.sellelin.somved.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one NetworkService of the app, built on first use against the API base URL of this build.
 */
public class ApiClient {

    private static NetworkService networkService;

    public static NetworkService getNetworkService() {
        if (networkService == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            networkService = new Retrofit.Builder()
                    .baseUrl(BuildConfig.API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Every screen's callback touches views, so answers are handed to the main
                    // thread.
                    .callbackExecutor(mainThread::post)
                    .build()
                    .create(NetworkService.class);
        }
        return networkService;
    }
}
