/*
 * Pairs a strategy's group info with its list of stock rows, matching the JSON keys groupInfo and
 * stockList, and parcels both so the whole detail can be handed to another component in one
 * object.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;

@Data
public class StrategyDetailWrapper implements Parcelable {
    @SerializedName("groupInfo")
    private StrategyDetail info;
    @SerializedName("stockList")
    private ArrayList<StrategyDetailItem> items;

    protected StrategyDetailWrapper(Parcel in) {
        // The class loader of StrategyDetail lets readParcelable find that type's creator.
        // writeParcelable stores the class name ahead of the contents, so the read and write calls
        // must stay paired.
        info = in.readParcelable(StrategyDetail.class.getClassLoader());
        // createTypedArrayList yields null when writeTypedList was given a null list, so items can
        // be null after unparceling.
        items = in.createTypedArrayList(StrategyDetailItem.CREATOR);
    }

    public static final Creator<StrategyDetailWrapper> CREATOR = new Creator<StrategyDetailWrapper>() {
        @Override
        public StrategyDetailWrapper createFromParcel(Parcel in) {
            return new StrategyDetailWrapper(in);
        }

        @Override
        public StrategyDetailWrapper[] newArray(int size) {
            return new StrategyDetailWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(info, i);
        parcel.writeTypedList(items);
    }
}
