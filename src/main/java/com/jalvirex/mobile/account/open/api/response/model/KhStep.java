/*
 * Describes one step of the account-opening flow, with its name, order, description and whether it
 * is the current step, and is Parcelable so it can move between Android components. Lombok @Data
 * supplies the accessors.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 链路信息实体
 *
 */
@Data
public class KhStep implements Parcelable {


    /**
     * 当前是否为链路节点
     */
    private boolean currentStep;
    /**
     * 节点名称
     */
    private String khStepName;
    /**
     * 节点顺序
     */
    private int khStepSeq;
    /**
     * 节点描述
     */
    private String khStepComments;

    /**
     * Reads back in the order writeToParcel writes: the flag byte, name, sequence int, then
     * comments.
     */
    protected KhStep(Parcel in) {
        currentStep = in.readByte() != 0;
        khStepName = in.readString();
        khStepSeq = in.readInt();
        khStepComments = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A true currentStep is written as byte 1 and a false one as 0; the constructor reads any
        // non-zero byte as true.
        dest.writeByte((byte) (currentStep ? 1 : 0));
        dest.writeString(khStepName);
        dest.writeInt(khStepSeq);
        dest.writeString(khStepComments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KhStep> CREATOR = new Creator<KhStep>() {
        @Override
        public KhStep createFromParcel(Parcel in) {
            return new KhStep(in);
        }

        @Override
        public KhStep[] newArray(int size) {
            return new KhStep[size];
        }
    };
}
