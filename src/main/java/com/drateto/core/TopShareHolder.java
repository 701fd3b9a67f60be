/*
 * Represents one row of a top shareholder table as seven public strings, with Android Parcelable
 * support so rows can travel in Bundles and Intents. The Parcel constructor and writeToParcel
 * share one field order, and CREATOR supplies both rebuilding a single object and allocating a
 * typed array.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TopShareHolder implements Parcelable {
    /**
     * Same key strings as TopLiquidShareHolder; each names a field without its trailing
     * underscore.
     */
    public static final String DIFF = "DIFF";
    public static final String ENDDATE = "ENDDATE";
    public static final String HOLDASHAREUR = "HOLDASHAREUR";
    public static final String PCTTOTALSHAREUR = "PCTTOTALSHAREUR";
    public static final String SHCODE = "SHCODE";
    public static final String SHNAME = "SHNAME";
    public static final String SHNO = "SHNO";
    public static final Parcelable.Creator<TopShareHolder> CREATOR = new Parcelable.Creator<TopShareHolder>() {
        @Override
        public TopShareHolder createFromParcel(Parcel source) {
            return new TopShareHolder(source);
        }

        @Override
        public TopShareHolder[] newArray(int size) {
            return new TopShareHolder[size];
        }
    };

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

    public TopShareHolder() {
    }

    /**
     * Values come back in write order; because every field is a String, a misordered read would
     * compile and run but put, for example, the name into SHCODE_.
     */
    public TopShareHolder(Parcel in) {
        this.SHNO_ = in.readString();
        this.SHNAME_ = in.readString();
        this.SHCODE_ = in.readString();
        this.PCTTOTALSHAREUR_ = in.readString();
        this.DIFF_ = in.readString();
        this.HOLDASHAREUR_ = in.readString();
        this.ENDDATE_ = in.readString();
    }

    /**
     * Null fields are written and read back as null, so absent data survives a round trip.
     */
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
