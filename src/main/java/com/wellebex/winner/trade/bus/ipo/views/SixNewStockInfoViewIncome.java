/*
 * Trade row whose text color follows the sign of income_balance, or of hold_profit when that is
 * empty, through calcTextColor type 1.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

public class SixNewStockInfoViewIncome  extends SixNewStockTradeView {

	public SixNewStockInfoViewIncome(Context context) {
		super(context);
	}

	@Override
	protected void setColor(QueryResponse response)
	{
		super.setColor(response);
//		收益余额可正负
		textColor = calcTextColor(response, 1);
	}
	
}
