package app.connectionmodule;

import app.sync2.SyncManagerImpl;
import app.sync2.SyncStateSource;
import dagger.internal.Preconditions;

/**
 * The sync state source that ConnectionModule hands out.
 */
public final class SyncStateFactory {
  public static SyncStateSource provide(ConnectionModule instance, SyncManagerImpl syncManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncStateSource(syncManager));
  }
}
