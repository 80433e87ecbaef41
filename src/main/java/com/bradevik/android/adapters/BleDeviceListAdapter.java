/*
 * Shows BLE scan results in a RecyclerView. Each row is inflated from item_ble_device and filled
 * with the device name, signal strength and address of one ScanResult. The adapter holds the
 * caller's list by reference rather than copying it, so the caller must notify the adapter after
 * changing that list.
 */
package com.bradevik.android.adapters;

import android.bluetooth.le.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;

import java.util.ArrayList;

public class BleDeviceListAdapter extends RecyclerView.Adapter<BleDeviceListAdapter.ViewHolder> {

	/**
	 * Must be non-null, since getItemCount calls size on it.
	 */
	private ArrayList<ScanResult> results;


	public BleDeviceListAdapter(ArrayList<ScanResult> result) {
		this.results = result;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.device_name)
		TextView deviceName;

		@BindView(R.id.list_item)
		View listItem;

		@BindView(R.id.device_signal_force)
		TextView deviceSignalForce;

		@BindView(R.id.device_address)
		TextView deviceAddress;

		public ViewHolder(View v) {
			super(v);
			// Fills the four annotated fields from v through the matching ViewHolder binding
			// class.
			ButterKnife.bind(this, v);
		}
	}

	@Override
	public BleDeviceListAdapter.ViewHolder onCreateViewHolder(
		ViewGroup parent,
		int viewType
	) {
		View v = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.item_ble_device, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ScanResult result = results.get(position);
		// A null entry skips binding, so that row's views are left as they were.
		if(result != null) {
			// Without a scan record the name shows "(empty)".
			holder.deviceName.setText(result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : "(empty)");
			// The RSSI is shown as its integer text, for example -67 becomes "-67".
			holder.deviceSignalForce.setText(String.valueOf(result.getRssi()));
			holder.deviceAddress.setText(result.getDevice() != null ? result.getDevice().getAddress() : "mock device");
		}
	}

	@Override
	public int getItemCount() {
		return results.size();
	}

}
