/*
 * Produces the Retrofit client from a Gson and an OkHttpClient, each coming from its own Provider.
 * Together with the other NetworkModule factories this forms a chain. The interceptors feed the
 * OkHttpClient, which together with Gson feeds Retrofit, which in turn feeds the NetworkService.
 */
package com.bradevik.android.data.network;

import javax.inject.Provider;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideRetrofitClientFactory implements Provider {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitClientFactory(NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkModule_ProvideRetrofitClientFactory create(NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitClientFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofitClient(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofitClient(gson, okHttpClient));
  }

  @Override
  public Retrofit get() {
    // Gson is requested before the OkHttpClient, and both are requested again on every call rather
    // than held in this factory.
    return provideRetrofitClient(module, gsonProvider.get(), okHttpClientProvider.get());
  }
}
