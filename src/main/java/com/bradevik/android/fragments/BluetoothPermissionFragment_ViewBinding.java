/*
 * Binds BluetoothPermissionFragment's icon, turn-on label and cancel label from the inflated view.
 * The two labels get debouncing click listeners that call onBluetoothTurnOnClick and
 * onCancelClick. unbind nulls the three fields and detaches both listeners; a second call throws
 * IllegalStateException.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class BluetoothPermissionFragment_ViewBinding implements Unbinder {
	private BluetoothPermissionFragment target;

	/**
	 * Holds the turn-on label so unbind can remove its listener.
	 */
	private View view2131689758;

	/**
	 * Holds the cancel label for the same reason.
	 */
	private View view2131689635;

	@UiThread
	public BluetoothPermissionFragment_ViewBinding(final BluetoothPermissionFragment target, View source) {
		this.target = target;

		View view;
		target.bluetoothIcon = Utils.findRequiredViewAsType(source, R.id.bluetooth_icon, "field 'bluetoothIcon'", ImageView.class);
		// The lookup fails with a message naming both the field and the click method if the view
		// is missing.
		view = Utils.findRequiredView(source, R.id.bluetooth_connection, "field 'turnOnBluetooth' and method 'onBluetoothTurnOnClick'");
		target.turnOnBluetooth = Utils.castView(view, R.id.bluetooth_connection, "field 'turnOnBluetooth'", TextView.class);
		view2131689758 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBluetoothTurnOnClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClick'");
		target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
		view2131689635 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCancelClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BluetoothPermissionFragment target = this.target;
		// target is nulled on the first call, so this check stops a repeated unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.bluetoothIcon = null;
		target.turnOnBluetooth = null;
		target.cancel = null;

		view2131689758.setOnClickListener(null);
		view2131689758 = null;
		view2131689635.setOnClickListener(null);
		view2131689635 = null;
	}
}
