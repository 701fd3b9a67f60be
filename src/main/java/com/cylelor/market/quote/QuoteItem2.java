/*
 * Holds one row of list quote data and turns it into display text. getReferencePrice picks the
 * previous settlement for futures and option code types and the previous close otherwise.
 * getChange subtracts that from the price, and getChangePercent scales the change to a percentage.
 * Text uses the DecimalFormat CodeTable gives for the contract, so setContract should run before
 * any text getter. Equality and hash code depend on the contract alone.
 */
package com.cylelor.market.quote;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.util.StringUtils2;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 简单行情数据模型.
 */
public class QuoteItem2 implements Serializable {

	private SecurityCode contract;// 包含市场与代码
	private String name;// 证券名称
	private float price = 0;// 现价
	private float prevClose = 0;// 昨收
	private float prevSettle = 0;// 昨结
	private String remark;// 备注
	private float turnover = 0;// 换手率
	private Double amount;// 成交金额
	private float ratio = 0;// 委比
	private String hint;// 提示信息

	/**
	 * Cache for getChangePercentText. Only setPrice clears it, so changing prevClose or prevSettle
	 * after the text was read leaves the old text.
	 */
	private String changePercentText;

	private DecimalFormat numberFormat = CodeTable.twoDecimalFormat;
	private HashMap<Integer, ItemInfo> extraFields = new HashMap<Integer, ItemInfo>();

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}

	public void setContract(SecurityCode contract) {
		this.contract = contract;
		numberFormat = CodeTable.getFormat(this.contract);
	}

	public void setName(String name) {
		this.name = StringUtils2.cleanString(name).trim();
	}

	public void setPrevSettle(float prevSettle) {
		this.prevSettle = prevSettle;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setPrice(float price) {
		this.price = price;
		changePercentText = null;
	}

	public SecurityCode getContract() {
		return contract;
	}

	public void setTurnover(float turnOver) {
		this.turnover = turnOver;
	}

	/**
	 * Two items are equal when their contracts are equal or both are null; name and prices are
	 * ignored, and a subclass instance never equals a QuoteItem2.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o == null) {
			isEqual = false;
		} else if (this == o) {
			isEqual = true;
		} else if (getClass() != o.getClass()) {
			isEqual = false;
		} else {
			QuoteItem2 other = QuoteItem2.class.cast(o);
			if (contract == null) {
				if (other.getContract() != null)
					return false;
			} else if (!contract.equals(other.getContract()))
				return false;
			isEqual = true;
		}
		return isEqual;
	}

	public String getName() {
		return name;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public String getCode() {
		// Without a contract the code is "", and getCodeType returns -1.
		return contract == null ? "" : contract.getCode();
	}

	public int getCodeType() {
		return contract == null ? -1 : contract.getCodeType();
	}

	@Override
	public int hashCode() {
		return contract == null ? 0 : contract.hashCode();
	}

	/**
	 * Example: a futures row with prevClose 3500 and prevSettle 3490 returns 3490, while a stock
	 * row returns prevClose.
	 */
	public float getReferencePrice() {
		float referencePrice = prevClose;
		if (StringUtils2.isFutures(getCodeType()) || StringUtils2.isOptionType(getCodeType())) {
			referencePrice = prevSettle;
		}
		return referencePrice;
	}

	public String getPriceText() {
		// A price of exactly 0 is shown as "--".
		return price == 0 ? "--" : numberFormat.format(price);
	}

	public String getChangeText() {
		// An unchanged price also shows "--" rather than a formatted zero.
		return getChange() == 0 ? "--" : numberFormat.format(getChange());
	}

	public float getChange() {
		return price - getReferencePrice();
	}

	/**
	 * 获取行情涨跌百分比信息.
	 */
	public String getChangePercentText() {
		if (changePercentText == null || "".equals(changePercentText))
			changePercentText = StringUtils2.getPercentFormat().format(getChangePercent()) + "%";
		return changePercentText;
	}

	public float getChangePercent() {
		Float percent = Float.valueOf(0);
		// Example: a price of 10.5 with a reference of 10 gives 0.5 * 100 / 10 = 5.0. If
		// StringUtils2.isInvalid rejects either value, the result is 0.
		if (!StringUtils2.isInvalid(price) && !StringUtils2.isInvalid(getReferencePrice())) {
			percent = Float.valueOf(getChange() * 100 / getReferencePrice());
		}
		return percent.floatValue();
	}

	public String getRemark() {
		return remark;
	}

	public String getHint() {
		return hint;
	}

	public String getAmountText() {
		return numberFormat.format(amount);
	}

	public float getTurnover() {
		return turnover;
	}

	public float getRatio() {
		return ratio;
	}
}
