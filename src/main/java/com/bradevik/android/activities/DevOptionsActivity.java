/*
 * Developer settings screen with one switch that turns slow file-transfer mode on or off in the
 * default shared preferences. On creation the switch shows the stored value, and each click writes
 * the switch's new state back under the same key. There are no fragments and the Google API
 * callbacks do nothing here.
 */
package com.bradevik.android.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.bradevik.android.R;

public class DevOptionsActivity extends BaseActivity {

    /**
     * The preference key under which the mode flag is stored.
     */
    public static final String SLOW_FILE_TRANSFER_MODE = "slow_file_transfer_mode";

    @BindView(R.id.switch1)
    Switch slowTransferModeSwitch;

    @Override
    protected int getFragmentContainer() {
        // 0 means this screen has no fragment container.
        return 0;
    }

    @Override
    protected int onActivityContentView() {
        return R.layout.developer_options;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads false when the flag has never been written, so the switch starts off by default.
        boolean currentValue = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean(SLOW_FILE_TRANSFER_MODE, false);

        slowTransferModeSwitch.setChecked(currentValue);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.switch1)
    public void onSwitchClick() {
        // By the time the click handler runs the switch has already toggled, so isChecked gives
        // the new state to store.
        if (slowTransferModeSwitch.isChecked())
            setSlowFileTransferMode();
        else
            setNormalFileTransferMode();
    }

    private void setSlowFileTransferMode() {
        // apply() writes to disk in the background, but the in-memory value is updated at once, so
        // later reads see it.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean(SLOW_FILE_TRANSFER_MODE, true)
                .apply();
    }

    private void setNormalFileTransferMode() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean(SLOW_FILE_TRANSFER_MODE, false)
                .apply();
    }
}
