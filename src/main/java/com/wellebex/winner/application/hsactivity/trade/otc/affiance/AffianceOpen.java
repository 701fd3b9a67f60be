/*
 * Account opening for trust products, built on OTCOpen. queryCodes requests the product list, and
 * the reply with id 8100 is stored through setCodesPacket. onSubmitOpen sends the subscribe
 * request for the chosen code, and the reply with id 8120 gives a serial number for showSuccess.
 * handleEvent calls super first, so OTCOpen sees every reply before this class handles its two
 * ids.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustCodeInfoQuery;
import com.wellebex.armo.sdk.common.query.ProdtaSerialQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.otc.OTCOpen;
import com.wellebex.winner.network.RequestAPI;

/**
 *
 * 结构化-开户
 */
public class AffianceOpen extends OTCOpen {

	public AffianceOpen(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public BasePacket onListQuery() {
		return null;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return null;
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public void queryCodes() {
		// Passes null as the product code, where AffianceSubscription passes the typed code to the
		// same call.
		RequestAPI.queryTrustCodeInfo(null, getHandler(), false);
	}

	@Override
	protected void onSubmitOpen(String code) {
		RequestAPI.submitTrustAccountSubscribe(code, getHandler());
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// Super runs first, so any handling in OTCOpen happens before the ids below.
		super.handleEvent(message);
		switch (message.getFunctionId()) {
		case 8100:
			// The raw body is wrapped as a TrustCodeInfoQuery, the same type AffianceSubscription
			// parses for id 8100.
			setCodesPacket(new TrustCodeInfoQuery(message.getMessageBody()));
			break;
		case 8120:

			// Any id other than 8100 and 8120 is left to super alone.
			ProdtaSerialQuery prodtaSerial = new ProdtaSerialQuery(message.getMessageBody());
			showSuccess(prodtaSerial.getSerialNo());
			break;
		}
	}

	@Override
	public void onEntrustViewAction(QueryEventType action) {
	}

}
