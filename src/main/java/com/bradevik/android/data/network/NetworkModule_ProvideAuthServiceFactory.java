/*
 * Builds the NetworkService that the module derives from a Retrofit instance. The Retrofit comes
 * from another Provider and is pulled only when get() runs, so this factory can be wired before
 * any Retrofit exists and never stores one itself.
 */
package com.bradevik.android.data.network;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAuthServiceFactory implements Provider {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAuthServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideAuthServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuthServiceFactory(module, retrofitProvider);
  }

  public static NetworkService provideAuthService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAuthService(retrofit));
  }

  @Override
  public NetworkService get() {
    // Retrofit is fetched first and then passed to the module; a null NetworkService from the
    // module becomes a NullPointerException from checkNotNull.
    return provideAuthService(module, retrofitProvider.get());
  }
}
