/*
 * Writes the DeviceConnection and Preferences directly into ConnectionService's fields. These are
 * plain assignments, so the fields hold nothing until this runs, and a second call replaces the
 * earlier values.
 */
package app.connectionservice;

import app.core.Preferences;
import com.bradevik.android.connection.service.ConnectionService;
import device.ble.DeviceConnection;

/**
 * Sets ConnectionService's injected fields.
 */
public final class ConnectionServiceInjector {
  public static void injectDeviceConnection(ConnectionService instance, DeviceConnection deviceConnection) {
    instance.deviceConnection = deviceConnection;
  }

  public static void injectPreferences(ConnectionService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
