/*
 * Holds one strategy entry for the intelligent advisor: identifiers, a type, stock-pool bounds,
 * and yield, drawdown, balance and risk values, most of them kept as strings. An instance is
 * either built empty and filled through setters, or rebuilt from an Android Parcel through
 * CREATOR, which calls the protected Parcel constructor. writeToParcel and that constructor must
 * handle the same eighteen fields in the same order with the same types, because a Parcel carries
 * no field names. A new field has to be added at the same position in both.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能投资顾问--策略实体
 */
public class IntellSAStrategy implements Parcelable{
    /**
     * Public string constant; nothing in this class reads it.
     */
    public static final String INTELL_STRATEGY = "intellStrategy";

    /**
     * Int constants 1 and 2 are declared beside the int type field, but no code here compares type
     * against them, so setType keeps whatever value it is given.
     */
    public static final int TYPE_STRATETY = 1;
    public static final int TYPE_ASSET = 2;

    private String id;
    private String name;
    private int type;
    /**
     * The pool bounds and type are the only ints; they are parcelled with writeInt while every
     * other field goes through writeString.
     */
    private int minStrategyStockPool;
    private int maxStrategyStockPool;
    private String yield;
    private String maxDrawdown;
    private String minDrawdown;
    /**
     * The setters for Drawdown and Profit assign these capitalized fields without this, which
     * works because their lowercase parameters do not shadow them.
     */
    private String Drawdown;
    private String Profit;
    private String ystYield;
    private String minBalance;
    private String maxBalance;
    private String desc;
    private String risk;
    private String riskName;
    private String yearYield; // 年化收益率
    /**
     * Starts as an empty string rather than null, so a newly constructed instance returns "" from
     * getYearIncome. Unmarshalling replaces it with whatever was written, null included.
     */
    private String yearIncome = "";

    public String getYearIncome() {
        return yearIncome;
    }

    public void setYearIncome(String yearIncome) {
        this.yearIncome = yearIncome;
    }

    public String getYearYield() {
        return yearYield;
    }

    public void setYearYield(String yearYield) {
        this.yearYield = yearYield;
    }

    /**
     * Leaves every field at its default except yearIncome; callers fill the rest through setters.
     */
    public IntellSAStrategy() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: two strings, three ints, then thirteen strings.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.minStrategyStockPool);
        dest.writeInt(this.maxStrategyStockPool);
        dest.writeString(this.yield);
        dest.writeString(this.maxDrawdown);
        dest.writeString(this.minDrawdown);
        dest.writeString(this.Drawdown);
        dest.writeString(this.Profit);
        dest.writeString(this.ystYield);
        dest.writeString(this.minBalance);
        dest.writeString(this.maxBalance);
        dest.writeString(this.desc);
        dest.writeString(this.risk);
        dest.writeString(this.riskName);
        dest.writeString(this.yearYield);
        dest.writeString(this.yearIncome);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; reading an int where a
     * string was written, or skipping a field, shifts every later field.
     */
    protected IntellSAStrategy(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.minStrategyStockPool = in.readInt();
        this.maxStrategyStockPool = in.readInt();
        this.yield = in.readString();
        this.maxDrawdown = in.readString();
        this.minDrawdown = in.readString();
        this.Drawdown = in.readString();
        this.Profit = in.readString();
        this.ystYield = in.readString();
        this.minBalance = in.readString();
        this.maxBalance = in.readString();
        this.desc = in.readString();
        this.risk = in.readString();
        this.riskName = in.readString();
        this.yearYield = in.readString();
        this.yearIncome = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel and to size typed
     * arrays. newArray returns an array whose slots are all null.
     */
    public static final Creator<IntellSAStrategy> CREATOR = new Creator<IntellSAStrategy>() {
        @Override
        public IntellSAStrategy createFromParcel(Parcel source) {
            return new IntellSAStrategy(source);
        }

        @Override
        public IntellSAStrategy[] newArray(int size) {
            return new IntellSAStrategy[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getDrawdown() {
        return Drawdown;
    }

    public String getId() {
        return id;
    }

    public String getMaxBalance() {
        return maxBalance;
    }

    public String getMaxDrawdown() {
        return maxDrawdown;
    }

    public int getMaxStrategyStockPool() {
        return maxStrategyStockPool;
    }

    public String getMinBalance() {
        return minBalance;
    }

    public String getMinDrawdown() {
        return minDrawdown;
    }

    public int getMinStrategyStockPool() {
        return minStrategyStockPool;
    }

    public String getName() {
        return name;
    }

    public String getProfit() {
        return Profit;
    }

    public String getRisk() {
        return risk;
    }

    public String getRiskName() {
        return riskName;
    }

    public int getType() {
        return type;
    }

    public String getYield() {
        return yield;
    }

    public String getYstYield() {
        return ystYield;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawdown(String drawdown) {
        Drawdown = drawdown;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxBalance(String maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setMaxDrawdown(String maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public void setMaxStrategyStockPool(int maxStrategyStockPool) {
        this.maxStrategyStockPool = maxStrategyStockPool;
    }

    public void setMinBalance(String minBalance) {
        this.minBalance = minBalance;
    }

    public void setMinDrawdown(String minDrawdown) {
        this.minDrawdown = minDrawdown;
    }

    public void setMinStrategyStockPool(int minStrategyStockPool) {
        this.minStrategyStockPool = minStrategyStockPool;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfit(String profit) {
        Profit = profit;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public void setYstYield(String ystYield) {
        this.ystYield = ystYield;
    }
}
