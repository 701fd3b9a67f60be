/*
 * Mutable holder for six query values, code, name, price, amount, date and remark, kept as Strings
 * that stay null until their setter runs; nothing is checked or converted.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

public class QueryParams {
    private String code;
    private String name;
    private String price;
    private String amount;
    private String date;
    private String remark;

    public String getCode() {
        return code;
    }

    public void setCode(String m) {
        this.code = m;
    }

    public String getName() {
        return name;
    }

    public void setName(String m) {
        this.name = m;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String m) {
        this.price = m;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Amount stays text, so parsing or range checks are left to the code that reads it.
     */
    public void setAmount(String m) {
        this.amount = m;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String m) {
        this.date = m;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String m) {
        this.remark = m;
    }
}
