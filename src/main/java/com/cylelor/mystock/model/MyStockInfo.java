/*
 * Holds the quote values of one security for a row of the stock list and turns them into display
 * text. The row is filled by two updateData overloads. The fields-packet update stores the stop
 * flag, the special marker and the capitalization. The real-time update passes that capitalization
 * into its turnover call, so turnover uses whatever the last fields update stored. getFieldValue
 * maps a column title to "value;color" text, where color "1" means above the reference price, "0"
 * below, and "-1" flat or unknown. Futures and stock options use the previous settlement price as
 * the reference instead of the previous close.
 */
package com.cylelor.mystock.model;

import com.cylelor.mystock.widget.MyStockWidget;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.tools.Tool;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MyStockInfo implements Serializable {
	/**
	 * 
	 * @Fields CODE:个股代码
	 */
	private CodeInfo mCodeInfo;

	/**
	 * 最新值
	 */
	private float newPrice;

	/**
	 * 今开
	 */
	private float openPrice;

	/**
	 * 昨收
	 */
	private float prevClosePrice;

	/**
	 * 最高
	 */
	private float maxPrice;

	/**
	 * 最低
	 */
	private float minPrice;

	/**
	 * 成交量
	 */
	private float totalDealAmount;
	/**
	 * 量比
	 */
	private String volumeRatio = "--";

	/**
	 * 涨幅百分比
	 */
	private float risePercent;

	/**
	 * 委比
	 */
	private String entrustRatio = "--";

	/**
	 * 市盈率
	 */
	private float priceEarningRatio;

	/**
	 * 
	 * @Fields 成交金额
	 */
	private double totalAmountOfMoney;

	/**
	 * 换手率
	 */
	private String changeHand = "--";

	/**
	 * 振幅
	 */
	private String amplitude = "--";

	/**
	 * 成交量格式
	 */
	private static DecimalFormat df = new DecimalFormat("###.##");

	/**
	 * 成交额格式
	 */
	private static DecimalFormat vdf = new DecimalFormat("###.00");

	/**
	 * 
	 * @Fields CAPITALIZATION:流通股本 换手率会用到
	 */
	private float capitalization;

	/**
	 * 
	 * @Fields 股票名称
	 */
	private String mName;

	/**
	 * 每股收益
	 */
	private float financePerIncome;

	/**
	 * 当前季度
	 */
	protected float currentQuarter;

	/***
	 * 5日量
	 */
	private float fiveDayVol;

	/***
	 * 结算价
	 */
	private float mPrevSettlementPrice;

	/**
	 * Stored from the fields packet in updateData and only read back through getSpecialMarker.
	 */
	private long specialMarker = 0;

	/***
	 * 实时更新的序号
	 */
	private int seq = 0;

	public void setEntrustRatio(String entrustRatio) {
		this.entrustRatio = entrustRatio;
	}

	public String getEntrustRatio() {
		return entrustRatio;
	}
	
	public void setPricesEarningRatio(float priceEarningRatio) {
		this.priceEarningRatio = priceEarningRatio;
	}

	public float getPriceEarningRatio() {
		return priceEarningRatio;
	}

	/**
	 * Shows "--" for indexes, for missing code info, or for a zero ratio; updateData stores 0 when
	 * the P/E cannot be computed, so that case also prints "--".
	 */
	public String getPriceEarningRatioStr() {
		return mCodeInfo != null && priceEarningRatio != 0 && !Tool.isIndex(mCodeInfo.getCodeType()) ? Tool
				.getPersentDecimalFormat().format(priceEarningRatio) : "--";
	}
	
	public void setVolumeRatio(String volumeRatio) {
		this.volumeRatio = volumeRatio;
	}

	public String getVolumeRatio() {
		return volumeRatio;
	}

	public void setChangeHand(String changeHand) {
		this.changeHand = changeHand;
	}

	public String getChangeHand() {
		return changeHand;
	}

	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}
	
	public float getOpenPrice() {
		return openPrice;
	}

	/**
	 * A zero price counts as no data and prints "--"; the number of decimals comes from the format
	 * chosen for this code.
	 */
	public String getOpenPriceStr() {
		return mCodeInfo != null && openPrice != 0 ? QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo).format(openPrice) : "--";
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public String getMinxPriceStr() {
		return mCodeInfo != null && minPrice != 0 ? QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo).format(minPrice) : "--";
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public String getMaxPriceStr() {
		return mCodeInfo != null && maxPrice != 0 ? QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo).format(maxPrice) : "--";
	}
	
	public void setPrevSettlementPrice(float prevSettlementPrice){
		mPrevSettlementPrice = prevSettlementPrice;
	}

	public void setPrevClosePrice(float prevClosePrice) {
		this.prevClosePrice = prevClosePrice;
	}

	/**
	 * Futures always print "--" here because their reference price is the settlement price, not
	 * the close.
	 */
	public String getPrevClosePriceStr() {
		return mCodeInfo != null && prevClosePrice != 0
				&& !Tool.isFutures(mCodeInfo) ? QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo).format(prevClosePrice) : "--";
	}

	/**
	 * 一对一数据
	 * 
	 * @param mCodeInfo
	 */
	public MyStockInfo(CodeInfo mCodeInfo) {
		this.mCodeInfo = mCodeInfo;
	}
	
	public MyStockInfo(){
		super();
	}
	
	public void setCodeInfo(CodeInfo mCodeInfo){
		this.mCodeInfo = mCodeInfo;
	}
	
	public CodeInfo getCodeInfo(){
		return mCodeInfo;
	}
	
	public void setFinancePerIncome(float financePerIncome){
		this.financePerIncome = financePerIncome;
	}
	
	public void setCurrentQuarter(float currentQuarter){
		this.currentQuarter = currentQuarter;
	}
	
	public void setFiveDayVol(long fiveDayVol){
		this.fiveDayVol = fiveDayVol;
	}
	
	public void setStockName(String mName){
		this.mName = mName;
	}

	/**
	 * 获得股票名称
	 * 
	 * @return
	 */
	public String getStockName() {
		return mName;
	}

	/**
	 * 涨跌额 = newprice - prevcloseprice
	 */
	public float getRiseAmount() {
		float riseAmount = 0;
		if (mCodeInfo != null) {
			riseAmount = (Tool.isStockOption(mCodeInfo.getCodeType()) || Tool
					.isFutures(mCodeInfo.getCodeType())) ? newPrice
					- mPrevSettlementPrice : newPrice - prevClosePrice;
		}
		return riseAmount;
	}

	public String getTotalAmountOfMoneyStr() {
		return mCodeInfo != null && totalAmountOfMoney != 0 ? formatBalance(
				vdf, totalAmountOfMoney) : "--";
	}

	public void setTotalAmountOfMoney(double totalAmountOfMoney) {
		this.totalAmountOfMoney = totalAmountOfMoney;
	}

	public double getTotalAmountOfMoney() {
		return totalAmountOfMoney;
	}
	
	public String getTotalDealAmountStr(){
		return mCodeInfo!=null&&totalDealAmount != 0&&!Tool.isFutures(mCodeInfo.getCodeType() )?formatBalance(df,
				totalDealAmount):"--";
	}

	public void setTotalDealAmount(float totalDealAmount) {
		this.totalDealAmount = totalDealAmount;
	}

	public float getTotalDealAmount() {
		return totalDealAmount;
	}

	public long getSpecialMarker() {
		return specialMarker;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public void setNewPrice(float newPrice) {
		this.newPrice = newPrice;
	}

	public float getNewPrice() {
		return newPrice;
	}

	public String getNewPriceStr() {
		return mCodeInfo != null && newPrice != 0 ? QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo).format(newPrice) : "--";
	}

	public String getCode() {
		return mCodeInfo == null ? "--" : mCodeInfo.getCode();
	}

	public int getCodeType() {
		return mCodeInfo == null ? -1 : mCodeInfo.getCodeType();
	}

	/**
	 * Unlike the other getters this reads mCodeInfo without a null check, so code info must be set
	 * before calling it.
	 */
	public float getPrePrice() {
		return (Tool.isStockOption(mCodeInfo.getCodeType()) || Tool
				.isFutures(mCodeInfo.getCodeType())) ? mPrevSettlementPrice
				: prevClosePrice;
	}

	/***
	 * 涨跌额绘制的文本
	 */
	public String getRiseAmountStr() {
		String riseAmountStr = "";

		// "停牌" replaces the amount only when exactly three columns are visible and the stop flag
		// is 1 or 2 (all-day or intraday suspension).
		if (MyStockWidget.visibleColumnCount == 3
				&& (getStopFlag() == 1 || getStopFlag() == 2)) {
			riseAmountStr = "停牌";
		} else {

				if (mCodeInfo != null && newPrice != 0) {
					DecimalFormat format = QuoteSimpleInitPacket
							.getDecimalFormat(mCodeInfo);
					// Positive differences get a leading "+", negative ones keep the format's "-",
					// and zero has no sign. Example: new 10.52 and previous close 10.00 give
					// "+0.52" with a two-decimal format.
					riseAmountStr = !Tool.isStockOption(mCodeInfo
							.getCodeType())
							&& !Tool.isFutures(mCodeInfo.getCodeType()) ? ((newPrice - prevClosePrice > 0) ? "+"
							+ format.format(newPrice - prevClosePrice)
							: format.format(newPrice - prevClosePrice))
							: ((newPrice - mPrevSettlementPrice > 0) ? "+"
									+ format.format(newPrice
											- mPrevSettlementPrice)
									: format.format(newPrice
											- mPrevSettlementPrice));
				} else {
					riseAmountStr = "--";
				}

		}
		
		return riseAmountStr;
	}

	/**
	 * 
	 * @Fields risePercent:涨幅 注意增加期权的涨幅=现价-结算价
	 */
	public void setRisePercent() {
		// Reset first, so a zero price, missing code info or a zero reference leaves 0 instead of
		// a stale percent. Example: new 11 and previous close 10 give (11-10)*100/10 = 10.
		this.risePercent = 0;
		if (mCodeInfo != null && newPrice != 0) {
			if (Tool.isStockOption(getCodeType()) || Tool.isFutures(getCodeType())) {
				// The isFloatZero guard keeps a zero settlement price out of the divisor.
				if (!Tool.isFloatZero(mPrevSettlementPrice)) {
					this.risePercent = (newPrice - mPrevSettlementPrice) * 100
							/ mPrevSettlementPrice;
				}
			} else {
				if (!Tool.isFloatZero(prevClosePrice)) {// 规避公式分母为0的错误
					this.risePercent = (newPrice - prevClosePrice) * 100
							/ prevClosePrice;
				}

			}

		}
	}

	public float getRisePercent() {
		return risePercent;
	}

	public int getStopFlag() {
		return stopFlag;
	}

	/***
	 * 涨幅绘制的文本
	 */
	public String getRisePercentStr() {
		// Reads the cached risePercent, so setRisePercent must have run after the latest price
		// change; updateData does this.
		String stockRiseString = "";
		if (MyStockWidget.visibleColumnCount == 2
				&& (getStopFlag() == 1 || getStopFlag() == 2)) {
			stockRiseString = "停牌";
		} else {
			stockRiseString = mCodeInfo != null && newPrice != 0 ? (risePercent > 0 ? "+"
					+ Tool.getPersentDecimalFormat().format(risePercent) + "%"
					: Tool.getPersentDecimalFormat().format(risePercent) + "%"
					)
					: "--";
		}
		return stockRiseString;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			if (this == obj) {
				result = true;
			} else if (this.getClass() == obj.getClass()) {
				MyStockInfo o = MyStockInfo.class.cast(obj);
				if (mCodeInfo == null ? o.getCodeInfo() == null
						: mCodeInfo.equals(o.getCodeInfo())) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return mCodeInfo == null ? 0 : mCodeInfo.hashCode();
	}

	private int hand = -1;
	/**
	 * 停牌标志：0-正常；1-全天停牌；2-盘中停牌
	 */
	private int stopFlag = 0;

	/**
	 * 实时行情
	 * 
	 * @param packet
	 */
	public void updateData(QuoteRealTimePacket packet) {
		// Packets without answer data are ignored. The update proceeds only when setAnsCodeInfo
		// accepts this row's code info.
		if (packet.getAnsDataObj() != null) {

			if (packet.setAnsCodeInfo(mCodeInfo)) {// 是否是此股票的实时行情
				newPrice = packet.getNewPrice();// 最新值

				// newPrice must be assigned before this call because setRisePercent reads it. The
				// previous close and settlement price come from the setters.
				setRisePercent();
				getRiseAmountStr();

				openPrice = packet.getOpenPrice();// 今开

				maxPrice = packet.getMaxDealPrice();// 最高

				minPrice = packet.getMinDealPrice();// 最低

				if (Tool.isIndex(mCodeInfo.getCodeType())) {
					totalDealAmount = packet.getTotalDealAmount() * 100L;
				} else {
					totalDealAmount = packet.getTotalDealAmount();// 实际成交量，返回的是手
				}

				// Uses the capitalization from the last fields update, which is 0 until one
				// arrives.
				changeHand = packet.getChangedHand(capitalization);

				totalAmountOfMoney = packet.getTotalAmountOfMoney();
				// A NumberFormatException returns early. The prices above are already updated, but
				// this packet then leaves P/E and amplitude at their previous values.
				try {
					if (!Tool.isHK(mCodeInfo)) {//港股不需要委比
						if (mCodeInfo == null) {
							this.entrustRatio = "--";
						} else {
							this.entrustRatio = packet.getWeiBi();// 委比;
						}
					}
					// Indexes, options and futures show "--"; other codes derive the volume ratio
					// from the five-day volume.
					if (Tool.isIndex(mCodeInfo.getCodeType())
							|| Tool.isStockOption(mCodeInfo.getCodeType())
							|| Tool.isFutures(mCodeInfo.getCodeType())) {
						volumeRatio = "--";
					} else {
						volumeRatio = packet
								.getLiangBi((long) fiveDayVol);
					}
				} catch (NumberFormatException exception) {

					return;
				}

				// With zero earnings per share the P/E is not recomputed and keeps its previous
				// value.
				if (financePerIncome != 0) {
					float priceEarningsRatio = packet.getNewPrice() / (financePerIncome);// 市盈率
					// Example for market 4096: price 20, EPS 2, quarter 2 gives 20/2 = 10, then
					// 10*2/4 = 5. Kind 3, or a zero EPS or quarter, yields 0, which shows as "--".
					if(mCodeInfo.getMarket()==4096){// 港股按季度折算，kind为3或无季度数据时不显示市盈率
						priceEarningsRatio *= (Float.valueOf(currentQuarter)/4);
						if(mCodeInfo.getKind() ==3|| 0== Float.valueOf(financePerIncome)*Float.valueOf(currentQuarter)){
							priceEarningsRatio = 0;
						}
					}
					priceEarningRatio = priceEarningsRatio;
				}
				// Amplitude is measured against the previous close and stored with a "%" suffix.
				amplitude = packet.getZhenFu(prevClosePrice) + "%";
			}
		}
	}

	/**
	 * 特殊标志、停牌标志和流通股本
	 * 
	 * @param fields
	 */
	public void updateData(QuoteFieldsPacket fields) {
		if (fields.getAnsDataObj() != null) {
			if (fields.setAnsCodeInfo(mCodeInfo)) {
				specialMarker = fields.getSpecialMarker();
				stopFlag = fields.getStopFlag();

				// Kind 2 reads the B-share capitalization and other kinds read the tradable
				// A-share figure. Both are multiplied by 10000, so 1500 becomes 15,000,000 shares.
				if (mCodeInfo.getKind() == 2) {
					capitalization = fields.getCapitalizationB() * 10000;
				} else {
					capitalization = fields.getCapitalizationPassA() * 10000;// 返回的流通股本以万股为单位
				}

				// Computed for every packet but used only for market 8192. There it replaces
				// capitalization with total shares × 10000 × 100; for example, a total of 2 gives
				// 2,000,000.
				float tmp = 10000f * fields.getCapitalizationTotal();

				if (mCodeInfo.getMarket() == 8192) {
					tmp *= 100;
					capitalization = tmp;
				}
			}
		}
	}

	/**
	 * 获取字段对应的值
	 * 
	 * @return 值和颜色标志，以";"分隔
	 */
	public String getFieldValue(String field) {

		// Returns null for an empty or unrecognised title. Example: "最新" with new 10.50 and
		// previous close 10 gives about "10.50;1".
		if (!Tool.isEmpty(field)) {
			String backgroudType = "-1";
			switch (field) {
			case "最新":
				backgroudType = setTxtColor(newPrice);

				return getNewPriceStr() + ";" + backgroudType;

			case "涨跌幅":

				// A suspended row shown with two columns gets the neutral color, matching the "停牌"
				// text from getRisePercentStr.
				if (MyStockWidget.visibleColumnCount == 2
						&& (getStopFlag() == 1 || getStopFlag() == 2)) {
					backgroudType = "-1";
				} else {
					backgroudType = setTxtColor(newPrice);
				}
				return getRisePercentStr() + ";" + backgroudType;

			case "涨跌额":
				
				if (MyStockWidget.visibleColumnCount == 3
						&& (getStopFlag() == 1 || getStopFlag() == 2)) {
					backgroudType = "-1";
				} else {
					backgroudType = setTxtColor(newPrice);
				}

				return getRiseAmountStr() + ";" + backgroudType;
			// Amount, volume, turnover, volume ratio, P/E, previous close and amplitude always
			// carry color "-1".
			case "成交额":
				return getTotalAmountOfMoneyStr() + ";" + backgroudType;
			case "成交量":
				return getTotalDealAmountStr() + ";" + backgroudType;
			case "换手率":
				return getChangeHand() + ";" + backgroudType;
			case "量比":
				return getVolumeRatio() + ";" + backgroudType;
			case "市盈率":
				return getPriceEarningRatioStr() + ";" + backgroudType;
			case "今开":

				backgroudType = setTxtColor(openPrice);

				return getOpenPriceStr() + ";" + backgroudType;

			case "昨收":

				return getPrevClosePriceStr() + ";" + backgroudType;

			case "最高":

				backgroudType = setTxtColor(maxPrice);

				return getMaxPriceStr() + ";" + backgroudType;

			case "最低":

				backgroudType = setTxtColor(minPrice);

				return getMinxPriceStr() + ";" + backgroudType;

			case "委比":
				// The entrust ratio is colored by its own sign, not by comparison with a price.
				return getEntrustRatio() + ";" + getColorValue(entrustRatio);
			case "振幅":
				return getAmplitude() + ";" + backgroudType;
			}
		}

		return null;
	}
	
	/**
	 * 根据价格和昨收（期货为结算价）的比较对文字设置颜色
	 * @param prices
	 * @return
	 */
	private String setTxtColor(float prices){
		// Code info is read only for a non-zero price. Futures and stock options switch to the
		// settlement price.
		String backgroudType ="-1";
		if (prices != 0) {
			float tempPrices = prevClosePrice;
			
			if (Tool.isStockOption(mCodeInfo.getCodeType())
					|| Tool.isFutures(mCodeInfo.getCodeType())) {// 期货按照结算价格来区分
				tempPrices = mPrevSettlementPrice;
			}
			// Example: price 9.80 against previous close 10.00 gives "0"; an equal price gives
			// "-1".
			if (prices > tempPrices) {
				backgroudType = "1";
			} else if (prices < tempPrices) {
				backgroudType = "0";
			} else {
				backgroudType = "-1";
			}
		}
		return backgroudType;
	}



	/**
	 * 根据要显示的值获取设置的颜色
	 * 
	 * @param value
	 * @return
	 */
	private String getColorValue(String value) {

		String colorValue;

		if (value != null && !"".equals(value)) {
			if ("--".equals(value)) {
				colorValue = "-1";
			} else {
				float valueTemp = Float.parseFloat(value.trim().substring(0,
						value.length() - 1));
				if (0 > valueTemp) {
					colorValue = "0";
				} else if (0 < valueTemp) {
					colorValue = "1";
				} else {
					colorValue = "-1";
				}
			}

		} else {
			colorValue = "";
		}
		return colorValue;
	}

	/***
	 * 参与格式化的double
	 */
	public static String formatBalance(DecimalFormat df, double balance) {
		String temp = null;
		if (balance == 0) {
			temp = "--";
		} else if (Math.abs(balance / 100000000000.0) > 1) {
			temp = df.format(balance / 100000000000.0) + "千亿";
		} else if (Math.abs(balance / 100000000.0) > 1) {
			temp = df.format(balance / 100000000.0) + "亿";
		} else if (Math.abs(balance / 10000.0) > 1) {
			temp = df.format(balance / 10000.0) + "万";
		} else {
			temp = df.format(balance);
		}

		return temp;
	}
}
