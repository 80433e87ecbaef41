/*
 * Builds DefaultVibesReader objects from a Base64Encoder. get() pulls a fresh encoder from its
 * provider on each call and hands it to newInstance, which constructs a new reader.
 */
package com.bradevik.android.data;

import app.state.Base64Encoder;

import javax.inject.Provider;

public final class DefaultVibesReader_Factory implements Provider<DefaultVibesReader> {
  private final Provider<Base64Encoder> base64Provider;

  public DefaultVibesReader_Factory(Provider<Base64Encoder> base64Provider) {
    this.base64Provider = base64Provider;
  }

  @Override
  public DefaultVibesReader get() {
    return newInstance(base64Provider.get());
  }

  public static DefaultVibesReader_Factory create(Provider<Base64Encoder> base64Provider) {
    return new DefaultVibesReader_Factory(base64Provider);
  }

  /**
   * This is the same construction get() uses, minus the provider lookup.
   */
  public static DefaultVibesReader newInstance(Base64Encoder base64) {
    return new DefaultVibesReader(base64);
  }
}
