/*
 * Plain data holder for one stock row of a strategy, filled from JSON through the Gson key names
 * and passed between Android components as a Parcelable. Lombok's @Data supplies the accessors.
 * All five values stay strings, so any price or ratio parsing is left to callers.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class StrategyDetailItem implements Parcelable {
    /**
     * The JSON keys differ from the field names: stockName maps to name, startPrice to cost and
     * positionRatio to weight.
     */
    @SerializedName("stockName")
    private String name;
    @SerializedName("stockCode")
    private String code;
    @SerializedName("startPrice")
    private String cost;
    @SerializedName("curPrice")
    private String currentPrice;
    @SerializedName("positionRatio")
    private String weight;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value into the wrong field.
     */
    protected StrategyDetailItem(Parcel in) {
        name = in.readString();
        code = in.readString();
        cost = in.readString();
        currentPrice = in.readString();
        weight = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(code);
        parcel.writeString(cost);
        parcel.writeString(currentPrice);
        parcel.writeString(weight);
    }

    public static final Parcelable.Creator<StrategyDetailItem>
            CREATOR = new Parcelable.Creator<StrategyDetailItem>() {
        @Override
        public StrategyDetailItem createFromParcel(Parcel in) {
            return new StrategyDetailItem(in);
        }

        @Override
        public StrategyDetailItem[] newArray(int size) {
            return new StrategyDetailItem[size];
        }
    };
}
