/*
 * Holds one row of a T-shaped quote table: an exercise price shared by a C side and a P side. Each
 * side has its own code info, name, quote price, best bid and ask prices and amounts, and previous
 * close and settlement prices. Values are kept as strings apart from the two CodeInfo fields.
 * TReportModel creates one item per exercise price within a date and fills the side named by each
 * contract's type.
 */
package com.wellebex.winner.application.hsactivity.trade.base.model;

import com.wellebex.armo.quote.CodeInfo;

public class TReportItem {
	/**
	 * The previous close prices have setters only and are never read in this class.
	 */
	private String cPrevClosePrice;
	private String pPrevClosePrice;

	/**
	 * TReportModel matches rows on this value with String.equals, so "10.0" and "10.00" make
	 * separate rows.
	 */
	private String exePrice;
	private CodeInfo cCodeInfo;
	/**
	 * A single display price per side, separate from the best bid and ask fields below.
	 */
	private String cPrice;// eg.cAskPrice1
	private String pPrice;// eg.pBidPrice1
	private String cName;
	private String pName;
	private String exeName;
	private CodeInfo pCodeInfo;

	/**
	 * Best bid and ask for the C side; the p fields hold the same for the P side.
	 */
	private String cBuyPrice1;// 买价1
	private String cSellPrice1;// 卖价1
	private String pBuyPrice1;// 买价1
	private String pSellPrice1;// 卖价1

	private String pBuyAmount1;// 买量1
	private String pSellAmount1;// 卖量1
	private String cBuyAmount1;// 买量1
	private String cSellAmount1;// 卖量1

	private String cPrevSettlementPrice;
	private String pPrevSettlementPrice;

	public void setcPrevClosePrice(String cPrevClosePrice) {
		this.cPrevClosePrice = cPrevClosePrice;
	}

	public void setpPrevClosePrice(String pPrevClosePrice) {
		this.pPrevClosePrice = pPrevClosePrice;
	}

	public String getcBuyPrice1() {
		return cBuyPrice1;
	}

	public void setcBuyPrice1(String cBuyPrice1) {
		this.cBuyPrice1 = cBuyPrice1;
	}

	public String getcSellPrice1() {
		return cSellPrice1;
	}

	public void setcSellPrice1(String cSellPrice1) {
		this.cSellPrice1 = cSellPrice1;
	}

	public String getpBuyPrice1() {
		return pBuyPrice1;
	}

	public void setpBuyPrice1(String pBuyPrice1) {
		this.pBuyPrice1 = pBuyPrice1;
	}

	public String getpSellPrice1() {
		return pSellPrice1;
	}

	public void setpSellPrice1(String pSellPrice1) {
		this.pSellPrice1 = pSellPrice1;
	}

	public String getcBuyAmount1() {
		return cBuyAmount1;
	}

	public void setcBuyAmount1(String cBuyAmount1) {
		this.cBuyAmount1 = cBuyAmount1;
	}

	public String getcSellAmount1() {
		return cSellAmount1;
	}

	public void setcSellAmount1(String cSellAmount1) {
		this.cSellAmount1 = cSellAmount1;
	}

	public String getpBuyAmount1() {
		return pBuyAmount1;
	}

	public void setpBuyAmount1(String pBuyAmount1) {
		this.pBuyAmount1 = pBuyAmount1;
	}

	public String getpSellAmount1() {
		return pSellAmount1;
	}

	public void setpSellAmount1(String pSellAmount1) {
		this.pSellAmount1 = pSellAmount1;
	}

	/**
	 * The name is kept in exeName, which has no getter; TReportModel passes a fixed row label
	 * here.
	 */
	public TReportItem(String name, String price) {
		this.exeName = name;
		this.exePrice = price;
	}

	/**
	 * Leaves every field null, exePrice included, until setters fill it.
	 */
	public TReportItem() {
	}

	public void setCCodeInfo(CodeInfo _cCodeInfo) {
		this.cCodeInfo = _cCodeInfo;
	}

	public void setCPrice(String _cPrice) {
		this.cPrice = _cPrice;
	}

	public void setPPrice(String _pPrice) {
		this.pPrice = _pPrice;
	}

	public CodeInfo getCCodeInfo() {
		return cCodeInfo;
	}

	public String getCPrice() {
		return cPrice;
	}

	public String getExePrice() {
		return exePrice;
	}

	public void setExePrice(String exePrice) {
		this.exePrice = exePrice;
	}

	public CodeInfo getPCodeInfo() {
		return pCodeInfo;
	}

	public String getPPrice() {
		return pPrice;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String Name) {
		this.cName = Name;
	}

	public String getPName() {
		return pName;
	}

	public void setPName(String Name) {
		this.pName = Name;
	}

	public void setPCodeInfo(CodeInfo _pCodeInfo) {
		this.pCodeInfo = _pCodeInfo;
	}

	public String getcPrevSettlementPrice() {
		return cPrevSettlementPrice;
	}

	public void setcPrevSettlementPrice(String cPrevSettlementPrice) {
		this.cPrevSettlementPrice = cPrevSettlementPrice;
	}

	public String getpPrevSettlementPrice() {
		return pPrevSettlementPrice;
	}

	public void setpPrevSettlementPrice(String pPrevSettlementPrice) {
		this.pPrevSettlementPrice = pPrevSettlementPrice;
	}

}
