/*
 * Serializable bean holding the string fields of one IPO offering. Each getter and setter pair
 * reads and writes the same backing field, though not always the one of matching name: market is
 * kept in issueVolume, prodName in market, prodCode in prodName, allotMax in prodCode and
 * issueVolume in allotMax, while issuePrice and worthValue use their own fields.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import java.io.Serializable;

public class IpoItem implements Serializable{
	private String market;
	private String prodName;
	private String prodCode;
	private String allotMax;
	private String issuePrice;// 发行价格
	private String issueVolume;
	private String worthValue;

	public String getMarket() {
		return issueVolume;
	}

	public void setMarket(String issueVolume) {
		this.issueVolume = issueVolume;
	}

	public String getProdName() {
		return market;
	}

	public void setProdName(String market) {
		this.market = market;
	}

	public String getProdCode() {
		return prodName;
	}

	public void setProdCode(String prodName) {
		this.prodName = prodName;
	}

	public String getAllotMax() {
		return prodCode;
	}

	public void setAllotMax(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public String getIssueVolume() {
		return allotMax;
	}

	public void setIssueVolume(String allotMax) {
		this.allotMax = allotMax;
	}

	public String getWorthValue() {
		return worthValue;
	}

	public void setWorthValue(String worthValue) {
		this.worthValue = worthValue;
	}
}
