package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * An asset plan just saved: its name and the client id or mobile it was saved to.
 */
@Data
public class AssetSaveInfo implements Parcelable {

    private String name;
    private String clientId;
    private String mobile;

    public AssetSaveInfo() {
    }

    /**
     * Reads name, clientId and mobile in the order writeToParcel writes them.
     */
    protected AssetSaveInfo(Parcel in) {
        name = in.readString();
        clientId = in.readString();
        mobile = in.readString();
    }

    public static final Creator<AssetSaveInfo> CREATOR = new Creator<AssetSaveInfo>() {
        @Override
        public AssetSaveInfo createFromParcel(Parcel in) {
            return new AssetSaveInfo(in);
        }

        @Override
        public AssetSaveInfo[] newArray(int size) {
            return new AssetSaveInfo[size];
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
