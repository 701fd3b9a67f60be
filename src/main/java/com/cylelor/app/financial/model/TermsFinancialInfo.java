/*
 * Holds four totals as strings, a list of FinancialInfo entries and the int hasProducts, with a
 * getter and setter for each and no other logic. Nothing is checked or converted, so amounts stay
 * exactly as the text given and any String or list field may be null. getList returns the stored
 * list itself, so changes made through it reach this object.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

/**
 * 定期理财模型
 */
public class TermsFinancialInfo {
    private String allBalance;
    private String allInvest;
    private String allShared;
    private String floatIncome;
    private ArrayList<FinancialInfo> list;
    private int hasProducts;

    public String getAllBalance() {
        return allBalance;
    }

    public void setAllBalance(String allBalance) {
        this.allBalance = allBalance;
    }

    public String getAllInvest() {
        return allInvest;
    }

    public void setAllInvest(String allInvest) {
        this.allInvest = allInvest;
    }

    public String getAllShared() {
        return allShared;
    }

    public void setAllShared(String allShared) {
        this.allShared = allShared;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public ArrayList<FinancialInfo> getList() {
        return list;
    }

    public void setList(ArrayList<FinancialInfo> list) {
        this.list = list;
    }

    public int getHasProducts() {
        return hasProducts;
    }

    public void setHasProducts(int hasProducts) {
        this.hasProducts = hasProducts;
    }
}
