/*
 * Turns float or int inputs into Tag objects whose label holds text formatted with
 * CodeTable.twoDecimalFormat and whose count holds a fixed or sign-chosen int. The methods cover a
 * clamped percent, a percentage label, an estimate label and a buy-difference label.
 */
package com.wellebex.winner.util;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.Tag;

/**
 * 计算百分比的工具类
 */
public class PercentUtils {

	/**
	 * 计算百分比的通用方法 value是基数 price是当前值 close是原始值
	 */
	public static float calcPercent(float value, float price, float close) {
		float percent = 0;
		// The result is 0 when value is 0 or price is below close, so the result is never
		// negative. value 10, price 11, close 10 gives 100*1/10 = 10.
		if (value != 0) {
			if (price - close >= 0) {
				percent = 100 * (price - close) / value;
			}
		}
		return percent;
	}

	/**
	 * 计算百分比的方法 用signal当做选择
	 */
	public static Tag createPercentInfo(float signal, float value) {
		Tag SInfo = new Tag();

		float result = 0;
		if (value != 0) {
			// signal 5 and value 20 give 25, formatted and suffixed with "%". A zero value gives
			// "--" instead.
			result = (signal / value) * 100;
			SInfo.label = "" + (CodeTable.twoDecimalFormat.format(result) + "%");
		} else {
			SInfo.label = "" + ("--");
		}

		SInfo.count = -859136;
		return SInfo;

	}

	/**
	 * 计算预估值
	 */
	public static Tag createEstimateInfo(float signal, float value, int bsNum,
			SecurityCode item) {
		Tag SInfo = new Tag();

		float result = 0;
		// The default of 240 is replaced by the subType of the code's StockLevel only when that
		// subType is positive.
		short rate = 240;
		if (item != null && CodeTable.getInstance() != null) {
			StockLevel level = CodeTable.getInstance().getCodeInfo(
					item.getCodeType());
			if (level != null && level.subType > 0) {
				rate = CodeTable.getInstance()
						.getCodeInfo(item.getCodeType()).subType;
			}
		}
		// A zero signal or value leaves result at 0. Otherwise bsNum 0 gives rate*value/signal,
		// and any other bsNum also divides by bsNum: rate 240, value 2, bsNum 3, signal 4 gives
		// 240*2/3/4 = 40.
		if (signal != 0 && value != 0) {

			if (bsNum == 0) {
				result = rate * value / (signal);
			} else {
				result = rate * value / bsNum / signal;
			}

		}
		SInfo.label = "" + CodeTable.twoDecimalFormat.format(result) + "";
		SInfo.count = -859136;
		return SInfo;
	}

	/**
	 * 计算买入差百分比
	 */
	public static Tag createDiffPercentInfo(int ticket, int tipPrice) {
		Tag SInfo = new Tag();

		String data = "--";

		// The difference is taken as a percent of the sum: ticket 60 and tipPrice 40 give
		// 20/100*100 = 20. The float cast keeps the fraction, and a zero sum leaves "--", so the
		// label reads "--%".
		if (ticket + tipPrice != 0) {
			data = CodeTable.twoDecimalFormat
					.format((float) (ticket - tipPrice)
							/ (ticket + tipPrice) * 100);
		}
		int diff = ticket - tipPrice;
		int strColor;
		// count is chosen by the sign of the difference, with one value each for zero, positive
		// and negative.
		if (diff == 0) {
			strColor = -1;
		} else if (diff > 0) {
			strColor = -2618344;
		} else {
			strColor = -15428076;
		}

		SInfo.label = "" + (data + "%");
		SInfo.count = strColor;
		return SInfo;
	}

}
