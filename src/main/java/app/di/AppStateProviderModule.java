/*
 * Adapts AppModule.provideAppStateProvider to a javax.inject Provider. get() pulls an
 * AppStateDataProvider from the injected provider and passes it, with the module, to the static
 * provide. provide calls the module method and rejects a null result. create is the same as the
 * constructor, and provide can be used without an instance.
 */
package app.di;

import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.appstate.AppStateDataProvider;
import com.bradevik.android.data.appstate.AppStateModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the app-state provider that AppModule hands out for the data provider.
 */
public final class AppStateProviderModule implements Provider<AbstractProvider<AppStateModel>> {
  private final AppModule module;

  private final Provider<AppStateDataProvider> appStateDataProviderProvider;

  public AppStateProviderModule(AppModule module, Provider<AppStateDataProvider> appStateDataProviderProvider) {
    this.module = module;
    this.appStateDataProviderProvider = appStateDataProviderProvider;
  }

  @Override
  public AbstractProvider<AppStateModel> get() {
    return provide(module, appStateDataProviderProvider.get());
  }

  public static AppStateProviderModule create(AppModule module, Provider<AppStateDataProvider> appStateDataProviderProvider) {
    return new AppStateProviderModule(module, appStateDataProviderProvider);
  }

  public static AbstractProvider<AppStateModel> provide(AppModule instance, AppStateDataProvider appStateDataProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppStateProvider(appStateDataProvider));
  }
}
