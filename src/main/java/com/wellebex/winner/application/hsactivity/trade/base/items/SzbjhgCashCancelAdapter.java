/*
 * Option column adapter that offers the cancel action on each row except those whose occur_balance
 * is exactly "0", which get no option text.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.text.TextUtils;

public class SzbjhgCashCancelAdapter extends TradeOptionAdapter {

	public SzbjhgCashCancelAdapter(Context c) {
		super(c);
	}

	@Override
	protected CharSequence getOptionText(int position) {
		mTradeQuery.setIndex(position);
		String occur_balance = mTradeQuery.getInfoByParam("occur_balance");
		if(!TextUtils.isEmpty(occur_balance) && "0".equals(occur_balance)){
			return null;
		}
		return "撤单";
	}

}
