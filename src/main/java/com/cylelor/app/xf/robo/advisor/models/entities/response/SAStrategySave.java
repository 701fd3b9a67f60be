package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A strategy portfolio just saved: its name and the client id or mobile it was saved to.
 */
@Data
public class SAStrategySave implements Parcelable {

    private String name;
    private String clientId;
    private String mobile;

    public SAStrategySave() {
    }

    /**
     * Reads name, clientId and mobile in the order writeToParcel writes them.
     */
    protected SAStrategySave(Parcel in) {
        name = in.readString();
        clientId = in.readString();
        mobile = in.readString();
    }

    public static final Creator<SAStrategySave> CREATOR = new Creator<SAStrategySave>() {
        @Override
        public SAStrategySave createFromParcel(Parcel in) {
            return new SAStrategySave(in);
        }

        @Override
        public SAStrategySave[] newArray(int size) {
            return new SAStrategySave[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(clientId);
        dest.writeString(mobile);
    }
}
