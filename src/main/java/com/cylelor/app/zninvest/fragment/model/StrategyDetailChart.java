/*
 * Holds two series of StrategyDetailRate points for a strategy chart. The group series comes from
 * the JSON key "adviserChart" and the second series from "shChart". The object can be created
 * empty through the public no-arg constructor or rebuilt from a Parcel.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;

@Data
public class StrategyDetailChart implements Parcelable {

    @SerializedName("adviserChart")
    private ArrayList<StrategyDetailRate> groupRates;

    @SerializedName("shChart")
    private ArrayList<StrategyDetailRate> hs300Rates;

    public StrategyDetailChart() {
    }

    protected StrategyDetailChart(Parcel in) {
        // Both lists are read back in write order, group series first. A list written as null
        // comes back as null rather than as an empty list.
        groupRates = in.createTypedArrayList(StrategyDetailRate.CREATOR);
        hs300Rates = in.createTypedArrayList(StrategyDetailRate.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(groupRates);
        dest.writeTypedList(hs300Rates);
    }

    public static final Creator<StrategyDetailChart> CREATOR = new Creator<StrategyDetailChart>() {
        @Override
        public StrategyDetailChart createFromParcel(Parcel in) {
            return new StrategyDetailChart(in);
        }

        @Override
        public StrategyDetailChart[] newArray(int size) {
            return new StrategyDetailChart[size];
        }
    };
}
