/*
 * Describes one risk level with its message and yearly yield. It implements Parcelable so
 * instances can be passed between Android components, which means writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetRiskLevel implements Parcelable {
    private String level;
    private String msg;
    private double yearYield;

    /**
     * No-arg constructor for building an instance before filling it through the setters.
     */
    public AssetRiskLevel() {

    }

    /**
     * Reads level, msg and yearYield in the order writeToParcel writes them; changing one order
     * without the other misreads the data.
     */
    protected AssetRiskLevel(Parcel in) {
        level = in.readString();
        msg = in.readString();
        yearYield = in.readDouble();
    }

    public static final Creator<AssetRiskLevel> CREATOR = new Creator<AssetRiskLevel>() {
        @Override
        public AssetRiskLevel createFromParcel(Parcel in) {
            return new AssetRiskLevel(in);
        }

        @Override
        public AssetRiskLevel[] newArray(int size) {
            return new AssetRiskLevel[size];
        }
    };

    public String getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public double getYearYield() {
        return yearYield;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setYearYield(double yearYield) {
        this.yearYield = yearYield;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeString(msg);
        dest.writeDouble(yearYield);
    }
}
