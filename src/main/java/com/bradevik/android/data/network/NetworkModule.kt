package com.bradevik.android.data.network

import com.bradevik.android.api.AuthInterceptor
import com.bradevik.android.api.RestAdapterHolder
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibes.VibeModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP client of the server's API. The system property BASE_URL_PROPERTY, when set, points
 * the app at another server than RestAdapterHolder.API_BASE_URL.
 */
class NetworkModule {

    fun provideGson(): Gson = GsonBuilder()
            .registerTypeAdapter(TagSet::class.java, TagDeserializer())
            .registerTypeAdapter(TagPair::class.java, TagPairDeserializer())
            .registerTypeAdapter(VibeModel::class.java, VibeModelDeserializer())
            .create()

    // No access token is known to the app: requests go out without one.
    fun provideAuthInterceptor(): Interceptor = AuthInterceptor("")

    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    fun provideOkHttpClient(authInterceptor: Interceptor, loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(authInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .build()

    fun provideRetrofitClient(gson: Gson, okHttpClient: OkHttpClient): Retrofit =
            Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: RestAdapterHolder.API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build()

    fun provideAuthService(retrofit: Retrofit): NetworkService = retrofit.create(NetworkService::class.java)

    companion object {
        /** Base URL (ending in "/") of the server to use instead of the app's own. */
        const val BASE_URL_PROPERTY = "bradevik.api.baseUrl"
    }
}
