/*
 * Holds the two strings HKI_HGT and HKI_SGT and parcels them in that order. The protected Parcel
 * constructor reads them back, and code outside the class reaches it through CREATOR.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockInfoItemHKI implements Parcelable {
    public String HKI_HGT;
    public String HKI_SGT;

    public StockInfoItemHKI() {
    }

    protected StockInfoItemHKI(Parcel in) {
        HKI_HGT = in.readString();
        HKI_SGT = in.readString();
    }

    public static final Creator<StockInfoItemHKI> CREATOR = new Creator<StockInfoItemHKI>() {
        @Override
        public StockInfoItemHKI createFromParcel(Parcel in) {
            return new StockInfoItemHKI(in);
        }

        @Override
        public StockInfoItemHKI[] newArray(int size) {
            return new StockInfoItemHKI[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the constructor's reads: HKI_HGT first, then HKI_SGT.
        parcel.writeString(HKI_HGT);
        parcel.writeString(HKI_SGT);
    }
}
