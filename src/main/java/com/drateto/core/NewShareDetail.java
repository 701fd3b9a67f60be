package com.drateto.core;

/**
 * Holds the full record for one new share issue as twenty-one strings, with a getter and a setter
 * for each and no conversion or validation, so prices, ratios and dates stay as text. The first
 * thirteen fields match NewShareItem field for field, and the remaining eight add board, company
 * and schedule details. Unlike the index and news classes, it is not Parcelable. toString prints
 * eighteen fields and leaves out issueShareOnPlan, issueSharePlan and leadUnderwriter.
 */
public class NewShareDetail {
    private String applyCode;//申购代码
    private String secuabbr;//证券简称
    private String tradingCode;//交易代码
    /**
     * Numbers such as this price arrive and leave as strings. A caller doing arithmetic must parse
     * them and handle null or non-numeric text.
     */
    private String issuePrice;//发行价(元)
    private String peaIssue;//发行市盈率(元)
    private String succResultNoticeDate;//中签公告日
    private String capplyShare;//申购上限(万股)
    private String allotrateon;//最终申购比例

    private String listingDate;//上市日期
    private String bookStartDateOn;//申购起始日
    private String issueShare;//发行股票(万股)
    private String issueShareOn;//网上发行数量(万股)
    private String capplyPrice;//每股申购款
    private String boradName;//股票板块

    private String comProfile;//公司简介
    private String refundDateOn;//中签后摇号日期
    private String issueAllotnOn;//网上申购清单次日
    private String businessScope;//经营范围

    /**
     * Getters return the stored reference unchanged, so a field whose setter never ran yields
     * null.
     */
    public String getAllotrateon() {
        return allotrateon;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getBookStartDateOn() {
        return bookStartDateOn;
    }

    public String getBoradName() {
        return boradName;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCapplyPrice() {
        return capplyPrice;
    }

    public String getCapplyShare() {
        return capplyShare;
    }

    public String getComProfile() {
        return comProfile;
    }

    public String getIssueAllotnOn() {
        return issueAllotnOn;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public String getIssueShare() {
        return issueShare;
    }

    public String getIssueShareOn() {
        return issueShareOn;
    }

    /**
     * issueShareOnPlan, issueSharePlan and leadUnderwriter are declared further down, after the
     * setters. Java fields are visible across the whole class body, so that placement has no
     * effect here.
     */
    public String getIssueShareOnPlan() {
        return issueShareOnPlan;
    }

    public String getIssueSharePlan() {
        return issueSharePlan;
    }

    public String getLeadUnderwriter() {
        return leadUnderwriter;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getPeaIssue() {
        return peaIssue;
    }

    public String getRefundDateOn() {
        return refundDateOn;
    }

    public String getSecuabbr() {
        return secuabbr;
    }

    public String getSuccResultNoticeDate() {
        return succResultNoticeDate;
    }

    public String getTradingCode() {
        return tradingCode;
    }

    /**
     * Each setter accepts any string, including null or an empty string, and overwrites the
     * previous value without checks.
     */
    public void setAllotrateon(String allotrateon) {
        this.allotrateon = allotrateon;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setBookStartDateOn(String bookStartDateOn) {
        this.bookStartDateOn = bookStartDateOn;
    }

    public void setBoradName(String boradName) {
        this.boradName = boradName;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setCapplyPrice(String capplyPrice) {
        this.capplyPrice = capplyPrice;
    }

    public void setCapplyShare(String capplyShare) {
        this.capplyShare = capplyShare;
    }

    public void setComProfile(String comProfile) {
        this.comProfile = comProfile;
    }

    public void setIssueAllotnOn(String issueAllotnOn) {
        this.issueAllotnOn = issueAllotnOn;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setIssueShare(String issueShare) {
        this.issueShare = issueShare;
    }

    public void setIssueShareOn(String issueShareOn) {
        this.issueShareOn = issueShareOn;
    }

    public void setIssueShareOnPlan(String issueShareOnPlan) {
        this.issueShareOnPlan = issueShareOnPlan;
    }

    public void setIssueSharePlan(String issueSharePlan) {
        this.issueSharePlan = issueSharePlan;
    }

    public void setLeadUnderwriter(String leadUnderwriter) {
        this.leadUnderwriter = leadUnderwriter;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
    }

    public void setRefundDateOn(String refundDateOn) {
        this.refundDateOn = refundDateOn;
    }

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }

    public void setSuccResultNoticeDate(String succResultNoticeDate) {
        this.succResultNoticeDate = succResultNoticeDate;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    /**
     * These fields start out null like the others and change only through their setters.
     */
    private String issueShareOnPlan;//网上申购日计划
    private String issueSharePlan;//网上申购日实际
    private String leadUnderwriter;//主承销商


    /**
     * Builds a list of name='value' pairs. A null field prints as 'null' inside quotes, so logged
     * output cannot tell null from the text "null".
     */
    @Override
    public String toString() {
        return "NewShareDetail{" +
                "applyCode='" + applyCode + '\'' +
                ", secuabbr='" + secuabbr + '\'' +
                ", tradingCode='" + tradingCode + '\'' +
                ", issuePrice='" + issuePrice + '\'' +
                ", peaIssue='" + peaIssue + '\'' +
                ", succResultNoticeDate='" + succResultNoticeDate + '\'' +
                ", capplyShare='" + capplyShare + '\'' +
                ", allotrateon='" + allotrateon + '\'' +
                ", listingDate='" + listingDate + '\'' +
                ", bookStartDateOn='" + bookStartDateOn + '\'' +
                ", issueShare='" + issueShare + '\'' +
                ", issueShareOn='" + issueShareOn + '\'' +
                ", capplyPrice='" + capplyPrice + '\'' +
                ", boradName='" + boradName + '\'' +
                ", comProfile='" + comProfile + '\'' +
                ", refundDateOn='" + refundDateOn + '\'' +
                ", issueAllotnOn='" + issueAllotnOn + '\'' +
                ", businessScope='" + businessScope + '\'' +
                '}';
    }
}
