/*
 * Parcelable entry pairing a fund system URL with a countdown flag; writeToParcel and the
 * protected constructor move the fields through a Parcel, and CREATOR rebuilds the entry from a
 * Parcel.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AutoFundUrlListBean implements Parcelable {

    private boolean hasCountdown; //是否显示倒计时
    private String url;   //基金系统的url

    protected AutoFundUrlListBean(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them; any nonzero byte becomes
        // true.
        hasCountdown = in.readByte() != 0;
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so the flag is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte((byte) (hasCountdown ? 1 : 0));
        dest.writeString(url);
    }

    public static final Creator<AutoFundUrlListBean> CREATOR = new Creator<AutoFundUrlListBean>() {
        @Override
        public AutoFundUrlListBean createFromParcel(Parcel in) {
            return new AutoFundUrlListBean(in);
        }

        @Override
        public AutoFundUrlListBean[] newArray(int size) {
            return new AutoFundUrlListBean[size];
        }
    };

}
