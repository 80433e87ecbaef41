/*
 * Holds a six-byte array with access to the whole array or a single index, and moves the array
 * between components as a Parcelable byte array.
 */
package com.bradevik.android.ble.models.characteristic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MotorDataModel implements Parcelable {
	byte motor[] = new byte[6];

	public MotorDataModel() {
	}

	protected MotorDataModel(Parcel in) {
		motor = in.createByteArray();
	}

	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to it change this
	 * model.
	 */
	public byte[] getMotor() {
		return motor;
	}

	public void setMotor(byte[] motor) {
		this.motor = motor;
	}

	public void setSingleMotor(int motorNumber, byte value) {
		// An index at or past the array length is ignored, and nothing is stored.
		if (motorNumber < this.motor.length) {
			this.motor[motorNumber] = value;
		}
	}

	public int getSingleMotor(int motorNumber) {
		// Bytes are signed, so a value set from 200 cast to byte comes back as -56. An index at or
		// past the array length returns -1.
		return (motorNumber < this.motor.length) ? this.motor[motorNumber] : -1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(this.motor);
	}

	@Override
	public String toString() {
		return "MotorDataModel{" +
				"motor=" + Arrays.toString(motor) +
				'}';
	}

	public static final Creator<MotorDataModel> CREATOR = new Creator<MotorDataModel>() {
		@Override
		public MotorDataModel createFromParcel(Parcel source) {
			return new MotorDataModel(source);
		}

		@Override
		public MotorDataModel[] newArray(int size) {
			return new MotorDataModel[size];
		}
	};
}
