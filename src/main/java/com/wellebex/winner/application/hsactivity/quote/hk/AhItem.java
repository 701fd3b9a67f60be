/*
 * Holds one row that pairs an A-share stock with its H-share stock, plus the values a row view
 * shows. Each side gets a price color from ColorUtils, which compares the new price with the
 * previous close. The ratio is H price × AHActivity.exchangeRate / A price, formatted to three
 * decimals, and its color depends on whether it is above, below or equal to 1. The two-argument
 * constructor and setDate run the same steps, and setDate refreshes an existing item. Both also
 * write a prefixed code into the A stock's code info, so the Stock passed in is changed.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;

import java.text.DecimalFormat;

public class AhItem {
	//A股
	private Stock mStockA;
	//H股
	private Stock mStockH;
	//A股股价颜色
	private int aPriceColor;
	//H股股价颜色
	private int hPriceColor;
	//溢价率
	private String yijia;
	//溢价率颜色
	private int yijiaColor;
	
	public AhItem() {
		super();
	}
	
	public AhItem(Stock sA,Stock sH){
		try {
			float aPrice = sA.getNewPrice();
			float hPrice = sH.getNewPrice();
			DecimalFormat decimalFormat;
			if (aPrice != 0 && hPrice != 0) {
				decimalFormat = new DecimalFormat("0.000");
				// Example: hPrice 10, exchangeRate 0.9 and aPrice 6 give 9 / 6 = 1.5, shown as
				// "1.500", which takes the above-1 branch.
				Double yijia_ = hPrice * AHActivity.exchangeRate / aPrice;
				yijia = decimalFormat.format(yijia_);
				if (yijia_>1) {
					yijiaColor = -2618344;
				}else if (yijia_<1) {
					yijiaColor = -15428076;
				}else {
					yijiaColor = -859136;
				}
			} else {
				// If either price is zero no ratio is computed, and yijiaColor keeps its current
				// value, which is 0 on a new instance.
				yijia = "-";
			}
			// The MakeBourseMarket result picks the prefix. 0x1101 adds 沪 and 0x1201 adds 深, and
			// any other value leaves the code as it is.
			if (MarketTypeUtils.MakeBourseMarket(sA.getCodeType()) == 0x1101) {
				sA.getCodeInfo().setCode("沪"+sA.getCode());
			}else if (MarketTypeUtils.MakeBourseMarket(sA.getCodeType()) == 0x1201) {
				sA.getCodeInfo().setCode("深"+sA.getCode());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		setStockA(sA);
		setStockH(sH);
		// These colors are set after the try block, so they are still assigned if the ratio step
		// threw NumberFormatException.
		setaPriceColor(ColorUtils.getColor(sA.getNewPrice(), sA.getPrevClosePrice()));
		sethPriceColor(ColorUtils.getColor(sH.getNewPrice(), sH.getPrevClosePrice()));
		setYijia(yijia);
		setYijiaColor(yijiaColor);
	}
	
	public void setDate(Stock sA,Stock sH){
		try {
			float aPrice = sA.getNewPrice();
			float hPrice = sH.getNewPrice();
			DecimalFormat decimalFormat;
			if (aPrice != 0 && hPrice != 0) {
				decimalFormat = new DecimalFormat("0.000");
				Double yijia_ = hPrice * AHActivity.exchangeRate / aPrice;
				yijia = decimalFormat.format(yijia_);
				if (yijia_>1) {
					yijiaColor = -2618344;
				}else if (yijia_<1) {
					yijiaColor = -15428076;
				}else {
					yijiaColor = -859136;
				}
			} else {
				// Unlike the constructor, this zero-price case shows a padded dash and also resets
				// the ratio color to the equal-to-1 value.
				yijia = "      -";
				yijiaColor = -859136;
			}
			if (MarketTypeUtils.MakeBourseMarket(sA.getCodeType()) == 0x1101) {
				sA.getCodeInfo().setCode("沪"+sA.getCode());
			}else if (MarketTypeUtils.MakeBourseMarket(sA.getCodeType()) == 0x1201) {
				sA.getCodeInfo().setCode("深"+sA.getCode());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		setStockA(sA);
		setStockH(sH);
		setaPriceColor(ColorUtils.getColor(sA.getNewPrice(), sA.getPrevClosePrice()));
		sethPriceColor(ColorUtils.getColor(sH.getNewPrice(), sH.getPrevClosePrice()));
		setYijia(yijia);
		setYijiaColor(yijiaColor);
	}
	public void setStockA(Stock stocka) {
		mStockA = stocka;
	}
	
	public void setStockH(Stock stockh) {
		mStockH = stockh;
	}
	
	public Stock getStockA() {
		return mStockA;
	}
	
	public Stock getStockH() {
		return mStockH;
	}

	/**
	 * The row name comes only from the A stock. The no-argument constructor leaves mStockA null,
	 * so a stock must be set before this is called.
	 */
	public String getName() {
		return mStockA.getStockName();
	}

	public void setaPriceColor(int aPriceColor) {
		this.aPriceColor = aPriceColor;
	}

	public int getaPriceColor() {
		return aPriceColor;
	}

	public void sethPriceColor(int hPriceColor) {
		this.hPriceColor = hPriceColor;
	}

	public int gethPriceColor() {
		return hPriceColor;
	}
	
	public void setYijia(String yijia) {
		this.yijia = yijia;
	}
	
	public String getYijia() {
		return yijia;
	}
	
	public void setYijiaColor(int yijiaColor) {
		this.yijiaColor = yijiaColor;
	}
	
	public int getYijiaColor() {
		return yijiaColor;
	}
	
}
