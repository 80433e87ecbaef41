package com.bradevik.android.ble.models.characteristic;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.ble.helpers.BitsParser;

import javax.inject.Inject;

/**
 * Holds battery level, cache buffer, mode and a status value. Bits 0 to 5 of the status are single
 * flags, and bits 6 and 7 encode the favorites limit.
 */
public class SettingsModel implements Parcelable {
	/**
	 * Values 0 and 1 for a single status bit.
	 */
	public static final int DATA_READ  = 0;
	public static final int DATA_WRITE = 1;

	public static final int VIBE_OFF = 0;
	public static final int VIBE_ON  = 1;

	int batteryLevel;
	int cacheBuffer;
	int mode;
	int status;

	@Inject
	public SettingsModel() {
		// 0x40 sets only bit 6, so an injected model starts with every flag bit clear and a
		// nonzero max-favorites field.
		status = 0x40;
	}

	/**
	 * batteryLevel is not taken here and stays 0.
	 */
	public SettingsModel(int cacheBuffer, int mode, int status) {
		this.cacheBuffer = cacheBuffer;
		this.mode = mode;
		this.status = status;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public int getCacheBuffer() {
		return cacheBuffer;
	}

	public void setCacheBuffer(int cacheBuffer) {
		this.cacheBuffer = cacheBuffer;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Replaces the whole status, including the flag bits and the max-favorites bits.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Sets the OFF/ON bit (bit 0) of the status.
	 */
	public void setOnOff(int onOff) {
		this.status = BitsParser.setBitOnPosition(this.status, onOff, 0);
	}

	/**
	 * Returns the OFF/ON bit (bit 0) of the status.
	 */
	public int getOnOff() {
		return BitsParser.getBitOnPosition(this.status, 0);
	}

	/**
	 * Sets the READ/WRITE bit (bit 1) of the status.
	 */
	public void setReadWrite(int readWrite) {
		this.status = BitsParser.setBitOnPosition(this.status, readWrite, 1);
	}

	/**
	 * Returns the READ/WRITE bit (bit 1) of the status.
	 */
	public int getReadWrite() {
		return BitsParser.getBitOnPosition(this.status, 1);
	}

	/**
	 * Sets the CHARGER bit (bit 2) of the status.
	 */
	public void setCharger(int charger) {
		this.status = BitsParser.setBitOnPosition(this.status, charger, 2);
	}

	/**
	 * Returns the CHARGER bit (bit 2) of the status.
	 */
	public int getCharger() {
		return BitsParser.getBitOnPosition(this.status, 2);
	}

	/**
	 * Sets the BLUETOOTH bit (bit 3) of the status.
	 */
	public void setBluetooth(int bluetooth) {
		this.status = BitsParser.setBitOnPosition(this.status, bluetooth, 3);
	}

	/**
	 * Returns the BLUETOOTH bit (bit 3) of the status.
	 */
	public int getBluetooth() {
		return BitsParser.getBitOnPosition(this.status, 3);
	}

	/**
	 * Sets the UPDATE bit (bit 4) of the status.
	 */
	public void setUpdate(int update) {
		this.status = BitsParser.setBitOnPosition(this.status, update, 4);
	}

	/**
	 * Returns the UPDATE bit (bit 4) of the status.
	 */
	public int getUpdate() {
		return BitsParser.getBitOnPosition(this.status, 4);
	}

	/**
	 * Sets the SDCARD bit (bit 5) of the status.
	 */
	public void setSDCard(int sdcard) {
		this.status = BitsParser.setBitOnPosition(this.status, sdcard, 5);
	}

	/**
	 * Returns the SDCARD bit (bit 5) of the status.
	 */
	public int getSDCard() {
		return BitsParser.getBitOnPosition(this.status, 5);
	}

	/**
	 * Returns the maximum number of favorites, derived from bits 6 and 7 of the status
	 * as (value * 4 + 8).
	 */
	public int getMaxFav() {
		int maxFavBit1 = BitsParser.getBitOnPosition(this.status, 6);
		int maxFavBit2 = BitsParser.getBitOnPosition(this.status, 7);
		// A value of 0 gives 8 and each step adds 4, e.g. 2 gives 2 * 4 + 8 = 16.
		return BitsParser.bitsToInt(maxFavBit1, maxFavBit2) * 4 + 8;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Four ints in this order. The Parcel constructor must read them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.batteryLevel);
		dest.writeInt(this.cacheBuffer);
		dest.writeInt(this.mode);
		dest.writeInt(this.status);
	}

	protected SettingsModel(Parcel in) {
		this.batteryLevel = in.readInt();
		this.cacheBuffer = in.readInt();
		this.mode = in.readInt();
		this.status = in.readInt();
	}

	public static final Parcelable.Creator<SettingsModel> CREATOR = new Parcelable.Creator<SettingsModel>() {
		@Override
		public SettingsModel createFromParcel(Parcel source) {
			return new SettingsModel(source);
		}

		@Override
		public SettingsModel[] newArray(int size) {
			return new SettingsModel[size];
		}
	};

	@Override
	public String toString() {
		return "SettingsModel{" +
				"batteryLevel=" + batteryLevel +
				", cacheBuffer=" + cacheBuffer +
				", mode=" + mode +
				", status=" + status +
				'}';
	}
}
