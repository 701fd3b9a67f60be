/*
 * Carries a list of strategy details through a Parcel: the constructor reads the list with the
 * StrategyDetail creator, and writeToParcel writes it back as a typed list.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

@Data
public class InvestStrategyItem implements Parcelable {

    private ArrayList<StrategyDetail> groupList;

    protected InvestStrategyItem(Parcel in) {
        // This read must match what writeToParcel writes, field for field and in the same order,
        // or unparceling reads the wrong data.
        groupList = in.createTypedArrayList(StrategyDetail.CREATOR);
    }

    public static final Creator<InvestStrategyItem> CREATOR = new Creator<InvestStrategyItem>() {
        @Override
        public InvestStrategyItem createFromParcel(Parcel in) {
            return new InvestStrategyItem(in);
        }

        @Override
        public InvestStrategyItem[] newArray(int size) {
            return new InvestStrategyItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(groupList);
    }
}
