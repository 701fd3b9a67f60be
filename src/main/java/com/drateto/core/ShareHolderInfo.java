/*
 * Holds one shareholder entry (rank, name, code, share ratio, held volume and date) as six strings
 * and parcels them in a fixed order. CREATOR rebuilds an entry through the Parcel constructor,
 * which reads the strings back in that order.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareHolderInfo implements Parcelable {

	public String order;
	public String name;
	public String ID;
	public String shareRatio;
	public String holdVolume;
	public String date;

	public ShareHolderInfo() {

	}

	/**
	 * Reads in the same order writeToParcel writes: order, name, ID, shareRatio, holdVolume, date.
	 */
	public ShareHolderInfo(Parcel in) {
		order = in.readString();
		name = in.readString();
		ID = in.readString();
		shareRatio = in.readString();
		holdVolume = in.readString();
		date = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(order);
		dest.writeString(name);
		dest.writeString(ID);
		dest.writeString(shareRatio);
		dest.writeString(holdVolume);
		dest.writeString(date);
	}

	public static final Parcelable.Creator<ShareHolderInfo> CREATOR = new Parcelable.Creator<ShareHolderInfo>() {
		public ShareHolderInfo createFromParcel(Parcel in) {
			return new ShareHolderInfo(in);
		}

		public ShareHolderInfo[] newArray(int size) {
			return new ShareHolderInfo[size];
		}
	};

	/**
	 * Keys differ from the field names: order pairs with "SHNO" and ID with ID_ ("SHCODE"),
	 * because ID is already taken as a field name.
	 */
	public static final String ORDER = "SHNO";
	public static final String NAME = "SHNAME";
	public static final String ID_ = "SHCODE";
	public static final String SHARE_RATIO = "PCTTOTALSHAREUR";

	public static final String HOLD_VOLUME = "HOLDASHAREUR";
	public static final String DATE = "ENDDATE";

	/**
	 * A second pair of keys for the ratio and held-volume values; no code shown here chooses
	 * between this pair and the one above.
	 */
	public static final String SHARE_RATIO2 = "PCTTOTALSHARE";
	public static final String HOLD_VOLUME2 = "HOLDSHARE";

}
