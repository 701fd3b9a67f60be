/*
 * Holds one news article's detail as five strings (date, id, abstract, abstract format and media
 * name) and parcels them in a fixed order. CREATOR rebuilds an item through the Parcel
 * constructor, which reads the strings back in that same order.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockNewsDetailItem implements Parcelable {

	public String INIPUBDATE_;
	public String ID_;
	public String ABSTRACT_;
	public String ABSTRACTFORMAT_;
	public String MEDIANAME_;

	public StockNewsDetailItem() {

	}

	/**
	 * Read order must match writeToParcel; a null field written there comes back null here.
	 */
	public StockNewsDetailItem(Parcel in) {
		INIPUBDATE_ = in.readString();
		ID_ = in.readString();
		ABSTRACT_ = in.readString();
		ABSTRACTFORMAT_ = in.readString();
		MEDIANAME_ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(INIPUBDATE_);
		dest.writeString(ID_);
		dest.writeString(ABSTRACT_);
		dest.writeString(ABSTRACTFORMAT_);
		dest.writeString(MEDIANAME_);
	}

	public static final Parcelable.Creator<StockNewsDetailItem> CREATOR = new Parcelable.Creator<StockNewsDetailItem>() {
		public StockNewsDetailItem createFromParcel(Parcel in) {
			return new StockNewsDetailItem(in);
		}

		public StockNewsDetailItem[] newArray(int size) {
			return new StockNewsDetailItem[size];
		}
	};

	/**
	 * Key strings equal to the field names without their trailing underscore.
	 */
	public static final String INIPUBDATE = "INIPUBDATE";
	public static final String ID = "ID";
	public static final String ABSTRACT = "ABSTRACT";
	public static final String ABSTRACTFORMAT = "ABSTRACTFORMAT";
	public static final String MEDIANAME = "MEDIANAME";

}
