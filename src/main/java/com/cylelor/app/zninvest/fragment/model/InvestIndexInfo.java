/*
 * Describes one entry of the investment home list as eight plain string fields, including the flag
 * isRiskDisplay. Lombok supplies the accessors, and Parcelable support lets InvestHomeItem rebuild
 * whole lists of entries.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class InvestIndexInfo implements Parcelable {

    private String title;
    private String desc;
    private String icon;
    private String comment;
    private String type;
    private String isRiskDisplay;
    private String protocolUrl;
    private String protocolId;

    protected InvestIndexInfo(Parcel in) {
        // The eight reads must follow the exact field order of writeToParcel, because a Parcel
        // stores values without names. A new field has to be added at the same position in both
        // methods.
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        comment = in.readString();
        type = in.readString();
        isRiskDisplay = in.readString();
        protocolUrl = in.readString();
        protocolId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(comment);
        dest.writeString(type);
        dest.writeString(isRiskDisplay);
        dest.writeString(protocolUrl);
        dest.writeString(protocolId);
    }

    public static final Creator<InvestIndexInfo> CREATOR = new Creator<InvestIndexInfo>() {
        @Override
        public InvestIndexInfo createFromParcel(Parcel in) {
            return new InvestIndexInfo(in);
        }

        @Override
        public InvestIndexInfo[] newArray(int size) {
            return new InvestIndexInfo[size];
        }
    };
}
