/*
 * Turns AppModule.provideFirmwareReader into a Provider of the DefaultFirmwareReader interface. On
 * get() it first obtains a DefaultFirmwareReaderImpl from the injected provider and then hands it
 * to the module, which returns it unchanged. The null check in provide runs on that returned
 * value.
 */
package app.di;

import com.bradevik.android.data.DefaultFirmwareReader;
import com.bradevik.android.data.DefaultFirmwareReaderImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the bundled-firmware reader that AppModule hands out for its implementation.
 */
public final class FirmwareReaderModule implements Provider<DefaultFirmwareReader> {
  private final AppModule module;

  private final Provider<DefaultFirmwareReaderImpl> firmwareReaderProvider;

  public FirmwareReaderModule(AppModule module, Provider<DefaultFirmwareReaderImpl> firmwareReaderProvider) {
    this.module = module;
    this.firmwareReaderProvider = firmwareReaderProvider;
  }

  @Override
  public DefaultFirmwareReader get() {
    // The implementation is requested on every get(), so whether callers share one reader depends
    // on the provider passed in.
    return provide(module, firmwareReaderProvider.get());
  }

  public static FirmwareReaderModule create(AppModule module, Provider<DefaultFirmwareReaderImpl> firmwareReaderProvider) {
    return new FirmwareReaderModule(module, firmwareReaderProvider);
  }

  public static DefaultFirmwareReader provide(AppModule instance, DefaultFirmwareReaderImpl firmwareReader) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirmwareReader(firmwareReader));
  }
}
