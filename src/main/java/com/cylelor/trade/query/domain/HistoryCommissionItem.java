/*
 * Holds one history record of sixteen text fields and gives it value semantics: equals, hashCode
 * and toString each walk the same sixteen fields in declaration order, reading them through the
 * snake_case getters. Every field except exchange_type can also be read through a camelCase
 * getter, and both styles return the same stored value. No constructor or setter is declared, so
 * fields stay null until something outside the class assigns them. equals and hashCode treat null
 * as an ordinary value rather than failing on it.
 */
package com.cylelor.trade.query.domain;

import java.io.Serializable;

public class HistoryCommissionItem implements Serializable {
    /**
     * Prices and amounts are kept as Strings with no parsing, so they are stored and compared
     * exactly as given. The hash value depends on the sequence below, and a new field must be
     * added to equals, hashCode and toString together so that equal objects keep equal hashes.
     */
    private String entrust_date;
    private String entrust_time;
    private String entrust_bs;
    private String stock_code;
    private String stock_name;
    private String entrust_status;
    private String entrust_price;
    private String entrust_amount;
    private String business_price;
    private String business_amount;
    private String entrust_type;
    private String exchange_type;
    private String exchange_type_name;
    private String stock_account;
    private String entrust_no;
    private String cancel_info;

    /**
     * equals calls this on the other object. A subclass that overrides it to accept only its own
     * type is therefore rejected from both sides, which keeps a.equals(b) and b.equals(a) in
     * agreement. Here any HistoryCommissionItem is accepted, including a subclass instance.
     */
    protected boolean canEqual(Object other) { return other instanceof HistoryCommissionItem; }

    /**
     * Returns true at once for the same reference. Otherwise it compares the sixteen fields as
     * text and returns false at the first mismatch. For example, an entrust_price of "10.0" does
     * not match "10.00" even though the numbers are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HistoryCommissionItem)) return false;
        HistoryCommissionItem other = (HistoryCommissionItem) o;
        // The question is put to the other object rather than this one, so a stricter subclass can
        // refuse the comparison.
        if (!other.canEqual(this)) return false;
        String thisEntrustDate = this.getEntrust_date();
        String otherEntrustDate = other.getEntrust_date();
        // This null-safe test repeats for every field. Two nulls count as equal, and null against
        // "0" returns false without calling equals on the null. Two non-null values are left to
        // String.equals.
        if (thisEntrustDate == null ? otherEntrustDate != null : !thisEntrustDate.equals(otherEntrustDate)) return false;
        String thisEntrustTime = this.getEntrust_time();
        String otherEntrustTime = other.getEntrust_time();
        if (thisEntrustTime == null ? otherEntrustTime != null : !thisEntrustTime.equals(otherEntrustTime)) return false;
        String thisEntrustBs = this.getEntrust_bs();
        String otherEntrustBs = other.getEntrust_bs();
        if (thisEntrustBs == null ? otherEntrustBs != null : !thisEntrustBs.equals(otherEntrustBs)) return false;
        String thisStockCode = this.getStock_code();
        String otherStockCode = other.getStock_code();
        if (thisStockCode == null ? otherStockCode != null : !thisStockCode.equals(otherStockCode)) return false;
        String thisStockName = this.getStock_name();
        String otherStockName = other.getStock_name();
        if (thisStockName == null ? otherStockName != null : !thisStockName.equals(otherStockName)) return false;
        String thisEntrustStatus = this.getEntrust_status();
        String otherEntrustStatus = other.getEntrust_status();
        if (thisEntrustStatus == null ? otherEntrustStatus != null : !thisEntrustStatus.equals(otherEntrustStatus)) return false;
        String thisEntrustPrice = this.getEntrust_price();
        String otherEntrustPrice = other.getEntrust_price();
        if (thisEntrustPrice == null ? otherEntrustPrice != null : !thisEntrustPrice.equals(otherEntrustPrice)) return false;
        String thisEntrustAmount = this.getEntrust_amount();
        String otherEntrustAmount = other.getEntrust_amount();
        if (thisEntrustAmount == null ? otherEntrustAmount != null : !thisEntrustAmount.equals(otherEntrustAmount)) return false;
        String thisBusinessPrice = this.getBusiness_price();
        String otherBusinessPrice = other.getBusiness_price();
        if (thisBusinessPrice == null ? otherBusinessPrice != null : !thisBusinessPrice.equals(otherBusinessPrice)) return false;
        String thisBusinessAmount = this.getBusiness_amount();
        String otherBusinessAmount = other.getBusiness_amount();
        if (thisBusinessAmount == null ? otherBusinessAmount != null : !thisBusinessAmount.equals(otherBusinessAmount)) return false;
        String thisEntrustType = this.getEntrust_type();
        String otherEntrustType = other.getEntrust_type();
        if (thisEntrustType == null ? otherEntrustType != null : !thisEntrustType.equals(otherEntrustType)) return false;
        String thisExchangeType = this.getExchange_type();
        String otherExchangeType = other.getExchange_type();
        if (thisExchangeType == null ? otherExchangeType != null : !thisExchangeType.equals(otherExchangeType)) return false;
        String thisExchangeTypeName = this.getExchange_type_name();
        String otherExchangeTypeName = other.getExchange_type_name();
        if (thisExchangeTypeName == null ? otherExchangeTypeName != null : !thisExchangeTypeName.equals(otherExchangeTypeName)) return false;
        String thisStockAccount = this.getStock_account();
        String otherStockAccount = other.getStock_account();
        if (thisStockAccount == null ? otherStockAccount != null : !thisStockAccount.equals(otherStockAccount)) return false;
        String thisEntrustNo = this.getEntrust_no();
        String otherEntrustNo = other.getEntrust_no();
        if (thisEntrustNo == null ? otherEntrustNo != null : !thisEntrustNo.equals(otherEntrustNo)) return false;
        String thisCancelInfo = this.getCancel_info();
        String otherCancelInfo = other.getCancel_info();
        if (thisCancelInfo == null ? otherCancelInfo != null : !thisCancelInfo.equals(otherCancelInfo)) return false;
        // Reached only when all sixteen values agree, including fields that are null on both
        // sides.
        return true;
    }

    /**
     * Uses the same sixteen fields as equals, so any two objects that equal reports as equal
     * always get the same hash. The multiply-by-59 accumulator uses int arithmetic, which wraps
     * silently on overflow instead of throwing.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String entrustDate = this.getEntrust_date();
        // A null field contributes 43 in place of a string hash. With entrust_date and
        // entrust_time both null, result goes 1*59+43 = 102, then 102*59+43 = 6061, before
        // entrust_bs is mixed in.
        result = result * PRIME + (entrustDate == null ? 43 : entrustDate.hashCode());
        String entrustTime = this.getEntrust_time();
        result = result * PRIME + (entrustTime == null ? 43 : entrustTime.hashCode());
        String entrustBs = this.getEntrust_bs();
        result = result * PRIME + (entrustBs == null ? 43 : entrustBs.hashCode());
        String stockCode = this.getStock_code();
        result = result * PRIME + (stockCode == null ? 43 : stockCode.hashCode());
        String stockName = this.getStock_name();
        result = result * PRIME + (stockName == null ? 43 : stockName.hashCode());
        String entrustStatus = this.getEntrust_status();
        result = result * PRIME + (entrustStatus == null ? 43 : entrustStatus.hashCode());
        String entrustPrice = this.getEntrust_price();
        result = result * PRIME + (entrustPrice == null ? 43 : entrustPrice.hashCode());
        String entrustAmount = this.getEntrust_amount();
        result = result * PRIME + (entrustAmount == null ? 43 : entrustAmount.hashCode());
        String businessPrice = this.getBusiness_price();
        result = result * PRIME + (businessPrice == null ? 43 : businessPrice.hashCode());
        String businessAmount = this.getBusiness_amount();
        result = result * PRIME + (businessAmount == null ? 43 : businessAmount.hashCode());
        String entrustType = this.getEntrust_type();
        result = result * PRIME + (entrustType == null ? 43 : entrustType.hashCode());
        String exchangeType = this.getExchange_type();
        result = result * PRIME + (exchangeType == null ? 43 : exchangeType.hashCode());
        String exchangeTypeName = this.getExchange_type_name();
        result = result * PRIME + (exchangeTypeName == null ? 43 : exchangeTypeName.hashCode());
        String stockAccount = this.getStock_account();
        result = result * PRIME + (stockAccount == null ? 43 : stockAccount.hashCode());
        String entrustNo = this.getEntrust_no();
        result = result * PRIME + (entrustNo == null ? 43 : entrustNo.hashCode());
        String cancelInfo = this.getCancel_info();
        result = result * PRIME + (cancelInfo == null ? 43 : cancelInfo.hashCode());
        return result;
    }

    /**
     * Prints every field as name=value in declaration order. String concatenation renders an unset
     * field as the text null, so this call does not fail on a partly filled record.
     */
    @Override
    public String toString() {
        return "HistoryCommissionItem(entrust_date=" + this.getEntrust_date() + ", entrust_time=" + this.getEntrust_time()
                + ", entrust_bs=" + this.getEntrust_bs() + ", stock_code=" + this.getStock_code() + ", stock_name="
                + this.getStock_name() + ", entrust_status=" + this.getEntrust_status() + ", entrust_price=" + this.getEntrust_price()
                + ", entrust_amount=" + this.getEntrust_amount() + ", business_price=" + this.getBusiness_price()
                + ", business_amount=" + this.getBusiness_amount() + ", entrust_type=" + this.getEntrust_type()
                + ", exchange_type=" + this.getExchange_type() + ", exchange_type_name=" + this.getExchange_type_name()
                + ", stock_account=" + this.getStock_account() + ", entrust_no=" + this.getEntrust_no()
                + ", cancel_info=" + this.getCancel_info() + ")";
    }

    /**
     * These snake_case accessors are the ones equals, hashCode and toString read through.
     * Overriding one in a subclass therefore changes all three methods at once.
     */
    public String getEntrust_date() { return this.entrust_date; }
    public String getEntrust_time() { return this.entrust_time; }
    public String getEntrust_bs() { return this.entrust_bs; }
    public String getStock_code() { return this.stock_code; }
    public String getStock_name() { return this.stock_name; }
    public String getEntrust_status() { return this.entrust_status; }
    public String getEntrust_price() { return this.entrust_price; }
    public String getEntrust_amount() { return this.entrust_amount; }
    public String getBusiness_price() { return this.business_price; }
    public String getBusiness_amount() { return this.business_amount; }
    public String getEntrust_type() { return this.entrust_type; }
    public String getExchange_type() { return this.exchange_type; }
    public String getExchange_type_name() { return this.exchange_type_name; }
    public String getStock_account() { return this.stock_account; }
    public String getEntrust_no() { return this.entrust_no; }
    public String getCancel_info() { return this.cancel_info; }

    /**
     * These camelCase accessors return the same fields as the snake_case set above, with no
     * conversion or defaulting.
     */
    public String getEntrustDate() { return this.entrust_date; }
    public String getEntrustTime() { return this.entrust_time; }
    public String getEntrustBs() { return this.entrust_bs; }
    public String getStockCode() { return this.stock_code; }
    public String getStockName() { return this.stock_name; }
    public String getEntrustStatus() { return this.entrust_status; }
    public String getEntrustPrice() { return this.entrust_price; }
    public String getEntrustAmount() { return this.entrust_amount; }
    public String getBusinessPrice() { return this.business_price; }
    public String getBusinessAmount() { return this.business_amount; }
    public String getEntrustType() { return this.entrust_type; }
    /**
     * The camelCase set has no accessor for exchange_type, so that field can be read only through
     * getExchange_type.
     */
    public String getExchangeTypeName() { return this.exchange_type_name; }
    public String getStockAccount() { return this.stock_account; }
    public String getEntrustNo() { return this.entrust_no; }
    public String getCancelInfo() { return this.cancel_info; }
}
