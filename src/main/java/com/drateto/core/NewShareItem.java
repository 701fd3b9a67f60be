package com.drateto.core;

/**
 * Holds the summary of one new share issue as thirteen strings with plain getters and setters, and
 * NewShareList keeps these items in its dataList. The same thirteen fields, under the same names,
 * open NewShareDetail, so values copied between the two need no renaming. Nothing is parsed or
 * validated, and toString lists all thirteen fields starting with allotrateon rather than in
 * declaration order.
 */
public class NewShareItem {
    private String applyCode;
    private String secuabbr;
    private String tradingCode;
    /**
     * Prices, ratios, share counts and dates are all text here, so compare or sum them only after
     * parsing.
     */
    private String issuePrice;
    private String peaIssue;
    private String succResultNoticeDate;
    private String capplyShare;
    private String allotrateon;//最终申购比例

    private String listingDate;
    private String bookStartDateOn;
    private String issueShare;
    private String issueShareOn;
    private String capplyPrice;


    /**
     * Every getter returns the stored string as is, or null when its setter was never called.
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

    public String getCapplyPrice() {
        return capplyPrice;
    }

    public String getCapplyShare() {
        return capplyShare;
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

    public String getListingDate() {
        return listingDate;
    }

    public String getPeaIssue() {
        return peaIssue;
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
     * Setters replace the field with whatever string they receive, including null or an empty
     * string, with no trimming or format check.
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

    public void setCapplyPrice(String capplyPrice) {
        this.capplyPrice = capplyPrice;
    }

    public void setCapplyShare(String capplyShare) {
        this.capplyShare = capplyShare;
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

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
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
     * Prints allotrateon first, ahead of applyCode, unlike the declaration order. A null field
     * shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "NewShareItem{" +
                "allotrateon='" + allotrateon + '\'' +
                ", applyCode='" + applyCode + '\'' +
                ", secuabbr='" + secuabbr + '\'' +
                ", tradingCode='" + tradingCode + '\'' +
                ", issuePrice='" + issuePrice + '\'' +
                ", peaIssue='" + peaIssue + '\'' +
                ", succResultNoticeDate='" + succResultNoticeDate + '\'' +
                ", capplyShare='" + capplyShare + '\'' +
                ", listingDate='" + listingDate + '\'' +
                ", bookStartDateOn='" + bookStartDateOn + '\'' +
                ", issueShare='" + issueShare + '\'' +
                ", issueShareOn='" + issueShareOn + '\'' +
                ", capplyPrice='" + capplyPrice + '\'' +
                '}';
    }
}
