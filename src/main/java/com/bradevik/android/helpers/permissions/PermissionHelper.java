/*
 * Checks and requests fine and coarse location permission together, and reports whether the GPS
 * location provider is switched on.
 */
package com.bradevik.android.helpers.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public class PermissionHelper {

    /**
     * Request code passed to requestPermissions. The activity's permission-result callback
     * receives it back so it can match this request.
     */
    public static final int PERMISSIONS_LOCATION = 1010;

    /**
     * Asks only when at least one of the two permissions is missing. The user's answer arrives
     * later, asynchronously, in the activity's result callback.
     */
    public static void requestLocationPermissionsIfNeeded(Activity activity) {
        if (!isLocationPermissionGranted(activity)) {
            activity.requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    PERMISSIONS_LOCATION
            );
        }
    }

    /**
     * Both permissions must be granted. On platform versions without checkSelfPermission a
     * NoSuchMethodError is raised and treated as granted, since those versions grant permissions
     * at install time.
     */
    public static boolean isLocationPermissionGranted(Activity context) {
        try {
            return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } catch (NoSuchMethodError t) {
            return true;
        }
    }

    /**
     * Checks only the GPS provider. Any exception from the lookup leaves the result false.
     */
    public static boolean locationServicesEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        return gps_enabled;
    }

}
