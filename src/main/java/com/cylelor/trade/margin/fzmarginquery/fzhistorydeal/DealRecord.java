/*
 * Holds one historical deal as display-ready strings: stock, price, quantity, amount, date and
 * time, trade side, fees and reference numbers. It is Serializable so FzHisDealListWidget can pass
 * a whole list through an Intent extra to FzHisDealDetailsActivity, where each record feeds one
 * DealDetailView. It also backs each row bound by DealListAdapter.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistorydeal;

import java.io.Serializable;

/**
 * 
 * 描述: 成交记录
 */
public class DealRecord implements Serializable {
	/**
	 * Every field starts as "--", so a value that was never set still shows as a dash in the list
	 * and detail views, and a getter returns null only if its setter was given null.
	 */
	private String stockName = "--";
	private String stockCode = "--";
	/**
	 * Shown after FormatUtils.formatPrice in the detail card.
	 */
	private String dealPrice = "--";
	/**
	 * Shown in the detail card under the deal-amount label, while dealQuantity goes under the
	 * quantity label.
	 */
	private String dealAmount = "--";
	private String dealQuantity = "--";
	private String dealDate = "--";
	private String dealTime = "--";
	private String remark = "--";
	/**
	 * Fills the buy/sell flag row of the detail card.
	 */
	private String tradeType = "--";
	private String commission = "--";
	private String stampDuty = "--";
	private String transferFee = "--";
	private String otherFee = "--";
	private String dealNo = "--";
	private String entrustNo = "--";
	private String shareholderCode = "--";
	
	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getDealDate() {
		return dealDate;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public String getDealAmount() {
		return dealAmount;
	}

	public void setDealAmount(String dealAmount) {
		this.dealAmount = dealAmount;
	}

	public String getDealQuantity() {
		return dealQuantity;
	}

	public void setDealQuantity(String dealQuantity) {
		this.dealQuantity = dealQuantity;
	}

	public String getDealNo() {
		return dealNo;
	}

	public void setDealNo(String dealNo) {
		this.dealNo = dealNo;
	}

	public String getDealPrice() {
		return dealPrice;
	}

	public void setDealPrice(String dealPrice) {
		this.dealPrice = dealPrice;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getOtherFee() {
		return otherFee;
	}

	public void setOtherFee(String otherFee) {
		this.otherFee = otherFee;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStampDuty() {
		return stampDuty;
	}

	public void setStampDuty(String stampDuty) {
		this.stampDuty = stampDuty;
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

	public String getTransferFee() {
		return transferFee;
	}

	public void setTransferFee(String transferFee) {
		this.transferFee = transferFee;
	}

	public String getEntrustNo() {
		return entrustNo;
	}

	public void setEntrustNo(String entrustNo) {
		this.entrustNo = entrustNo;
	}

	public String getShareholderCode() {
		return shareholderCode;
	}

	public void setShareholderCode(String shareholderCode) {
		this.shareholderCode = shareholderCode;
	}

}
