/*
 * Holds the same seventeen financial index values as NewIndex under shorter field names such as
 * profit and title, and moves them across Android boundaries as a Parcelable. Several key
 * constants differ from their field names: PROFIT maps to "NetProfitParentCom" and
 * TOTAL_SHARE_LIQUID to "TotalShareL". The parcel order matches NewIndex position by position, and
 * the Parcel constructor must read in the same order writeToParcel writes.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NewIndexItem implements Parcelable{
    public String profitCutYOY;
    public String profitCut;
    public String cutBasicEPS;
    public String annuROE;
    public String profit;
    public String basicEPS;
    public String totalShare;
    /**
     * Here the field is BVPS and the key constant takes the underscore, the reverse of NewIndex.
     */
    public String BVPS;
    public String totalShareLiquid;
    public String reservePS;
    public String title;
    public String netCashFlowOperPS;
    public String grossProfitMargin;
    public String profitYOY;
    public String retainedEarningPS;
    public String operRevenueYOY;
    public String operRevenue;

    /**
     * Keys are case-sensitive text. TITLE ("REPTITLE") and BVPS_ ("BVPS") are all caps, while the
     * rest use mixed case such as "AnnuROE".
     */
    public static final String ANNU_ROE = "AnnuROE";
    public static final String BASIC_EPS = "BasicEPS";
    public static final String BVPS_ = "BVPS";
    public static final String CUT_BASIC_EPS = "CutBasicEPS";
    public static final String GROSS_PROFIT_MARGIN = "GrossProfitMargin";
    public static final String NET_CASH_FLOW_OPER_PS = "NetCashFlowOperPS";
    public static final String OPER_REVENUE = "OperRevenue";
    public static final String OPER_REVENUE_YOY = "OperRevenueYOY";
    public static final String PROFIT = "NetProfitParentCom";
    public static final String PROFIT_CUT = "NetProfitCutParentCom";
    public static final String PROFIT_CUT_YOY = "NetProfitCutParentComYOY";
    public static final String PROFIT_YOY = "NetProfitParentComYOY";
    public static final String RESERVE_PS = "ReservePS";
    public static final String RETAINED_EARNING_PS = "RetainedEarningPS";
    public static final String TITLE = "REPTITLE";
    public static final String TOTAL_SHARE = "TotalShare";
    public static final String TOTAL_SHARE_LIQUID = "TotalShareL";

    public NewIndexItem() {

    }

    public static final Parcelable.Creator<NewIndexItem> CREATOR = new Parcelable.Creator<NewIndexItem>() {
        @Override
        public NewIndexItem createFromParcel(Parcel parcel) {
            return new NewIndexItem(parcel);
        }

        @Override
        public NewIndexItem[] newArray(int size) {
            return new NewIndexItem[size];
        }
    };

    /**
     * Makes seventeen reads in writeToParcel's order. A value read from the wrong slot is not
     * detected; it simply lands in the neighbouring field.
     */
    public NewIndexItem(Parcel parcel) {
        profitCutYOY = parcel.readString();
        profitCut = parcel.readString();
        cutBasicEPS = parcel.readString();
        annuROE = parcel.readString();
        profit = parcel.readString();
        basicEPS = parcel.readString();
        totalShare = parcel.readString();
        BVPS = parcel.readString();
        totalShareLiquid = parcel.readString();
        reservePS = parcel.readString();
        title = parcel.readString();
        netCashFlowOperPS = parcel.readString();
        grossProfitMargin = parcel.readString();
        profitYOY = parcel.readString();
        retainedEarningPS = parcel.readString();
        operRevenueYOY = parcel.readString();
        operRevenue = parcel.readString();
    }

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profitCutYOY);
        dest.writeString(profitCut);
        dest.writeString(cutBasicEPS);
        dest.writeString(annuROE);
        dest.writeString(profit);
        dest.writeString(basicEPS);
        dest.writeString(totalShare);
        dest.writeString(BVPS);
        dest.writeString(totalShareLiquid);
        dest.writeString(reservePS);
        dest.writeString(title);
        dest.writeString(netCashFlowOperPS);
        dest.writeString(grossProfitMargin);
        dest.writeString(profitYOY);
        dest.writeString(retainedEarningPS);
        dest.writeString(operRevenueYOY);
        dest.writeString(operRevenue);
    }

}
