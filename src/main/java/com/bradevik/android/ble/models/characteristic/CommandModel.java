package com.bradevik.android.ble.models.characteristic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * One 16-byte frame of the command characteristic: the command type (byte 0), the 14-byte
 * payload (bytes 1 to 14) and the checksum (byte 15). data holds the whole frame as sent or
 * received.
 */
public class CommandModel implements Parcelable {
	int commandType;
	int checkSum;
	byte[] payload = new byte[14];
	byte[] data = new byte[16];

	public CommandModel() {
	}

	protected CommandModel(Parcel in) {
		commandType = in.readInt();
		checkSum = in.readInt();
		payload = in.createByteArray();
		data = in.createByteArray();
	}

	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	public int getCheckSum() {
		return checkSum;
	}

	/**
	 * Takes the checksum byte as an int; a byte passed here keeps its sign.
	 */
	public void setCheckSum(int checkSum) {
		this.checkSum = checkSum;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.commandType);
		dest.writeInt(this.checkSum);
		dest.writeByteArray(this.payload);
		dest.writeByteArray(this.data);
	}

	@Override
	public String toString() {
		return "CommandModel{" +
				"commandType=" + commandType +
				", checkSum=" + checkSum +
				", payload=" + Arrays.toString(payload) +
				", data=" + Arrays.toString(data) +
				'}';
	}

	public static final Creator<CommandModel> CREATOR = new Creator<CommandModel>() {
		@Override
		public CommandModel createFromParcel(Parcel source) {
			return new CommandModel(source);
		}

		@Override
		public CommandModel[] newArray(int size) {
			return new CommandModel[size];
		}
	};
}
