/*
 * Holds four integer fields with plain getters and setters, and moves them between Android
 * components as a Parcelable. writeToParcel writes the fields as four ints in a fixed order. The
 * Parcel constructor, which CREATOR calls, reads them back in that same order. The no-argument
 * constructor is marked for injection, so the Dagger factory supplies an instance with every field
 * at zero.
 */
package com.bradevik.android.ble.models.characteristic;

import android.os.Parcel;
import android.os.Parcelable;

import javax.inject.Inject;

public class ControlModel implements Parcelable {
	/**
	 * The fields are package-private, so other code in this package can read and change them
	 * directly, without the setters.
	 */
	int installedVibeCount;
	int activeVibes;
	int vibeIndex;
	int intensity;

	@Inject
	public ControlModel() {
	}

	public ControlModel(int installedVibeCount, int activeVibes, int vibeIndex, int intensity) {
		this.installedVibeCount = installedVibeCount;
		this.activeVibes = activeVibes;
		this.vibeIndex = vibeIndex;
		this.intensity = intensity;
	}

	public int getInstalledVibeCount() {
		return installedVibeCount;
	}

	public void setInstalledVibeCount(int installedVibeCount) {
		this.installedVibeCount = installedVibeCount;
	}

	public int getActiveVibes() {
		return activeVibes;
	}

	public void setActiveVibes(int activeVibes) {
		this.activeVibes = activeVibes;
	}

	public int getVibeIndex() {
		return vibeIndex;
	}

	public void setVibeIndex(int vibeIndex) {
		this.vibeIndex = vibeIndex;
	}

	public int getIntensity() {
		return intensity;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in the Parcel constructor; changing one side
		// alone would swap values when the object is unparcelled.
		dest.writeInt(this.installedVibeCount);
		dest.writeInt(this.activeVibes);
		dest.writeInt(this.vibeIndex);
		dest.writeInt(this.intensity);
	}

	/**
	 * Reads the four ints in exactly the order writeToParcel wrote them.
	 */
	protected ControlModel(Parcel in) {
		this.installedVibeCount = in.readInt();
		this.activeVibes = in.readInt();
		this.vibeIndex = in.readInt();
		this.intensity = in.readInt();
	}

	public static final Parcelable.Creator<ControlModel> CREATOR = new Parcelable.Creator<ControlModel>() {
		@Override
		public ControlModel createFromParcel(Parcel source) {
			return new ControlModel(source);
		}

		@Override
		public ControlModel[] newArray(int size) {
			return new ControlModel[size];
		}
	};

	@Override
	public String toString() {
		return "ControlModel{" +
				"installedVibeCount=" + installedVibeCount +
				", activeVibes=" + activeVibes +
				", vibeIndex=" + vibeIndex +
				", intensity=" + intensity +
				'}';
	}
}
