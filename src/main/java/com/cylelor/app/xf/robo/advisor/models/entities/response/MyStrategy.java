/*
 * Holds one of the user's own strategies: identifiers, numeric yield, drawdown, asset, position
 * and cash figures, several long date fields and a few strings. It can travel in an Android
 * Parcel: writeToParcel writes it and CREATOR rebuilds it through the protected Parcel
 * constructor. Both must handle the seventeen fields in one order with matching read and write
 * types.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class MyStrategy implements Parcelable {
    /**
     * Public static string constant; nothing in this class reads it.
     */
    public static String MY_STRATEGY = "myStrategy";

    private long id;
    private String name;
    private long templateId;
    private int type;
    private double yield;
    private double maxDrawdown;
    private double ystYield;
    private boolean hasOperation;
    /**
     * operationDate, updateDate and createDate are raw longs that this class never converts.
     */
    private long operationDate;
    private int duration;
    private long updateDate;
    private double assets;
    private double position;
    private long createDate;
    private String checkType;
    private double cash;
    /**
     * Unlike the other figures, maxBalance is a String, so it is parcelled with writeString rather
     * than writeDouble.
     */
    private String maxBalance;


    @Override
    public int describeContents() {
        // Zero tells Android that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: long, string, long, int, three doubles, a byte, long, int, long, two doubles,
        // long, string, double, string.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.templateId);
        dest.writeInt(this.type);
        dest.writeDouble(this.yield);
        dest.writeDouble(this.maxDrawdown);
        dest.writeDouble(this.ystYield);
        // The boolean goes into the parcel as a byte, 1 for true and 0 for false.
        dest.writeByte(this.hasOperation ? (byte) 1 : (byte) 0);
        dest.writeLong(this.operationDate);
        dest.writeInt(this.duration);
        dest.writeLong(this.updateDate);
        dest.writeDouble(this.assets);
        dest.writeDouble(this.position);
        dest.writeLong(this.createDate);
        dest.writeString(this.checkType);
        dest.writeDouble(this.cash);
        dest.writeString(this.maxBalance);
    }

    /**
     * Leaves every field at its default; callers fill the fields through setters.
     */
    public MyStrategy() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a type mismatch or a skipped
     * field misaligns every later one.
     */
    protected MyStrategy(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.templateId = in.readLong();
        this.type = in.readInt();
        this.yield = in.readDouble();
        this.maxDrawdown = in.readDouble();
        this.ystYield = in.readDouble();
        // Any non-zero byte restores true, which matches the 1 written for true.
        this.hasOperation = in.readByte() != 0;
        this.operationDate = in.readLong();
        this.duration = in.readInt();
        this.updateDate = in.readLong();
        this.assets = in.readDouble();
        this.position = in.readDouble();
        this.createDate = in.readLong();
        this.checkType = in.readString();
        this.cash = in.readDouble();
        this.maxBalance = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel; newArray returns
     * an array of null slots.
     */
    public static final Creator<MyStrategy> CREATOR = new Creator<MyStrategy>() {
        @Override
        public MyStrategy createFromParcel(Parcel source) {
            return new MyStrategy(source);
        }

        @Override
        public MyStrategy[] newArray(int size) {
            return new MyStrategy[size];
        }
    };

    public double getAssets() {
        return assets;
    }

    public double getCash() {
        return cash;
    }

    public String getCheckType() {
        return checkType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getMaxBalance() {
        return maxBalance;
    }

    public double getMaxDrawdown() {
        return maxDrawdown;
    }

    public String getName() {
        return name;
    }

    public long getOperationDate() {
        return operationDate;
    }

    public double getPosition() {
        return position;
    }

    public long getTemplateId() {
        return templateId;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public double getYield() {
        return yield;
    }

    public double getYstYield() {
        return ystYield;
    }

    public boolean isHasOperation() {
        return hasOperation;
    }

    public void setAssets(double assets) {
        this.assets = assets;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasOperation(boolean hasOperation) {
        this.hasOperation = hasOperation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxBalance(String maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setMaxDrawdown(double maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public void setYstYield(double ystYield) {
        this.ystYield = ystYield;
    }
}
