// Stand-in for Google Play services' location-settings check, which can't answer without the Play services app.
package standin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services' location-settings check (LocationServices.getSettingsClient):
 * without the Play services app it fails with ApiException 17. This answers from Android's own
 * location setting instead: success while location is on, else a resolvable failure whose
 * resolution opens the location settings. The rest of the served library is kept.
 * Install with @Config(shadows = ShadowLocationServices.class).
 */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {
  /** The resolution of the last failed check (what the user is sent to). */
  static volatile PendingIntent lastResolution;

  @Implementation
  protected static SettingsClient getSettingsClient(Activity activity) {
    return new LocationSettings(activity);
  }

  @Implementation
  protected static SettingsClient getSettingsClient(Context context) {
    return new LocationSettings(context);
  }

  private static final class LocationSettings implements SettingsClient {
    private final Context context;

    LocationSettings(Context context) {
      this.context = context;
    }

    @Override
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      boolean on = locationManager.isLocationEnabled();
      if (on) {
        LocationSettingsStates states = new LocationSettingsStates(true, true, true, true, true, true);
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
      }
      PendingIntent settings = PendingIntent.getActivity(context, 0,
          new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
      lastResolution = settings;
      return Tasks.forException(new ResolvableApiException(
          new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)));
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
      return ApiKey.getSharedApiKey(LocationServices.API, Api.ApiOptions.NO_OPTIONS, null);
    }
  }
}
