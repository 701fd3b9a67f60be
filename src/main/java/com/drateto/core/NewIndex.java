/*
 * Holds one set of financial index values, all as strings, and moves them across Android
 * boundaries as a Parcelable. Each public field has a matching uppercase key constant, and BVPS_
 * and REPTITLE_ carry a trailing underscore because the constants BVPS and REPTITLE already use
 * the plain names. writeToParcel writes the seventeen fields in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so the two lists must stay aligned.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NewIndex implements Parcelable{
    public String netProfitCutParentComYOY;
    public String netProfitCutParentCom;
    public String cutBasicEPS;
    public String annuROE;
    public String netProfitParentCom;
    public String basicEPS;
    public String totalShare;
    public String BVPS_;
    public String totalShareL;
    public String reservePS;
    public String REPTITLE_;
    public String netCashFlowOperPS;
    public String grossProfitMargin;
    public String netProfitParentComYOY;
    public String retainedEarningPS;
    public String operRevenueYOY;
    public String operRevenue;

    /**
     * Each key spells one field's name in uppercase, for example ANNUROE for annuROE. The values
     * are plain strings, and nothing in this class checks fields against them.
     */
    public static final String ANNUROE = "ANNUROE";
    public static final String BASICEPS = "BASICEPS";
    public static final String BVPS = "BVPS";
    public static final String CUTBASICEPS = "CUTBASICEPS";
    public static final String GROSSPROFITMARGIN = "GROSSPROFITMARGIN";
    public static final String NETCASHFLOWOPERPS = "NETCASHFLOWOPERPS";
    public static final String NETPROFITCUTPARENTCOM = "NETPROFITCUTPARENTCOM";
    public static final String NETPROFITCUTPARENTCOMYOY = "NETPROFITCUTPARENTCOMYOY";
    public static final String NETPROFITPARENTCOM = "NETPROFITPARENTCOM";
    public static final String NETPROFITPARENTCOMYOY = "NETPROFITPARENTCOMYOY";
    public static final String OPERREVENUE = "OPERREVENUE";
    public static final String OPERREVENUEYOY = "OPERREVENUEYOY";
    public static final String REPTITLE = "REPTITLE";
    public static final String RESERVEPS = "RESERVEPS";
    public static final String RETAINEDEARNINGPS = "RETAINEDEARNINGPS";
    public static final String TOTALSHARE = "TOTALSHARE";
    public static final String TOTALSHAREL = "TOTALSHAREL";

    /**
     * Leaves every field null, so callers fill the public fields directly before parcelling.
     */
    public NewIndex() {

    }

    /**
     * Android rebuilds objects from a Parcel through a public static field named CREATOR. newArray
     * returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<NewIndex> CREATOR = new Parcelable.Creator<NewIndex>() {
        @Override
        public NewIndex createFromParcel(Parcel parcel) {
            return new NewIndex(parcel);
        }

        @Override
        public NewIndex[] newArray(int size) {
            return new NewIndex[size];
        }
    };

    /**
     * Reads each string from the slot writeToParcel wrote it to. Inserting, removing or reordering
     * a field on only one side shifts every later value into the wrong field, and nothing detects
     * it. A null field round-trips as null, since Parcel strings allow null.
     */
    public NewIndex(Parcel parcel) {
        netProfitCutParentComYOY = parcel.readString();
        netProfitCutParentCom = parcel.readString();
        cutBasicEPS = parcel.readString();
        annuROE = parcel.readString();
        netProfitParentCom = parcel.readString();
        basicEPS = parcel.readString();
        totalShare = parcel.readString();
        BVPS_ = parcel.readString();
        totalShareL = parcel.readString();
        reservePS = parcel.readString();
        REPTITLE_ = parcel.readString();
        netCashFlowOperPS = parcel.readString();
        grossProfitMargin = parcel.readString();
        netProfitParentComYOY = parcel.readString();
        retainedEarningPS = parcel.readString();
        operRevenueYOY = parcel.readString();
        operRevenue = parcel.readString();
    }

    /**
     * Zero means the object writes no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(netProfitCutParentComYOY);
        dest.writeString(netProfitCutParentCom);
        dest.writeString(cutBasicEPS);
        dest.writeString(annuROE);
        dest.writeString(netProfitParentCom);
        dest.writeString(basicEPS);
        dest.writeString(totalShare);
        dest.writeString(BVPS_);
        dest.writeString(totalShareL);
        dest.writeString(reservePS);
        dest.writeString(REPTITLE_);
        dest.writeString(netCashFlowOperPS);
        dest.writeString(grossProfitMargin);
        dest.writeString(netProfitParentComYOY);
        dest.writeString(retainedEarningPS);
        dest.writeString(operRevenueYOY);
        dest.writeString(operRevenue);
    }

}
