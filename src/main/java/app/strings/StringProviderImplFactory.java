/*
 * Has no dependencies. get() delegates to newInstance, which calls the no-argument constructor of
 * CreatedVibePartsListManipulationDelegate. Each call therefore returns a separate object, and
 * nothing is cached here.
 */
package app.strings;

import javax.inject.Provider;
import parts.CreatedVibePartsListManipulationDelegate;

/**
 * Builds a new vibe data encoder on each get().
 */
public final class StringProviderImplFactory implements Provider<CreatedVibePartsListManipulationDelegate> {
  @Override
  public CreatedVibePartsListManipulationDelegate get() {
    return newInstance();
  }

  public static StringProviderImplFactory create() {
    return new StringProviderImplFactory();
  }

  public static CreatedVibePartsListManipulationDelegate newInstance() {
    return new CreatedVibePartsListManipulationDelegate();
  }
}
