/*
 * Carries the summary figures of a financial overview: cumulative income, gross position and
 * yesterday's income, all kept as strings. It also holds a flag, title and URL for an optional
 * trade-detail entry.
 */
package com.cylelor.app.financial.model;

public class MyFinancialTotalInfo {
    private String cumulateIncome;
    private String grossPosition;
    private String yesterdayIncome;
    /**
     * Starts as false, so the trade-detail entry stays off until data or a setter turns it on.
     * Gson uses the implicit no-arg constructor, so the field keeps false when the key is absent.
     */
    private boolean showTradeDetail = false;
    private String tradeDetailTitle;
    private String tradeDetailUrl;

    /**
     * Income and position values come back exactly as stored, with no number parsing or formatting
     * here.
     */
    public String getCumulateIncome() {
        return cumulateIncome;
    }

    public void setCumulateIncome(String cumulateIncome) {
        this.cumulateIncome = cumulateIncome;
    }

    public String getGrossPosition() {
        return grossPosition;
    }

    public void setGrossPosition(String grossPosition) {
        this.grossPosition = grossPosition;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public boolean isShowTradeDetail() {
        return showTradeDetail;
    }

    public void setShowTradeDetail(boolean showTradeDetail) {
        this.showTradeDetail = showTradeDetail;
    }

    public String getTradeDetailTitle() {
        return tradeDetailTitle;
    }

    public void setTradeDetailTitle(String tradeDetailTitle) {
        this.tradeDetailTitle = tradeDetailTitle;
    }

    public String getTradeDetailUrl() {
        return tradeDetailUrl;
    }

    public void setTradeDetailUrl(String tradeDetailUrl) {
        this.tradeDetailUrl = tradeDetailUrl;
    }

}
