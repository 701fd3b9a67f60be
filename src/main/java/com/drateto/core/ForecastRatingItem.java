/*
 * One rating row of four strings that ForecastRating carries in its list and writes with
 * writeList.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ForecastRatingItem implements Parcelable {

	public String WRITINGDATE_;
	
	public String CHINAMEABBR_;

	public String INVRATINGDESC_;

	public String LAST_INVRATINGDESC_;
	
	public ForecastRatingItem(){}
	
	/**
	 * Reads WRITINGDATE_, CHINAMEABBR_, INVRATINGDESC_ and LAST_INVRATINGDESC_ in the order
	 * writeToParcel writes them; changing one side alone misplaces later values.
	 */
	public ForecastRatingItem(Parcel in){
		WRITINGDATE_ = in.readString();
		CHINAMEABBR_ = in.readString();
		INVRATINGDESC_ = in.readString();
		LAST_INVRATINGDESC_ = in.readString();
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(WRITINGDATE_);
		dest.writeString(CHINAMEABBR_);
		dest.writeString(INVRATINGDESC_);
		dest.writeString(LAST_INVRATINGDESC_);
		
	}

	/**
	 * ForecastRating's readList reaches this CREATOR through the class loader it passes.
	 */
	public static final Creator<ForecastRatingItem> CREATOR = new Creator<ForecastRatingItem>() {
		
		@Override
		public ForecastRatingItem[] newArray(int size) {
			return new ForecastRatingItem[size];
		}
		
		@Override
		public ForecastRatingItem createFromParcel(Parcel in) {
			return new ForecastRatingItem(in);
		}
	};
	
}
