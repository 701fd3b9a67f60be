/*
 * A plain six-value list item whose values are colored by the sign of income_balance, or of
 * hold_profit when that is empty, via getTextColor selector 1.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

/**
 * 定制：按income_balance设置颜色
 * 
 * 
 */
public class SixInfoViewIncome extends SixTradeView {

	public SixInfoViewIncome(Context context) {
		super(context);
	}

	@Override
	protected void setColor(QueryResponse response) {
		super.setColor(response);
		color = getTextColor(response, 1);
	}

}
