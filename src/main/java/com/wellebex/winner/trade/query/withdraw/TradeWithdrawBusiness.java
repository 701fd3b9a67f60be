package com.wellebex.winner.trade.query.withdraw;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryBusiness;

/**
 * What a withdraw page (TradeWithdrawPage) asks of its business: besides the list query, the
 * order in a row, its withdraw, and the result of a withdraw reply.
 */
public interface TradeWithdrawBusiness extends TradeQueryBusiness {

	/**
	 * The result of a withdraw reply (error number "0" on success), or null for other replies.
	 */
	TypeName handleEvent(INetworkEvent event);

	void withdraw(Context context, int position, Handler handler);

	String getStockCode(int position);

	/** The caption and fields of the confirmation shown before the order in a row is withdrawn. */
	String[] getDialogFields(int position);
}
