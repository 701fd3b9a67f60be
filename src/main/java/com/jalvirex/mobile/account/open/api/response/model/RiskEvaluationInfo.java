/*
 * Mutable holder for three strings (receipt ids, a contract number and a popup title) with value
 * equality over all three, a hash built from the same fields and a text form. Equality compares
 * the fields in declaration order and stops at the first one that differs.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class RiskEvaluationInfo {
    /**
     * Kept as one string; nothing in this class splits or parses it.
     */
    private String receiptIds;
    private String contractNo;
    private String popupTitle;

    /**
     * Called on the other object in equals, which lets a subclass refuse to equal a base instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RiskEvaluationInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RiskEvaluationInfo)) return false;
        RiskEvaluationInfo that = (RiskEvaluationInfo) o;
        if (!that.canEqual(this)) return false;
        String this$receiptIds = this.getReceiptIds();
        String other$receiptIds = that.getReceiptIds();
        // Two nulls match, null against a value does not, and no method is called on a null field.
        if (this$receiptIds == null ? other$receiptIds != null : !this$receiptIds.equals(other$receiptIds))
            return false;
        String this$contractNo = this.getContractNo();
        String other$contractNo = that.getContractNo();
        if (this$contractNo == null ? other$contractNo != null : !this$contractNo.equals(other$contractNo))
            return false;
        String this$popupTitle = this.getPopupTitle();
        String other$popupTitle = that.getPopupTitle();
        return this$popupTitle == null ? other$popupTitle == null : this$popupTitle.equals(other$popupTitle);
    }

    /**
     * Each string adds its hash, or 43 when null. With all three null the result is 1*59+43=102,
     * then 102*59+43=6061, then 6061*59+43=357642.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $receiptIds = this.getReceiptIds();
        result = result * PRIME + ($receiptIds == null ? 43 : $receiptIds.hashCode());
        String $contractNo = this.getContractNo();
        result = result * PRIME + ($contractNo == null ? 43 : $contractNo.hashCode());
        String $popupTitle = this.getPopupTitle();
        result = result * PRIME + ($popupTitle == null ? 43 : $popupTitle.hashCode());
        return result;
    }

    public String getReceiptIds() {
        return this.receiptIds;
    }

    public String getContractNo() {
        return this.contractNo;
    }

    public String getPopupTitle() {
        return this.popupTitle;
    }

    public void setReceiptIds(String receiptIds) {
        this.receiptIds = receiptIds;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String toString() {
        return "RiskEvaluationInfo(receiptIds=" + this.getReceiptIds() + ", contractNo=" + this.getContractNo() + ", popupTitle=" + this.getPopupTitle() + ")";
    }
}
