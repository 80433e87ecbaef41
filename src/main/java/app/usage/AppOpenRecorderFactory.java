/*
 * get() resolves a Context from the held provider and passes it to newInstance, which constructs
 * the AppOpenRecorder. Which kind of Context arrives is decided by whatever binds that provider,
 * not by this class.
 */
package app.usage;

import android.content.Context;
import javax.inject.Provider;

/**
 * Builds a new AppOpenRecorder on each get().
 */
public final class AppOpenRecorderFactory implements Provider<AppOpenRecorder> {
  private final Provider<Context> contextProvider;

  public AppOpenRecorderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppOpenRecorder get() {
    return newInstance(contextProvider.get());
  }

  public static AppOpenRecorderFactory create(Provider<Context> contextProvider) {
    return new AppOpenRecorderFactory(contextProvider);
  }

  public static AppOpenRecorder newInstance(Context context) {
    return new AppOpenRecorder(context);
  }
}
