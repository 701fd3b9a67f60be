/*
 * Holds one bulletin list entry as eight strings, including title, level, stock name and paging
 * values, and parcels them in a fixed order. CREATOR rebuilds an entry through the Parcel
 * constructor, which must read the strings in exactly the order writeToParcel writes them.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockBulletinItem implements Parcelable {

	public String PUBDATE_;
	public String ID_;
	public String TITLE_;
	public String REPORTLEVEL_;
	public String ReportName;
	public String STOCKNAME_;
	public String OVERPAGE_;
	public String COUNT_;

	public StockBulletinItem() {

	}

	/**
	 * Reads the eight strings in write order; moving one line here without the matching write line
	 * shifts every later field.
	 */
	public StockBulletinItem(Parcel in) {
		PUBDATE_ = in.readString();
		ID_ = in.readString();
		TITLE_ = in.readString();
		REPORTLEVEL_ = in.readString();
		ReportName = in.readString();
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
		dest.writeString(PUBDATE_);
		dest.writeString(ID_);
		dest.writeString(TITLE_);
		dest.writeString(REPORTLEVEL_);
		dest.writeString(ReportName);
		dest.writeString(STOCKNAME_);
		dest.writeString(OVERPAGE_);
		dest.writeString(COUNT_);
	}

	public static final Parcelable.Creator<StockBulletinItem> CREATOR = new Parcelable.Creator<StockBulletinItem>() {
		public StockBulletinItem createFromParcel(Parcel in) {
			return new StockBulletinItem(in);
		}

		public StockBulletinItem[] newArray(int size) {
			return new StockBulletinItem[size];
		}
	};

	/**
	 * Most keys are the field name without its underscore, but REPORTNAME is "ReportName",
	 * OVERPAGE is "OverPage" and COUNT is "Cnt".
	 */
	public static final String PUBDATE = "PUBDATE";
	public static final String ID = "ID";
	public static final String TITLE = "TITLE";
	public static final String REPORTLEVEL = "REPORTLEVEL";
	public static final String REPORTNAME = "ReportName";
	public static final String STOCKNAME = "STOCKNAME";
	public static final String OVERPAGE = "OverPage";
	public static final String COUNT = "Cnt";

}
