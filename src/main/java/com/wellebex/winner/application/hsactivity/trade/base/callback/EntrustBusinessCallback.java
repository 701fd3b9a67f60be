package com.wellebex.winner.application.hsactivity.trade.base.callback;

import android.view.View;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;

/**
 * What an entrust page (WinnerTradeEntrustPage) asks of the business class its navigation entry
 * names.
 */
public interface EntrustBusinessCallback {

	/** Column of a tapped list row that fills the entrust form. */
	String getListParam();

	/** The entrust form, or null for the page's plain one. */
	BaseEntrustItem onCreateEntrustMain();

	/** Extra views under the form, or null. */
	View onCreateEntrustViews();

	/** Whether the electronic contract check passed, so that submit may go on. */
	boolean checkEtcContract();

	void onSubmit();

	/** The query of the list under the form, or null for none. */
	ArmoPacket onListQuery();

	void onEntrustViewAction(QueryEventType type);

	void handleEvent(ResponseMessage message);

	/** Text of the confirm dialog before submit. */
	String getEntrustConfirmMsg();
}
