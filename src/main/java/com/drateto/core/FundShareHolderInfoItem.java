/*
 * One holding entry of three strings that FundShareHolderInfo keeps in its list and writes with
 * writeList.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class FundShareHolderInfoItem implements Parcelable {
	public String CHINAMEABBR_;//股票名稱
	public String PCTTOTALESHARE_;//持仓量占总股本比率
	public String HOLDINGVOL_;//持仓数量


	
	
	public FundShareHolderInfoItem(){}
	
	/**
	 * Reads CHINAMEABBR_, PCTTOTALESHARE_ then HOLDINGVOL_, the same order writeToParcel uses;
	 * both must change together or values land in the wrong fields.
	 */
	public FundShareHolderInfoItem(Parcel in){
		CHINAMEABBR_ = in.readString();
		PCTTOTALESHARE_ = in.readString();
		HOLDINGVOL_ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CHINAMEABBR_);
		dest.writeString(PCTTOTALESHARE_);
		dest.writeString(HOLDINGVOL_);
		
	}
	
	/**
	 * Reached through the class loader FundShareHolderInfo passes to readList.
	 */
	public static final Parcelable.Creator<FundShareHolderInfoItem> CREATOR = new Creator<FundShareHolderInfoItem>() {
		
		@Override
		public FundShareHolderInfoItem[] newArray(int size) {
			return new FundShareHolderInfoItem[size];
		}
		
		@Override
		public FundShareHolderInfoItem createFromParcel(Parcel in) {
			return new FundShareHolderInfoItem(in);
		}
	};	
	
	
}
