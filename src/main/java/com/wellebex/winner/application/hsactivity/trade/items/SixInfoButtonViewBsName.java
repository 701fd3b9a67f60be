/*
 * A button list item whose six values all take the color that getTextColor picks with selector 0,
 * from the buy/sell direction fields, after the base setColor has run.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

/**
 * 定制：按买卖方向设置颜色
 * 
 * 
 */
public class SixInfoButtonViewBsName extends SixTradeButtonView {
	public SixInfoButtonViewBsName(Context context) {
		super(context);
	}

	@Override
	protected void setColor(QueryResponse response) {
		super.setColor(response);
		color = getTextColor(response, 0);
	}
}
