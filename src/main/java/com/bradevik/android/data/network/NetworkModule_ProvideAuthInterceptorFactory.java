/*
 * Supplies the auth Interceptor from a NetworkModule through the Provider interface. The
 * constructor or create binds the module once. Each get() then calls the static
 * provideAuthInterceptor, which asks the module again and rejects a null result.
 */
package com.bradevik.android.data.network;

import javax.inject.Provider;

import okhttp3.Interceptor;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Provider {
  private final NetworkModule module;

  public NetworkModule_ProvideAuthInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideAuthInterceptorFactory(module);
  }

  public static Interceptor provideAuthInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthInterceptor());
  }

  @Override
  public Interceptor get() {
    return provideAuthInterceptor(module);
  }
}
