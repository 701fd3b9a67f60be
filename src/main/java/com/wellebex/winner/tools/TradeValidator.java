/*
 * Checks price, balance and amount strings. Each method returns 0 for a positive number, and
 * otherwise its own codes for empty, malformed, zero and negative input.
 */
package com.wellebex.winner.tools;

public class TradeValidator {
	public static int validatePrice(String price) {
		if (Tool.isTrimEmpty(price)) {
			return 2131297408;
		}
		// A string such as "1.2.3" can pass the piece check, but Double.parseDouble then throws
		// and the malformed code is returned.
		String[] split = price.split("\\.");
		for (int i = 0; i < split.length; ++i) {
			if (!Tool.isNum(split[i])) {
				return 2131297406;
			}
		}
		Double priceD = 0d;
		try {
			priceD = Double.parseDouble(price);
			// Values strictly between -0.0001 and 0.0001 count as zero, so "0.00001" gets the zero
			// code while "12.5" returns 0.
			if (priceD < 0.0001 && priceD > -0.0001) {
				return 2131297409;
			} else if (priceD <= -0.0001) {
				return 2131297407;
			} else {
				return 0;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 2131297406;
	}

	/**
	 * Follows the same steps as validatePrice, with its own codes.
	 */
	public static int validateBalance(String balance) {
		if (Tool.isTrimEmpty(balance)) {
			return 2131296401;
		}
		String[] split = balance.split("\\.");
		for (int i = 0; i < split.length; ++i) {
			if (!Tool.isNum(split[i])) {
				return 2131296399;
			}
		}
		Double balanceD = 0d;
		try {
			balanceD = Double.parseDouble(balance);
			if (balanceD < 0.0001 && balanceD > -0.0001) {
				return 2131296402;
			} else if (balanceD <= -0.0001) {
				return 2131296400;
			} else {
				return 0;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 2131296399;
	}

	/**
	 * The whole string goes to Tool.isNum unsplit. ret stays 0 only for values of 0.0001 or more.
	 */
	public static int validateAmount(String amount) {
		int ret = 0;
		if (Tool.isTrimEmpty(amount)) {
			ret = 2131296369;
		} else if (!Tool.isNum(amount)) {
			ret = 2131296367;
		} else {
			try {
				Double amountD = Double.parseDouble(amount);
				if (amountD > -0.0001 && amountD < 0.0001) {
					ret = 2131296371;
				} else if (amountD <= -0.0001) {
					ret = 2131296368;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ret = 2131296367;
			}
		}
		return ret;
	}
}
