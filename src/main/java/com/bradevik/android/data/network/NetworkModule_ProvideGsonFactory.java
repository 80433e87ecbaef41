/*
 * Hands out the module's Gson through the Provider interface. get() keeps no instance of its own,
 * so each call asks the module again; checkNotNull turns a null Gson into a NullPointerException
 * instead of passing it on.
 */
package com.bradevik.android.data.network;

import javax.inject.Provider;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGsonFactory implements Provider {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGson());
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
