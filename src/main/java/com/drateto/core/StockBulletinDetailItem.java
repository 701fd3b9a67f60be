/*
 * Holds one bulletin's detail as four strings (date, id, content and its format) and parcels them
 * in a fixed order. The Parcel constructor reads them back in that order when CREATOR is called.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockBulletinDetailItem implements Parcelable {

	public String PUBDATE_;
	public String ID_;
	public String Content;
	public String CONTENTFORMAT_;

	public StockBulletinDetailItem() {

	}

	/**
	 * Read order must match writeToParcel: date, id, content, format.
	 */
	public StockBulletinDetailItem(Parcel in) {
		PUBDATE_ = in.readString();
		ID_ = in.readString();
		Content = in.readString();
		CONTENTFORMAT_ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PUBDATE_);
		dest.writeString(ID_);
		dest.writeString(Content);
		dest.writeString(CONTENTFORMAT_);
	}

	public static final Parcelable.Creator<StockBulletinDetailItem> CREATOR = new Parcelable.Creator<StockBulletinDetailItem>() {
		public StockBulletinDetailItem createFromParcel(Parcel in) {
			return new StockBulletinDetailItem(in);
		}

		public StockBulletinDetailItem[] newArray(int size) {
			return new StockBulletinDetailItem[size];
		}
	};

	/**
	 * Keys equal to the field names without the underscore; CONTENT pairs with the field Content.
	 */
	public static final String PUBDATE = "PUBDATE";
	public static final String ID = "ID";
	public static final String CONTENTFORMAT = "CONTENTFORMAT";
	public static final String CONTENT = "CONTENT";

}
