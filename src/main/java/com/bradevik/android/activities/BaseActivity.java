/*
 * Provides the shared base for the app's fragment activities. It injects the device control and
 * settings models and the database, reads the connected flag, firmware version, auto-disconnect
 * flag and main-screen action from the launching Intent, and copies the same values into each
 * Intent it starts or returns, so that state carries from screen to screen. A receiver registered
 * in onCreate keeps the connected flag and both models in step with broadcasts from the BLE
 * service, while updateSettings and updateControl send model changes back to that service as write
 * requests. Subclasses supply the layout and the fragment container, and the showFragment variants
 * swap fragments into that container.
 */
package com.bradevik.android.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.bradevik.android.BradeVikApplication;
import com.bradevik.android.R;
import com.bradevik.android.ble.helpers.BluetoothDeviceHelper;
import com.bradevik.android.ble.mock.MockData;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.fragments.PermissionFragment;
import com.bradevik.android.fragments.SearchFragment;
import com.bradevik.android.helpers.DialogFactory;
import com.bradevik.android.helpers.LocaleHelper;
import com.bradevik.android.helpers.analytics.Analytics;
import com.bradevik.android.helpers.permissions.PermissionDialogHelper;
import com.bradevik.android.helpers.permissions.PermissionHelper;
import com.bradevik.android.helpers.widget.SimpleDialogListener;
import com.bradevik.android.interfaces.DataBaseInterface;

import javax.inject.Inject;

/**
 * Subclasses must return a nonzero layout from onActivityContentView and a container id from
 * getFragmentContainer. The GoogleApiClient connection and failure callbacks this class declares
 * are left for subclasses to implement.
 */
public abstract class BaseActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    //Extra data for changing main screen fragment
    public static final String INTENT_ACTIVITY_ACTION = "intent.main.screen.action";
    /**
     * Values stored under INTENT_ACTIVITY_ACTION. getIntentData falls back to
     * ACTION_MAIN_SCREEN_DEFAULT when the extra is absent, and showNextActivity branches on
     * SETTINGS and VIBE_STORE.
     */
    public static final int ACTION_MAIN_SCREEN_DEFAULT = 0;
    public static final int ACTION_MAIN_SCREEN_SETTINGS = 1;
    public static final int ACTION_MAIN_SCREEN_VIBE_STORE = 2;
    public static final int ACTION_SETTINGS_UPDATE = 4;
    public static final int ACTION_LINK_ALERT = 5;

    public static final String INTENT_DATA_ACTION = "intent.data.action";
    public static final String INTENT_DATA_FIRMWARE = "intent.firmware.version";
    //Extra data for start automatic action after activity is started
    public static final int START_DEFAULT = 0;
    /**
     * Values stored under INTENT_DATA_ACTION. prepareIntentData writes one only when it is zero or
     * more, and showActivityForResultWithExtraData always passes START_SEARCH.
     */
    public static final int START_SEARCH = 1;
    public static final int START_SYNC = 2;
    public static final int START_WITH_ABOUT = 3;
    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000), the limit that
     * wasLongTimeInBackground compares elapsed background time against.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 60 * 60 * 1000;
    /**
     * Request code shared by startActivityForResult and onActivityResult; only results carrying
     * this code are read back into this activity's state.
     */
    public static final int ACTIVITY_RESULT_ID = 998;
    /**
     * Keys written by putExtraDataToIntent and read by getIntentData. Both sides must use the same
     * keys, or the state will not survive a switch between activities.
     */
    public static final String INTENT_DATA_CONNECTED = "intent.data.connected";
    public static final String INTENT_DATA_AUTO_DISCONNECT = "intent.data.auto.disconnect";
    public static final String INTENT_DATA_CONTROL = "intent.data.control";
    public static final String INTENT_DATA_SETTINGS = "intent.data.settings";
    /**
     * Built in onCreate with the location API. setPermissionOnStart connects it only once
     * Bluetooth is on and location permission is granted.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Filled in initDependencies, but getIntentData and the receiver may replace these models with
     * ones parcelled in an Intent or broadcast. Other code should read them through the getters
     * rather than hold on to old references.
     */
    @Inject
    protected ControlModel bleDeviceControl;
    @Inject
    protected SettingsModel bleDeviceSettings;
    @Inject
    protected DataBaseInterface dataBase;
    /**
     * Wall-clock millis set by startCountTimeInBackground. Zero means counting has not started,
     * and wasLongTimeInBackground then returns false.
     */
    public long timeInbacground;
    private Vibrator vibrator;
    /**
     * Set true when the service reports discovered services and false after a disconnect or
     * connect failure. It is also restored from Intents and passed on through them.
     */
    private boolean crescendoIsConnected;
    /**
     * Defaults to -1.0 when the launching Intent carries extras but no firmware value.
     */
    private float firmwareVersion;
    private int mainScreenAction;
    private Analytics analytics;
    /**
     * When this and the connected flag are both true, startDisconnectTimer schedules a disconnect.
     * Every method that hands off to another activity clears it first.
     */
    private boolean autoDisconnect;
    /**
     * Handler created with the activity on its thread. cancelDisconnect clears every pending
     * callback on it, not only the disconnect task.
     */
    public Handler handler = new Handler();
    /**
     * Ten seconds (10 * 1000 ms) between scheduling the disconnect and sending the request.
     */
    private static final int DISCONNECT_DELAY = 10 * 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before getIntentData, so models parcelled in the Intent replace the
        // injected ones rather than being overwritten by them. ButterKnife binding and the
        // receiver come after the view is set.
        super.onCreate(savedInstanceState);
        initDependencies();
        getIntentData(getIntent());
        intVibrator();
        setAndBindView();
        initGoogleApiClient();
        initBroadcastReceiver();
        initAnalytics();
    }


    protected abstract int getFragmentContainer();

    protected abstract int onActivityContentView();


    /**
     * Reads title, message and link from the bundle; the receiver passes the broadcast extras
     * here. Both buttons cancel the notification with id 100, and OK also opens the link.
     */
    public void showLinkALert(final Bundle bundle) {
        DialogFactory.createLinkDialog(BaseActivity.this, bundle.getString("title"), bundle.getString("message"), new SimpleDialogListener() {
            @Override
            public void onClickOk() {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(100);
                openURL(bundle.getString("link"));
            }

            @Override
            public void onClickCancel() {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(100);
            }
        }).show();
    }

    /**
     * Builds an ACTION_VIEW Intent from the parsed string. startActivity throws
     * ActivityNotFoundException if no installed app can handle the URI.
     */
    private void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_ID) {
            getIntentData(data);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so that resources resolve in the locale it
        // applies before any view is inflated.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setPermissionOnStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Removes a pending auto-disconnect when the user comes back, but only while connected.
        super.onResume();
        cancelDisconnect();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Vibrates the phone for the given number of milliseconds, and does nothing if the system
     * returned no vibrator.
     */
    public void runPhoneVibe(int time) {
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }

    /**
     * Get data from Intent for handle state of MainActivity
     */
    private void getIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            crescendoIsConnected = bundle.getBoolean(INTENT_DATA_CONNECTED, false);
            autoDisconnect = bundle.getBoolean(INTENT_DATA_AUTO_DISCONNECT, false);
            SettingsModel bleSettings = (SettingsModel) bundle.getParcelable(INTENT_DATA_SETTINGS);
            bleDeviceSettings = bleSettings != null ? bleSettings : bleDeviceSettings;
            ControlModel controlModel = bundle.getParcelable(INTENT_DATA_CONTROL);
            bleDeviceControl = controlModel != null ? controlModel : bleDeviceControl;
            firmwareVersion = bundle.getFloat(INTENT_DATA_FIRMWARE, -1.0F);
            mainScreenAction = bundle.getInt(INTENT_ACTIVITY_ACTION, ACTION_MAIN_SCREEN_DEFAULT);
        }
    }

    /**
     * Check permission before open SearchFragment
     */
    public void checkPermission() {
        // Does nothing when MockData reports a mocked device. Otherwise the search fragment is
        // shown only if Bluetooth, location permission and location services are all on. Neither
        // fragment is added to the back stack.
        if (!MockData.isBluetoothDeviceOnDevice) {
            if (BluetoothDeviceHelper.isBluetoothEnable() && PermissionHelper.isLocationPermissionGranted(this) && PermissionHelper.locationServicesEnabled(this)) {
                showFragment(SearchFragment.newInstance(), SearchFragment.TAG, false);
            } else {
                showFragment(PermissionFragment.newInstance(), PermissionFragment.TAG, false);
            }
        }
    }

    /**
     * Check permission when MainActivity start and ask user as needed
     */
    public void setPermissionOnStart() {
        // Each check re-queries the current state. While Bluetooth is not yet reported on or
        // permission is not yet granted, later steps are skipped until onRequestPermissionsResult
        // calls this method again.
        if (!MockData.isBluetoothDeviceOnDevice) {
            //Check bluetooth on device
            if (!BluetoothDeviceHelper.isBluetoothEnable()) {
                //If ble not enable than turn on it
                BluetoothDeviceHelper.enableBluetooth(this);
            }
            if (BluetoothDeviceHelper.isBluetoothEnable()) {
                //Check location permission
                PermissionHelper.requestLocationPermissionsIfNeeded(this);
            }

            if (BluetoothDeviceHelper.isBluetoothEnable() && PermissionHelper.isLocationPermissionGranted(this)) {
                //Start GoogleApiClient for location services
                googleApiClient.connect();
            }

            // All three conditions must hold at the moment of this check. GoogleApiClient's
            // connect() above returns before the connection completes.
            if (BluetoothDeviceHelper.isBluetoothEnable() && PermissionHelper.isLocationPermissionGranted(this) && googleApiClient.isConnected()) {
                //Check location services permission
                if (!PermissionHelper.locationServicesEnabled(this)) {
                    PermissionDialogHelper.showLocalizationPermissionDialogHelper(this);
                } else {
                    showFragment(SearchFragment.newInstance(), SearchFragment.TAG, false);
                }
            }
        }
    }

    /**
     * Starts the target with the current state attached. Auto-disconnect is cleared first, so the
     * flag passed along is false, and this activity stays on the stack.
     */
    public void showActivity(Class newActivity, int extraAction, int mainScreenAction) {
        Intent newIntent = prepareIntentData(newActivity, extraAction, mainScreenAction);
        preventAutoDisconnectAfterStartNewActivity();
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        startActivity(newIntent);
    }

    /**
     * Like showActivity, but finishes this activity before starting the target, so pressing back
     * does not return here. The transition animation is set both before and after finish.
     */
    public void showActivityWithClearBackStack(Class newActivity, int extraAction, int mainScreenAction) {
        Intent newIntent = prepareIntentData(newActivity, extraAction, mainScreenAction);
        preventAutoDisconnectAfterStartNewActivity();
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        finish();
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        startActivity(newIntent);
    }

    /**
     * Always passes START_SEARCH as the extra action and asks for a result with
     * ACTIVITY_RESULT_ID, so onActivityResult picks up the state the child returns.
     */
    public void showActivityForResultWithExtraData(Class newActivity, int mainScreenAction) {
        Intent newIntent = prepareIntentData(newActivity, START_SEARCH, mainScreenAction);
        if (mainScreenAction >= 0) {
            newIntent.putExtra(INTENT_ACTIVITY_ACTION, mainScreenAction);
        }
        preventAutoDisconnectAfterStartNewActivity();
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        startActivityForResult(newIntent, ACTIVITY_RESULT_ID);
    }

    /**
     * Passes -1 for both actions, so prepareIntentData adds neither action extra. The target's
     * getIntentData then sets its screen action to ACTION_MAIN_SCREEN_DEFAULT, because the shared
     * extras still make the bundle non-null.
     */
    public void showActivityWithClearBackStack(Class newActivity) {
        Intent newIntent = prepareIntentData(newActivity, -1, -1);
        preventAutoDisconnectAfterStartNewActivity();
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        finish();
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        startActivity(newIntent);
    }

    /**
     * A negative action means the extra is left out; zero and above are written. Example:
     * showActivity(X, 1, -1) puts INTENT_DATA_ACTION=1 but no screen action.
     */
    private Intent prepareIntentData(Class newActivity, int extraAction, int mainScreenAction) {
        Intent newIntent = new Intent(this, newActivity);
        if (extraAction >= 0) {
            newIntent.putExtra(INTENT_DATA_ACTION, extraAction);
        }
        if (mainScreenAction >= 0) {
            newIntent.putExtra(INTENT_ACTIVITY_ACTION, mainScreenAction);
        }
        return putExtraDataToIntent(newIntent);
    }

    /**
     * Copies the five shared values under the keys that getIntentData reads, and returns the same
     * Intent it was given.
     */
    private Intent putExtraDataToIntent(Intent newIntent) {
        newIntent.putExtra(INTENT_DATA_CONNECTED, crescendoIsConnected);
        newIntent.putExtra(INTENT_DATA_FIRMWARE, firmwareVersion);
        newIntent.putExtra(INTENT_DATA_AUTO_DISCONNECT, autoDisconnect);
        newIntent.putExtra(INTENT_DATA_SETTINGS, bleDeviceSettings);
        newIntent.putExtra(INTENT_DATA_CONTROL, bleDeviceControl);
        return newIntent;
    }

    /**
     * Hands the current shared state back to the caller that used startActivityForResult, which
     * reads it in onActivityResult. Auto-disconnect is cleared only after the extras are written,
     * so the returned Intent carries the flag as it was.
     */
    public void returnResultFromActivity() {
        Intent returnIntent = new Intent();
        returnIntent = putExtraDataToIntent(returnIntent);
        setResult(RESULT_OK, returnIntent);
        preventAutoDisconnectAfterStartNewActivity();
        finish();
    }

    /**
     * Chooses how to leave this screen. If opened from settings, it returns the result to the
     * caller. If opened for the vibe store, it opens the next activity for a result and keeps that
     * action. Any other action replaces this activity with the target.
     */
    public void showNextActivity(Class newActivity) {
        if (getMainScreenAction() == ACTION_MAIN_SCREEN_SETTINGS) {
            returnResultFromActivity();
        } else if (getMainScreenAction() == ACTION_MAIN_SCREEN_VIBE_STORE) {
            showActivityForResultWithExtraData(newActivity, ACTION_MAIN_SCREEN_VIBE_STORE);
        } else {
            showActivityWithClearBackStack(newActivity);
        }
    }

    /**
     * Ignores a null receiver and swallows the IllegalArgumentException thrown for a receiver that
     * is not registered, so it can be called more than once.
     */
    public void unregisterReciever(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public void setAutoDisconnect(boolean autoDisconnect) {
        this.autoDisconnect = autoDisconnect;
    }

    /**
     * We finished Activity without disconnect. Avoid autoDisconnect value changed to not disconnect send to other activity
     */
    private void preventAutoDisconnectAfterStartNewActivity() {
        autoDisconnect = false;
    }

    public void clearBackStack() {
        // Pops every back-stack entry immediately; a null name with POP_BACK_STACK_INCLUSIVE
        // empties the stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Clears the stack first, so the new fragment becomes its only entry, or the stack stays empty
     * when addToBackStack is false.
     */
    public void showMainFragmentWithAnimation(Fragment fragment, String tag, boolean addToBackStack) {
        clearBackStack();
        showFragment(fragment, R.anim.fade_in_quick, R.anim.fade_out, tag, addToBackStack);
    }

    public void showFragmentWithAnimation(Fragment fragment, String tag, boolean addToBackStack) {
        showFragment(fragment, R.anim.fade_in_quick, R.anim.fade_out, tag, addToBackStack);
    }

    /**
     * Replaces whatever is in the container and always adds to the back stack under the tag.
     * commitAllowingStateLoss lets this run after state is saved, but then the change can be lost
     * if the activity is recreated.
     */
    public void showFragment(Fragment fragment, int in, int out, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(in, out);
        transaction.replace(getFragmentContainer(), fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Same as the four-argument form, except that the back-stack entry is optional.
     */
    public void showFragment(Fragment fragment, int in, int out, String tag, boolean addToBackStop) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(in, out);
        transaction.replace(getFragmentContainer(), fragment, tag);
        if (addToBackStop) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Uses no custom animation and always adds to the back stack.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getFragmentContainer(), fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts back an existing fragment with the same tag instead of the passed one, targets the
     * given container, and never adds to the back stack.
     */
    public void showFragment(Fragment fragment, String tag, int container) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            transaction.replace(container, getSupportFragmentManager().findFragmentByTag(tag), tag);
        } else {
            transaction.replace(container, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Like the method above, but adds to the back stack and uses commit(), which throws
     * IllegalStateException if called after the activity state is saved.
     */
    public void showFragmentWithVisibilityGone(Fragment fragment, String tag, int container) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            transaction.replace(container, getSupportFragmentManager().findFragmentByTag(tag), tag);
        } else {
            transaction.replace(container, fragment, tag);
        }
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Reuse by tag means a second call with SearchFragment.TAG puts back the existing instance,
     * and the newly created one is not used.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStop) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            transaction.replace(getFragmentContainer(), getSupportFragmentManager().findFragmentByTag(tag), tag);
        } else {
            transaction.replace(getFragmentContainer(), fragment, tag);
        }
        if (addToBackStop) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works on a caller-supplied manager and container id. It sets both custom animations and the
     * open transition, and always adds to the back stack.
     */
    public void showChildFragment(FragmentManager fragmentManager, Fragment fragment, String tag, int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_quick, R.anim.fade_out);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.replace(id, fragmentManager.findFragmentByTag(tag), tag);
        } else {
            transaction.replace(id, fragment, tag);
        }
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    private void intVibrator() {
        // runPhoneVibe checks this for null before use.
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
    }

    private void initDependencies() {
        ((BradeVikApplication) getApplication()).getBradeVikAppComponent().inject(this);
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    private void setAndBindView() {
        // ButterKnife.bind needs the content view to be set, so binding comes last.
        setContentView(onActivityContentView());
        if (onActivityContentView() == 0) {
            throw new RuntimeException("onActivityContentView() is not set");
        }
        ButterKnife.bind(this);
    }

    private void initGoogleApiClient() {
        // Registers this activity for both connection callbacks and failures. The client is only
        // built here; it connects later in setPermissionOnStart.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void turnSetFileModeAndOnVibrations() {
        // Sends mode 1 and readWrite 0. The on flag is false only when the screen was opened from
        // settings.
        updateSettings(getMainScreenAction() != BaseActivity.ACTION_MAIN_SCREEN_SETTINGS, 1, 0);
    }

    /**
     * Changes the shared settings model in place, then sends it to the service; true becomes 1 and
     * false becomes 0. Example: updateSettings(true, 1, 0) sets mode 1, readWrite 0 and onOff 1.
     */
    public void updateSettings(boolean on, int mode, int readWrite) {
        bleDeviceSettings.setMode(mode);
        bleDeviceSettings.setReadWrite(readWrite);
        int state = on ? 1 : 0;
        bleDeviceSettings.setOnOff(state);
        updateSettingsOnCrescendo();
    }

    /**
     * A negative argument leaves that field unchanged, but the model is sent either way. Example:
     * updateControl(-1, 5) keeps the vibe index, sets intensity to 5 and writes.
     */
    public void updateControl(int vibe, int intensity) {
        if (vibe >= 0) {
            bleDeviceControl.setVibeIndex(vibe);
        }
        if (intensity >= 0) {
            bleDeviceControl.setIntensity(intensity);
        }
        updateControlOnCrescendo();
    }

    private void updateSettingsOnCrescendo() {
        // Broadcasts a write request for the settings model, keyed by the same id string the
        // receiver matches for settings reads, writes and notifications.
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006901-110c-478B-B74B-6F403B364A9C", bleDeviceSettings, this);
    }

    private void updateControlOnCrescendo() {
        // The control write uses the id string that the receiver matches for control
        // notifications.
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006902-110c-478B-B74B-6F403B364A9C", bleDeviceControl, this);
    }


    public float getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(float firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getMainScreenAction() {
        return mainScreenAction;
    }

    public void setMainScreenAction(int mainScreenAction) {
        this.mainScreenAction = mainScreenAction;
    }

    public DataBaseInterface getDataBase() {
        return dataBase;
    }

    public void setDataBase(DataBaseInterface dataBase) {
        this.dataBase = dataBase;
    }

    public ControlModel getBleDeviceControl() {
        return bleDeviceControl;
    }

    public void setBleDeviceControl(ControlModel bleDeviceControl) {
        this.bleDeviceControl = bleDeviceControl;
    }

    public SettingsModel getBleDeviceSettings() {
        return bleDeviceSettings;
    }

    /**
     * True only when the settings model's on/off value is exactly 1, as written by updateSettings.
     */
    public boolean isVibeOn() {
        return bleDeviceSettings.getOnOff() == 1;
    }

    public void setBleDeviceSettings(SettingsModel bleDeviceSettings) {
        this.bleDeviceSettings = bleDeviceSettings;
    }

    /**
     * Posts a delayed disconnect request only when the connected and auto-disconnect flags are
     * both set. cancelDisconnect in onResume removes it if the user returns within
     * DISCONNECT_DELAY.
     */
    private void startDisconnectTimer() {
        if (crescendoIsConnected && autoDisconnect) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT, BaseActivity.this);
                }
            }, DISCONNECT_DELAY);
        }
    }

    /**
     * Removes all pending callbacks and messages on the handler, but only while connected; when
     * not connected, anything posted stays queued.
     */
    private void cancelDisconnect() {
        if (crescendoIsConnected) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isCrescendoConnected() {
        return crescendoIsConnected;
    }

    public void setCrescendoIsConnected(boolean crescendoIsConnected) {
        this.crescendoIsConnected = crescendoIsConnected;
    }

    private void initAnalytics() {
        analytics = new Analytics(this);
    }

    /**
     * Listens for the link-alert action and six BLE actions. It is registered as not exported, so
     * broadcasts from other apps are not delivered.
     */
    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradevik.android.services.gcmservice.show_link_alert");
        intentFilter.addAction(".ble.action.BLE_READ");
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        intentFilter.addAction(".ble.action.BLE_SERVICES_DISCOVERED");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter(intentFilter), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched case-insensitively. A disconnect or connect failure clears both
            // the connected and auto-disconnect flags, so a later startDisconnectTimer schedules
            // nothing.
            if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_SERVICES_DISCOVERED")) {
                crescendoIsConnected = true;
            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_DISCONNECTED") || intent.getAction().equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")) {
                autoDisconnect = false;
                crescendoIsConnected = false;
            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_NOTIFY")) {
                // Notifications are routed by the id string under the address extra: the control
                // id updates the control model and the settings id updates the settings model.
                // Writes and reads update only the settings model.
                if ("f0006902-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                    handleControlData(intent);
                } else if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                    handleSettings(intent);
                }
            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_WRITE")) {
                if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                    handleSettings(intent);
                }
            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_READ")) {
                if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                    handleSettings(intent);
                }
            } else if (intent.getAction().equalsIgnoreCase("com.bradevik.android.services.gcmservice.show_link_alert")) {
                // Passes the broadcast extras straight to the link dialog, which reads title,
                // message and link from them.
                showLinkALert(intent.getExtras());
            }
        }
    };


    public boolean wasLongTimeInBackground() {
        // Example: counting started at 1,000,000 ms and checked at 4,700,000 ms gives 3,700,000 ms
        // elapsed, which is over 3,600,000, so the result is true. A zero start always gives
        // false.
        return timeInbacground > 0 && (System.currentTimeMillis() - timeInbacground > MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void startCountTimeInBackground() {
        // Records the current time. Nothing in this class resets it to zero, so later checks
        // measure from the last call.
        timeInbacground = System.currentTimeMillis();
    }

    private void handleControlData(Intent intent) {
        // Replaces the control model with the parcelled BLE_OBJECT; if that extra is missing, the
        // model becomes null.
        ControlModel control = intent.getParcelableExtra("BLE_OBJECT");
        setBleDeviceControl(control);
    }

    private void handleSettings(Intent intent) {
        // Replaces the settings model with the parcelled BLE_OBJECT; a missing extra leaves the
        // model null, and isVibeOn then fails on it.
        SettingsModel settings = intent.getParcelableExtra("BLE_OBJECT");
        setBleDeviceSettings(settings);
    }

}
