// Stands in for: the Google Play services app on the device. Robolectric has none, so
// GoogleApiAvailability.isGooglePlayServicesAvailable answers 9 (SERVICE_INVALID) and the app skips the
// in-app review. Installed by the host (@Config shadows), this shadow answers SUCCESS, as a device with
// Play services does; the app's own check then lets the review flow run.
package standin.play;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
