/*
 * Holds one search hit as five strings (code, name, type, pinyin and zimu) and parcels them in a
 * fixed order, which the Parcel constructor reads back the same way through CREATOR.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultItem implements Parcelable {

	public String stockID;// 股票代碼
	public String name;// 股票名稱
	public String subtype;// 類型
	public String pinyin;// 股票名稱拼音屬性
	public String zimu;

	public SearchResultItem() {

	}

	/**
	 * Must read in the order writeToParcel writes: stockID, name, subtype, pinyin, zimu.
	 */
	public SearchResultItem(Parcel in) {
		stockID = in.readString();
		name = in.readString();
		subtype = in.readString();
		pinyin = in.readString();
		zimu = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stockID);
		dest.writeString(name);
		dest.writeString(subtype);
		dest.writeString(pinyin);
		dest.writeString(zimu);
	}

	public static final Parcelable.Creator<SearchResultItem> CREATOR = new Parcelable.Creator<SearchResultItem>() {
		public SearchResultItem createFromParcel(Parcel in) {
			return new SearchResultItem(in);
		}

		public SearchResultItem[] newArray(int size) {
			return new SearchResultItem[size];
		}
	};

	/**
	 * Key strings equal to the names of the matching fields.
	 */
	public static final String STOCK_ID = "stockID";
	public static final String NAME = "name";
	public static final String SUBTYPE = "subtype";
	public static final String PINYIN = "pinyin";

}
