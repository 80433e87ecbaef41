package com.bradevik.android.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapterHolder {

    /**
     * Retrofit requires the trailing slash. Endpoint paths that start with '/' drop this URL's
     * path.
     */
    public static final String API_BASE_URL = "https://api.service.example/api/v1/";

    /**
     * Prepare builder with usefull setting for rest.
     * @param accessToken Token for Rest
     * @return rest client builder
     */
    public static  Retrofit.Builder prepareBuilder(String accessToken) {

        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(prepareOkHttpClient(accessToken));
    }

    /**
     * Builds a fresh client on every call. Only the connect timeout is set; read and write
     * timeouts keep OkHttp defaults.
     */
    public static OkHttpClient prepareOkHttpClient(String accessToken){
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);

        // A null or empty token adds no auth interceptor, so requests go out without it.
        if (accessToken != null && accessToken.length() > 0) {
            okHttpClientBuilder.addInterceptor(new AuthInterceptor(accessToken));
        }

        return okHttpClientBuilder.build();
    }

    /**
     * Create a rest service using a default (and blank) access token.
     * @param serviceClass Interface of Service to create
     * @return generic of Retrofit Service
     */
    public static <S> S createService(Class<S> serviceClass) {
        // The empty token means no auth interceptor is added.
        return createService(serviceClass, "");
    }


    /**
     * Create a rest service using a access token.
     * @param serviceClass Interface of Service to create
     * @param accessToken Access token for user to perform operations
     * @return generic of Retrofit Service
     */
    public static <S> S createService(Class<S> serviceClass, String accessToken) {
        Retrofit adapter = prepareBuilder(accessToken).build();

        return adapter.create(serviceClass);
    }
}
