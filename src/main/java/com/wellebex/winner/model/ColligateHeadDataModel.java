/*
 * Mutable holder for a quote header's figures, with one getter and setter per field and no logic
 * of its own. Values are stored exactly as set, with no validation and nothing derived:
 * capitalization, for example, is never computed here from share count and price, so callers must
 * set it. Fields that are never set keep Java defaults: 0 for numbers and colors, null for the
 * Stock, the strings and the DecimalFormat.
 */
package com.wellebex.winner.model;

import java.text.DecimalFormat;

public class ColligateHeadDataModel {
	/**
	 * Null until setStock is called; getStock returns this same reference, so changes made to it
	 * through the getter are seen here too.
	 */
	private Stock stock;
	
	/**
	 * Prices are floats that default to 0, so an unset price cannot be told apart from a real
	 * zero.
	 */
	private float openPrice;
	
	private float higestPrice;
	
	private float lowestPrice;
	
	/**
	 * amount and huanShou are held as ready-made strings, unlike the float figures beside them.
	 */
	private String amount;
	
	private String huanShou;
	
	private float financePerIncome;	//每股收益
	
	private float currentQuarter;//当前季度
	
	private int zhangJiaShu;	//上涨家数
	
	private int DieJiaShu;	//下跌家数
	
	private float chengJiaoE;//成交额属性
	
	private float earningsAtio;	//市盈率

	private float totalAssets;	//总资产
	
	/**
	 * Only the stored value; the formula in the comment is not applied anywhere in this class.
	 */
	private float capitalization;	//总市值=总股本*当前股价
	
	/**
	 * Color ints are stored untouched, and which value means up or down is left to the caller that
	 * sets them.
	 */
	private int openPriceColor;		//涨跌颜色
	
	private int higestPriceColor;	
	
	private int lowestPriceColor;
	
	/**
	 * Held for callers to format the figures; no method here uses it.
	 */
	private DecimalFormat decimalFormat;

	public float getCapitalization() {
		return capitalization;
	}

	public void setCapitalization(float capitalization) {
		this.capitalization = capitalization;
	}

	public DecimalFormat getDecimalFormat() {
		return decimalFormat;
	}

	public void setDecimalFormat(DecimalFormat decimalFormat) {
		this.decimalFormat = decimalFormat;
	}

	public int getOpenPriceColor() {
		return openPriceColor;
	}

	public void setOpenPriceColor(int openPriceColor) {
		this.openPriceColor = openPriceColor;
	}

	public int getHigestPriceColor() {
		return higestPriceColor;
	}

	public void setHigestPriceColor(int higestPriceColor) {
		this.higestPriceColor = higestPriceColor;
	}

	public int getLowestPriceColor() {
		return lowestPriceColor;
	}

	public void setLowestPriceColor(int lowestPriceColor) {
		this.lowestPriceColor = lowestPriceColor;
	}

	public Stock getStock() {
		return stock;
	}
	public float getEarningsAtio() {
		return earningsAtio;
	}

	public void setEarningsAtio(float earningsAtio) {
		this.earningsAtio = earningsAtio;
	}

	public float getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(float totalAssets) {
		this.totalAssets = totalAssets;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public float getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}

	public float getHigestPrice() {
		return higestPrice;
	}

	public void setHigestPrice(float higestPrice) {
		this.higestPrice = higestPrice;
	}

	public float getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(float lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getHuanShou() {
		return huanShou;
	}
	public void setHuanShou(String huanShou) {
		this.huanShou = huanShou;
	}
	public float getFinancePerIncome() {
		return financePerIncome;
	}
	public void setFinancePerIncome(float financePerIncome) {
		this.financePerIncome = financePerIncome;
	}
	public float getCurrentQuarter() {
		return currentQuarter;
	}
	public void setCurrentQuarter(float currentQuarter) {
		this.currentQuarter = currentQuarter;
	}
	public int getZhangJiaShu() {
		return zhangJiaShu;
	}
	public void setZhangJiaShu(int zhangJiaShu) {
		this.zhangJiaShu = zhangJiaShu;
	}
	public int getDieJiaShu() {
		return DieJiaShu;
	}
	/**
	 * The field is spelled DieJiaShu with a capital D, so the lower-case parameter does not shadow
	 * it and no this. is needed.
	 */
	public void setDieJiaShu(int dieJiaShu) {
		DieJiaShu = dieJiaShu;
	}
	public float getChengJiaoE() {
		return chengJiaoE;
	}
	public void setChengJiaoE(float chengJiaoE) {
		this.chengJiaoE = chengJiaoE;
	}
}
