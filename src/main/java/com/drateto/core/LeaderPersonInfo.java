/*
 * Carries five strings through a Parcel. The Parcel constructor and writeToParcel share the order
 * positionName, leaderNmae, age, gender, education, and CREATOR connects that constructor to
 * Android's unparceling.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderPersonInfo implements Parcelable {
    public String positionName;
    public String leaderNmae;
    /**
     * age is kept as a string and never parsed here, so any text, or null, passes through
     * unchanged.
     */
    public String age;
    public String gender;
    public String education;

    public static final String POSITIONNAME = "POSITIONNAME";
    public static final String LEADERNAME = "LEADERNAME";
    public static final String AGE = "AGE";
    public static final String GENDER = "GENDER";
    public static final String EDUCATION = "EDUCATION";

    public LeaderPersonInfo(){}

    public LeaderPersonInfo(Parcel in){
        positionName = in.readString();
        leaderNmae = in.readString();
        age = in.readString();
        gender = in.readString();
        education = in.readString();
    }

    public static final Creator<LeaderPersonInfo> CREATOR = new Creator<LeaderPersonInfo>() {
        @Override
        public LeaderPersonInfo createFromParcel(Parcel in) {
            return new LeaderPersonInfo(in);
        }

        @Override
        public LeaderPersonInfo[] newArray(int size) {
            return new LeaderPersonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positionName);
        dest.writeString(leaderNmae);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(education);
    }
}
