/*
 * Carries twenty-nine string values through a Parcel, from REPORTTITLE_ through TotalAssetYOY,
 * none of them parsed or validated. The Parcel constructor and writeToParcel list the fields in
 * one identical order, and CREATOR routes each incoming Parcel to that constructor, so all three
 * must change together. Each field has a companion string constant whose value is the field name
 * in upper case with any trailing underscore dropped.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class MainFinaIndexHas implements Parcelable {
    /**
     * Without the trailing underscore, fields such as REPORTTITLE_, TLToTA_ and ROA_EBIT_ would
     * have the same identifier as a constant below and would not compile.
     */
    public String REPORTTITLE_;
    public String BasicEPS;
    public String RESERVEPS_;
    public String BVPS_;
    public String TotalOperIncomePS;
    public String EBITPS_;
    public String RetainedEarningPS;
    public String NetCashFlowOperPS;
    public String NETCASHFLOWPS_;
    public String WEIGHTEDROE_;
    public String ROA_EBIT_;
    public String GROSSPROFITMARGIN_;
    public String PROFITMARGIN_;
    public String TLToTA_;
    public String TAToSHE_;
    public String CurrentRatio;
    public String QuickRatio;
    public String EBITToIE_;
    public String InventoryTurnover;
    public String ACCOUNTRECTURNOVER_;
    public String FixedAssetTurnover;
    public String TotalAssetTurnover;
    public String OperRevenueYOY;
    public String OperProfitYOY;
    public String NETPROFITPARENTCOMYOY_;
    public String NetCashFlowOperYOY;
    public String ROEYOY_;
    public String NetAssetYOY;
    public String TotalAssetYOY;

    /**
     * Constant values are upper case even where the identifier is mixed case: TLToTA holds TLTOTA
     * and EBITToIE holds EBITTOIE, while ROA_EBIT keeps its inner underscore in both.
     */
    public static final  String  REPORTTITLE                     ="REPORTTITLE";
    public static final  String  BASICEPS                        ="BASICEPS";
    public static final  String  RESERVEPS                       ="RESERVEPS";
    public static final  String  BVPS                            ="BVPS";
    public static final  String  TOTALOPERINCOMEPS               ="TOTALOPERINCOMEPS";
    public static final  String  EBITPS                          ="EBITPS";
    public static final  String  RETAINEDEARNINGPS               ="RETAINEDEARNINGPS";
    public static final  String  NETCASHFLOWOPERPS               ="NETCASHFLOWOPERPS";
    public static final  String  NETCASHFLOWPS                   ="NETCASHFLOWPS";
    public static final  String  WEIGHTEDROE                     ="WEIGHTEDROE";
    public static final  String  ROA_EBIT                        ="ROA_EBIT";
    public static final  String  GROSSPROFITMARGIN               ="GROSSPROFITMARGIN";
    public static final  String  PROFITMARGIN                    ="PROFITMARGIN";
    public static final  String  TLToTA                          ="TLTOTA";
    public static final  String  TAToSHE                         ="TATOSHE";
    public static final  String  CURRENTRATIO                    ="CURRENTRATIO";
    public static final  String  QUICKRATIO                      ="QUICKRATIO";
    public static final  String  EBITToIE                        ="EBITTOIE";
    public static final  String  INVENTORYTURNOVER               ="INVENTORYTURNOVER";
    public static final  String  ACCOUNTRECTURNOVER              ="ACCOUNTRECTURNOVER";
    public static final  String  FIXEDASSETTURNOVER              ="FIXEDASSETTURNOVER";
    public static final  String  TOTALASSETTURNOVER              ="TOTALASSETTURNOVER";
    public static final  String  OPERREVENUEYOY                  ="OPERREVENUEYOY";
    public static final  String  OPERPROFITYOY                   ="OPERPROFITYOY";
    public static final  String  NETPROFITPARENTCOMYOY           ="NETPROFITPARENTCOMYOY";
    public static final  String  NETCASHFLOWOPERYOY              ="NETCASHFLOWOPERYOY";
    public static final  String  ROEYOY                          ="ROEYOY";
    public static final  String  NETASSETYOY                     ="NETASSETYOY";
    public static final  String  TOTALASSETYOY                   ="TOTALASSETYOY";

    /**
     * Leaves every field null, so a default-built object parcels as twenty-nine nulls and reads
     * back the same way.
     */
    public MainFinaIndexHas(){

    }


    /**
     * Reads twenty-nine strings in declaration order. Because every value is a string, a
     * misaligned read raises no error; for example, if writeToParcel wrote QuickRatio before
     * CurrentRatio, the rebuilt object would carry those two values swapped.
     */
    public MainFinaIndexHas(Parcel in){
        REPORTTITLE_ = in.readString();
        BasicEPS = in.readString();
        RESERVEPS_ = in.readString();
        BVPS_ = in.readString();
        TotalOperIncomePS = in.readString();
        EBITPS_ = in.readString();
        RetainedEarningPS = in.readString();
        NetCashFlowOperPS = in.readString();
        NETCASHFLOWPS_ = in.readString();
        WEIGHTEDROE_ = in.readString();
        ROA_EBIT_ = in.readString();
        GROSSPROFITMARGIN_ = in.readString();
        PROFITMARGIN_ = in.readString();
        TLToTA_ = in.readString();
        TAToSHE_ = in.readString();
        CurrentRatio = in.readString();
        QuickRatio = in.readString();
        EBITToIE_ = in.readString();
        InventoryTurnover = in.readString();
        ACCOUNTRECTURNOVER_ = in.readString();
        FixedAssetTurnover = in.readString();
        TotalAssetTurnover = in.readString();
        OperRevenueYOY = in.readString();
        OperProfitYOY = in.readString();
        NETPROFITPARENTCOMYOY_ = in.readString();
        NetCashFlowOperYOY = in.readString();
        ROEYOY_ = in.readString();
        NetAssetYOY = in.readString();
        TotalAssetYOY = in.readString();
    }

    /**
     * CREATOR must remain public, static and named CREATOR, because Android looks the field up by
     * that name when it reads a MainFinaIndexHas out of a Parcel.
     */
    public static final Creator<MainFinaIndexHas> CREATOR = new Creator<MainFinaIndexHas>() {
        @Override
        public MainFinaIndexHas createFromParcel(Parcel in) {
            return new MainFinaIndexHas(in);
        }

        @Override
        public MainFinaIndexHas[] newArray(int size) {
            // newArray returns an array of nulls of the requested length, which Android then fills
            // itself.
            return new MainFinaIndexHas[size];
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
        dest.writeString(TotalOperIncomePS);
        dest.writeString(EBITPS_);
        dest.writeString(RetainedEarningPS);
        dest.writeString(NetCashFlowOperPS);
        dest.writeString(NETCASHFLOWPS_);
        dest.writeString(WEIGHTEDROE_);
        dest.writeString(ROA_EBIT_);
        dest.writeString(GROSSPROFITMARGIN_);
        dest.writeString(PROFITMARGIN_);
        dest.writeString(TLToTA_);
        dest.writeString(TAToSHE_);
        dest.writeString(CurrentRatio);
        dest.writeString(QuickRatio);
        dest.writeString(EBITToIE_);
        dest.writeString(InventoryTurnover);
        dest.writeString(ACCOUNTRECTURNOVER_);
        dest.writeString(FixedAssetTurnover);
        dest.writeString(TotalAssetTurnover);
        // OperRevenueYOY through TotalAssetYOY are the last seven slots, so appending a new field
        // after TotalAssetYOY in both methods leaves every existing slot unchanged.
        dest.writeString(OperRevenueYOY);
        dest.writeString(OperProfitYOY);
        dest.writeString(NETPROFITPARENTCOMYOY_);
        dest.writeString(NetCashFlowOperYOY);
        dest.writeString(ROEYOY_);
        dest.writeString(NetAssetYOY);
        dest.writeString(TotalAssetYOY);
    }
}
