/*
 * Holds one transaction history record of twenty text fields and gives it value semantics: equals,
 * hashCode and toString each walk all twenty in declaration order through the snake_case getters.
 * A second, camelCase getter set returns the same fields under other names. In that set the three
 * fare fields appear as commission, stamp duty and transfer fee, and exchange_type has no
 * camelCase accessor. No constructor or setter is declared, so fields stay null until assigned
 * from outside the class, and null is handled as an ordinary value throughout.
 */
package com.cylelor.trade.query.domain;

import java.io.Serializable;

public class HistoryTransactionItem implements Serializable {
    /**
     * Every value, including prices, balances and fees, is a String. Nothing in the class parses
     * or validates these values, so whatever text a record was filled with is kept and compared
     * as-is.
     */
    private String init_date;
    private String business_time;
    private String entrust_bs;
    private String stock_code;
    private String stock_name;
    private String business_price;
    private String business_amount;
    private String business_balance;
    private String occur_balance;
    private String post_amount;
    /**
     * business_times and business_time are separate fields with separate getters, and equals and
     * hashCode treat them independently.
     */
    private String business_times;
    private String business_status;
    /**
     * The camelCase set reads these three fields through getCommission, getStampDuty and
     * getTransferFee, while toString and equality keep the fare0 to fare2 names.
     */
    private String fare0;
    private String fare1;
    private String fare2;
    private String business_name;
    private String exchange_type;
    private String exchange_type_name;
    private String stock_account;
    private String entrust_no;

    /**
     * equals calls this on the other object. A subclass that overrides it to accept only its own
     * type is therefore refused from both sides, which keeps equality symmetric. Here any
     * HistoryTransactionItem is accepted, including a subclass instance.
     */
    protected boolean canEqual(Object other) { return other instanceof HistoryTransactionItem; }

    /**
     * Returns true at once for the same reference. Otherwise it compares the twenty fields as text
     * in declaration order and returns false at the first mismatch, so later fields are not read
     * once one differs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HistoryTransactionItem)) return false;
        HistoryTransactionItem other = (HistoryTransactionItem) o;
        // The other object decides whether the comparison is allowed, which lets a stricter
        // subclass refuse it.
        if (!other.canEqual(this)) return false;
        String thisInitDate = this.getInit_date();
        String otherInitDate = other.getInit_date();
        // This null-safe test repeats for every field. Two nulls count as equal, and a null
        // against any non-null value is unequal. Two non-null values are left to String.equals, so
        // "100" and "100.00" differ.
        if (thisInitDate == null ? otherInitDate != null : !thisInitDate.equals(otherInitDate)) return false;
        String thisBusinessTime = this.getBusiness_time();
        String otherBusinessTime = other.getBusiness_time();
        if (thisBusinessTime == null ? otherBusinessTime != null : !thisBusinessTime.equals(otherBusinessTime)) return false;
        String thisEntrustBs = this.getEntrust_bs();
        String otherEntrustBs = other.getEntrust_bs();
        if (thisEntrustBs == null ? otherEntrustBs != null : !thisEntrustBs.equals(otherEntrustBs)) return false;
        String thisStockCode = this.getStock_code();
        String otherStockCode = other.getStock_code();
        if (thisStockCode == null ? otherStockCode != null : !thisStockCode.equals(otherStockCode)) return false;
        String thisStockName = this.getStock_name();
        String otherStockName = other.getStock_name();
        if (thisStockName == null ? otherStockName != null : !thisStockName.equals(otherStockName)) return false;
        String thisBusinessPrice = this.getBusiness_price();
        String otherBusinessPrice = other.getBusiness_price();
        if (thisBusinessPrice == null ? otherBusinessPrice != null : !thisBusinessPrice.equals(otherBusinessPrice)) return false;
        String thisBusinessAmount = this.getBusiness_amount();
        String otherBusinessAmount = other.getBusiness_amount();
        if (thisBusinessAmount == null ? otherBusinessAmount != null : !thisBusinessAmount.equals(otherBusinessAmount)) return false;
        String thisBusinessBalance = this.getBusiness_balance();
        String otherBusinessBalance = other.getBusiness_balance();
        if (thisBusinessBalance == null ? otherBusinessBalance != null : !thisBusinessBalance.equals(otherBusinessBalance)) return false;
        String thisOccurBalance = this.getOccur_balance();
        String otherOccurBalance = other.getOccur_balance();
        if (thisOccurBalance == null ? otherOccurBalance != null : !thisOccurBalance.equals(otherOccurBalance)) return false;
        String thisPostAmount = this.getPost_amount();
        String otherPostAmount = other.getPost_amount();
        if (thisPostAmount == null ? otherPostAmount != null : !thisPostAmount.equals(otherPostAmount)) return false;
        String thisBusinessTimes = this.getBusiness_times();
        String otherBusinessTimes = other.getBusiness_times();
        if (thisBusinessTimes == null ? otherBusinessTimes != null : !thisBusinessTimes.equals(otherBusinessTimes)) return false;
        String thisBusinessStatus = this.getBusiness_status();
        String otherBusinessStatus = other.getBusiness_status();
        if (thisBusinessStatus == null ? otherBusinessStatus != null : !thisBusinessStatus.equals(otherBusinessStatus)) return false;
        String thisFare0 = this.getFare0();
        String otherFare0 = other.getFare0();
        // The fee fields take part in equality like every other field. Two records that differ
        // only in fare0, for example "5" against "5.00", are unequal and hash differently.
        if (thisFare0 == null ? otherFare0 != null : !thisFare0.equals(otherFare0)) return false;
        String thisFare1 = this.getFare1();
        String otherFare1 = other.getFare1();
        if (thisFare1 == null ? otherFare1 != null : !thisFare1.equals(otherFare1)) return false;
        String thisFare2 = this.getFare2();
        String otherFare2 = other.getFare2();
        if (thisFare2 == null ? otherFare2 != null : !thisFare2.equals(otherFare2)) return false;
        String thisBusinessName = this.getBusiness_name();
        String otherBusinessName = other.getBusiness_name();
        if (thisBusinessName == null ? otherBusinessName != null : !thisBusinessName.equals(otherBusinessName)) return false;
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
        // Reached only when all twenty values agree, including fields that are null on both sides.
        return true;
    }

    /**
     * Uses the same twenty fields as equals, so records that equal reports as equal always share a
     * hash. The multiply-by-59 accumulator uses int arithmetic, which wraps on overflow instead of
     * throwing.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String initDate = this.getInit_date();
        // A null field contributes 43 instead of a string hash. With init_date and business_time
        // both null, result goes 1*59+43 = 102, then 102*59+43 = 6061, before entrust_bs is added.
        result = result * PRIME + (initDate == null ? 43 : initDate.hashCode());
        String businessTime = this.getBusiness_time();
        result = result * PRIME + (businessTime == null ? 43 : businessTime.hashCode());
        String entrustBs = this.getEntrust_bs();
        result = result * PRIME + (entrustBs == null ? 43 : entrustBs.hashCode());
        String stockCode = this.getStock_code();
        result = result * PRIME + (stockCode == null ? 43 : stockCode.hashCode());
        String stockName = this.getStock_name();
        result = result * PRIME + (stockName == null ? 43 : stockName.hashCode());
        String businessPrice = this.getBusiness_price();
        result = result * PRIME + (businessPrice == null ? 43 : businessPrice.hashCode());
        String businessAmount = this.getBusiness_amount();
        result = result * PRIME + (businessAmount == null ? 43 : businessAmount.hashCode());
        String businessBalance = this.getBusiness_balance();
        result = result * PRIME + (businessBalance == null ? 43 : businessBalance.hashCode());
        String occurBalance = this.getOccur_balance();
        result = result * PRIME + (occurBalance == null ? 43 : occurBalance.hashCode());
        String postAmount = this.getPost_amount();
        result = result * PRIME + (postAmount == null ? 43 : postAmount.hashCode());
        String businessTimes = this.getBusiness_times();
        result = result * PRIME + (businessTimes == null ? 43 : businessTimes.hashCode());
        String businessStatus = this.getBusiness_status();
        result = result * PRIME + (businessStatus == null ? 43 : businessStatus.hashCode());
        String fare0 = this.getFare0();
        result = result * PRIME + (fare0 == null ? 43 : fare0.hashCode());
        String fare1 = this.getFare1();
        result = result * PRIME + (fare1 == null ? 43 : fare1.hashCode());
        String fare2 = this.getFare2();
        result = result * PRIME + (fare2 == null ? 43 : fare2.hashCode());
        String businessName = this.getBusiness_name();
        result = result * PRIME + (businessName == null ? 43 : businessName.hashCode());
        String exchangeType = this.getExchange_type();
        result = result * PRIME + (exchangeType == null ? 43 : exchangeType.hashCode());
        String exchangeTypeName = this.getExchange_type_name();
        result = result * PRIME + (exchangeTypeName == null ? 43 : exchangeTypeName.hashCode());
        String stockAccount = this.getStock_account();
        result = result * PRIME + (stockAccount == null ? 43 : stockAccount.hashCode());
        String entrustNo = this.getEntrust_no();
        result = result * PRIME + (entrustNo == null ? 43 : entrustNo.hashCode());
        // The result depends only on field contents, so every record whose twenty fields are all
        // null gets one and the same hash value.
        return result;
    }

    /**
     * Prints every field as name=value in declaration order, with the fees under their raw fare0
     * to fare2 names. String concatenation renders an unset field as the text null, so the call
     * does not fail on a partly filled record.
     */
    @Override
    public String toString() {
        return "HistoryTransactionItem(init_date=" + this.getInit_date() + ", business_time=" + this.getBusiness_time()
                + ", entrust_bs=" + this.getEntrust_bs() + ", stock_code=" + this.getStock_code() + ", stock_name="
                + this.getStock_name() + ", business_price=" + this.getBusiness_price() + ", business_amount="
                + this.getBusiness_amount() + ", business_balance=" + this.getBusiness_balance() + ", occur_balance="
                + this.getOccur_balance() + ", post_amount=" + this.getPost_amount() + ", business_times="
                + this.getBusiness_times() + ", business_status=" + this.getBusiness_status() + ", fare0="
                + this.getFare0() + ", fare1=" + this.getFare1() + ", fare2=" + this.getFare2() + ", business_name="
                + this.getBusiness_name() + ", exchange_type=" + this.getExchange_type() + ", exchange_type_name="
                + this.getExchange_type_name() + ", stock_account=" + this.getStock_account() + ", entrust_no="
                + this.getEntrust_no() + ")";
    }

    /**
     * These snake_case accessors are the ones equals, hashCode and toString read through.
     * Overriding one in a subclass therefore changes all three methods together.
     */
    public String getInit_date() { return this.init_date; }
    public String getBusiness_time() { return this.business_time; }
    public String getEntrust_bs() { return this.entrust_bs; }
    public String getStock_code() { return this.stock_code; }
    public String getStock_name() { return this.stock_name; }
    public String getBusiness_price() { return this.business_price; }
    public String getBusiness_amount() { return this.business_amount; }
    public String getBusiness_balance() { return this.business_balance; }
    public String getOccur_balance() { return this.occur_balance; }
    public String getPost_amount() { return this.post_amount; }
    public String getBusiness_times() { return this.business_times; }
    public String getBusiness_status() { return this.business_status; }
    public String getFare0() { return this.fare0; }
    public String getFare1() { return this.fare1; }
    public String getFare2() { return this.fare2; }
    public String getBusiness_name() { return this.business_name; }
    public String getExchange_type() { return this.exchange_type; }
    public String getExchange_type_name() { return this.exchange_type_name; }
    public String getStock_account() { return this.stock_account; }
    public String getEntrust_no() { return this.entrust_no; }

    /**
     * These camelCase accessors return the same fields as the snake_case set, with no conversion,
     * trimming or default for null.
     */
    public String getInitDate() { return this.init_date; }
    public String getBusinessTime() { return this.business_time; }
    public String getEntrustBs() { return this.entrust_bs; }
    public String getStockCode() { return this.stock_code; }
    public String getStockName() { return this.stock_name; }
    public String getBusinessPrice() { return this.business_price; }
    public String getBusinessAmount() { return this.business_amount; }
    public String getBusinessBalance() { return this.business_balance; }
    public String getOccurBalance() { return this.occur_balance; }
    public String getPostAmount() { return this.post_amount; }
    public String getBusinessTimes() { return this.business_times; }
    public String getBusinessStatus() { return this.business_status; }
    /**
     * These three getters return fare0, fare1 and fare2 unchanged, and the mapping exists only in
     * the method names. Renaming or remapping them here does not affect equals, hashCode or
     * toString, which go through getFare0 to getFare2.
     */
    public String getCommission() { return this.fare0; }
    public String getStampDuty() { return this.fare1; }
    public String getTransferFee() { return this.fare2; }
    public String getBusinessName() { return this.business_name; }
    /**
     * The camelCase set has no accessor for exchange_type, so that field can be read only through
     * getExchange_type.
     */
    public String getExchangeTypeName() { return this.exchange_type_name; }
    public String getStockAccount() { return this.stock_account; }
    public String getEntrustNo() { return this.entrust_no; }
}
