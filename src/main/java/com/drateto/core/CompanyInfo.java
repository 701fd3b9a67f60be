/*
 * Carries one company's profile strings between Android components as a Parcelable. Each public
 * static key string sits beside an instance field of similar name. The Parcel constructor and
 * writeToParcel must list the nine fields in the same order, because Parcel reads values back by
 * position, not by name.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyInfo implements Parcelable {
	
	public static final String BUSINESSSCOPE = "BUSINESSSCOPE";
	public String BUSINESSSCOPE_;
	
	public static final String LISTINGDATE = "LISTINGDATE";
	public String ListingDate;
	
	public static final String PROVINCENAME = "PROVINCENAME";
	public String PROVINCENAME_;
	
	public static final String COREBUSINESS = "COREBUSINESS";
	public String COREBUSINESS_;
	
	public static final String LEGALREPR = "LEGALREPR";
	public String LEGALREPR_;

	public static final String REGCAPITAL = "REGCAPITAL";
	public String REGCAPITAL_;

	public static final String INDUNAMESW = "INDUNAMESW";
	public String INDUNAMESW_;
	
	public static final String CHINAME = "CHINAME";
	public String CHINAME_;
	
	public static final String REGADDRESS = "REGADDRESS";
	public String REGADDRESS_;
	
	
	
	public CompanyInfo(){}
	
	/**
	 * Reads in the exact order writeToParcel writes; reordering or adding a field on one side only
	 * shifts every later value into the wrong field.
	 */
	public CompanyInfo(Parcel in){
		
		LEGALREPR_ = in.readString();
		COREBUSINESS_ = in.readString();
		PROVINCENAME_ = in.readString();
		ListingDate = in.readString();
		BUSINESSSCOPE_ = in.readString();
		INDUNAMESW_ = in.readString();
		REGCAPITAL_ = in.readString();
		CHINAME_ = in.readString();
		REGADDRESS_ = in.readString();
		
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(LEGALREPR_);
		dest.writeString(COREBUSINESS_);
		dest.writeString(PROVINCENAME_);
		dest.writeString(ListingDate);
		dest.writeString(BUSINESSSCOPE_);
		dest.writeString(INDUNAMESW_);
		dest.writeString(REGCAPITAL_);
		dest.writeString(CHINAME_);
		dest.writeString(REGADDRESS_);

		
	}
	
	/**
	 * Parcelable requires this static CREATOR so the framework can rebuild objects and arrays of
	 * this type from a Parcel.
	 */
	public static final Parcelable.Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {
		
		@Override
		public CompanyInfo[] newArray(int size) {
			return new CompanyInfo[size];
		}
		
		@Override
		public CompanyInfo createFromParcel(Parcel in) {
			return new CompanyInfo(in);
		}
	};
	
	
	
}
