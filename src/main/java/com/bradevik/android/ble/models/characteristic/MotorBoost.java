/*
 * Holds six integer boost values and offers three ways to fill them: a constructor taking all six,
 * a constructor that copies one value into all six, and a fluent Builder. Values move as a
 * Parcelable. They are written as six ints in field order and read back in that same order by the
 * Parcel constructor, which CREATOR calls. A value that is never set stays at zero, including in
 * every slot built by the no-argument constructor.
 */
package com.bradevik.android.ble.models.characteristic;

import android.os.Parcel;
import android.os.Parcelable;

public class MotorBoost implements Parcelable {
	private int motorBoost1;
	private int motorBoost2;
	private int motorBoost3;
	private int motorBoost4;
	private int motorBoost5;
	private int motorBoost6;

	public MotorBoost() { }

	/**
	 * Copies one value into every slot, so MotorBoost(3) gives 3 for boosts 1 through 6.
	 */
	public MotorBoost(int boosts) {
		this(boosts, boosts, boosts, boosts, boosts, boosts);
	}

	public MotorBoost(
			int motorBoost1,
			int motorBoost2,
			int motorBoost3,
			int motorBoost4,
			int motorBoost5,
			int motorBoost6
	) {
		this.motorBoost1 = motorBoost1;
		this.motorBoost2 = motorBoost2;
		this.motorBoost3 = motorBoost3;
		this.motorBoost4 = motorBoost4;
		this.motorBoost5 = motorBoost5;
		this.motorBoost6 = motorBoost6;
	}

	/**
	 * Goes through the public setters rather than writing fields directly, so whatever those
	 * setters do also applies to instances made by the Builder.
	 */
	private MotorBoost(Builder builder) {
		setMotorBoost1(builder.motorBoost1);
		setMotorBoost2(builder.motorBoost2);
		setMotorBoost3(builder.motorBoost3);
		setMotorBoost4(builder.motorBoost4);
		setMotorBoost5(builder.motorBoost5);
		setMotorBoost6(builder.motorBoost6);
	}

	public int getMotorBoost1() {
		return motorBoost1;
	}

	public void setMotorBoost1(int motorBoost1) {
		this.motorBoost1 = motorBoost1;
	}

	public int getMotorBoost2() {
		return motorBoost2;
	}

	public void setMotorBoost2(int motorBoost2) {
		this.motorBoost2 = motorBoost2;
	}

	public int getMotorBoost3() {
		return motorBoost3;
	}

	public void setMotorBoost3(int motorBoost3) {
		this.motorBoost3 = motorBoost3;
	}

	public int getMotorBoost4() {
		return motorBoost4;
	}

	public void setMotorBoost4(int motorBoost4) {
		this.motorBoost4 = motorBoost4;
	}

	public int getMotorBoost5() {
		return motorBoost5;
	}

	public void setMotorBoost5(int motorBoost5) {
		this.motorBoost5 = motorBoost5;
	}

	public int getMotorBoost6() {
		return motorBoost6;
	}

	public void setMotorBoost6(int motorBoost6) {
		this.motorBoost6 = motorBoost6;
	}

	@Override
	public String toString() {
		return "MotorBoost{" +
				"motorBoost1=" + motorBoost1 +
				", motorBoost2=" + motorBoost2 +
				", motorBoost3=" + motorBoost3 +
				", motorBoost4=" + motorBoost4 +
				", motorBoost5=" + motorBoost5 +
				", motorBoost6=" + motorBoost6 +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Six ints in field order; the Parcel constructor must read them in this same order, or
		// values land in the wrong slots.
		dest.writeInt(this.motorBoost1);
		dest.writeInt(this.motorBoost2);
		dest.writeInt(this.motorBoost3);
		dest.writeInt(this.motorBoost4);
		dest.writeInt(this.motorBoost5);
		dest.writeInt(this.motorBoost6);
	}

	/**
	 * Reads back the six ints in the order writeToParcel wrote them.
	 */
	protected MotorBoost(Parcel in) {
		this.motorBoost1 = in.readInt();
		this.motorBoost2 = in.readInt();
		this.motorBoost3 = in.readInt();
		this.motorBoost4 = in.readInt();
		this.motorBoost5 = in.readInt();
		this.motorBoost6 = in.readInt();
	}

	public static final Creator<MotorBoost> CREATOR = new Creator<MotorBoost>() {
		@Override
		public MotorBoost createFromParcel(Parcel source) {
			return new MotorBoost(source);
		}

		@Override
		public MotorBoost[] newArray(int size) {
			return new MotorBoost[size];
		}
	};

	/**
	 * Each Builder method stores one value and returns the same builder, so calls can be chained.
	 * build creates a new MotorBoost from the builder's current values. Slots that were never set
	 * stay at zero, and one builder can build several independent instances.
	 */
	public static final class Builder {
		private int motorBoost1;
		private int motorBoost2;
		private int motorBoost3;
		private int motorBoost4;
		private int motorBoost5;
		private int motorBoost6;

		public Builder() {
		}

		public Builder motorBoost1(int val) {
			motorBoost1 = val;
			return this;
		}

		public Builder motorBoost2(int val) {
			motorBoost2 = val;
			return this;
		}

		public Builder motorBoost3(int val) {
			motorBoost3 = val;
			return this;
		}

		public Builder motorBoost4(int val) {
			motorBoost4 = val;
			return this;
		}

		public Builder motorBoost5(int val) {
			motorBoost5 = val;
			return this;
		}

		public Builder motorBoost6(int val) {
			motorBoost6 = val;
			return this;
		}

		public MotorBoost build() {
			return new MotorBoost(this);
		}
	}
}
