// Stand-in for the phone's user and system prompts (Bluetooth on/off, location, permissions), which Robolectric records but never answers.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stands in for the phone's user and system prompts around the toy: Bluetooth on or off (with the
 * broadcast a phone sends), location on or off, runtime permissions, and the answers to the prompts
 * an activity raises (the Bluetooth-enable request, permission requests, the location-settings
 * resolution). Robolectric records those prompts but answers none of them.
 */
public final class Phone {
  private static final String[] TOY_PERMISSIONS = {
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_CONNECT,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
  };
  private static Object lastPermissionRequest;
  private static Object lastIntentSenderRequest;

  private Phone() {
  }

  /** Bluetooth on, location on, the Bluetooth and location permissions granted. */
  public static void allowEverything() {
    grant(TOY_PERMISSIONS);
    setLocation(true);
    setBluetooth(true);
  }

  public static void grant(String... permissions) {
    shadowOf(app()).grantPermissions(permissions);
  }

  /** Switches Bluetooth and tells the app (ACTION_STATE_CHANGED), as a phone does; installed toys then advertise. */
  public static void setBluetooth(boolean on) {
    BluetoothAdapter adapter = app().getSystemService(BluetoothManager.class).getAdapter();
    int previous = adapter.getState();
    shadowOf(adapter).setEnabled(on);
    if (adapter.getState() != previous) {
      Intent changed = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
      changed.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous);
      changed.putExtra(BluetoothAdapter.EXTRA_STATE, adapter.getState());
      app().sendBroadcast(changed);
    }
    if (on) ToyStandIn.advertiseAll();
  }

  public static void setLocation(boolean on) {
    shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
  }

  /**
   * Answers, as a user who agrees, the prompts the activity raised since the last call: turns
   * Bluetooth on for its enable request, grants its permission requests, turns location on for the
   * location-settings resolution. Returns what it answered, or null.
   */
  public static String answerPrompts(Activity activity) {
    ShadowActivity shadow = shadowOf(activity);
    ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
    if (forResult != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(forResult.intent.getAction())) {
      shadow.getNextStartedActivityForResult();
      setBluetooth(true);
      shadow.receiveResult(forResult.intent, Activity.RESULT_OK, null);
      return "bluetooth on";
    }
    ShadowActivity.PermissionsRequest permissions = shadow.getLastRequestedPermission();
    if (permissions != null && permissions != lastPermissionRequest) {
      lastPermissionRequest = permissions;
      grant(permissions.requestedPermissions);
      int[] results = new int[permissions.requestedPermissions.length];
      Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
      activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, results);
      return "granted " + String.join(",", permissions.requestedPermissions);
    }
    ShadowActivity.IntentSenderRequest sender = shadow.getLastIntentSenderRequest();
    if (sender != null && sender != lastIntentSenderRequest) {
      lastIntentSenderRequest = sender;
      if (ShadowLocationServices.lastResolution != null
          && sender.intentSender.equals(ShadowLocationServices.lastResolution.getIntentSender())) {
        setLocation(true);
        return "location on";
      }
    }
    return null;
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }
}
