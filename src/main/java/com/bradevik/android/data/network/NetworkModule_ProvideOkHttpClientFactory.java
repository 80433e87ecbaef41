/*
 * Assembles the OkHttpClient by joining the NetworkModule with two upstream Providers, one for the
 * auth Interceptor and one for the logging interceptor. Nothing is fetched at construction; both
 * interceptors are requested only when get() runs, and the client the module returns must be
 * non-null.
 */
package com.bradevik.android.data.network;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideOkHttpClientFactory implements Provider {
  private final NetworkModule module;

  /**
   * Typed as the plain Interceptor, matching what the auth interceptor factory's get() returns.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<Interceptor> authInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<Interceptor> authInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, authInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Interceptor authInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(authInterceptor, loggingInterceptor));
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the auth interceptor is obtained before the
    // logging one; each get() requests both again rather than reusing earlier ones.
    return provideOkHttpClient(module, authInterceptorProvider.get(), loggingInterceptorProvider.get());
  }
}
