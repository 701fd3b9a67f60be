/*
 * Carries five strings, type, image, imageName, title and click, through a Parcel and reads them
 * back in the same order writeToParcel writes them; CREATOR hands each Parcel to that constructor.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketingItem implements Parcelable {
    public String type;
    public String image;
    public String imageName;
    public String title;
    public String click;

    public MarketingItem(){

    }

    public MarketingItem(Parcel in){
        type = in.readString();
        image = in.readString();
        imageName = in.readString();
        title = in.readString();
        click = in.readString();
    }
    public static final Creator<MarketingItem> CREATOR = new Creator<MarketingItem>() {
        @Override
        public MarketingItem createFromParcel(Parcel in) {
            return new MarketingItem(in);
        }

        @Override
        public MarketingItem[] newArray(int size) {
            return new MarketingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(image);
        dest.writeString(imageName);
        dest.writeString(title);
        dest.writeString(click);
    }
}
