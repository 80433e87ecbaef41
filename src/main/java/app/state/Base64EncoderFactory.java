/*
 * Has no dependencies. Each get() constructs a new Base64Encoder, which holds no state because it
 * only forwards to android.util.Base64.
 */
package app.state;

import javax.inject.Provider;

/**
 * Builds a new Base64Encoder on each get().
 */
public final class Base64EncoderFactory implements Provider<Base64Encoder> {
  @Override
  public Base64Encoder get() {
    return newInstance();
  }

  public static Base64EncoderFactory create() {
    return new Base64EncoderFactory();
  }

  public static Base64Encoder newInstance() {
    return new Base64Encoder();
  }
}
