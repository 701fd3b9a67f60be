/*
 * Bundles a code string with a NewShareSubscribe and an IssueStock into one Parcelable, so all
 * three can be passed together through an Android Parcel. The protected Parcel constructor,
 * reached through CREATOR, rebuilds the object by reading values in exactly the order
 * writeToParcel writes them.
 */
package com.cylelor.trade.newshare.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewShareDetail implements Parcelable {
    private String code;
    private NewShareSubscribe subscribe;
    private IssueStock issueStock;

    public NewShareDetail() {
    }

    protected NewShareDetail(Parcel in) {
        code = in.readString();
        // Each nested object is read with its own class's loader, and the sequence of code, then
        // subscribe, then issueStock must match writeToParcel, or later values are read from the
        // wrong position.
        subscribe = in.readParcelable(NewShareSubscribe.class.getClassLoader());
        issueStock = in.readParcelable(IssueStock.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public void setIssueStock(IssueStock issueStock) {
        this.issueStock = issueStock;
    }

    public void setSubscribe(NewShareSubscribe subscribe) {
        this.subscribe = subscribe;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NewShareSubscribe getSubscribe() {
        return subscribe;
    }

    public IssueStock getIssueStock() {
        return issueStock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeParcelable(subscribe, flags);
        dest.writeParcelable(issueStock, flags);
    }

    public static final Creator<NewShareDetail> CREATOR = new Creator<NewShareDetail>() {
        @Override
        public NewShareDetail createFromParcel(Parcel in) {
            return new NewShareDetail(in);
        }

        @Override
        public NewShareDetail[] newArray(int size) {
            return new NewShareDetail[size];
        }
    };
}
