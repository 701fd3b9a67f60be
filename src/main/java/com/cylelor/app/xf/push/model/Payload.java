package com.cylelor.app.xf.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.utilities.platform.EnumUtils;

import lombok.Data;

/**
 * A push message as the push service delivers it: its kind, the action to take, the text shown
 * and the Params, nested as a JSON string. Travels in a notification's extras as a Parcelable.
 */
@Data
public class Payload implements Parcelable {
    private MsgType msgType;
    private Action action;
    private String title;
    private String content;
    private String params;

    public Payload() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the enums travel by name.
     */
    protected Payload(Parcel in) {
        msgType = EnumUtils.valueOf(MsgType.class, in.readString(), null);
        action = EnumUtils.valueOf(Action.class, in.readString(), null);
        title = in.readString();
        content = in.readString();
        params = in.readString();
    }

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel in) {
            return new Payload(in);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgType != null ? msgType.name() : null);
        dest.writeString(action != null ? action.name() : null);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(params);
    }
}
