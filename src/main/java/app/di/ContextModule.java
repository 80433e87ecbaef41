/*
 * Wraps AppModule.provideContext as a Provider. get() delegates to the static provide, which
 * returns the Application itself as the Context and throws if the module yields null.
 */
package app.di;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the application Context.
 */
public final class ContextModule implements Provider<Context> {
  private final AppModule module;

  public ContextModule(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provide(module);
  }

  public static ContextModule create(AppModule module) {
    return new ContextModule(module);
  }

  public static Context provide(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
