/*
 * Account opening for bank accounts, built on OTCOpen. queryCodes asks RequestAPI for the bank
 * product codes, and the reply with id 10300 is stored through setCodesPacket. onSubmitOpen sends
 * the open request for the chosen code, and the reply with id 10320 yields a serial number for
 * showSuccess. handleEvent calls super first, so OTCOpen sees every reply before these ids.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.query.ProductInfoQuery;
import com.wellebex.armo.sdk.common.query.ProdtaSerialQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.otc.OTCOpen;
import com.wellebex.winner.network.RequestAPI;

/**
 * 银行专户-开户
 *
 *
 */
public class BankOpen extends OTCOpen {

	public BankOpen(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return null;
	}

	@Override
	public BasePacket onListQuery() {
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
	protected void queryCodes() {
		// The code argument is null; the final flag is false.
		RequestAPI.queryFinanceBankCode(null, getHandler(), false);
	}

	@Override
	protected void onSubmitOpen(String code) {
		RequestAPI.submitFinanceBankAccountOpen(code, getHandler());
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// Super runs first, so any handling in OTCOpen happens before the ids below.
		super.handleEvent(message);
		// The two checks are separate ifs, but an id can match only one of them. Any other id is
		// left to super.
		if (message.getFunctionId() == 10300) {
			ProductInfoQuery response = new ProductInfoQuery(message.getMessageBody());
			setCodesPacket(response);
		}
		if (message.getFunctionId() == 10320) {
			// The serial number from the reply is all that reaches showSuccess.
			ProdtaSerialQuery response = new ProdtaSerialQuery(message.getMessageBody());
			showSuccess(response.getSerialNo());
		}
	}

	@Override
	public void onEntrustViewAction(QueryEventType action) {
	}
}
