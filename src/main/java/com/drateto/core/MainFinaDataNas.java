/*
 * Carries seventeen string values through a Parcel, from REPORTTITLE_ through CashEquiNetIncr,
 * each kept as text with no numeric parsing. The Parcel constructor and writeToParcel walk the
 * fields in one identical order, and CREATOR hands each incoming Parcel to that constructor.
 * Beside each field sits a string constant holding the field's name in upper case, with any
 * trailing underscore dropped.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class MainFinaDataNas implements Parcelable {
    /**
     * Without the trailing underscore, fields such as REPORTTITLE_ would have the same identifier
     * as a constant below and would not compile.
     */
    public String REPORTTITLE_;
    public String BasicEPS;
    public String RESERVEPS_;
    public String BVPS_;
    public String NETCASHFLOWOPERPS_;
    public String WEIGHTEDROE_;
    public String ROA_;
    public String TotalOperRevenue;
    public String OperProfit;
    public String NetProfit;
    public String TotalAsset;
    public String TotalLiab;
    public String TotalSHEquity;
    public String NetCashFlowOper;
    public String NetCashFlowInv;
    public String NetCashFlowFina;
    public String CashEquiNetIncr;

    /**
     * Each constant's value is its own identifier, so the key text and the constant name match for
     * all seventeen.
     */
    public static final String REPORTTITLE           ="REPORTTITLE";
    public static final String BASICEPS              ="BASICEPS";
    public static final String RESERVEPS             ="RESERVEPS";
    public static final String BVPS                  ="BVPS";
    public static final String NETCASHFLOWOPERPS      ="NETCASHFLOWOPERPS";
    public static final String WEIGHTEDROE           ="WEIGHTEDROE";
    public static final String ROA                   ="ROA";
    public static final String TOTALOPERREVENUE       ="TOTALOPERREVENUE";
    public static final String OPERPROFIT            ="OPERPROFIT";
    public static final String NETPROFIT             ="NETPROFIT";
    public static final String TOTALASSET            ="TOTALASSET";
    public static final String TOTALLIAB             ="TOTALLIAB";
    public static final String TOTALSHEQUITY         ="TOTALSHEQUITY";
    public static final String NETCASHFLOWOPER       ="NETCASHFLOWOPER";
    public static final String NETCASHFLOWINV        ="NETCASHFLOWINV";
    public static final String NETCASHFLOWFINA       ="NETCASHFLOWFINA";
    public static final String CASHEQUINETINCR       ="CASHEQUINETINCR";


    public MainFinaDataNas(){

    }

    /**
     * Reads seventeen strings in declaration order. Because every entry is a plain string, no
     * check catches a shift, and a Parcel written in a different field order silently puts values
     * into the wrong fields.
     */
    public MainFinaDataNas(Parcel in){
        REPORTTITLE_ = in.readString();
        BasicEPS = in.readString();
        RESERVEPS_ = in.readString();
        BVPS_ = in.readString();
        NETCASHFLOWOPERPS_ = in.readString();
        WEIGHTEDROE_ = in.readString();
        ROA_ = in.readString();
        TotalOperRevenue = in.readString();
        OperProfit = in.readString();
        NetProfit = in.readString();
        TotalAsset = in.readString();
        TotalLiab = in.readString();
        TotalSHEquity = in.readString();
        NetCashFlowOper = in.readString();
        NetCashFlowInv = in.readString();
        NetCashFlowFina = in.readString();
        CashEquiNetIncr = in.readString();
    }

    public static final Creator<MainFinaDataNas> CREATOR = new Creator<MainFinaDataNas>() {
        @Override
        public MainFinaDataNas createFromParcel(Parcel in) {
            return new MainFinaDataNas(in);
        }

        @Override
        public MainFinaDataNas[] newArray(int size) {
            return new MainFinaDataNas[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(REPORTTITLE_);
        dest.writeString(BasicEPS);
        dest.writeString(RESERVEPS_);
        dest.writeString(BVPS_);
        dest.writeString(NETCASHFLOWOPERPS_);
        dest.writeString(WEIGHTEDROE_);
        dest.writeString(ROA_);
        dest.writeString(TotalOperRevenue);
        dest.writeString(OperProfit);
        dest.writeString(NetProfit);
        dest.writeString(TotalAsset);
        dest.writeString(TotalLiab);
        dest.writeString(TotalSHEquity);
        dest.writeString(NetCashFlowOper);
        dest.writeString(NetCashFlowInv);
        dest.writeString(NetCashFlowFina);
        dest.writeString(CashEquiNetIncr);
    }
}
