/*
 * Carries the details of one strategy group as parsed by Gson. Four fields take their JSON keys
 * from @SerializedName: groupName, yield, startDate and duration. Lombok generates the accessors,
 * equals, hashCode and toString. The object crosses component boundaries as a Parcelable, written
 * as nine strings and two ints in a fixed order.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class StrategyDetail implements Parcelable {

    /**
     * groupAccountId 组合账户ID
     */
    private String groupAccountId;

    /**
     * groupId 策略组groupId
     */
    private String groupId;

    /**
     * name 策略组名称
     */
    @SerializedName("groupName")
    private String name;

    /**
     * totalRate 策略组总体收益率
     */
    @SerializedName("yield")
    private String totalRate;

    /**
     * createDate 创建日期
     */
    @SerializedName("startDate")
    private String createDate;

    /**
     * duration 运行时长，天为单位
     */
    @SerializedName("duration")
    private int runningDays;

    /**
     * groupStatus 策略组运行状态
     */
    private String groupStatus;

    /**
     * groupDesc 策略组描述
     */
    private String groupDesc;

    /**
     * endDate 终止时间
     */
    private String endDate;

    /**
     * expStopDate 预计终止日期
     */
    private String expStopDate;

    /**
     * viewNum 关注度
     */
    private int viewNum;

    protected StrategyDetail(Parcel in) {
        groupAccountId = in.readString();
        groupId = in.readString();
        name = in.readString();
        // totalRate is filled from the JSON key "yield" and kept as a string, so no numeric
        // parsing or rounding happens here.
        totalRate = in.readString();
        createDate = in.readString();
        // runningDays and viewNum are primitive ints, so they go through readInt and writeInt.
        // They hold 0 rather than null when unset, unlike the string fields.
        runningDays = in.readInt();
        groupStatus = in.readString();
        groupDesc = in.readString();
        endDate = in.readString();
        expStopDate = in.readString();
        viewNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the constructor's reads exactly. For example, moving
        // writeInt(runningDays) ahead of createDate would make the reader decode the int's bytes
        // as a string and shift every later field.
        dest.writeString(groupAccountId);
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(totalRate);
        dest.writeString(createDate);
        dest.writeInt(runningDays);
        dest.writeString(groupStatus);
        dest.writeString(groupDesc);
        dest.writeString(endDate);
        dest.writeString(expStopDate);
        dest.writeInt(viewNum);
    }

    public static final Creator<StrategyDetail> CREATOR = new Creator<StrategyDetail>() {
        @Override
        public StrategyDetail createFromParcel(Parcel in) {
            return new StrategyDetail(in);
        }

        @Override
        public StrategyDetail[] newArray(int size) {
            return new StrategyDetail[size];
        }
    };
}
