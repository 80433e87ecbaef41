/*
 * Depends only on the module. Each get() calls provideVibesViewState, which constructs a new
 * default VibesViewState, so two calls never return the same state object.
 */
package app.vibesmodule;

import app.vibes.VibesViewState;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the initial VibesViewState that VibesModule hands out.
 */
public final class VibeViewStateFactory implements Provider<VibesViewState> {
  private final VibesModule module;

  public VibeViewStateFactory(VibesModule module) {
    this.module = module;
  }

  @Override
  public VibesViewState get() {
    return provide(module);
  }

  public static VibeViewStateFactory create(VibesModule module) {
    return new VibeViewStateFactory(module);
  }

  public static VibesViewState provide(VibesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibesViewState());
  }
}
