package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one news detail record of four strings across Android boundaries as a Parcelable. The
 * fields end in an underscore because the uppercase key constants use the plain names.
 * writeToParcel and the Parcel constructor share one order (abstract, date, media, format), which
 * must change on both sides together.
 */
public class NewsDetailItem implements Parcelable{
    public String ABSTRACT_;
    public String INIPUBDATE_;
    public String MEDIANAME_;
    public String ABSTRACTFORMAT_;
    
    
    public static final String ABSTRACT = "ABSTRACT";
    public static final String INIPUBDATE = "INIPUBDATE";
    public static final String MEDIANAME = "MEDIANAME";
    public static final String ABSTRACTFORMAT = "ABSTRACTFORMAT";
    
    public NewsDetailItem() {
        
    }
    
    /**
     * Rebuilds items through the Parcel constructor. newArray returns an array of null slots.
     */
    public static final Parcelable.Creator<NewsDetailItem> CREATOR = new Parcelable.Creator<NewsDetailItem>() {
        @Override
        public NewsDetailItem createFromParcel(Parcel source) {
            return new NewsDetailItem(source);
        }

        @Override
        public NewsDetailItem[] newArray(int size) {
            return new NewsDetailItem[size];
        }   
    };
    
    public NewsDetailItem(Parcel in) {
        ABSTRACT_ = in.readString();
        INIPUBDATE_ = in.readString();
        MEDIANAME_ = in.readString();
        ABSTRACTFORMAT_ = in.readString();
    }

    @Override
    public int describeContents() {
        
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ABSTRACT_);
        dest.writeString(INIPUBDATE_);
        dest.writeString(MEDIANAME_);
        dest.writeString(ABSTRACTFORMAT_);
    }

}
