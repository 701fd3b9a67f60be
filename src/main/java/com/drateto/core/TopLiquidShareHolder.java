/*
 * Holds one row of a top liquid shareholder table as seven public strings and makes it
 * transferable through Android parcels. Its fields, key constants and parcel order match
 * TopShareHolder, yet the two are separate types, and CREATOR rebuilds only this class from the
 * strings writeToParcel wrote.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TopLiquidShareHolder implements Parcelable {
    /**
     * Key strings match the field names minus the trailing underscore; they are not consulted when
     * parceling.
     */
    public static final String DIFF = "DIFF";
    public static final String ENDDATE = "ENDDATE";
    public static final String HOLDASHAREUR = "HOLDASHAREUR";
    public static final String PCTTOTALSHAREUR = "PCTTOTALSHAREUR";
    public static final String SHCODE = "SHCODE";
    public static final String SHNAME = "SHNAME";
    public static final String SHNO = "SHNO";
    public static final Parcelable.Creator<TopLiquidShareHolder> CREATOR = new Parcelable.Creator<TopLiquidShareHolder>() {
        @Override
        public TopLiquidShareHolder createFromParcel(Parcel source) {
            return new TopLiquidShareHolder(source);
        }

        @Override
        public TopLiquidShareHolder[] newArray(int size) {
            return new TopLiquidShareHolder[size];
        }
    };
    /**
     * The trailing underscore keeps each field from clashing with the static constant of the same
     * name, which Java would reject.
     */
    public String SHNO_;
    public String SHNAME_;
    public String SHCODE_;
    public String PCTTOTALSHAREUR_;
    public String DIFF_;
    public String HOLDASHAREUR_;
    public String ENDDATE_;

    @Override
    public int describeContents() {
        return 0;
    }

    public TopLiquidShareHolder() {
    }

    /**
     * Reads in the order SHNO_, SHNAME_, SHCODE_, PCTTOTALSHAREUR_, DIFF_, HOLDASHAREUR_,
     * ENDDATE_, mirroring writeToParcel; numeric-looking values such as DIFF_ stay text, so any
     * sign or format passes through untouched.
     */
    public TopLiquidShareHolder(Parcel in) {
        this.SHNO_ = in.readString();
        this.SHNAME_ = in.readString();
        this.SHCODE_ = in.readString();
        this.PCTTOTALSHAREUR_ = in.readString();
        this.DIFF_ = in.readString();
        this.HOLDASHAREUR_ = in.readString();
        this.ENDDATE_ = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SHNO_);
        dest.writeString(this.SHNAME_);
        dest.writeString(this.SHCODE_);
        dest.writeString(this.PCTTOTALSHAREUR_);
        dest.writeString(this.DIFF_);
        dest.writeString(this.HOLDASHAREUR_);
        dest.writeString(this.ENDDATE_);
    }
}
