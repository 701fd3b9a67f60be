/*
 * Account holder details filled by Gson, with idNo read from the JSON key idCard, passed between
 * Android components as a Parcelable: writeToParcel flattens the five strings, and CREATOR
 * rebuilds an empty instance through readFromParcel.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data // 添加hashCode，equals，toString方法
public class FinancialAccountInfo implements Parcelable {

    private String name;
    @SerializedName("idCard")
    private String idNo;
    private String mobile;
    private String location;
    private String hangAuth;

    public static final Creator<FinancialAccountInfo> CREATOR = new Creator<FinancialAccountInfo>() {

        @Override
        public FinancialAccountInfo createFromParcel(Parcel source) {
            FinancialAccountInfo account = new FinancialAccountInfo();
            account.readFromParcel(source);
            return account;
        }

        @Override
        public FinancialAccountInfo[] newArray(int size) {
            return new FinancialAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(idNo);
        dest.writeString(mobile);
        dest.writeString(location);
        dest.writeString(hangAuth);
    }

    /**
     * Reads in the same order writeToParcel writes, because parcel values are positional; a field
     * added to one method must go in the same place in the other.
     */
    private void readFromParcel(Parcel source) {
        name = source.readString();
        idNo = source.readString();
        mobile = source.readString();
        location = source.readString();
        hangAuth = source.readString();
    }
}
