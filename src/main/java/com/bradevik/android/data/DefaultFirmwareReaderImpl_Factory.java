/*
 * Builds DefaultFirmwareReaderImpl objects from an AssetManager. get() asks the stored provider
 * for the assets each time and passes them to newInstance, so every call makes a new reader.
 */
package com.bradevik.android.data;

import android.content.res.AssetManager;

import javax.inject.Provider;

public final class DefaultFirmwareReaderImpl_Factory implements Provider<DefaultFirmwareReaderImpl> {
  private final Provider<AssetManager> assetsProvider;

  public DefaultFirmwareReaderImpl_Factory(Provider<AssetManager> assetsProvider) {
    this.assetsProvider = assetsProvider;
  }

  @Override
  public DefaultFirmwareReaderImpl get() {
    return newInstance(assetsProvider.get());
  }

  public static DefaultFirmwareReaderImpl_Factory create(Provider<AssetManager> assetsProvider) {
    return new DefaultFirmwareReaderImpl_Factory(assetsProvider);
  }

  /**
   * Callers that already hold an AssetManager can use this static path and skip the provider.
   */
  public static DefaultFirmwareReaderImpl newInstance(AssetManager assets) {
    return new DefaultFirmwareReaderImpl(assets);
  }
}
