/*
 * Wraps AppModule.providePreferences as a Provider. The module builds a new Preferences on each
 * call, so every get() here yields a separate Preferences over the same Application, after a null
 * check.
 */
package app.di;

import app.core.Preferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the Preferences over the application Context.
 */
public final class PreferencesModule implements Provider<Preferences> {
  private final AppModule module;

  public PreferencesModule(AppModule module) {
    this.module = module;
  }

  @Override
  public Preferences get() {
    return provide(module);
  }

  public static PreferencesModule create(AppModule module) {
    return new PreferencesModule(module);
  }

  public static Preferences provide(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
