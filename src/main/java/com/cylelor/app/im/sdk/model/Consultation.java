/*
 * Holds one consultation's user, contact, states and last-active time as a Parcelable so it can
 * travel between Android components. Lombok @Data supplies the getters, setters, equals, hashCode
 * and toString.
 */
package com.cylelor.app.im.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.utilities.platform.EnumUtils;

import lombok.Data;

@Data
public class Consultation implements Parcelable {
    private String userId;
    private String userData;
    private String contactId;
    private String contactName;
    private ConsultationState consultationState = ConsultationState.NONE;
    private PageState pageState = PageState.NONE;
    private long lastActiveTime;

    public Consultation() {
    }

    /**
     * Used only by CREATOR. Fields are filled in the exact order writeToParcel wrote them.
     */
    private Consultation(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userData);
        dest.writeString(contactId);
        dest.writeString(contactName);
        // The state travels as its enum name, or null when unset. pageState is not part of the
        // parcel, so a copy read back keeps PageState.NONE.
        dest.writeString(consultationState != null ? consultationState.toString() : null);
        dest.writeLong(lastActiveTime);
    }

    /**
     * Must mirror writeToParcel exactly: four strings, the state name, then the long.
     */
    private void readFromParcel(Parcel source) {
        userId = source.readString();
        userData = source.readString();
        contactId = source.readString();
        contactName = source.readString();
        consultationState = EnumUtils.valueOf(ConsultationState.class, source.readString(), null);
        lastActiveTime = source.readLong();
    }

    public static final Parcelable.Creator<Consultation> CREATOR = new Parcelable.Creator<Consultation>() {
        public Consultation createFromParcel(Parcel source) {
            return new Consultation(source);
        }

        public Consultation[] newArray(int size) {
            return new Consultation[size];
        }
    };
}
