/*
 * Fills the four view fields of a BLE device row holder from its item view and clears them again
 * in unbind. No listeners are attached, so unbind only nulls fields. Calling unbind a second time
 * throws.
 */
package com.bradevik.android.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class BleDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleDeviceListAdapter.ViewHolder target;

  @UiThread
  public BleDeviceListAdapter$ViewHolder_ViewBinding(BleDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or if the view has the wrong type.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    // listItem is kept as a plain View, so only its presence is checked.
    target.listItem = Utils.findRequiredView(source, R.id.list_item, "field 'listItem'");
    target.deviceSignalForce = Utils.findRequiredViewAsType(source, R.id.device_signal_force, "field 'deviceSignalForce'", TextView.class);
    target.deviceAddress = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'deviceAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.deviceName = null;
    target.listItem = null;
    target.deviceSignalForce = null;
    target.deviceAddress = null;
  }
}
