/*
 * Reports to the service whether location is switched on, each time the system announces a change
 * in location providers.
 */
package com.bradevik.android.ble.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.bradevik.android.ble.requests.ReceiverDeviceStatusType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;

public class GpsLocationReceiver extends BroadcastReceiver
{
    public static final String TAG = GpsLocationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean isGpsEnabled = false;

        // Any other action is ignored, and nothing is sent.
        if(intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION))
        {
            // An unset LOCATION_MODE reads as LOCATION_MODE_OFF, which reports disabled. Any other
            // mode counts as enabled, not only the GPS-based ones.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);

            if(locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                isGpsEnabled = true;
            }

            ApplicationToServiceSender.sendBroadcast(context, ReceiverDeviceStatusType.STATUS_LOCATION, isGpsEnabled);
        }
    }
}
