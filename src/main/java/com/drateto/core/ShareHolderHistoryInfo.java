/*
 * Holds one dated row of six shareholder figures as strings and moves it through an Android
 * Parcel. The Parcel constructor and writeToParcel must keep the same field order, and CREATOR
 * hands incoming parcels to that constructor.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareHolderHistoryInfo implements Parcelable {

	public String AVGSHAREM_;
	public String CLOSINGPRICE_;
	public String AVGSHARE_;
	public String PCTOFTOTALSH_;
	public String TOTALSH_;
	public String ENDDATE_;

	public ShareHolderHistoryInfo() {

	}

	/**
	 * Reads the six strings in write order; a field that was null when written stays null here.
	 */
	public ShareHolderHistoryInfo(Parcel in) {
		AVGSHAREM_ = in.readString();
		CLOSINGPRICE_ = in.readString();
		AVGSHARE_ = in.readString();
		PCTOFTOTALSH_ = in.readString();
		TOTALSH_ = in.readString();
		ENDDATE_ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(AVGSHAREM_);
		dest.writeString(CLOSINGPRICE_);
		dest.writeString(AVGSHARE_);
		dest.writeString(PCTOFTOTALSH_);
		dest.writeString(TOTALSH_);
		dest.writeString(ENDDATE_);
	}

	public static final Parcelable.Creator<ShareHolderHistoryInfo> CREATOR = new Parcelable.Creator<ShareHolderHistoryInfo>() {
		public ShareHolderHistoryInfo createFromParcel(Parcel in) {
			return new ShareHolderHistoryInfo(in);
		}

		public ShareHolderHistoryInfo[] newArray(int size) {
			return new ShareHolderHistoryInfo[size];
		}
	};

	/**
	 * Key strings equal to the field names without their trailing underscore, for example ENDDATE
	 * for ENDDATE_.
	 */
	public static final String AVGSHAREM = "AVGSHAREM";
	public static final String CLOSINGPRICE = "CLOSINGPRICE";
	public static final String AVGSHARE = "AVGSHARE";
	public static final String PCTOFTOTALSH = "PCTOFTOTALSH";
	public static final String TOTALSH = "TOTALSH";
	public static final String ENDDATE = "ENDDATE";

}
