/*
 * Carries one shareholder account as twelve string fields, copied from one of three account query
 * or request types or built from just an exchange type and account number. Exchange type and
 * account number have no setters, so the "exchange-account" key from getAccountKey stays fixed,
 * while the other ten fields can be changed. equals, hashCode and toString all cover the twelve
 * fields in declaration order.
 */
package com.cylelor.trade.stock.model;

import com.wellebex.armo.sdk.common.busi.margin.MarginStockAccountQuery;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.winner.util.StringUtils2;

public class StockAccount {
    /**
     * Set only by constructors; first part of getAccountKey and first field compared in equals.
     */
    private String exchangeType;
    private String mainFlag;
    private String delistAgreementStatus;
    private String riskAgreementStatus;
    private String seatNo;
    private String holderRights;
    /**
     * Set only by constructors; second part of getAccountKey.
     */
    private String stockAccount;
    private String register;
    private String holderStatus;
    private String fundAccount;
    private String clientName;
    private String holderKind;

    /**
     * Copies every other field through the setters after the delegated constructor sets the two
     * key fields; register is read with the generic getString lookup on key "register".
     */
    public StockAccount(HolderInfoQuery holderInfo) {
        this(holderInfo.getExchangeType(), holderInfo.getStockAccount());
        setClientName(holderInfo.getClientName());
        setDelistAgreementStatus(holderInfo.getDelistAgreementStatus());
        setFundAccount(holderInfo.getFundAccount());
        setHolderKind(holderInfo.getHolderKind());
        setHolderRights(holderInfo.getHolderRights());
        setHolderStatus(holderInfo.getHolderStatus());
        setMainFlag(holderInfo.getMainFlag());
        setRegister(holderInfo.getString("register"));
        setRiskAgreementStatus(holderInfo.getRiskAgreementStatus());
        setSeatNo(holderInfo.getSeatNo());
    }

    /**
     * Leaves the other ten fields null; such an account equals only another with the same two
     * values and all other fields null.
     */
    public StockAccount(String exchangeType, String stockAccount) {
        this.exchangeType = exchangeType;
        this.stockAccount = stockAccount;
    }

    /**
     * Same copy as the HolderInfoQuery constructor, but assigning fields directly and using
     * getRegister.
     */
    public StockAccount(ShareholderInfoRequest shareholderInfo) {
        this(shareholderInfo.getExchangeType(), shareholderInfo.getStockAccount());
        clientName = shareholderInfo.getClientName();
        delistAgreementStatus = shareholderInfo.getDelistAgreementStatus();
        fundAccount = shareholderInfo.getFundAccount();
        holderKind = shareholderInfo.getHolderKind();
        holderRights = shareholderInfo.getHolderRights();
        holderStatus = shareholderInfo.getHolderStatus();
        mainFlag = shareholderInfo.getMainFlag();
        register = shareholderInfo.getRegister();
        riskAgreementStatus = shareholderInfo.getRiskAgreementStatus();
        seatNo = shareholderInfo.getSeatNo();
    }

    /** The current row of the credit system's shareholder query, with the same fields. */
    public StockAccount(MarginStockAccountQuery marginAccount) {
        // Copies like the request-based constructor, assigning fields directly rather than through
        // setters.
        this(marginAccount.getExchangeType(), marginAccount.getStockAccount());
        clientName = marginAccount.getClientName();
        delistAgreementStatus = marginAccount.getDelistAgreementStatus();
        fundAccount = marginAccount.getFundAccount();
        holderKind = marginAccount.getHolderKind();
        holderRights = marginAccount.getHolderRights();
        holderStatus = marginAccount.getHolderStatus();
        mainFlag = marginAccount.getMainFlag();
        register = marginAccount.getRegister();
        riskAgreementStatus = marginAccount.getRiskAgreementStatus();
        seatNo = marginAccount.getSeatNo();
    }

    /**
     * exchangeType passes through StringUtils2.nullToEmpty before the hyphen while stockAccount is
     * joined as is, so a null account appears as the text "null". Example: "1" and "A123" give
     * "1-A123". The key uses only these two fields, so accounts that differ elsewhere share a key
     * but are not equal.
     */
    public String getAccountKey() {
        return StringUtils2.nullToEmpty(exchangeType).toString() + "-" + stockAccount;
    }

    /**
     * Same value as getStockAccount; both read the constructor-set account number.
     */
    public String getStockAccountNo() {
        return stockAccount;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getMainFlag() {
        return mainFlag;
    }

    /**
     * Changing any field alters equals and hashCode, so an account used as a HashMap key or
     * HashSet element must not be changed while stored, or lookups miss it.
     */
    public void setMainFlag(String mainFlag) {
        this.mainFlag = mainFlag;
    }

    public String getDelistAgreementStatus() {
        return delistAgreementStatus;
    }

    public void setDelistAgreementStatus(String delistAgreementStatus) {
        this.delistAgreementStatus = delistAgreementStatus;
    }

    public String getRiskAgreementStatus() {
        return riskAgreementStatus;
    }

    public void setRiskAgreementStatus(String riskAgreementStatus) {
        this.riskAgreementStatus = riskAgreementStatus;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getHolderRights() {
        return holderRights;
    }

    public void setHolderRights(String holderRights) {
        this.holderRights = holderRights;
    }

    /**
     * Duplicates getStockAccountNo; equals, hashCode and toString read this one.
     */
    public String getStockAccount() {
        return stockAccount;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getHolderStatus() {
        return holderStatus;
    }

    public void setHolderStatus(String holderStatus) {
        this.holderStatus = holderStatus;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getHolderKind() {
        return holderKind;
    }

    public void setHolderKind(String holderKind) {
        this.holderKind = holderKind;
    }

    /**
     * Part of the two-way equality check: a subclass can override this to refuse equality with a
     * plain StockAccount, and equals asks the other object, so the result stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof StockAccount;
    }

    /**
     * Compares all twelve fields with null-safe equality, where two nulls match, so two objects
     * for the same account with a different status, seat or name are unequal. Fields are read
     * through the getters, so a subclass overriding a getter changes the comparison.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StockAccount)) return false;
        StockAccount other = (StockAccount) o;
        if (!other.canEqual((Object) this)) return false;
        String this$exchangeType = this.getExchangeType();
        String other$exchangeType = other.getExchangeType();
        // The first mismatch returns false at once, so later fields are not read.
        if (this$exchangeType == null ? other$exchangeType != null : !this$exchangeType.equals(other$exchangeType))
            return false;
        String this$mainFlag = this.getMainFlag();
        String other$mainFlag = other.getMainFlag();
        if (this$mainFlag == null ? other$mainFlag != null : !this$mainFlag.equals(other$mainFlag)) return false;
        String this$delistAgreementStatus = this.getDelistAgreementStatus();
        String other$delistAgreementStatus = other.getDelistAgreementStatus();
        if (this$delistAgreementStatus == null ? other$delistAgreementStatus != null : !this$delistAgreementStatus.equals(other$delistAgreementStatus))
            return false;
        String this$riskAgreementStatus = this.getRiskAgreementStatus();
        String other$riskAgreementStatus = other.getRiskAgreementStatus();
        if (this$riskAgreementStatus == null ? other$riskAgreementStatus != null : !this$riskAgreementStatus.equals(other$riskAgreementStatus))
            return false;
        String this$seatNo = this.getSeatNo();
        String other$seatNo = other.getSeatNo();
        if (this$seatNo == null ? other$seatNo != null : !this$seatNo.equals(other$seatNo)) return false;
        String this$holderRights = this.getHolderRights();
        String other$holderRights = other.getHolderRights();
        if (this$holderRights == null ? other$holderRights != null : !this$holderRights.equals(other$holderRights))
            return false;
        String this$stockAccount = this.getStockAccount();
        String other$stockAccount = other.getStockAccount();
        if (this$stockAccount == null ? other$stockAccount != null : !this$stockAccount.equals(other$stockAccount))
            return false;
        String this$register = this.getRegister();
        String other$register = other.getRegister();
        if (this$register == null ? other$register != null : !this$register.equals(other$register)) return false;
        String this$holderStatus = this.getHolderStatus();
        String other$holderStatus = other.getHolderStatus();
        if (this$holderStatus == null ? other$holderStatus != null : !this$holderStatus.equals(other$holderStatus))
            return false;
        String this$fundAccount = this.getFundAccount();
        String other$fundAccount = other.getFundAccount();
        if (this$fundAccount == null ? other$fundAccount != null : !this$fundAccount.equals(other$fundAccount))
            return false;
        String this$clientName = this.getClientName();
        String other$clientName = other.getClientName();
        if (this$clientName == null ? other$clientName != null : !this$clientName.equals(other$clientName))
            return false;
        String this$holderKind = this.getHolderKind();
        String other$holderKind = other.getHolderKind();
        if (this$holderKind == null ? other$holderKind != null : !this$holderKind.equals(other$holderKind))
            return false;
        return true;
    }

    /**
     * Folds the same twelve fields in the same order as equals, starting at 1, multiplying by 59
     * and adding 43 for a null field, so equal objects always get equal hashes. Example with all
     * fields null: the first step gives 1*59+43=102, the second 102*59+43=6061.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        String $exchangeType = this.getExchangeType();
        // String.hashCode depends only on the characters, so the result follows field contents,
        // not object identity.
        result = result * PRIME + ($exchangeType == null ? 43 : $exchangeType.hashCode());
        String $mainFlag = this.getMainFlag();
        result = result * PRIME + ($mainFlag == null ? 43 : $mainFlag.hashCode());
        String $delistAgreementStatus = this.getDelistAgreementStatus();
        result = result * PRIME + ($delistAgreementStatus == null ? 43 : $delistAgreementStatus.hashCode());
        String $riskAgreementStatus = this.getRiskAgreementStatus();
        result = result * PRIME + ($riskAgreementStatus == null ? 43 : $riskAgreementStatus.hashCode());
        String $seatNo = this.getSeatNo();
        result = result * PRIME + ($seatNo == null ? 43 : $seatNo.hashCode());
        String $holderRights = this.getHolderRights();
        result = result * PRIME + ($holderRights == null ? 43 : $holderRights.hashCode());
        String $stockAccount = this.getStockAccount();
        result = result * PRIME + ($stockAccount == null ? 43 : $stockAccount.hashCode());
        String $register = this.getRegister();
        result = result * PRIME + ($register == null ? 43 : $register.hashCode());
        String $holderStatus = this.getHolderStatus();
        result = result * PRIME + ($holderStatus == null ? 43 : $holderStatus.hashCode());
        String $fundAccount = this.getFundAccount();
        result = result * PRIME + ($fundAccount == null ? 43 : $fundAccount.hashCode());
        String $clientName = this.getClientName();
        result = result * PRIME + ($clientName == null ? 43 : $clientName.hashCode());
        String $holderKind = this.getHolderKind();
        result = result * PRIME + ($holderKind == null ? 43 : $holderKind.hashCode());
        return result;
    }

    /**
     * Lists all twelve fields, client name and fund account included, in declaration order; a null
     * prints as "null".
     */
    public String toString() {
        return "StockAccount(exchangeType=" + this.getExchangeType() + ", mainFlag=" + this.getMainFlag() + ", delistAgreementStatus=" + this.getDelistAgreementStatus() + ", riskAgreementStatus=" + this.getRiskAgreementStatus() + ", seatNo=" + this.getSeatNo() + ", holderRights=" + this.getHolderRights() + ", stockAccount=" + this.getStockAccount() + ", register=" + this.getRegister() + ", holderStatus=" + this.getHolderStatus() + ", fundAccount=" + this.getFundAccount() + ", clientName=" + this.getClientName() + ", holderKind=" + this.getHolderKind() + ")";
    }
}
