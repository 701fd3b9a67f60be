/*
 * Wraps a single banner URL string so that it can be written into and read back from a Parcel, as
 * InvestHomeItem does with its banner field.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestIndexBanner implements Parcelable {
    private String bannerUrl;

    protected InvestIndexBanner(Parcel in) {
        // readString returns null when writeString was given null, so a missing URL stays null
        // after the round trip.
        bannerUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerUrl);
    }

    public static final Creator<InvestIndexBanner> CREATOR = new Creator<InvestIndexBanner>() {
        @Override
        public InvestIndexBanner createFromParcel(Parcel in) {
            return new InvestIndexBanner(in);
        }

        @Override
        public InvestIndexBanner[] newArray(int size) {
            return new InvestIndexBanner[size];
        }
    };
}
