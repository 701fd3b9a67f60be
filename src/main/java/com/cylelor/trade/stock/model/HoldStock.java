/*
 * Holds one stock position read from a TradePacket record, keeping quantities both as raw display
 * strings and as parsed doubles for arithmetic. Lombok generates accessors, but several getters
 * are hand-written to return raw or signed strings instead of their like-named fields. The add
 * methods accumulate today's buy and sell totals, setPrePrice supplies yesterday's close, and
 * getTodayProfit combines them.
 */
package com.cylelor.trade.stock.model;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.winner.util.StringUtils2;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and toString ignore the four parsed doubles, each derived from a string field kept
 * alongside it.
 */
@Data
@ToString(exclude = {"currentAmountNumber", "lastPriceNumber", "marketValueAmount", "incomeBalanceAmount"})
@EqualsAndHashCode(exclude = {"currentAmountNumber", "lastPriceNumber", "marketValueAmount", "incomeBalanceAmount"})
public class HoldStock implements Serializable {
	private boolean emptyView = false;
	private String stockName;
	private double profitRatio;
	private String enableAmount;
	private String costPrice;
	private String stockCode;
	private int stockCodeType = 0;
	private String stockAccount;
	private String exchangeTypeName;
	private String exchangeType;

	private String currentAmountValue;// 由自定义 getter 取值
	private String lastPriceValue;// 由自定义 getter 取值
	private String incomeBalanceValue;
	private String marketValueStr;

	private String currentAmount;
	private String lastPrice;
	private String marketValue;// 由自定义 getter 取值
	private String incomeBalance;// 由自定义 getter 取值

	private double currentAmountNumber = 0;
	private double lastPriceNumber = 0;
	private double marketValueAmount = 0;
	private double incomeBalanceAmount = 0;

	// 以下为计算今日盈亏使用
	private double sellAmount = 0;//总卖出数量
	private double buyAmount = 0;//总买入数量
	private double sellMoney = 0;//总卖出金额
	private double buyMoney = 0;//总买入金额
	private double prePrice = 0;//昨日收盘价
	private double todayProfit = 0;//今日盈亏

	// Turns empty or unparseable text into 0, so missing fields count as zero in every sum and
	// check below.
	private double parseNumber(String numberStr) {
		if (!StringUtils2.isEmpty(numberStr)) {
			try {
				return Double.parseDouble(numberStr);
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	// Overwrites the position fields from the record's named columns; name and code are trimmed,
	// and amount, price, market value and income balance keep both raw and parsed forms.
	public void loadFromRecord(TradePacket response) {
		stockName = response.getString("stock_name").trim();// 股票名称
		marketValueAmount = parseNumber(response.getString("market_value_name"));
		marketValueStr = response.getString("market_value_name");
		incomeBalanceAmount = parseNumber(response.getString("income_balance_name"));
		incomeBalanceValue = response.getString("income_balance_name");
		profitRatio = parseNumber(response.getString("profit_ratio"));
		currentAmountNumber = parseNumber(response.getString("current_amount"));
		currentAmount = response.getString("current_amount");
		enableAmount = response.getString("enable_amount");// 可用数量
		costPrice = response.getString("cost_price");// 成本价
		lastPriceNumber = parseNumber(response.getString("last_price"));
		lastPrice = response.getString("last_price");
		stockCode = response.getString("stock_code").trim();// 股票代码
		stockAccount = response.getString("stock_account");// 股东代码
		exchangeTypeName = response.getString("exchange_type_name");// 交易市场名称
		exchangeType = response.getString("exchange_type");// 交易市场代码
	}

	public void addBuyAmount(String amount) {
		buyAmount += parseNumber(amount);
	}

	public void addSellAmount(String amount) {
		sellAmount += parseNumber(amount);
	}

	public void addBuyMoney(String money) {
		buyMoney += parseNumber(money);
	}

	public void addSellMoney(String money) {
		sellMoney += parseNumber(money);
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = parseNumber(prePrice);
		this.todayProfit = 0;
	}

	/**
	 * 原始数量 +卖出数量-买入数量
	 */
	public double getTodayProfit() {
		// Rebuilds yesterday's holding as current + sold − bought shares at yesterday's close and
		// subtracts it from market value plus sell money minus buy money. Example: close 10, 200
		// shares worth 2200 after buying 100 for 1050 gives 2200 + 0 − 1050 − (200 + 0 − 100) × 10
		// = 150. Returns 0 without a close, with no value or trade money, or when market value and
		// share count disagree on being zero.
		if(prePrice <= 0) {
			return 0;
		}
		if(marketValueAmount == 0 && sellMoney == 0 && buyMoney == 0) {
			return 0;
		}
		if(marketValueAmount != 0 && currentAmountNumber == 0) {
			return 0;
		}
		if(marketValueAmount == 0 && currentAmountNumber != 0) {
			return 0;
		}
		// Only a positive result stays cached until setPrePrice or resetAmounts clears it; zero or
		// a loss is recomputed each call.
		if (todayProfit <= 0) {
			todayProfit = marketValueAmount +sellMoney -buyMoney -(currentAmountNumber + sellAmount - buyAmount)*prePrice;
		}
		return todayProfit;
	}

	public void resetAmounts() {
		sellAmount = 0;
		buyAmount = 0;
		sellMoney = 0;
		buyMoney = 0;
		todayProfit = 0;
	}

	/**
	 * 获取证券市场标识
	 */
	public String getExchangeTypeCode() {
		// Codes 1, 2, 9, empty and unknown values give "0", A and D give "1", H gives "2".
		if (exchangeType == null || "".equals(exchangeType)) {
			return "0";
		}

		if ("1".equals(exchangeType) || "2".equals(exchangeType)
				|| "9".equals(exchangeType)) {
			return "0";
		}

		if ("A".equals(exchangeType) || "D".equals(exchangeType)) {
			return "1";
		}

		if ("H".equals(exchangeType)) {
			return "2";
		}

		return "0";
	}

	// Returns the raw current_amount string, not the like-named field.
	public String getCurrentAmountValue() {
		return currentAmount;
	}

	public String getLastPriceValue() {
		return lastPrice;
	}

	// Adds "+" only for a positive parsed balance, so "12.5" shows as "+12.5"; an empty-view row
	// gives "".
	public String getIncomeBalance() {
		return isEmptyView() ? "" : ((incomeBalanceAmount > 0 ? "+" : "")
				+ incomeBalanceValue);
	}

	public String getProfitRatioText() {
		return isEmptyView() ? "" : ((profitRatio > 0 ? "+" : "") + StringUtils2
				.formatNumber(profitRatio)) + "%";
	}

	public String getMarketValue() {
		return marketValueStr;
	}

	// Longest display length among market value, current amount and income balance texts, or 0 for
	// an empty-view row.
	public int getMaxTextLength() {
		int length = 0;
		if (isEmptyView()) {
			return length;
		}
		int length1 = getMarketValue().length();
		length = length1;
		int length2 = getCurrentAmount().length();
		if (length2 > length)
			length = length2;
		int length3 = getIncomeBalance().length();
		if (length3 > length)
			length = length3;
		return length;
	}

	public void setEmptyView(boolean emptyView) {
		this.emptyView = emptyView;
	}
}
