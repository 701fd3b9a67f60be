/*
 * Holds the data for one product's signing and purchase step: product text, amounts kept as
 * strings, several agreement lists, trading-account and risk flags, and a list of items. Instances
 * come either from JSON, where the fields marked with @SerializedName use different keys, or from
 * a Parcel through CREATOR, which calls readFromParcel. writeToParcel and readFromParcel must
 * visit the fields in the same order and with the same types. equals and hashCode compare and hash
 * the same fields through the getters, in the same order, and toString prints them all.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A mutable bean with a public setter for every field and no checks, so any String or list field
 * may hold null whatever its default says.
 */
public class SignInfo implements Parcelable {
    /**
     * These initializers give the defaults for any instance made by the implicit constructor,
     * including the one createFromParcel starts from, though readFromParcel then overwrites every
     * field.
     */
    private boolean hasSignOther = false;
    private String productName = "";
    private String productDesc = "";
    private int status;
    private String productComment = "";
    /**
     * Amounts are kept as text rather than numbers, so this class never parses or rounds them; the
     * default here is the text "0.00".
     */
    private String remainAmount = "0.00";
    /**
     * Each agreement list may be null. A null list and an empty list differ for equals and
     * hashCode, and each comes back as it was after a parcel round trip.
     */
    private ArrayList<Agreement> readAccordList;
    private ArrayList<Agreement> signAccordList;
    private ArrayList<Agreement> taAccordList;
    private boolean needEContract = false;
    private String eleContractUrl = "";
    /**
     * The JSON key is hasOpenTa, not the field name, so renaming the field leaves the JSON mapping
     * alone while changing the annotation value does not.
     */
    @SerializedName(value = "hasOpenTa") private boolean hasTaAccount = false;
    @SerializedName(value = "taName") private String taAccountName = "";
    private String firstStartAmount;
    private String addStartAmount;
    private String availableAmount;
    /**
     * Read from the JSON key eligibleRisk; the accessors are isEligibleRisk and setEligibleRisk.
     */
    @SerializedName(value = "eligibleRisk") private boolean isEligibleRisk;
    private ArrayList<Agreement> riskReadAccordList;
    private ArrayList<Agreement> riskSignAccordList;
    /**
     * Read from the JSON key firstBuy; the accessors are isFirstBuy and setFirstBuy.
     */
    @SerializedName(value = "firstBuy") private boolean isFirstBuy;
    private String riskText;
    /**
     * This list of Item values is filled from the JSON key dueExpectActions, not from a key named
     * items.
     */
    @SerializedName(value = "dueExpectActions") private ArrayList<Item> items;
    private String confirmRemark;
    private String productLogo;
    private int openTaWay;
    private int riskBuyWay;
    private String openTaText;

    /**
     * Android looks up this public static field by name when it unparcels a SignInfo.
     * createFromParcel fills a fresh default instance through readFromParcel, and newArray only
     * allocates a null-filled array of the requested size.
     */
    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel source) {
            SignInfo signInfo = new SignInfo();
            signInfo.readFromParcel(source);
            return signInfo;
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };

    /**
     * Reads the 27 values in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so adding, removing or moving a line on either side shifts every later value into the
     * wrong field or reads it as the wrong type.
     */
    private void readFromParcel(Parcel in) {
        // Booleans travel as ints: only 1 reads back as true and any other value as false.
        hasSignOther = in.readInt() == 1;
        // readString returns null when null was written, so the empty-string defaults do not hold
        // after unparcelling.
        productName = in.readString();
        productDesc = in.readString();
        status = in.readInt();
        productComment = in.readString();
        remainAmount = in.readString();
        // The SignInfo class loader lets the parcel resolve the classes of the written list
        // elements; a list written as null reads back as null rather than empty.
        readAccordList = in.readArrayList(SignInfo.class.getClassLoader());
        signAccordList = in.readArrayList(SignInfo.class.getClassLoader());
        taAccordList = in.readArrayList(SignInfo.class.getClassLoader());
        needEContract = in.readInt() == 1;
        eleContractUrl = in.readString();
        hasTaAccount = in.readInt() == 1;
        taAccountName = in.readString();
        firstStartAmount = in.readString();
        addStartAmount = in.readString();
        availableAmount = in.readString();
        isEligibleRisk = in.readInt() == 1;
        riskReadAccordList = in.readArrayList(SignInfo.class.getClassLoader());
        riskSignAccordList = in.readArrayList(SignInfo.class.getClassLoader());
        isFirstBuy = in.readInt() == 1;
        riskText = in.readString();
        // The Item list is read with the same class loader and the same null rule as the agreement
        // lists.
        items = in.readArrayList(SignInfo.class.getClassLoader());
        confirmRemark = in.readString();
        productLogo = in.readString();
        openTaWay = in.readInt();
        riskBuyWay = in.readInt();
        openTaText = in.readString();
    }

    /**
     * Returning 0 declares that no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted. Every field is written unconditionally, nulls included,
     * in the order readFromParcel expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0, matching the == 1 test on read.
        dest.writeInt(hasSignOther ? 1 : 0);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeInt(status);
        dest.writeString(productComment);
        dest.writeString(remainAmount);
        // writeList records a null list as a marker; otherwise it writes the size and then each
        // element by its runtime type, so every element must be of a type a Parcel can write.
        dest.writeList(readAccordList);
        dest.writeList(signAccordList);
        dest.writeList(taAccordList);
        dest.writeInt(needEContract ? 1 : 0);
        dest.writeString(eleContractUrl);
        dest.writeInt(hasTaAccount ? 1 : 0);
        dest.writeString(taAccountName);
        dest.writeString(firstStartAmount);
        dest.writeString(addStartAmount);
        dest.writeString(availableAmount);
        dest.writeInt(isEligibleRisk ? 1 : 0);
        dest.writeList(riskReadAccordList);
        dest.writeList(riskSignAccordList);
        dest.writeInt(isFirstBuy ? 1 : 0);
        dest.writeString(riskText);
        dest.writeList(items);
        dest.writeString(confirmRemark);
        dest.writeString(productLogo);
        dest.writeInt(openTaWay);
        dest.writeInt(riskBuyWay);
        dest.writeString(openTaText);
    }

    /**
     * Builds the text through the getters, so the lists appear through ArrayList.toString and
     * their elements' own toString. The printed labels are the field names, not the JSON keys.
     */
    @Override
    public String toString() {
        return "SignInfo(hasSignOther=" + this.isHasSignOther() + ", productName=" + this.getProductName() + ", productDesc=" + this.getProductDesc() + ", status=" + this.getStatus() + ", productComment=" + this.getProductComment() + ", remainAmount=" + this.getRemainAmount() + ", readAccordList=" + this.getReadAccordList() + ", signAccordList=" + this.getSignAccordList() + ", taAccordList=" + this.getTaAccordList() + ", needEContract=" + this.isNeedEContract() + ", eleContractUrl=" + this.getEleContractUrl() + ", hasTaAccount=" + this.isHasTaAccount() + ", taAccountName=" + this.getTaAccountName() + ", firstStartAmount=" + this.getFirstStartAmount() + ", addStartAmount=" + this.getAddStartAmount() + ", availableAmount=" + this.getAvailableAmount() + ", isEligibleRisk=" + this.isEligibleRisk() + ", riskReadAccordList=" + this.getRiskReadAccordList() + ", riskSignAccordList=" + this.getRiskSignAccordList() + ", isFirstBuy=" + this.isFirstBuy() + ", riskText=" + this.getRiskText() + ", items=" + this.getItems() + ", confirmRemark=" + this.getConfirmRemark() + ", productLogo=" + this.getProductLogo() + ", openTaWay=" + this.getOpenTaWay() + ", riskBuyWay=" + this.getRiskBuyWay() + ", openTaText=" + this.getOpenTaText() + ")";
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with a plain SignInfo and equals stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SignInfo;
    }

    /**
     * Folds the same 27 values that equals compares, so equal objects get equal hashes. Each step
     * multiplies by 59 and adds 79 or 97 for a boolean, 43 for a null reference, an int field as
     * it is, or the value's own hashCode; overflow wraps silently. Starting from 1 with
     * hasSignOther true gives 1*59+79 = 138, and a null productName then gives 138*59+43 = 8185.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isHasSignOther() ? 79 : 97);
        final Object $productName = this.getProductName();
        result = result * PRIME + ($productName == null ? 43 : $productName.hashCode());
        final Object $productDesc = this.getProductDesc();
        result = result * PRIME + ($productDesc == null ? 43 : $productDesc.hashCode());
        result = result * PRIME + this.getStatus();
        final Object $productComment = this.getProductComment();
        result = result * PRIME + ($productComment == null ? 43 : $productComment.hashCode());
        final Object $remainAmount = this.getRemainAmount();
        result = result * PRIME + ($remainAmount == null ? 43 : $remainAmount.hashCode());
        final Object $readAccordList = this.getReadAccordList();
        // A list's hash depends on each element's hashCode. Changing a list after this object goes
        // into a hash set or map leaves it stored under an old hash.
        result = result * PRIME + ($readAccordList == null ? 43 : $readAccordList.hashCode());
        final Object $signAccordList = this.getSignAccordList();
        result = result * PRIME + ($signAccordList == null ? 43 : $signAccordList.hashCode());
        final Object $taAccordList = this.getTaAccordList();
        result = result * PRIME + ($taAccordList == null ? 43 : $taAccordList.hashCode());
        result = result * PRIME + (this.isNeedEContract() ? 79 : 97);
        final Object $eleContractUrl = this.getEleContractUrl();
        result = result * PRIME + ($eleContractUrl == null ? 43 : $eleContractUrl.hashCode());
        result = result * PRIME + (this.isHasTaAccount() ? 79 : 97);
        final Object $taAccountName = this.getTaAccountName();
        result = result * PRIME + ($taAccountName == null ? 43 : $taAccountName.hashCode());
        final Object $firstStartAmount = this.getFirstStartAmount();
        result = result * PRIME + ($firstStartAmount == null ? 43 : $firstStartAmount.hashCode());
        final Object $addStartAmount = this.getAddStartAmount();
        result = result * PRIME + ($addStartAmount == null ? 43 : $addStartAmount.hashCode());
        final Object $availableAmount = this.getAvailableAmount();
        result = result * PRIME + ($availableAmount == null ? 43 : $availableAmount.hashCode());
        result = result * PRIME + (this.isEligibleRisk() ? 79 : 97);
        final Object $riskReadAccordList = this.getRiskReadAccordList();
        result = result * PRIME + ($riskReadAccordList == null ? 43 : $riskReadAccordList.hashCode());
        final Object $riskSignAccordList = this.getRiskSignAccordList();
        result = result * PRIME + ($riskSignAccordList == null ? 43 : $riskSignAccordList.hashCode());
        result = result * PRIME + (this.isFirstBuy() ? 79 : 97);
        final Object $riskText = this.getRiskText();
        result = result * PRIME + ($riskText == null ? 43 : $riskText.hashCode());
        final Object $items = this.getItems();
        result = result * PRIME + ($items == null ? 43 : $items.hashCode());
        final Object $confirmRemark = this.getConfirmRemark();
        result = result * PRIME + ($confirmRemark == null ? 43 : $confirmRemark.hashCode());
        final Object $productLogo = this.getProductLogo();
        result = result * PRIME + ($productLogo == null ? 43 : $productLogo.hashCode());
        result = result * PRIME + this.getOpenTaWay();
        result = result * PRIME + this.getRiskBuyWay();
        final Object $openTaText = this.getOpenTaText();
        result = result * PRIME + ($openTaText == null ? 43 : $openTaText.hashCode());
        return result;
    }

    /**
     * Returns false at the first field that differs. Reference fields match when both are null or
     * when equals holds, so a null list and an empty list are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SignInfo)) return false;
        final SignInfo other = (SignInfo) o;
        // The other object must also accept the comparison through its canEqual, which keeps
        // equals symmetric with subclasses.
        if (!other.canEqual((Object) this)) return false;
        if (this.isHasSignOther() != other.isHasSignOther()) return false;
        final Object this$productName = this.getProductName();
        final Object other$productName = other.getProductName();
        if (this$productName == null ? other$productName != null : !this$productName.equals(other$productName))
            return false;
        final Object this$productDesc = this.getProductDesc();
        final Object other$productDesc = other.getProductDesc();
        if (this$productDesc == null ? other$productDesc != null : !this$productDesc.equals(other$productDesc))
            return false;
        if (this.getStatus() != other.getStatus()) return false;
        final Object this$productComment = this.getProductComment();
        final Object other$productComment = other.getProductComment();
        if (this$productComment == null ? other$productComment != null : !this$productComment.equals(other$productComment))
            return false;
        final Object this$remainAmount = this.getRemainAmount();
        final Object other$remainAmount = other.getRemainAmount();
        if (this$remainAmount == null ? other$remainAmount != null : !this$remainAmount.equals(other$remainAmount))
            return false;
        final Object this$readAccordList = this.getReadAccordList();
        final Object other$readAccordList = other.getReadAccordList();
        // ArrayList.equals compares the sizes and then each pair of elements in order, relying on
        // the element type's equals.
        if (this$readAccordList == null ? other$readAccordList != null : !this$readAccordList.equals(other$readAccordList))
            return false;
        final Object this$signAccordList = this.getSignAccordList();
        final Object other$signAccordList = other.getSignAccordList();
        if (this$signAccordList == null ? other$signAccordList != null : !this$signAccordList.equals(other$signAccordList))
            return false;
        final Object this$taAccordList = this.getTaAccordList();
        final Object other$taAccordList = other.getTaAccordList();
        if (this$taAccordList == null ? other$taAccordList != null : !this$taAccordList.equals(other$taAccordList))
            return false;
        if (this.isNeedEContract() != other.isNeedEContract()) return false;
        final Object this$eleContractUrl = this.getEleContractUrl();
        final Object other$eleContractUrl = other.getEleContractUrl();
        if (this$eleContractUrl == null ? other$eleContractUrl != null : !this$eleContractUrl.equals(other$eleContractUrl))
            return false;
        if (this.isHasTaAccount() != other.isHasTaAccount()) return false;
        final Object this$taAccountName = this.getTaAccountName();
        final Object other$taAccountName = other.getTaAccountName();
        if (this$taAccountName == null ? other$taAccountName != null : !this$taAccountName.equals(other$taAccountName))
            return false;
        final Object this$firstStartAmount = this.getFirstStartAmount();
        final Object other$firstStartAmount = other.getFirstStartAmount();
        if (this$firstStartAmount == null ? other$firstStartAmount != null : !this$firstStartAmount.equals(other$firstStartAmount))
            return false;
        final Object this$addStartAmount = this.getAddStartAmount();
        final Object other$addStartAmount = other.getAddStartAmount();
        if (this$addStartAmount == null ? other$addStartAmount != null : !this$addStartAmount.equals(other$addStartAmount))
            return false;
        final Object this$availableAmount = this.getAvailableAmount();
        final Object other$availableAmount = other.getAvailableAmount();
        if (this$availableAmount == null ? other$availableAmount != null : !this$availableAmount.equals(other$availableAmount))
            return false;
        if (this.isEligibleRisk() != other.isEligibleRisk()) return false;
        final Object this$riskReadAccordList = this.getRiskReadAccordList();
        final Object other$riskReadAccordList = other.getRiskReadAccordList();
        if (this$riskReadAccordList == null ? other$riskReadAccordList != null : !this$riskReadAccordList.equals(other$riskReadAccordList))
            return false;
        final Object this$riskSignAccordList = this.getRiskSignAccordList();
        final Object other$riskSignAccordList = other.getRiskSignAccordList();
        if (this$riskSignAccordList == null ? other$riskSignAccordList != null : !this$riskSignAccordList.equals(other$riskSignAccordList))
            return false;
        if (this.isFirstBuy() != other.isFirstBuy()) return false;
        final Object this$riskText = this.getRiskText();
        final Object other$riskText = other.getRiskText();
        if (this$riskText == null ? other$riskText != null : !this$riskText.equals(other$riskText))
            return false;
        final Object this$items = this.getItems();
        final Object other$items = other.getItems();
        if (this$items == null ? other$items != null : !this$items.equals(other$items))
            return false;
        final Object this$confirmRemark = this.getConfirmRemark();
        final Object other$confirmRemark = other.getConfirmRemark();
        if (this$confirmRemark == null ? other$confirmRemark != null : !this$confirmRemark.equals(other$confirmRemark))
            return false;
        final Object this$productLogo = this.getProductLogo();
        final Object other$productLogo = other.getProductLogo();
        if (this$productLogo == null ? other$productLogo != null : !this$productLogo.equals(other$productLogo))
            return false;
        // The int fields are compared by value with no range check.
        if (this.getOpenTaWay() != other.getOpenTaWay()) return false;
        if (this.getRiskBuyWay() != other.getRiskBuyWay()) return false;
        final Object this$openTaText = this.getOpenTaText();
        final Object other$openTaText = other.getOpenTaText();
        if (this$openTaText == null ? other$openTaText != null : !this$openTaText.equals(other$openTaText))
            return false;
        return true;
    }

    public boolean isHasSignOther() {
        return this.hasSignOther;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public int getStatus() {
        return this.status;
    }

    public String getProductComment() {
        return this.productComment;
    }

    public String getRemainAmount() {
        return this.remainAmount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * object, its equals result and its hash.
     */
    public ArrayList<Agreement> getReadAccordList() {
        return this.readAccordList;
    }

    public ArrayList<Agreement> getSignAccordList() {
        return this.signAccordList;
    }

    public ArrayList<Agreement> getTaAccordList() {
        return this.taAccordList;
    }

    public boolean isNeedEContract() {
        return this.needEContract;
    }

    public String getEleContractUrl() {
        return this.eleContractUrl;
    }

    public boolean isHasTaAccount() {
        return this.hasTaAccount;
    }

    public String getTaAccountName() {
        return this.taAccountName;
    }

    public String getFirstStartAmount() {
        return this.firstStartAmount;
    }

    public String getAddStartAmount() {
        return this.addStartAmount;
    }

    public String getAvailableAmount() {
        return this.availableAmount;
    }

    public boolean isEligibleRisk() {
        return this.isEligibleRisk;
    }

    public ArrayList<Agreement> getRiskReadAccordList() {
        return this.riskReadAccordList;
    }

    public ArrayList<Agreement> getRiskSignAccordList() {
        return this.riskSignAccordList;
    }

    public boolean isFirstBuy() {
        return this.isFirstBuy;
    }

    public String getRiskText() {
        return this.riskText;
    }

    /**
     * Returns the stored Item list itself, filled from dueExpectActions or from a parcel, not a
     * copy.
     */
    public ArrayList<Item> getItems() {
        return this.items;
    }

    public String getConfirmRemark() {
        return this.confirmRemark;
    }

    public String getProductLogo() {
        return this.productLogo;
    }

    public int getOpenTaWay() {
        return this.openTaWay;
    }

    public int getRiskBuyWay() {
        return this.riskBuyWay;
    }

    public String getOpenTaText() {
        return this.openTaText;
    }

    /**
     * Each setter stores the given value as it is, with no check, so null may replace the defaults
     * set on the fields.
     */
    public void setHasSignOther(boolean hasSignOther) {
        this.hasSignOther = hasSignOther;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProductComment(String productComment) {
        this.productComment = productComment;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    /**
     * Keeps a reference to the caller's list, so changes the caller makes later show up in this
     * object.
     */
    public void setReadAccordList(ArrayList<Agreement> readAccordList) {
        this.readAccordList = readAccordList;
    }

    public void setSignAccordList(ArrayList<Agreement> signAccordList) {
        this.signAccordList = signAccordList;
    }

    public void setTaAccordList(ArrayList<Agreement> taAccordList) {
        this.taAccordList = taAccordList;
    }

    public void setNeedEContract(boolean needEContract) {
        this.needEContract = needEContract;
    }

    public void setEleContractUrl(String eleContractUrl) {
        this.eleContractUrl = eleContractUrl;
    }

    public void setHasTaAccount(boolean hasTaAccount) {
        this.hasTaAccount = hasTaAccount;
    }

    public void setTaAccountName(String taAccountName) {
        this.taAccountName = taAccountName;
    }

    public void setFirstStartAmount(String firstStartAmount) {
        this.firstStartAmount = firstStartAmount;
    }

    public void setAddStartAmount(String addStartAmount) {
        this.addStartAmount = addStartAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setEligibleRisk(boolean isEligibleRisk) {
        this.isEligibleRisk = isEligibleRisk;
    }

    public void setRiskReadAccordList(ArrayList<Agreement> riskReadAccordList) {
        this.riskReadAccordList = riskReadAccordList;
    }

    public void setRiskSignAccordList(ArrayList<Agreement> riskSignAccordList) {
        this.riskSignAccordList = riskSignAccordList;
    }

    public void setFirstBuy(boolean isFirstBuy) {
        this.isFirstBuy = isFirstBuy;
    }

    public void setRiskText(String riskText) {
        this.riskText = riskText;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setConfirmRemark(String confirmRemark) {
        this.confirmRemark = confirmRemark;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public void setOpenTaWay(int openTaWay) {
        this.openTaWay = openTaWay;
    }

    public void setRiskBuyWay(int riskBuyWay) {
        this.riskBuyWay = riskBuyWay;
    }

    public void setOpenTaText(String openTaText) {
        this.openTaText = openTaText;
    }
}
