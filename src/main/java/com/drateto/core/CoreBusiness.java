/*
 * Holds one set of business figures as strings and moves them through Android Parcels. Each key
 * constant sits beside a field of related name, and writeToParcel and the Parcel constructor share
 * one fixed order for the six fields.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreBusiness implements Parcelable {
	
	
	public static final String OPERREVENUE = "OPERREVENUE";
	public String OperRevenue;//營業收入
	
	public static final String OPERPROFIT = "OPERPROFIT";
	public String OperProfit;//利潤總額
	
	public static final String OPERCOST = "OPERCOST";
	public String OperCost;//營運成本
	
	public static final String BUSSINESSNATURE = "BUSSINESSNATURE";
	public String BUSSINESSNATURE_;
	
	public static final String OPERREVENUETOTOR = "OPERREVENUETOTOR";
	public String OPERREVENUETOTOR_;//營業收入占

	public static final String ENDDATE = "ENDDATE";
	public String ENDDATE_;//每個報告期截止日期
	
	public CoreBusiness(){}
	
	/**
	 * Order must match writeToParcel exactly: BUSSINESSNATURE_, OperCost, OPERREVENUETOTOR_,
	 * OperProfit, OperRevenue, ENDDATE_; since all six are strings, a mismatch swaps values
	 * without any error.
	 */
	public CoreBusiness(Parcel in){
		
		BUSSINESSNATURE_ = in.readString();
		OperCost = in.readString();
		OPERREVENUETOTOR_ = in.readString();
		OperProfit = in.readString();
		OperRevenue = in.readString();
		ENDDATE_ = in.readString();
		
	}

	@Override
	public int describeContents() {
		
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(BUSSINESSNATURE_);
		dest.writeString(OperCost);
		dest.writeString(OPERREVENUETOTOR_);
		dest.writeString(OperProfit);
		dest.writeString(OperRevenue);
		dest.writeString(ENDDATE_);
		
	}
	
	/**
	 * Static CREATOR required by Parcelable to rebuild instances.
	 */
	public static final Parcelable.Creator<CoreBusiness> CREATOR = new Creator<CoreBusiness>() {
		
		@Override
		public CoreBusiness[] newArray(int size) {
			return new CoreBusiness[size];
		}
		
		@Override
		public CoreBusiness createFromParcel(Parcel in) {
			return new CoreBusiness(in);
		}
	};
	
}
