/*
 * Holds the fields of a stock trading or signing record as plain strings, with no checks or
 * conversion; each setter stores its argument as given, null included. Some fields, such as
 * account, operator, channel, exchangeCode, delistDate, remark and the suitability figures, have a
 * setter but no getter here. Outside code can write those fields through this class but cannot
 * read them back.
 */
package com.wellebex.winner.trade.suitability;

public class TradeStockInfo {
	private String account;
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * tradeDate, like deviceId and token, is declared further down; Java fields are visible to
	 * every method of the class whatever their order.
	 */
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	private String deviceId;
	private String token;
	private String exchangeCode;

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	private String clientId;
	private String operator;
	private String stockCode;
	private String stockName;
	private String message;
	private String stockType;
	private String lastTradeDate;
	private String delistDate;
	private String signStatus;
	private String signTime;
	private String channel;
	private String tradeDate;
	private String remark;
	/**
	 * Of extra and remark, only extra has a getter in this class.
	 */
	private String extra;

	public String getExtra() {
		return this.extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getStockCode() {
		return this.stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getStockName() {
		return this.stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setLastTradeDate(String lastTradeDate) {
		this.lastTradeDate = lastTradeDate;
	}

	public void setDelistDate(String delistDate) {
		this.delistDate = delistDate;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getSignTime() {
		return this.signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Each getter returns the stored reference as it is, or null if its setter was never called.
	 */
	public String getTradeDate() {
		return tradeDate;
	}

	public String getLastTradeDate() {
		return lastTradeDate;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public String getMessage() {
		return message;
	}

	public String getStockType() {
		return stockType;
	}

	/**
	 * The other suitability figures of the reply, kept as they come.
	 */
	private String deficitRateFlag;
	private String clientInvestKind;
	private String clientInvestTerm;
	private String productCode;
	private String clientMaxDeficitRate;
	private String maxDeficitRate;
	private String financeTypeName;
	private String fundName;
	private String prodName;
	private String busiRiskLevel;

	/**
	 * These setters only store their value; nothing in this class reads the suitability figures
	 * back.
	 */
	public void setDeficitRateFlag(String deficitRateFlag) {
		this.deficitRateFlag = deficitRateFlag;
	}

	public void setClientInvestKind(String clientInvestKind) {
		this.clientInvestKind = clientInvestKind;
	}

	public void setClientInvestTerm(String clientInvestTerm) {
		this.clientInvestTerm = clientInvestTerm;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setClientMaxDeficitRate(String clientMaxDeficitRate) {
		this.clientMaxDeficitRate = clientMaxDeficitRate;
	}

	public void setMaxDeficitRate(String maxDeficitRate) {
		this.maxDeficitRate = maxDeficitRate;
	}

	public void setFinanceTypeName(String financeTypeName) {
		this.financeTypeName = financeTypeName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setBusiRiskLevel(String busiRiskLevel) {
		this.busiRiskLevel = busiRiskLevel;
	}
}
