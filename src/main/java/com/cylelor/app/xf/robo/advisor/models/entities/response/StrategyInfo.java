/*
 * Describes a strategy or asset bundle: identifiers, a type code, stock-pool bounds, yield,
 * drawdown, balance and risk figures, plus an optional list of nested StrategyInfo entries under
 * assets. It implements Parcelable so it can travel through an Android Parcel: writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, recursing into assets. equals and hashCode cover all nineteen
 * fields, and since the list goes through List.equals and List.hashCode, nested entries are
 * compared and hashed deeply.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StrategyInfo implements Parcelable {
    /**
     * Candidate values for the type field; type is stored as a plain int and is not checked
     * against these here.
     */
    public static final int TYPE_STRATEGY = 1;
    public static final int TYPE_ASSET = 2;

    public static final String INTELL_STRATEGY = "intellStrategy";

    private String id;
    private String name;
    private int type;

    /**
     * This and the other min/max pairs are stored exactly as set; nothing in the class enforces
     * min <= max.
     */
    private int minStrategyStockPool;
    private int maxStrategyStockPool;
    private double yield;
    private double maxDrawdown;
    private double ystYield;
    private double minBalance;
    private double maxBalance;
    private String desc;
    private double yearYield;
    private int risk;
    private String riskName;
    private double minYearYield;
    private double maxYearYield;
    private double maxMaxDrawdown;
    private double minMaxDrawdown;
    /**
     * Nested entries of the same type, possibly null; they are parcelled, compared and hashed
     * recursively along with this object.
     */
    private List<StrategyInfo> assets;

    protected boolean canEqual(Object other) {
        return other instanceof StrategyInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;

        if (!(o instanceof StrategyInfo)) return false;

        StrategyInfo other = (StrategyInfo) o;
        // Asking the other object's canEqual stops a subclass that narrows canEqual from matching
        // a plain StrategyInfo in one direction only; unlike StockInfo there is no superclass
        // state to compare.
        if (!other.canEqual(this)) return false;

        Object this$id = getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !((String) this$id).equals(other$id))
            return false;

        Object this$name = getName();
        Object other$name = other.getName();
        if (this$name == null ? other$name != null : !((String) this$name).equals(other$name))
            return false;

        if (getType() != other.getType()) return false;
        if (getMinStrategyStockPool() != other.getMinStrategyStockPool()) return false;
        if (getMaxStrategyStockPool() != other.getMaxStrategyStockPool()) return false;
        // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0, matching
        // the doubleToLongBits values hashed below.
        if (Double.compare(getYield(), other.getYield()) != 0) return false;
        if (Double.compare(getMaxDrawdown(), other.getMaxDrawdown()) != 0) return false;
        if (Double.compare(getYstYield(), other.getYstYield()) != 0) return false;
        if (Double.compare(getMinBalance(), other.getMinBalance()) != 0) return false;
        if (Double.compare(getMaxBalance(), other.getMaxBalance()) != 0) return false;

        Object this$desc = getDesc();
        Object other$desc = other.getDesc();
        if (this$desc == null ? other$desc != null : !((String) this$desc).equals(other$desc))
            return false;

        if (Double.compare(getYearYield(), other.getYearYield()) != 0) return false;
        if (getRisk() != other.getRisk()) return false;

        Object this$riskName = getRiskName();
        Object other$riskName = other.getRiskName();
        if (this$riskName == null ? other$riskName != null : !((String) this$riskName).equals(
                other$riskName)) return false;

        if (Double.compare(getMinYearYield(), other.getMinYearYield()) != 0) return false;
        if (Double.compare(getMaxYearYield(), other.getMaxYearYield()) != 0) return false;
        if (Double.compare(getMaxMaxDrawdown(), other.getMaxMaxDrawdown()) != 0) return false;
        if (Double.compare(getMinMaxDrawdown(), other.getMinMaxDrawdown()) != 0) return false;

        Object this$assets = getAssets();
        Object other$assets = other.getAssets();
        // A null list matches only a null list, so an empty list differs from null; non-null lists
        // match when they hold pairwise equal StrategyInfo elements in the same order.
        return this$assets == null ? other$assets == null : ((List) this$assets).equals(other$assets);
    }

    public int hashCode() {
        // Starts at 1 and folds each field in as result*59+value, with 43 for a null string or
        // list; e.g. a null id gives 1*59+43 = 102 before name is added.
        int result = 1;
        Object $id = getId();
        result = result * 59 + ($id == null ? 43 : ((String) $id).hashCode());
        Object $name = getName();
        result = result * 59 + ($name == null ? 43 : ((String) $name).hashCode());
        result = result * 59 + getType();
        result = result * 59 + getMinStrategyStockPool();
        result = result * 59 + getMaxStrategyStockPool();
        long $yield = Double.doubleToLongBits(getYield());
        // A double's 64 bits are folded into an int by XOR of the high and low halves; 0.0 has all
        // bits zero and adds nothing, while -0.0 sets the sign bit and contributes
        // Integer.MIN_VALUE.
        result = result * 59 + (int) ($yield ^ $yield >>> 32);
        long $maxDrawdown = Double.doubleToLongBits(getMaxDrawdown());
        result = result * 59 + (int) ($maxDrawdown ^ $maxDrawdown >>> 32);
        long $ystYield = Double.doubleToLongBits(getYstYield());
        result = result * 59 + (int) ($ystYield ^ $ystYield >>> 32);
        long $minBalance = Double.doubleToLongBits(getMinBalance());
        result = result * 59 + (int) ($minBalance ^ $minBalance >>> 32);
        long $maxBalance = Double.doubleToLongBits(getMaxBalance());
        result = result * 59 + (int) ($maxBalance ^ $maxBalance >>> 32);
        Object $desc = getDesc();
        result = result * 59 + ($desc == null ? 43 : ((String) $desc).hashCode());
        long $yearYield = Double.doubleToLongBits(getYearYield());
        result = result * 59 + (int) ($yearYield ^ $yearYield >>> 32);
        result = result * 59 + getRisk();
        Object $riskName = getRiskName();
        result = result * 59 + ($riskName == null ? 43 : ((String) $riskName).hashCode());
        long $minYearYield = Double.doubleToLongBits(getMinYearYield());
        result = result * 59 + (int) ($minYearYield ^ $minYearYield >>> 32);
        long $maxYearYield = Double.doubleToLongBits(getMaxYearYield());
        result = result * 59 + (int) ($maxYearYield ^ $maxYearYield >>> 32);
        long $maxMaxDrawdown = Double.doubleToLongBits(getMaxMaxDrawdown());
        result = result * 59 + (int) ($maxMaxDrawdown ^ $maxMaxDrawdown >>> 32);
        long $minMaxDrawdown = Double.doubleToLongBits(getMinMaxDrawdown());
        result = result * 59 + (int) ($minMaxDrawdown ^ $minMaxDrawdown >>> 32);
        Object $assets = getAssets();
        // The list's hashCode combines each element's hashCode, so nested assets contribute
        // recursively.
        return result * 59 + ($assets == null ? 43 : ((List) $assets).hashCode());
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public int getMinStrategyStockPool() {
        return this.minStrategyStockPool;
    }

    public int getMaxStrategyStockPool() {
        return this.maxStrategyStockPool;
    }

    public double getYield() {
        return this.yield;
    }

    public double getMaxDrawdown() {
        return this.maxDrawdown;
    }

    public double getYstYield() {
        return this.ystYield;
    }

    public double getMinBalance() {
        return this.minBalance;
    }

    public double getMaxBalance() {
        return this.maxBalance;
    }

    public String getDesc() {
        return this.desc;
    }

    public double getYearYield() {
        return this.yearYield;
    }

    public int getRisk() {
        return this.risk;
    }

    public String getRiskName() {
        return this.riskName;
    }

    public double getMinYearYield() {
        return this.minYearYield;
    }

    public double getMaxYearYield() {
        return this.maxYearYield;
    }

    public double getMaxMaxDrawdown() {
        return this.maxMaxDrawdown;
    }

    public double getMinMaxDrawdown() {
        return this.minMaxDrawdown;
    }

    public List<StrategyInfo> getAssets() {
        return this.assets;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMinStrategyStockPool(int minStrategyStockPool) {
        this.minStrategyStockPool = minStrategyStockPool;
    }

    public void setMaxStrategyStockPool(int maxStrategyStockPool) {
        this.maxStrategyStockPool = maxStrategyStockPool;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public void setMaxDrawdown(double maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public void setYstYield(double ystYield) {
        this.ystYield = ystYield;
    }

    public void setMinBalance(double minBalance) {
        this.minBalance = minBalance;
    }

    public void setMaxBalance(double maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setYearYield(double yearYield) {
        this.yearYield = yearYield;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public void setMinYearYield(double minYearYield) {
        this.minYearYield = minYearYield;
    }

    public void setMaxYearYield(double maxYearYield) {
        this.maxYearYield = maxYearYield;
    }

    public void setMaxMaxDrawdown(double maxMaxDrawdown) {
        this.maxMaxDrawdown = maxMaxDrawdown;
    }

    public void setMinMaxDrawdown(double minMaxDrawdown) {
        this.minMaxDrawdown = minMaxDrawdown;
    }

    public void setAssets(List<StrategyInfo> assets) {
        this.assets = assets;
    }

    public String toString() {
        return "StrategyInfo(id=" + getId() + ", name=" + getName() + ", type=" + getType() + ", minStrategyStockPool=" + getMinStrategyStockPool() + ", maxStrategyStockPool=" + getMaxStrategyStockPool() + ", yield=" + getYield() + ", maxDrawdown=" + getMaxDrawdown() + ", ystYield=" + getYstYield() + ", minBalance=" + getMinBalance() + ", maxBalance=" + getMaxBalance() + ", desc=" + getDesc() + ", yearYield=" + getYearYield() + ", risk=" + getRisk() + ", riskName=" + getRiskName() + ", minYearYield=" + getMinYearYield() + ", maxYearYield=" + getMaxYearYield() + ", maxMaxDrawdown=" + getMaxMaxDrawdown() + ", minMaxDrawdown=" + getMinMaxDrawdown() + ", assets=" + getAssets() + ")";
    }


    @Override
    public int describeContents() {
        // Zero tells Parcel the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the flattened layout: the Parcel constructor reads the same
        // nineteen values with the same types in the same order, so a field added, removed or
        // moved here must change there too, or every later value is read from the wrong position.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.minStrategyStockPool);
        dest.writeInt(this.maxStrategyStockPool);
        dest.writeDouble(this.yield);
        dest.writeDouble(this.maxDrawdown);
        dest.writeDouble(this.ystYield);
        dest.writeDouble(this.minBalance);
        dest.writeDouble(this.maxBalance);
        dest.writeString(this.desc);
        dest.writeDouble(this.yearYield);
        dest.writeInt(this.risk);
        dest.writeString(this.riskName);
        dest.writeDouble(this.minYearYield);
        dest.writeDouble(this.maxYearYield);
        dest.writeDouble(this.maxMaxDrawdown);
        dest.writeDouble(this.minMaxDrawdown);
        // Each element is written through its own writeToParcel, so nested assets flatten
        // recursively; a null list is written as a count of -1.
        dest.writeTypedList(this.assets);
    }

    /**
     * Leaves strings and assets null and all numbers zero until the setters fill them.
     */
    public StrategyInfo() {
    }

    /**
     * Must mirror writeToParcel step for step; a change in one order without the other misreads
     * every value that follows.
     */
    protected StrategyInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.minStrategyStockPool = in.readInt();
        this.maxStrategyStockPool = in.readInt();
        this.yield = in.readDouble();
        this.maxDrawdown = in.readDouble();
        this.ystYield = in.readDouble();
        this.minBalance = in.readDouble();
        this.maxBalance = in.readDouble();
        this.desc = in.readString();
        this.yearYield = in.readDouble();
        this.risk = in.readInt();
        this.riskName = in.readString();
        this.minYearYield = in.readDouble();
        this.maxYearYield = in.readDouble();
        this.maxMaxDrawdown = in.readDouble();
        this.minMaxDrawdown = in.readDouble();
        // Passes CREATOR so each nested element is rebuilt through this same constructor; a null
        // list written as -1 comes back as null, not as an empty list.
        this.assets = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances; the
     * Parcel constructor also uses it for nested assets.
     */
    public static final Parcelable.Creator<StrategyInfo> CREATOR = new Parcelable.Creator<StrategyInfo>() {
        @Override
        public StrategyInfo createFromParcel(Parcel source) {
            return new StrategyInfo(source);
        }

        @Override
        public StrategyInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new StrategyInfo[size];
        }
    };
}
