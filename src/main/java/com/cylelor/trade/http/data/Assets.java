package com.cylelor.trade.http.data;

/**
 * The funds of one money type (0 RMB, 1 USD, 2 HKD) on the holdings page: total assets, market
 * value, available and withdrawable balance, position profit and total profit, all as the query
 * returns them (unparsed strings).
 */
public class Assets {
    /** RMB until set: the holdings page's first (blank) page is the RMB one its reply fills. */
    private String moneyType = "0";
    private String assetBalance;
    private String marketValue;
    private String enableBalance;
    private String fetchBalance;
    private String profitLoss;
    private String totalProfitLoss;

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getAssetBalance() {
        return assetBalance;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getEnableBalance() {
        return enableBalance;
    }

    public void setEnableBalance(String enableBalance) {
        this.enableBalance = enableBalance;
    }

    public String getFetchBalance() {
        return fetchBalance;
    }

    public void setFetchBalance(String fetchBalance) {
        this.fetchBalance = fetchBalance;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getTotalProfitLoss() {
        return totalProfitLoss;
    }

    public void setTotalProfitLoss(String totalProfitLoss) {
        this.totalProfitLoss = totalProfitLoss;
    }

    /**
     * The length of the longest amount, for the page to shrink its text when one is too long.
     */
    public int getMaxLength() {
        int maxLength = 0;
        for (String value : new String[]{assetBalance, marketValue, enableBalance, fetchBalance, profitLoss, totalProfitLoss}) {
            if (value != null && value.length() > maxLength) {
                maxLength = value.length();
            }
        }
        return maxLength;
    }
}
