/*
 * Bundles a rating summary with a list of ForecastRatingItem entries for passing through Android
 * Parcels. WRITINGDATE, CHINAMEABBR, INVRATINGDESC and LAST_INVRATINGDESC have no field here;
 * their values equal the ForecastRatingItem field names without the trailing underscore.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ForecastRating implements Parcelable {
	
	public static final String LIST = "list";
	public ArrayList<ForecastRatingItem> list;
	
	public static final String RATINGFLAG = "RATINGFLAG";
	public String RatingFlag;//投資評級採集數量
	
	public static final String RATINGDEC = "RATINGDEC";
	public String RatingDec;//平均數
	
	public static final String DATETITLE = "DATETITLE";
	public String DATETITLE_;
	
	public static final String WRITINGDATE = "WRITINGDATE";
	

	
	public static final String CHINAMEABBR = "CHINAMEABBR";
	

	
	public static final String INVRATINGDESC = "INVRATINGDESC";
	

	
	public static final String LAST_INVRATINGDESC = "LAST_INVRATINGDESC";
	


	public ForecastRating(){}
	
	/**
	 * The list is created before readList because readList adds into an existing list, and the
	 * class loader lets Parcel find ForecastRatingItem's CREATOR. Strings come first and the list
	 * last, matching writeToParcel.
	 */
	public ForecastRating(Parcel in){
		RatingFlag = in.readString();
		RatingDec = in.readString();
		DATETITLE_ = in.readString();
		list = new ArrayList<ForecastRatingItem>();
		in.readList(list, ForecastRatingItem.class.getClassLoader());
		
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(RatingFlag);
		dest.writeString(RatingDec);
		dest.writeString(DATETITLE_);
		dest.writeList(list);
		
	}

	public static final Creator<ForecastRating> CREATOR = new Creator<ForecastRating>() {
		
		@Override
		public ForecastRating[] newArray(int size) {
			return new ForecastRating[size];
		}
		
		@Override
		public ForecastRating createFromParcel(Parcel in) {
			return new ForecastRating(in);
		}
	};
	
	
}
