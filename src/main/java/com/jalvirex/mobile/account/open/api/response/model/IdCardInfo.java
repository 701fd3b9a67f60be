/*
 * Holds a person's ID card details plus account-opening answers, filled by Gson from JSON and
 * passed between Android components as a Parcelable. Gson maps JSON keys to fields, using the
 * field name unless @SerializedName gives another key, and Lombok @Data supplies the accessors.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 身份证实体
 *
 */
@Data
public class IdCardInfo implements Parcelable {

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号码
     */
    private String idCardNumber;

    /**
     * 签发日期
     */
    private String idCardBeginDate;

    /**
     * 证件有效期结束日期
     */
    private String idCardEndDate;

    /**
     * 籍贯
     */
    private String nativeAddr;

    /**
     * 签发机关
     */
    private String issueOrg;

    /**
     * 地址(现住址)
     */
    private String addr;

    /**
     * 邮编
     */
    private String zipCode;

    /**
     * 文化程度ID
     */
    private String degreeId;

    /**
     * 职业ID
     */
    private String professionId;

    /**
     * 文化程度名称
     */
    private String degreeName;

    /**
     * 职业名称
     */
    private String professionName;

    /**
     * 性别
     */
    private String gender;

    /**
     * 民族
     */
    private String ethnic;

    /**
     * 出生日期
     */
    private String birthDay;

    /**
     * 最终受益人和实际控制人
     */
    @SerializedName(value = "isOwnerAndBeneficiary")
    private boolean accountActualControllersAndBeneficiary = false;

    /**
     * 无不良诚信记录
     */
    @SerializedName(value = "hasNoBadCreditRecord")
    private boolean noBadCreditRecords = true;

    /**
     * 我是中国税收居民
     */
    @SerializedName(value = "isTaxPayer")
    private boolean chineseTaxResident = true;

    /**
     * 工作单位
     */
    @SerializedName(value = "company")
    private String workUnit = "";

    /**
     * 职务
     */
    @SerializedName(value = "title")
    private String dutyId = "";
    private String dutyName = "";


    /**
     * Parcel values carry no field names, only position, so each read must match the write at the
     * same position; one read out of order shifts every later field.
     */
    protected IdCardInfo(Parcel in) {
        name = in.readString();
        idCardNumber = in.readString();
        idCardBeginDate = in.readString();
        idCardEndDate = in.readString();
        nativeAddr = in.readString();
        issueOrg = in.readString();
        addr = in.readString();
        zipCode = in.readString();
        degreeId = in.readString();
        professionId = in.readString();
        degreeName = in.readString();
        professionName = in.readString();
        gender = in.readString();
        ethnic = in.readString();
        birthDay = in.readString();
        // Each flag is stored as a single byte, and any non-zero byte reads back as true, so 1
        // gives true and 0 gives false.
        accountActualControllersAndBeneficiary = in.readByte() != 0;
        noBadCreditRecords = in.readByte() != 0;
        chineseTaxResident = in.readByte() != 0;
        workUnit = in.readString();
        dutyId = in.readString();
        dutyName = in.readString();
    }

    /**
     * Writes the 15 strings, then the three flag bytes, then the three trailing strings; adding a
     * field means adding it here and in the constructor at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(idCardNumber);
        dest.writeString(idCardBeginDate);
        dest.writeString(idCardEndDate);
        dest.writeString(nativeAddr);
        dest.writeString(issueOrg);
        dest.writeString(addr);
        dest.writeString(zipCode);
        dest.writeString(degreeId);
        dest.writeString(professionId);
        dest.writeString(degreeName);
        dest.writeString(professionName);
        dest.writeString(gender);
        dest.writeString(ethnic);
        dest.writeString(birthDay);
        // Parcel here writes each boolean as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (accountActualControllersAndBeneficiary ? 1 : 0));
        dest.writeByte((byte) (noBadCreditRecords ? 1 : 0));
        dest.writeByte((byte) (chineseTaxResident ? 1 : 0));
        dest.writeString(workUnit);
        dest.writeString(dutyId);
        dest.writeString(dutyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field named CREATOR when rebuilding IdCardInfo objects and
     * arrays from a Parcel.
     */
    public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
        @Override
        public IdCardInfo createFromParcel(Parcel in) {
            return new IdCardInfo(in);
        }

        @Override
        public IdCardInfo[] newArray(int size) {
            return new IdCardInfo[size];
        }
    };

    /**
     * Gives Gson and callers a no-argument constructor, so the field defaults above hold when a
     * JSON key is absent, e.g. chineseTaxResident stays true.
     */
    public IdCardInfo() {

    }
}
