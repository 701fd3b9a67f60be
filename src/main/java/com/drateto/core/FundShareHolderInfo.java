/*
 * Groups a holder count and end date with a list of FundShareHolderInfoItem entries for passing
 * through Android Parcels. SECUCODE, CHINAMEABBR, PCTTOTALESHARE and HOLDINGVOL have no field
 * here. The last three match item field names minus the underscore, and SECUCODE matches none.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FundShareHolderInfo implements Parcelable{
	
	public static final String COUNT = "COUNT";
	public String COUNT_;
	
	public static final String ENDDATE = "ENDDATE";
	public String ENDDATE_;
	
	public static final String LIST = "list";
	public ArrayList<FundShareHolderInfoItem> list;
	
	public static final String SECUCODE = "SECUCODE";
	public static final String CHINAMEABBR = "CHINAMEABBR";
	public static final String PCTTOTALESHARE = "PCTTOTALESHARE";
	public static final String HOLDINGVOL = "HOLDINGVOL";
	
	public FundShareHolderInfo(){}
	
	/**
	 * Creates the list first since readList fills an existing list, and passes the item class
	 * loader so each entry is rebuilt through its CREATOR; the read order matches writeToParcel.
	 */
	public FundShareHolderInfo(Parcel in){
		COUNT_ = in.readString();
		ENDDATE_ = in.readString();
		list = new ArrayList<FundShareHolderInfoItem>();
		in.readList(list, FundShareHolderInfoItem.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(COUNT_);
		dest.writeString(ENDDATE_);
		dest.writeList(list);
	}
	
	public static final Parcelable.Creator<FundShareHolderInfo> CREATOR = new Creator<FundShareHolderInfo>() {
		
		@Override
		public FundShareHolderInfo[] newArray(int size) {
			return new FundShareHolderInfo[size];
		}
		
		@Override
		public FundShareHolderInfo createFromParcel(Parcel in) {
			return new FundShareHolderInfo(in);
		}
	};
	
}
