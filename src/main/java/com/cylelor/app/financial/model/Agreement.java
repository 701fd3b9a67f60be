package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * An agreement of a wealth product: the name shown and the address of its text. Passed between
 * the agreement screens as a Parcelable.
 */
@Data
public class Agreement implements Parcelable {

    private String name;
    private String url;

    public Agreement() {
    }

    /**
     * Must read name then url, matching writeToParcel.
     */
    protected Agreement(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    public static final Creator<Agreement> CREATOR = new Creator<Agreement>() {
        @Override
        public Agreement createFromParcel(Parcel in) {
            return new Agreement(in);
        }

        @Override
        public Agreement[] newArray(int size) {
            return new Agreement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
