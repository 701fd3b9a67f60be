package com.wellebex.armo.quote.util;

/**
 * Parts of a security code type: the market in the top 4 bits (0x1000 stocks, 0x2000 Hong Kong,
 * 0x7000 options, ...), the exchange in the next 4 (0x1100 Shanghai, 0x1200 Shenzhen) and the kind
 * of security in the low byte.
 */
public class MarketTypeUtils {

	public static int MakeMarket(int codeType) {
		return codeType & 0xF000;
	}

	public static int MakeSubMarket(int codeType) {
		return codeType & 0x0F00;
	}

	/**
	 * The market and exchange: 0x1101 gives 0x1100.
	 */
	public static int MakeBourseMarket(int codeType) {
		return codeType & 0xFF00;
	}
}
