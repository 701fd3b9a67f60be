/*
 * Carries one order's fields and its split amounts in serializable form through an Intent extra,
 * so that OptionSplitEntrustActivity can show and submit them. The activity reads direction,
 * account, code, price, priceType, entrustProp, comboRatio and comboPrice into each batch record,
 * propName for display, and amounts for the list rows.
 */
package com.wellebex.winner.application.hsactivity.trade.option.splitbill;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 委托拆单相关参数
 * 
 */
public class SplitEntrustParam implements Serializable {
	
	private String direction;
	private String account;
	private String code;
	private String note;			// 只有设置方法
	private String price;
	private String priceType;
	private String entrustProp;
	private String comboRatio;
	private String comboPrice;
	private String propName;
	private String contractName;	// 只有设置方法
	private String market;			// 只有设置方法
	private String entrustDate;		// 只有设置方法
	/**
	 * The setter stores the list by reference, and the activity uses it both as adapter data and
	 * as the batch source; null leaves the confirmation list empty.
	 */
	private ArrayList<Integer> amounts;		// 拆单列表
	
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setAmounts(ArrayList<Integer> amounts){
		this.amounts = amounts;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEntrustProp() {
		return entrustProp;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getComboRatio() {
		return comboRatio;
	}

	public void setEntrustProp(String entrustProp) {
		this.entrustProp = entrustProp;
	}

	public String getComboPrice() {
		return comboPrice;
	}

	public void setComboRatio(String comboRatio) {
		this.comboRatio = comboRatio;
	}

	public String getPropName() {
		return propName;
	}
	
	public void setComboPrice(String comboPrice){
		this.comboPrice = comboPrice;
	}
	
	public ArrayList<Integer> getAmounts() {
		return amounts;
	}
	
	public void setPropName(String propName){
		this.propName = propName;
	}
	
	public void setContractName(String contractName){
		this.contractName = contractName;
	}

	public void setMarket(String market){
		this.market = market;
	}

	public void setEntrustDate(String entrustDate){
		this.entrustDate = entrustDate;
	}
}
