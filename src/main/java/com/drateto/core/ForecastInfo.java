/*
 * Holds one forecast's values as strings and passes them through Android Parcels. The key
 * constants carry the same values as the matching constants in Forecastyear. EPS reverses the
 * usual pattern: the field is EPS and the key constant is EPS_.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ForecastInfo implements Parcelable {

	
	public String EPS;
	/*
	 * 预测净利润(NETEPS)
	 */
	public static final String EPS_ = "NETEPS";//预测净利润
	
	public String coreBusinessRerevenue;
	/*
	 * 主营业务收入(AVGCOREREVENUE)
	 */
	public static final String CORE_BUSINESS_REREVENUE = "AVGCOREREVENUE";//主营业务收入
	
	public String yearOfForecast;//年度
	/*
	 * 预测年度(FORECASTYEAR)
	 */
	public static final String YEAR_OF_FOREAST = "FORECASTYEAR";//预测年度
	
	public String dateTime;//时间
	/*
	 * 时间(STATISTICDATE)
	 */
	public static final String DATE_TIME = "STATISTICDATE";//时间
	
	public String profit;
	/*
	 * 利润总额(AVGPROFIT)
	 */
	public static final String PROFIT = "AVGPROFIT";//利润总额
	
	public ForecastInfo(){}
	
	/**
	 * Reads the five strings in writeToParcel's order, EPS through profit; both sides must change
	 * together.
	 */
	public ForecastInfo(Parcel in){
		EPS = in.readString();
		coreBusinessRerevenue = in.readString();
		yearOfForecast = in.readString();
		dateTime = in.readString();
		profit = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(EPS);
		dest.writeString(coreBusinessRerevenue);
		dest.writeString(yearOfForecast);
		dest.writeString(dateTime);
		dest.writeString(profit);
	}
	
	/**
	 * CREATOR lets the framework rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<ForecastInfo> CREATOR = new Creator<ForecastInfo>() {
		
		@Override
		public ForecastInfo[] newArray(int size) {
			return new ForecastInfo[size];
		}
		
		@Override
		public ForecastInfo createFromParcel(Parcel in) {
			return new ForecastInfo(in);
		}
	};
	
}
