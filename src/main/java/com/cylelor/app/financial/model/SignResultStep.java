package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * One step of a signing or purchase timeline on the success screen: its text, weekday and time,
 * and whether it is done.
 */
@Data
public class SignResultStep implements Parcelable {

    private String text;
    private String week;
    private String time;
    private boolean complete;

    public SignResultStep() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SignResultStep(Parcel in) {
        text = in.readString();
        week = in.readString();
        time = in.readString();
        complete = in.readByte() != 0;
    }

    public static final Creator<SignResultStep> CREATOR = new Creator<SignResultStep>() {
        @Override
        public SignResultStep createFromParcel(Parcel in) {
            return new SignResultStep(in);
        }

        @Override
        public SignResultStep[] newArray(int size) {
            return new SignResultStep[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(week);
        dest.writeString(time);
        dest.writeByte((byte) (complete ? 1 : 0));
    }
}
