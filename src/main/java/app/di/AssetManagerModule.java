/*
 * Wraps AppModule.provideAssetManager as a Provider. get() and the static provide both call the
 * module and reject a null AssetManager, so each call re-reads the Application's assets.
 */
package app.di;

import android.content.res.AssetManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the application's AssetManager.
 */
public final class AssetManagerModule implements Provider<AssetManager> {
  private final AppModule module;

  public AssetManagerModule(AppModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return provide(module);
  }

  public static AssetManagerModule create(AppModule module) {
    return new AssetManagerModule(module);
  }

  public static AssetManager provide(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAssetManager());
  }
}
