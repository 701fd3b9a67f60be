/*
 * Holds two string lists, ID_ and QUANTITY_, and flattens them into an Android Parcel and back.
 * writeToParcel and the Parcel constructor both handle ID_ first and QUANTITY_ second, each behind
 * an int that is -1 for null. CREATOR lets the platform call that constructor.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderQuantityItem implements Parcelable {
    public static final String ID = "ID";
    public static final String QUANTITY = "QUANTITY";

    public ArrayList<String> ID_;
    public ArrayList<String> QUANTITY_;

    public OrderQuantityItem() {
    }

    /**
     * Reads in the same order writeToParcel writes, because a Parcel holds no field names and a
     * swapped order would put each list's data into the other field.
     */
    public OrderQuantityItem(Parcel in) {
        // a length of -1 marks a null list
        if (in.readInt() == -1) {
            ID_ = null;
        } else {
            ID_ = new ArrayList<String>();
            in.readStringList(ID_);
        }
        if (in.readInt() == -1) {
            QUANTITY_ = null;
        } else {
            QUANTITY_ = new ArrayList<String>();
            in.readStringList(QUANTITY_);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID_ == null) {
            dest.writeInt(-1);
        } else {
            // Any value other than -1, 0 included, makes the reader build a list, so an empty list
            // and a null list stay distinct after a round trip.
            dest.writeInt(ID_.size());
            dest.writeStringList(ID_);
        }
        if (QUANTITY_ == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(QUANTITY_.size());
            dest.writeStringList(QUANTITY_);
        }
    }

    public static final Parcelable.Creator<OrderQuantityItem> CREATOR = new Parcelable.Creator<OrderQuantityItem>() {
        public OrderQuantityItem createFromParcel(Parcel in) {
            return new OrderQuantityItem(in);
        }

        public OrderQuantityItem[] newArray(int size) {
            return new OrderQuantityItem[size];
        }
    };
}
