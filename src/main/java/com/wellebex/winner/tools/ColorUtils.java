/*
 * Holds color constants for prices, moving averages and indicators, and picks a price color by
 * comparing a new price with the previous close.
 */
package com.wellebex.winner.tools;

import android.content.res.Resources;

import com.cylelor.app.xf.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;

//颜色资源获取
public class ColorUtils {
	public static int[] UPDOWN_NEW_COLOR = new int[] { 0xFFF97B7B, 0xFF83D17B };
	public static final int COLOR_BLACK = ResourceManager.getColorValue("myStock_TextColor_BLACK");
	public static final int AMOUNT_COLOR = COLOR_BLACK;
	public static final int[] UPDOWN_COLOR = new int[] { 0xFFF00000, 0xFF109A01 };
	public static final int[] MA_COLOR = new int[] { 0xFFCD4A4C, 0xFF8B3139, 0xFF0E58A1 };
	public static final int[] ZHIBIAO_COLOR = new int[] { 0xFFCD4A4C, 0xFF8B3139, 0xFF0E58A1 };
	/**
	 * Static fields are set from top to bottom when the class loads, so res must stay above
	 * K_DATE_COLOR, and WinnerApplication must already have its instance when the class first
	 * loads.
	 */
	static Resources res = WinnerApplication.getInstance().getResources();
	public static final int K_DATE_COLOR = res.getColor(R.color.RoyalBlue);
	public static final int OPENCLOSE_COLOR = K_DATE_COLOR;

	public static int getColor(int color) {
		return res.getColor(color);
	}

	public static int getColor(float newPrice, float prevClose) {
		int retColor;
		// A zero previous close or a zero new price gives the black resource color without any
		// comparison, for example (0, 10.2). Equal non-zero prices also give COLOR_BLACK.
		if (prevClose == 0) {
			retColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
		} else if (newPrice == 0) {
			retColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
		} else {
			int temp = Float.compare(newPrice, prevClose);
			if (temp > 0) {
				retColor = 0xFFD80C18;
			} else if (temp == 0) {
				retColor = COLOR_BLACK;
			} else {
				retColor = 0xFF149614;
			}
		}

		return retColor;
	}
}
