/*
 * Holds plain string fields for product names, risk levels and eligibility flags, written through
 * setters and read through getters. Nothing is computed or checked, and every field is null until
 * it is set.
 */
package com.wellebex.winner.trade.base;

public class ProdtaDataModel {
	private String fundName;
	private String stockName;
	private String prodName;
	/**
	 * Risk levels and rates are stored exactly as given; no format or range is enforced.
	 */
	private String corpRiskLevel;
	private String maxDeficitRate;
	/**
	 * The accessors use different letter case from these fields; for example,
	 * setEligInvestkindFlag writes eligInvestKindFlag. Search by accessor name when tracing their
	 * use.
	 */
	private String eligRiskFlag;
	private String eligInvestKindFlag;
	private String eligTermFlag;
	private String eligDeficitRateFlag;
	private String prodRiskLevel;
    private String prodType;
    private String prodTerm;
	private String busiRiskLevel;

    /**
     * These three setters write fields declared below them, and declaration order has no effect on
     * that.
     */
    public void setEnMaxdeficitRate(String enMaxdeficitRate) {
		this.enMaxdeficitRate = enMaxdeficitRate;
	}
	public void setEnInvestKind(String enInvestKind) {
		this.enInvestKind = enInvestKind;
	}
	public void setEnInvestTerm(String enInvestTerm) {
		this.enInvestTerm = enInvestTerm;
	}
	private String enMaxdeficitRate;
	private String enInvestKind;
	private String enInvestTerm;
	public String getCorpRiskLevel() {
		return corpRiskLevel;
	}
	public void setCorpRiskLevel(String corpRiskLevel) {
		this.corpRiskLevel = corpRiskLevel;
	}
	public void setEligRiskFlag(String eligRiskFlag) {
		this.eligRiskFlag = eligRiskFlag;
	}
	public void setEligInvestkindFlag(String eligInvestkindFlag) {
		this.eligInvestKindFlag = eligInvestkindFlag;
	}
	public void setEligTermFlag(String eligTermFlag) {
		this.eligTermFlag = eligTermFlag;
	}
	public void setEligDeficitrateFlag(String eligDeficitrateFlag) {
		this.eligDeficitRateFlag = eligDeficitrateFlag;
	}
	public void setProdriskLevel(String prodriskLevel) {
		this.prodRiskLevel = prodriskLevel;
	}
    /**
     * Any string, null included, is stored and later returned unchanged.
     */
    public void setProdType(String prodType) {
        this.prodType = prodType;
    }
    public void setProdTerm(String prodTerm) {
        this.prodTerm = prodTerm;
    }
	public void setMaxDeficitRate(String maxDeficitRate) {
		this.maxDeficitRate = maxDeficitRate;
	}
	public String getEligRiskFlag() {
		return eligRiskFlag;
	}
	public String getEligInvestkindFlag() {
		return eligInvestKindFlag;
	}
	public String getEligTermFlag() {
		return eligTermFlag;
	}
	public String getEligDeficitrateFlag() {
		return eligDeficitRateFlag;
	}
	public String getProdriskLevel() {
		return prodRiskLevel;
	}
    public String getProdType() {
        return prodType;
    }
    public String getProdTerm() {
        return prodTerm;
    }
	
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getBusiRiskLevel() {
		return busiRiskLevel;
	}
	public void setBusiRiskLevel(String busiRiskLevel) {
		this.busiRiskLevel = busiRiskLevel;
	}
	
}
