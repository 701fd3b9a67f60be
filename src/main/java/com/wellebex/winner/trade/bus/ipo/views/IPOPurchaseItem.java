package com.wellebex.winner.trade.bus.ipo.views;

/**
 * One new stock of today's subscriptions, as the purchase dialog enters it: market, code, name,
 * issue price and the amount to subscribe (the most the account may subscribe).
 */
public class IPOPurchaseItem {

	private String maketType;
	private String stockAccount;
	private String stockCode;
	private String stockName;
	private String purchasePrice;
	private String purchaseAmount;

	public String getMaketType() {
		return maketType;
	}

	public void setMaketType(String maketType) {
		this.maketType = maketType;
	}

	public String getStockAccount() {
		return stockAccount;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getPurchaseAmount() {
		return purchaseAmount;
	}

	public void setMaxPurchaseAmount(String maxPurchaseAmount) {
		this.purchaseAmount = maxPurchaseAmount;
	}
}
