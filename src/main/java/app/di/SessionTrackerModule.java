/*
 * Exposes AppModule.provideBase64Encoder as a Provider of Base64Encoder. get() asks the injected
 * provider for a Base64Encoder and passes it through the module, which returns it unchanged, then
 * checks that the result is not null.
 */
package app.di;

import app.state.Base64Encoder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the Base64Encoder that AppModule hands out.
 */
public final class SessionTrackerModule implements Provider<Base64Encoder> {
  private final AppModule module;

  private final Provider<Base64Encoder> base64EncoderProvider;

  public SessionTrackerModule(AppModule module, Provider<Base64Encoder> base64EncoderProvider) {
    this.module = module;
    this.base64EncoderProvider = base64EncoderProvider;
  }

  @Override
  public Base64Encoder get() {
    return provide(module, base64EncoderProvider.get());
  }

  public static SessionTrackerModule create(AppModule module, Provider<Base64Encoder> base64EncoderProvider) {
    return new SessionTrackerModule(module, base64EncoderProvider);
  }

  /**
   * Input and output share one type, so this binding adds only the null check on top of the
   * dependency.
   */
  public static Base64Encoder provide(AppModule instance, Base64Encoder base64Encoder) {
    return Preconditions.checkNotNullFromProvides(instance.provideBase64Encoder(base64Encoder));
  }
}
