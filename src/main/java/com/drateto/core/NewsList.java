package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one entry's seven strings across Android boundaries as a Parcelable, with a key constant
 * for each field. It holds a single entry's values, not a collection. writeToParcel and the Parcel
 * constructor share one order, which must change on both sides together, or later values shift
 * into the wrong fields.
 */
public class NewsList implements Parcelable{
  
    public String ID_;
    public String INIPUBDATE_;
    public String REPORTTITLE_;
    public String MEDIANAME_;
    public String ABSTRACTFORMAT_;
    /**
     * Kept as strings. COUNT_ in particular is text, so a caller that needs a number must parse it
     * and handle null.
     */
    public String OVERPAGE_;
    public String COUNT_;
    
    public static final String ID = "ID";
    public static final String INIPUBDATE = "INIPUBDATE";
    public static final String REPORTTITLE = "REPORTTITLE";
    public static final String MEDIANAME = "MEDIANAME";
    public static final String ABSTRACTFORMAT = "ABSTRACTFORMAT";
    /**
     * These two keys differ from their fields' names and case: OVERPAGE_ uses "OverPage" and
     * COUNT_ uses "Cnt".
     */
    public static final String OVERPAGE = "OverPage";
    public static final String COUNT = "Cnt";
    
    public NewsList() {
        
    }
    
    public static final Parcelable.Creator<NewsList> CREATOR = new Parcelable.Creator<NewsList>() {
        @Override
        public NewsList createFromParcel(Parcel source) {
            return new NewsList(source);
        }

        @Override
        public NewsList[] newArray(int size) {
            return new NewsList[size];
        }   
    };
    
    public NewsList(Parcel in) {
        ID_ = in.readString();
        INIPUBDATE_ = in.readString();
        REPORTTITLE_ = in.readString();
        MEDIANAME_ = in.readString();
        ABSTRACTFORMAT_ = in.readString();
        OVERPAGE_ = in.readString();
        COUNT_ = in.readString();
    }

    @Override
    public int describeContents() {
        
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID_);
        dest.writeString(INIPUBDATE_);
        dest.writeString(REPORTTITLE_);
        dest.writeString(MEDIANAME_);
        dest.writeString(ABSTRACTFORMAT_);
        dest.writeString(OVERPAGE_);
        dest.writeString(COUNT_);
    }
    
}
