/*
 * Adapts MainModule.provideMainViewState as a Provider. The module constructs a new default
 * MainViewState per call, so every get() returns a distinct initial state object, checked for
 * null.
 */
package app.mainmodule;

import app.main.MainViewState;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the initial MainViewState that MainModule hands out.
 */
public final class MainViewStateProvider implements Provider<MainViewState> {
  private final MainModule module;

  public MainViewStateProvider(MainModule module) {
    this.module = module;
  }

  @Override
  public MainViewState get() {
    return provide(module);
  }

  public static MainViewStateProvider create(MainModule module) {
    return new MainViewStateProvider(module);
  }

  public static MainViewState provide(MainModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainViewState());
  }
}
