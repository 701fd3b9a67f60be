/*
 * Holds a float rate, read from the JSON key income, together with a time and a name, and offers
 * the rate as a rounded percentage; it is Parcelable so it can be passed between components.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class StrategyDetailRate implements Parcelable {
    @SerializedName("income")
    private float rate;
    private String time;
    private String name;

    public StrategyDetailRate() {}

    /**
     * Reads one float and then two strings, mirroring the write order in writeToParcel.
     */
    protected StrategyDetailRate(Parcel in) {
        rate = in.readFloat();
        time = in.readString();
        name = in.readString();
    }

    public static final Creator<StrategyDetailRate> CREATOR = new Creator<StrategyDetailRate>() {
        @Override
        public StrategyDetailRate createFromParcel(Parcel in) {
            return new StrategyDetailRate(in);
        }

        @Override
        public StrategyDetailRate[] newArray(int size) {
            return new StrategyDetailRate[size];
        }
    };

    /**
     * Scales the fraction to percent and rounds it to two decimals: rate 0.0567 gives 567.0 after
     * multiplying by 10000, Math.round gives 567, and dividing by 100 gives 5.67.
     */
    public float getPercentOfRate() {
        return Math.round(rate * 10000f) / 100f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(rate);
        parcel.writeString(time);
        parcel.writeString(name);
    }
}
