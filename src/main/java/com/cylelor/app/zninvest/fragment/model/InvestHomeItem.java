/*
 * Holds the data for an investment home screen, a list of index entries that Gson reads from the
 * JSON key "items" plus one banner. It can be passed between Android components as a Parcelable,
 * written as the list and then the banner.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;

@Data
public class InvestHomeItem implements Parcelable {

    @SerializedName("items")
    private ArrayList<InvestIndexInfo> investIndexInfos;

    private InvestIndexBanner indexBanner;

    protected InvestHomeItem(Parcel in) {
        // Reads in the same order that writeToParcel writes. A list written as null by
        // writeTypedList comes back as null, not as an empty list.
        investIndexInfos = in.createTypedArrayList(InvestIndexInfo.CREATOR);
        indexBanner = in.readParcelable(InvestIndexBanner.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(investIndexInfos);
        dest.writeParcelable(indexBanner, flags);
    }

    public static final Creator<InvestHomeItem> CREATOR = new Creator<InvestHomeItem>() {
        @Override
        public InvestHomeItem createFromParcel(Parcel in) {
            return new InvestHomeItem(in);
        }

        @Override
        public InvestHomeItem[] newArray(int size) {
            return new InvestHomeItem[size];
        }
    };
}
