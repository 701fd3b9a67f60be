/*
 * Labels each row's action button 撤单 unless cancel_flag is "0" or, failing that, withdraw_flag is
 * "0".
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.text.TextUtils;

public class TradeWithdrawAdapter extends TradeOptionAdapter {

	public TradeWithdrawAdapter(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getOptionText(int position) {
		// Moves the shared cursor by raw position; fillData later moves it again via
		// transPosition.
		mTradeQuery.setIndex(position);
		String withdrawFlag=mTradeQuery.getInfoByParam("cancel_flag");
		// Example: cancel_flag "1" with withdraw_flag "0" returns null and hides the button, while
		// both flags empty return 撤单.
		if (TextUtils.isEmpty(withdrawFlag)||!"0".equals(withdrawFlag)) {
			withdrawFlag=mTradeQuery.getInfoByParam("withdraw_flag");
			if (TextUtils.isEmpty(withdrawFlag)||!"0".equals(withdrawFlag)) {
				return "撤单";
			}
		}
		return null;
	}

}
