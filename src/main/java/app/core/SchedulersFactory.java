/*
 * Makes AndroidSchedulerFacade objects with the no-argument constructor. get() delegates to
 * newInstance, so each call returns a new facade and nothing is kept between calls.
 */
package app.core;

import javax.inject.Provider;
import schedulers.AndroidSchedulerFacade;

/**
 * Builds a new AndroidSchedulerFacade on each get().
 */
public final class SchedulersFactory implements Provider<AndroidSchedulerFacade> {
  @Override
  public AndroidSchedulerFacade get() {
    return newInstance();
  }

  public static SchedulersFactory create() {
    return new SchedulersFactory();
  }

  public static AndroidSchedulerFacade newInstance() {
    return new AndroidSchedulerFacade();
  }
}
