/*
 * Fragment in the connecting flow that asks the user to turn Bluetooth on. When Bluetooth is off,
 * the turn-on button launches the system enable request with request code 1. An OK result swaps
 * the icon and asks the ConnectingActivity to show its next fragment. Cancel opens the main
 * activity and finishes the current one.
 */
package com.bradevik.android.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.ConnectingActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.ble.helpers.BluetoothDeviceHelper;

public class BluetoothPermissionFragment extends BaseFragment {

	public static final String TAG = BluetoothPermissionFragment.class.getSimpleName();

	@BindView(R.id.bluetooth_icon) ImageView bluetoothIcon;
	@BindView(R.id.bluetooth_connection) TextView turnOnBluetooth;
	@BindView(R.id.cancel) TextView cancel;

	@Override
	protected int prepareFragmentLayoutId() {
		return R.layout.fragment_bluetooth_permission;
	}

	@Override
	protected void onCreateFragmentView(View view, ViewGroup container, Bundle savedInstanceState) {

	}

	@Override
	protected void onViewsFragment(View view, Bundle savedInstanceState) {

	}

	@OnClick(R.id.bluetooth_connection)
	public void onBluetoothTurnOnClick() {
		// When Bluetooth is already enabled the click does nothing.
		if (!BluetoothDeviceHelper.isBluetoothEnable()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}
	}

	@OnClick(R.id.cancel)
	public void onCancelClick() {
		((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
		// Finishing after the main activity starts takes the current screen off the back stack.
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1 matches the request code used in onBluetoothTurnOnClick.
		if (requestCode == 1) {
			// Any other result, such as the user declining, leaves the screen unchanged; the host
			// must be a ConnectingActivity for the OK path.
			if (resultCode == Activity.RESULT_OK) {
				bluetoothIcon.setImageResource(R.drawable.connectivity_bluetooth_found);
				((ConnectingActivity)getActivity()).showNextFragment();
			}
		}
	}

	public static BluetoothPermissionFragment newInstance() {
		return new BluetoothPermissionFragment();
	}
}
