/*
 * Screen that picks the first fragment from the launching intent's extras and then walks the user
 * through turning on Bluetooth, granting location permission and searching for a device. With no
 * extras, or action 0, it either jumps to MysteryMainActivity when the preferences say details
 * were already shown, or shows the splash fragment. Bluetooth and permission results come back
 * through onActivityResult and onRequestPermissionsResult, which move on to the next fragment or
 * to the main activity. The static isAlive flag lets other code see whether an instance has
 * started and not yet been destroyed.
 */
package com.bradevik.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.bradevik.android.R;
import com.bradevik.android.ble.helpers.BluetoothDeviceHelper;
import com.bradevik.android.fragments.AboutDeviceDetailsFragment;
import com.bradevik.android.fragments.BluetoothPermissionFragment;
import com.bradevik.android.fragments.LocationPermissionFragment;
import com.bradevik.android.fragments.SearchFragment;
import com.bradevik.android.fragments.SplashFragment;
import com.bradevik.android.fragments.SyncingFragment;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.permissions.LocationRequestHelper;
import com.bradevik.android.helpers.permissions.PermissionHelper;

public class ConnectingActivity extends BaseActivity {

    /**
     * Set in onStart and cleared only in onDestroy, so it stays true while the activity is stopped
     * but not destroyed.
     */
    public static boolean isAlive;

    private PrefsHelper prefsHelper;

    @Override
    protected int getFragmentContainer() {
        return R.id.fragment_container;
    }

    @Override
    protected int onActivityContentView() {
        return R.layout.activity_connecting;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Location setup starts only once the Google API client reports it is connected.
        LocationRequestHelper.createLocationRequest(this, googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Only a successful result for this request code advances the flow; a cancelled Bluetooth
     * request leaves the current fragment in place.
     */
    private static final int BLUETOOTH_REQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == BLUETOOTH_REQUEST_CODE) {

            showNextFragment();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If Bluetooth is off, location permission is missing or the API client is not connected,
        // the flow gives up and opens the main activity. When all three hold but location services
        // are off, neither branch runs and the screen stays as it is.
        if (!BluetoothDeviceHelper.isBluetoothEnable() || !PermissionHelper.isLocationPermissionGranted(this) || !googleApiClient.isConnected()) {
            showNextActivity(MysteryMainActivity.class);
            finish();
        } else if (PermissionHelper.locationServicesEnabled(this)) {
            showFragment(SearchFragment.newInstance(), SearchFragment.TAG, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only when the main screen action is 1; for any other value the press is
        // ignored and the activity stays open.
        if (getMainScreenAction() == 1)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAutoDisconnect(false);
        // Must be created before showFirstFragment, because startFlow reads it.
        prefsHelper = new PrefsHelper(this);
        showFirstFragment();
    }

    private void startFlow() {
        if (prefsHelper.isDetailDisplayed()) {
            showNextActivity(MysteryMainActivity.class);
            finish();
        } else
            showFragmentWithAnimation(SplashFragment.newInstance(), SplashFragment.TAG, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        prefsHelper = null;
    }

    private void showFirstFragment() {
        Bundle arguments = getIntent().getExtras();
        // getInt returns 0 for a missing key, so extras without the screen action key fall to the
        // else branch, and a missing data action becomes 0, which runs startFlow.
        if (arguments == null) startFlow();
        else if (arguments.getInt("intent.main.screen.action") == 5) {
            // startFlow runs before the link alert, so the alert opens on top of the splash
            // fragment, or just before this activity finishes if details were already shown.
            startFlow();
            showLinkALert(arguments);
        } else {
            int action = arguments.getInt("intent.data.action", 0);
            showActionFragment(action);
        }
    }

    /**
     * Checks run in setup order: Bluetooth first, then location permission and services, so the
     * search fragment appears only when all are satisfied.
     */
    public void showNextFragment() {
        if (!BluetoothDeviceHelper.isBluetoothEnable()) {
            showFragmentWithAnimation(BluetoothPermissionFragment.newInstance(), BluetoothPermissionFragment.TAG, false);
        } else if (!isPermissionsGranted()) {
            showFragmentWithAnimation(LocationPermissionFragment.newInstance(), LocationPermissionFragment.TAG, false);
        } else {
            showFragmentWithAnimation(SearchFragment.newInstance(), SearchFragment.TAG, false);
        }
    }

    private boolean isPermissionsGranted() {
        return PermissionHelper.isLocationPermissionGranted(this)
                && PermissionHelper.locationServicesEnabled(this);
    }

    /**
     * Actions other than 0 to 3 show no fragment, leaving the container empty.
     */
    private void showActionFragment(int action) {
        switch (action) {
            case 0:
                startFlow();
                break;
            case 1:
                showNextFragment();
                break;
            case 2:
                showFragmentWithAnimation(SyncingFragment.newInstance(),
                        SyncingFragment.TAG, false);
                break;
            case 3:
                showFragment(AboutDeviceDetailsFragment.newInstance(), AboutDeviceDetailsFragment.TAG, false);
                break;
        }
    }
}
