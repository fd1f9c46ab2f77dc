/*
 * Builds Retrofit instances lazily and caches them in static fields, so each one is created on
 * first use and reused after that. All of them share one OkHttpClient with 60-second connect and
 * read timeouts and a logging interceptor, and all use Gson to convert bodies. Callers get typed
 * API objects through createAdService, createConsentService or createService; only createService
 * needs a RetrofitProvider instance.
 */
package com.lorsaria.smartbackuprestore.datalayers.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static Retrofit retrofit = null, adRetrofit = null, analysisRetrofit = null, consentRetrofit = null;
    /**
     * Logs at BODY level, but the logger's log method is empty, so the messages go nowhere.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }

    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    private static OkHttpClient okHttpClient;


    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
        return okHttpClient;
    }


    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null)
            return adRetrofit;
        // The base URL comes from a system property with a fallback, and is read only when this
        // instance is first built. Retrofit rejects a base URL whose path does not end in a slash.
        adRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("smartbackup.adBaseUrl", "http://ads.example/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null)
            return retrofit;

        // Uses the same property and default as the ad instance, but it is a separate Retrofit
        // object stored in its own cache field.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("smartbackup.adBaseUrl", "http://ads.example/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (consentRetrofit != null)
            return consentRetrofit;

        consentRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("smartbackup.consentBaseUrl", "http://consent.example:8081/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return consentRetrofit;
    }


    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }


    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }


}
