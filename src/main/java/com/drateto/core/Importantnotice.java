/*
 * Carries two strings through a Parcel, diviScheme and then PUBDATE_, and the Parcel constructor
 * reads them back in exactly the order writeToParcel writes them.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class Importantnotice implements Parcelable {
    public String diviScheme;
    public String PUBDATE_;
    public static final String  DiviScheme   ="DIVISCHEME";
    public static final String  PUBDATE  ="PUBDATE";

    public Importantnotice(){
    }

    public Importantnotice(Parcel in){
        diviScheme = in.readString();
        PUBDATE_ = in.readString();
    }

    /**
     * CREATOR must stay public, static and under this name, because Android looks it up by that
     * name when it unparcels an Importantnotice.
     */
    public static final Creator<Importantnotice> CREATOR = new Creator<Importantnotice>() {
        @Override
        public Importantnotice createFromParcel(Parcel in) {
            return new Importantnotice(in);
        }

        @Override
        public Importantnotice[] newArray(int size) {
            return new Importantnotice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diviScheme);
        dest.writeString(PUBDATE_);
    }
}
