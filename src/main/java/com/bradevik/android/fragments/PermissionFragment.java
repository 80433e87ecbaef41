/*
 * Shows a permission prompt whose button asks the BaseActivity host to run its start-up permission
 * flow. While the fragment is resumed, it listens for two local broadcast actions, one for
 * disconnection and one for a failed connection. When either arrives, it clears the back stack,
 * taking the user away from this prompt. The receiver is registered in onResume and unregistered
 * in onPause, so registration stays paired with the visible lifecycle.
 */
package com.bradevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.ui.CustomButton;

public class PermissionFragment extends BaseFragment {
  public static final String TAG = PermissionFragment.class.getSimpleName();
  /**
   * The action is compared without regard to case against the same two strings that
   * initIntentFilter registers. Any other action that reached the receiver is ignored.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_DISCONNECTED") || intent.getAction().equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")) {
        clearBackStackFragment();
      }
    }
  };
  /**
   * Injected by PermissionFragment_ViewBinding, which also routes its clicks to
   * acceptPermissionClick.
   */
  @BindView(R.id.permission_button)
  CustomButton permissionButton;

  public static PermissionFragment newInstance() {
    return new PermissionFragment();
  }

  @Override
  protected int prepareFragmentLayoutId() {
    return R.layout.fragment_permission;
  }

  @Override
  protected void onCreateFragmentView(View view, ViewGroup container, Bundle savedInstanceState) {

  }

  @Override
  protected void onViewsFragment(View view, Bundle savedInstanceState) {

  }

  @Override
  public void onResume() {
    super.onResume();
    // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
    ContextCompat.registerReceiver(getActivity(), broadcastReceiver, initIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  @Override
  public void onPause() {
    super.onPause();
    // This must pair with the registration in onResume. Unregistering a receiver that is not
    // registered throws IllegalArgumentException.
    getActivity().unregisterReceiver(broadcastReceiver);
  }

  @OnClick(R.id.permission_button)
  public void acceptPermissionClick() {
    ((BaseActivity) getActivity()).setPermissionOnStart();
  }

  /**
   * A fresh filter is built on each resume. It must list the same actions that onReceive checks.
   */
  private IntentFilter initIntentFilter() {
    IntentFilter filterRefreshUpdate = new IntentFilter();
    filterRefreshUpdate.addAction(".ble.action.BLE_DISCONNECTED");
    filterRefreshUpdate.addAction(".ble.action.BLE_CONNECT_FAIL");
    return filterRefreshUpdate;
  }
}
