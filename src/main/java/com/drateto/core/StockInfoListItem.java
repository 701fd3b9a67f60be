/*
 * Groups several stock-info values and parcels four of its strings (qFinancing, qMargin, ac and
 * hs) in that order. qBlockInfo and qHKTFlag are not part of the parcel, so an item rebuilt
 * through CREATOR has both of them set to null.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StockInfoListItem implements Parcelable {

    @Deprecated
	public String qFinancing;

    @Deprecated
	public String qMargin;

	public String ac;

	public String hs;

    public ArrayList<StockInfoItemBlock> qBlockInfo;

	@Deprecated
	public StockInfoItemHKI qHKTFlag;

	public StockInfoListItem() {

	}

	/**
	 * Reads the four strings in the order writeToParcel writes them.
	 */
	protected StockInfoListItem(Parcel in) {
		qFinancing = in.readString();
		qMargin = in.readString();
		ac = in.readString();
		hs = in.readString();
	}

	public static final Creator<StockInfoListItem> CREATOR = new Creator<StockInfoListItem>() {
		@Override
		public StockInfoListItem createFromParcel(Parcel in) {
			return new StockInfoListItem(in);
		}

		@Override
		public StockInfoListItem[] newArray(int size) {
			return new StockInfoListItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(qFinancing);
		parcel.writeString(qMargin);
		parcel.writeString(ac);
		parcel.writeString(hs);
	}

}
