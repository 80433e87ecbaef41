/*
 * A static helper that passes a VibeRepositoryImpl through
 * FactoryResetModule.provideVibeRepository and returns the VibeRepository2 result, throwing rather
 * than returning null.
 */
package app.settings.factoryreset;

import app.vibe.VibeRepository2;
import app.vibe.VibeRepositoryImpl;
import dagger.internal.Preconditions;

/**
 * The vibe repository that FactoryResetModule hands out.
 */
public final class FactoryResetManipulatorFactory {
  public static VibeRepository2 provide(FactoryResetModule instance, VibeRepositoryImpl manipulator) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibeRepository(manipulator));
  }
}
