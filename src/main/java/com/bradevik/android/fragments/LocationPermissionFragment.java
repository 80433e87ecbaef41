/*
 * Shows a location-permission screen with two actions that LocationPermissionFragment_ViewBinding
 * wires to the handlers below. Enabling starts the activity's Google API client connection and
 * asks for location permission. Cancel moves on to the main screen.
 */
package com.bradevik.android.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.helpers.permissions.PermissionHelper;

public class LocationPermissionFragment extends BaseFragment {
  public static final String TAG = LocationPermissionFragment.class.getSimpleName();

  public static LocationPermissionFragment newInstance() {
    return new LocationPermissionFragment();
  }

  @Override
  protected int prepareFragmentLayoutId() {
    return R.layout.fragment_location_permission;
  }

  @Override
  protected void onCreateFragmentView(View view, ViewGroup container, Bundle savedInstanceState) {

  }

  @Override
  protected void onViewsFragment(View view, Bundle savedInstanceState) {

  }

  /**
   * The host activity must be a BaseActivity, because the cast fails otherwise.
   */
  @OnClick(R.id.localization_connection)
  public void onBluetoothTurnOnClick() {
    // The client connects only when it is not already connected. The permission request then runs
    // in every case.
    if (!((BaseActivity) getActivity()).googleApiClient.isConnected()) {
      ((BaseActivity) getActivity()).googleApiClient.connect();
    }
    PermissionHelper.requestLocationPermissionsIfNeeded(getActivity());
  }

  /**
   * After starting MysteryMainActivity, the code finishes the host activity so that it leaves the
   * back stack.
   */
  @OnClick(R.id.cancel)
  public void onCancelClick() {
    ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
    getActivity().finish();
  }
}
