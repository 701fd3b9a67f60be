/*
 * Bundles six vcm-prefixed strings, six cas-prefixed strings and a list of HKOtherItem entries,
 * and copies all of them through a Parcel. The Parcel constructor and writeToParcel follow one
 * fixed order: the vcm strings, then the cas strings, then the list. CREATOR ties that constructor
 * to Android's unparceling.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HKOthersInfo implements Parcelable {
    public String vcmDataTimestamp;
    public String vcmStartTime;
    public String vcmEndTime;
    public String vcmReffPrice;
    public String vcmLowerPrice;
    public String vcmUpperPrice;
    public String casDataTimestamp;
    public String casOrdImbDirection;
    public String casOrdImbQty;
    public String casReffPrice;
    public String casLowerPrice;
    public String casUpperPrice;
    public ArrayList<HKOtherItem> list;

    public HKOthersInfo(){

    }


    protected HKOthersInfo(Parcel in) {
        vcmDataTimestamp = in.readString();
        vcmStartTime = in.readString();
        vcmEndTime = in.readString();
        vcmReffPrice = in.readString();
        vcmLowerPrice = in.readString();
        vcmUpperPrice = in.readString();
        casDataTimestamp = in.readString();
        casOrdImbDirection = in.readString();
        casOrdImbQty = in.readString();
        casReffPrice = in.readString();
        casLowerPrice = in.readString();
        casUpperPrice = in.readString();
        // Allocating the list first means a rebuilt object never has a null list; readList adds
        // each entry and resolves HKOtherItem through the given class loader.
        list = new ArrayList<>();
        in.readList(list, HKOtherItem.class.getClassLoader());
    }


    public static final Creator<HKOthersInfo> CREATOR = new Creator<HKOthersInfo>() {
        @Override
        public HKOthersInfo createFromParcel(Parcel in) {
            return new HKOthersInfo(in);
        }

        @Override
        public HKOthersInfo[] newArray(int size) {
            return new HKOthersInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering any writeString here without the same change in the
        // constructor shifts every later value into the wrong field.
        dest.writeString(vcmDataTimestamp);
        dest.writeString(vcmStartTime);
        dest.writeString(vcmEndTime);
        dest.writeString(vcmReffPrice);
        dest.writeString(vcmLowerPrice);
        dest.writeString(vcmUpperPrice);
        dest.writeString(casDataTimestamp);
        dest.writeString(casOrdImbDirection);
        dest.writeString(casOrdImbQty);
        dest.writeString(casReffPrice);
        dest.writeString(casLowerPrice);
        dest.writeString(casUpperPrice);
        dest.writeList(list);
    }
}
