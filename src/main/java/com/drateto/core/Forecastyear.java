/*
 * Holds one forecast year's figures as strings for passing through Android Parcels, with a key
 * constant beside each field. It shares five key values with ForecastInfo and adds FORECASTYYYY
 * and FORECASTCOUNT. ForecastYYYY is the one field not named as its key plus an underscore.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class Forecastyear implements Parcelable {
	
	public static final String NETEPS = "NETEPS";
	public String NETEPS_;
	
	public static final String AVGCOREREVENUE = "AVGCOREREVENUE";
	public String AVGCOREREVENUE_;
	
	public static final String FORECASTYEAR = "FORECASTYEAR";
	public String FORECASTYEAR_;
	
	public static final String STATISTICDATE = "STATISTICDATE";
	public String STATISTICDATE_;
	
	public static final String AVGPROFIT = "AVGPROFIT";
	public String AVGPROFIT_;
	
	public static final String FORECASTYYYY = "FORECASTYYYY";
	public String ForecastYYYY;
	
	public static final String FORECASTCOUNT = "FORECASTCOUNT";
	public String FORECASTCOUNT_;
	
	public Forecastyear(){}
	
	/**
	 * Reads seven strings in the exact order writeToParcel writes them, NETEPS_ first and
	 * FORECASTCOUNT_ last; a change on one side only shifts every later value.
	 */
	public Forecastyear(Parcel in){
		NETEPS_ = in.readString();
		AVGCOREREVENUE_ = in.readString();
		FORECASTYEAR_ = in.readString();
		STATISTICDATE_ = in.readString();
		AVGPROFIT_ = in.readString();
		ForecastYYYY = in.readString();
		FORECASTCOUNT_ = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(NETEPS_);
		dest.writeString(AVGCOREREVENUE_);
		dest.writeString(FORECASTYEAR_);
		dest.writeString(STATISTICDATE_);
		dest.writeString(AVGPROFIT_);
		dest.writeString(ForecastYYYY);
		dest.writeString(FORECASTCOUNT_);
		
	}
	
	/**
	 * Static CREATOR required by Parcelable.
	 */
	public static final Parcelable.Creator<Forecastyear> CREATOR = new Creator<Forecastyear>() {
		
		@Override
		public Forecastyear[] newArray(int size) {
			return new Forecastyear[size];
		}
		
		@Override
		public Forecastyear createFromParcel(Parcel in) {
			return new Forecastyear(in);
		}
	};
	
}
