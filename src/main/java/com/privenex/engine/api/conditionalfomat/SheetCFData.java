/*
 * Carries one conditional format rule's type, index, two values and a time period across a Parcel.
 * The Parcel constructor and writeToParcel use the same field order, and CREATOR rebuilds
 * instances when a Bundle is read.
 */
package com.privenex.engine.api.conditionalfomat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conditional format rule as the rule screens hand it over (in a Bundle).
 */
public class SheetCFData implements Parcelable {
	private int mType;
	private int mIndex;
	private int mValue1;
	private int mValue2;
	private String mTimePeriod;

	public SheetCFData() {
	}

	/**
	 * Fields must be read in the exact order writeToParcel writes them: type, index, value1,
	 * value2, time period; a change to either side must be mirrored.
	 */
	protected SheetCFData(Parcel in) {
		mType = in.readInt();
		mIndex = in.readInt();
		mValue1 = in.readInt();
		mValue2 = in.readInt();
		mTimePeriod = in.readString();
	}

	public static final Creator<SheetCFData> CREATOR = new Creator<SheetCFData>() {
		@Override
		public SheetCFData createFromParcel(Parcel in) {
			return new SheetCFData(in);
		}

		@Override
		public SheetCFData[] newArray(int size) {
			return new SheetCFData[size];
		}
	};

	public int getType() { return mType; }
	public void setType(int type) { mType = type; }

	public int getIndex() { return mIndex; }
	public void setIndex(int index) { mIndex = index; }

	public int getValue1() { return mValue1; }
	public void setValue1(int value1) { mValue1 = value1; }

	public int getValue2() { return mValue2; }
	public void setValue2(int value2) { mValue2 = value2; }

	public String getTimePeriod() { return mTimePeriod; }
	public void setTimePeriod(String timePeriod) { mTimePeriod = timePeriod; }

	@Override
	public int describeContents() {
		// No file descriptors are carried, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeInt(mIndex);
		dest.writeInt(mValue1);
		dest.writeInt(mValue2);
		// The time period may be null; writeString and readString carry a null through as null.
		dest.writeString(mTimePeriod);
	}
}
