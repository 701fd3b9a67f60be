/*
 * Holds one financial product's display data, which Gson fills from JSON and Android passes
 * between components as a Parcelable. Three fields take differently named JSON keys, and the rest
 * bind by field name. Lombok generates the accessors. writeToParcel flattens nineteen strings and
 * one int, and CREATOR rebuilds an instance by calling readFromParcel in the same order.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/***************************************************
 * 理财产品实体类
 ****************************************************/
@Data
public class FinancialProduct implements Parcelable {
    /**
     * Gson reads the JSON key productCode into productId; without the annotation it would look for
     * a productId key.
     */
    @SerializedName("productCode")
    private String productId;

    @SerializedName("productType")
    private String typeId;

    @SerializedName("productName")
    private String name;

    private String expectRateNum;

    private String explain;

    private String expectRate;

    private String expectRateDesc;

    private String secondValue;

    private String sceondDesc;

    private String startAmount;

    private String startDesc;

    private String expandText;

    private String expandColor;

    private String status;

    private String detailUrl;

    private String remainAmount;

    private String soldShare;

    private String projectDuration;

    private String projectPeriod;

    /**
     * The only int field; Gson leaves it at 0 when the JSON omits it, and it is parcelled with
     * writeInt rather than as a string.
     */
    private int prodRiskLevel;

    @Override
    public int describeContents() {
        // Returning 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence. A Parcel keeps no field names, so
     * readFromParcel must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(typeId);
        dest.writeString(name);
        dest.writeString(expectRateNum);
        dest.writeString(explain);
        dest.writeString(expectRate);
        dest.writeString(expectRateDesc);
        dest.writeString(secondValue);
        dest.writeString(sceondDesc);
        dest.writeString(startAmount);
        dest.writeString(startDesc);
        dest.writeString(expandText);
        dest.writeString(expandColor);
        dest.writeString(status);
        dest.writeString(detailUrl);
        dest.writeString(remainAmount);
        dest.writeString(soldShare);
        dest.writeString(projectDuration);
        dest.writeString(projectPeriod);
        dest.writeInt(prodRiskLevel);
    }

    /**
     * Mirrors writeToParcel step for step, so a new field must be written and read at the same
     * position in both methods.
     */
    private void readFromParcel(Parcel dest) {
        productId = dest.readString();
        typeId = dest.readString();
        name = dest.readString();
        expectRateNum = dest.readString();
        explain = dest.readString();
        expectRate = dest.readString();
        expectRateDesc = dest.readString();
        secondValue = dest.readString();
        sceondDesc = dest.readString();
        startAmount = dest.readString();
        startDesc = dest.readString();
        expandText = dest.readString();
        expandColor = dest.readString();
        status = dest.readString();
        detailUrl = dest.readString();
        remainAmount = dest.readString();
        soldShare = dest.readString();
        projectDuration = dest.readString();
        projectPeriod = dest.readString();
        prodRiskLevel = dest.readInt();
    }

    /**
     * Android finds this public static field named CREATOR by reflection when unparcelling, so its
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<FinancialProduct> CREATOR = new Parcelable.Creator<FinancialProduct>() {
        @Override
        public FinancialProduct createFromParcel(Parcel source) {
            // Relies on the implicit no-argument constructor, which exists because the class
            // declares no other constructor.
            FinancialProduct financialProduct = new FinancialProduct();
            financialProduct.readFromParcel(source);
            return financialProduct;
        }

        @Override
        public FinancialProduct[] newArray(int size) {
            // Returns an array of nulls that Parcel fills when a product array or list is
            // unparcelled.
            return new FinancialProduct[size];
        }
    };
}
