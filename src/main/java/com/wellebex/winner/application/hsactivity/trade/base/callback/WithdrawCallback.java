package com.wellebex.winner.application.hsactivity.trade.base.callback;

import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;

/**
 * What a withdraw page (WinnerTradeWithdrawPage) asks of the business class its navigation entry
 * names: besides the list query, the withdraw function, its confirm text, the row options and the
 * withdraw of a row.
 */
public interface WithdrawCallback extends TradeEventHandler {

	int getWithdrawFunctionId();

	String getWithdrawConfirmMsg();

	/**
	 * The row options, or null for the page's default cancel option.
	 */
	OptionAdapter onCreateOptionAdapter();

	void onSubmit(int position);
}
