/*
 * Computes quote indicators from raw prices and volumes. Amplitude comes back as a float
 * percentage, while volume ratio, bid ratio and turnover come back as StockDataModel values
 * holding text formatted with QuoteSimpleInitPacket.DECIMALFORMAT_2 plus a display color.
 */
package com.wellebex.winner.tools;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.model.StockDataModel;

/**
 *行情计算函数
 */
public class QuoteAlgorithm {
	/**
	 * 振幅 （最高价-最低价）/昨收
	 */
	public static float calculateZhenFu(float preClosePrice, float maxDealPrice, float minDealPrice){
		float zhenFu  = 0;
		// A zero previous close or a negative range returns 0. For example, close 10, high 11 and
		// low 9.5 give 100*1.5/10 = 15.
		if(preClosePrice != 0 ){
			float zhenFuDel = maxDealPrice - minDealPrice;
			if(zhenFuDel >= 0){
				zhenFu = 100 * zhenFuDel/preClosePrice;
			}
		}
		return zhenFu;
	}
	/**
	 * 量比
	 */
	public static StockDataModel calculateLiangBi(float fvol, float totalvol, int time, CodeInfo codeInfo){
		StockDataModel stockDataModel = new StockDataModel();
		float value = 0;
		// 股票默认 240 分钟
		int totalTime = 240;
		if (codeInfo != null
				&& QuoteSimpleInitPacket.getInstance() != null){
			SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType());
			// The session length stays at 240 unless the security type's totalTime is positive.
			if (secuType != null && secuType.totalTime > 0){
				totalTime = QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType()).totalTime;
			}
		}
		if (totalvol != 0 && fvol != 0) {
			// A time of 0 skips the division by time, and a zero volume leaves 0. For example,
			// totalTime 240, totalvol 1000, time 60 and fvol 2000 give 240*1000/60/2000 = 2.
			if(time == 0){
				value = totalTime*totalvol / fvol;
			} else {
				value = totalTime*totalvol / time / fvol;
			}
		}
		stockDataModel.value = String.valueOf(QuoteSimpleInitPacket.DECIMALFORMAT_2.format(value));
		stockDataModel.color = -859136;
		return stockDataModel;
	}
	
	/**
	 * 委比
	 */
	public static StockDataModel calculateEntrustRatio(int buyCount, int sellCount){
		StockDataModel stockDataModel = new StockDataModel();
		String value = "--";
		// With no orders on either side, the text becomes "--%". For example, 300 buys and 100
		// sells give (300-100)/400*100 = 50.
		if (buyCount + sellCount != 0){
			value = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(((float)(buyCount - sellCount)/(float)(buyCount + sellCount)) * 100);
		}
		int color = -1;
		int del = buyCount - sellCount;
		// The color is chosen by the sign of buys minus sells.
		if(del==0)
			color = 0xffffffff;
		else if(del > 0)
			color = 0xffd80c18;
		else
			color = 0xff149614;
		stockDataModel.value = value + "%";
		stockDataModel.color = color;
		return stockDataModel;
	}
	
	/**
	 * 	换手率
	 */
	public static StockDataModel calculateChangeHand(float totalDealAmount, float circulateStockAmount){
		StockDataModel stockDataModel = new StockDataModel();
		String value = "--";
		// A zero circulating amount gives "--" with no percent sign.
		if (circulateStockAmount!= 0){
			value = QuoteSimpleInitPacket.DECIMALFORMAT_2.format((totalDealAmount / circulateStockAmount) * 100) + "%";
		}
		stockDataModel.value = value;
		stockDataModel.color = -859136;
		return stockDataModel;
	}
}
