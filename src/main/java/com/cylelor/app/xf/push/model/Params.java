/*
 * Carries push-message target parameters across Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR lets the
 * framework rebuild instances or arrays. The page type travels as its constant name and is turned
 * back into a PageType when read.
 */
package com.cylelor.app.xf.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.utilities.platform.EnumUtils;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class Params implements Parcelable {
    @Setter
    @Getter
    private PageType pageType;

    @Setter
    @Getter
    private String categoryId;

    @Setter
    @Getter
    private String msgId;

    @Setter
    @Getter
    private String clientId;

    @Setter
    @Getter
    private String productCode;

    @Setter
    @Getter
    private String pageTitle;

    @Setter
    @Getter
    private String url;

    @Setter
    @Getter
    private String categoryName;
    @Setter
    @Getter
    private int needLogin;
    @Setter
    @Getter
    private String accTitle;
    @Setter
    @Getter
    private String summary;

    /**
     * Seven strings, login flag, share title and summary, then the page type name, matching
     * writeToParcel one for one.
     */
    protected Params(Parcel in) {
        // Parcel stores values by position with no field names, so adding, removing or reordering
        // a field must be done identically in writeToParcel.
        categoryId = in.readString();
        msgId = in.readString();
        clientId = in.readString();
        productCode = in.readString();
        pageTitle = in.readString();
        url = in.readString();
        categoryName = in.readString();
        needLogin = in.readInt();
        accTitle = in.readString();
        summary = in.readString();
        // Read last because it is written last; the stored string is the constant name produced by
        // toString.
        pageType = EnumUtils.valueOf(PageType.class, in.readString(), null);
    }

    public static final Creator<Params> CREATOR = new Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel in) {
            return new Params(in);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };

    @Override
    public int describeContents() {
        // All fields are strings or an int, so no file-descriptor flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(msgId);
        dest.writeString(clientId);
        dest.writeString(productCode);
        dest.writeString(pageTitle);
        dest.writeString(url);
        dest.writeString(categoryName);
        dest.writeInt(needLogin);
        dest.writeString(accTitle);
        dest.writeString(summary);
        // Writing null instead of skipping keeps the slot in the stream, so the reader's final
        // read stays aligned.
        dest.writeString(pageType != null ? pageType.toString() : null);
    }
}
