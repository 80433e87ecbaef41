/*
 * Hands out new, empty AbstractProvider.EmptyRepository objects through the javax.inject Provider
 * interface. The factory keeps no state, so one shared instance can serve every type argument.
 */
package com.bradevik.android.data;

import javax.inject.Provider;

public final class AbstractProvider_EmptyRepository_Factory<T> implements Provider<AbstractProvider.EmptyRepository<T>> {
  @Override
  public AbstractProvider.EmptyRepository<T> get() {
    return newInstance();
  }

  public static <T> AbstractProvider_EmptyRepository_Factory<T> create() {
    return InstanceHolder.INSTANCE;
  }

  public static <T> AbstractProvider.EmptyRepository<T> newInstance() {
    return new AbstractProvider.EmptyRepository<T>();
  }

  /**
   * The holder class is loaded only when create() first reads INSTANCE, which delays building the
   * factory until then. The raw type lets this one object be returned for any T.
   */
  private static final class InstanceHolder {
    private static final AbstractProvider_EmptyRepository_Factory INSTANCE = new AbstractProvider_EmptyRepository_Factory<Object>();
  }
}
