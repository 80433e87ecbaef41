/*
 * Writes the NetworkService into MyService's networkService field by plain assignment, replacing
 * any earlier value.
 */
package app.core;

import com.bradevik.android.MyService;
import com.bradevik.android.data.network.NetworkService;

/**
 * Sets MyService's injected field.
 */
public final class MyServiceMembersInjector {
  public static void injectNetworkService(MyService instance, NetworkService networkService) {
    instance.networkService = networkService;
  }
}
