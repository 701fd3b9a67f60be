/*
 * Trade list row whose text color comes from the buy/sell name fields or, failing those, from the
 * trans_type code. Unlike the quote row, it never touches a button.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.graphics.Color;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

public class NewThridmarketTradeView extends SixTradeButtonView {

	public NewThridmarketTradeView(Context context) {
		super(context);
	}

	@Override
	protected void setColor(QueryResponse packet) {
		super.setColor(packet);
		// The color field is replaced after super.setColor so the computed color applies.
		color = getTextColor(packet, 0);
	}

	@Override
	public int getTextColor(QueryResponse packet, int currentColor) {
		// 买入红色 卖出绿色 其余默认黑色
		int colorRed = -4060661;
		int colorGreen = -16155611;
		int color = Color.BLACK;

		String b = packet.getString("bs_name");
		if (b.length() != 0) {
			if ("1".equals(b) || "买".equals(b)) {
				color = colorRed;
				return color;
			} else if ("2".equals(b) || "卖".equals(b)) {
				color = colorGreen;
				return color;
			}
		} else {
			b = packet.getString("entrust_bs_name");
			if (b.length() != 0) {
				if ("买入".equals(b)) {
					color = colorRed;
					return color;
				} else if ("卖出".equals(b)) {
					color = colorGreen;
					return color;
				}
			}
		}

		String transType = packet.getString("trans_type");
		if ("6B".equals(toTransType(transType))) {
			color = colorRed;
		} else if ("6S".equals(toTransType(transType))) {
			color = colorGreen;
		}

		return color;
	}

	/**
	 * Same mapping as NewThridmarketQuoteView.toTransType: 6B or 定价买 gives 6B, 6S or 定价卖 gives 6S,
	 * anything else gives an empty string, and null throws.
	 */
	public static String toTransType(String tradeName) {
		if (tradeName.equals("6B") || tradeName.equals("定价买")) {
			return "6B";
		} else if (tradeName.equals("6S") || tradeName.equals("定价卖")) {
			return "6S";
		}
		return "";
	}

}
