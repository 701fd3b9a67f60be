/*
 * Holds one news list entry as eight strings, including title, level, media, stock name and paging
 * values, and parcels them in a fixed order. CREATOR rebuilds an entry through the Parcel
 * constructor, which must read the strings in exactly the order writeToParcel writes them.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockNewsItem implements Parcelable {

	public String INIPUBDATE_;
	public String ID_;
	public String REPORTTITLE_;
	public String REPORTLEVEL_;
	public String MEDIANAME_;
	public String STOCKNAME_;
	public String OVERPAGE_;
	public String COUNT_;

	public StockNewsItem() {

	}

	/**
	 * Reads the eight strings in write order; moving one line here without the matching write line
	 * shifts every later field.
	 */
	public StockNewsItem(Parcel in) {
		INIPUBDATE_ = in.readString();
		ID_ = in.readString();
		REPORTTITLE_ = in.readString();
		REPORTLEVEL_ = in.readString();
		MEDIANAME_ = in.readString();
		STOCKNAME_ = in.readString();
		OVERPAGE_ = in.readString();
		COUNT_ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(INIPUBDATE_);
		dest.writeString(ID_);
		dest.writeString(REPORTTITLE_);
		dest.writeString(REPORTLEVEL_);
		dest.writeString(MEDIANAME_);
		dest.writeString(STOCKNAME_);
		dest.writeString(OVERPAGE_);
		dest.writeString(COUNT_);
	}

	public static final Parcelable.Creator<StockNewsItem> CREATOR = new Parcelable.Creator<StockNewsItem>() {
		public StockNewsItem createFromParcel(Parcel in) {
			return new StockNewsItem(in);
		}

		public StockNewsItem[] newArray(int size) {
			return new StockNewsItem[size];
		}
	};

	/**
	 * Most keys are the field name without its underscore, but OVERPAGE is "OverPage" and COUNT is
	 * "Cnt".
	 */
	public static final String INIPUBDATE = "INIPUBDATE";
	public static final String ID = "ID";
	public static final String REPORTTITLE = "REPORTTITLE";
	public static final String REPORTLEVEL = "REPORTLEVEL";
	public static final String MEDIANAME = "MEDIANAME";
	public static final String STOCKNAME = "STOCKNAME";
	public static final String OVERPAGE = "OverPage";
	public static final String COUNT = "Cnt";

}
