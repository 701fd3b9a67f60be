/*
 * Builds the list query for a covered-holdings page as an enable-amount packet filled from the
 * current session. The packet gets both fund accounts from the session's account properties and a
 * fixed covered flag. The account and seat are resolved for market "1". Any responses the page
 * does not handle itself are ignored.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionTranferAmountPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;

public class OptionCoveredHold extends PageDelegate implements TradeEventHandler {

	public OptionCoveredHold(AbstractTradeActivity originalPage) {
		super(originalPage);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
	}

	@Override
	public ArmoPacket onCreatePacket() {
		ClientSession s = WinnerApplication.getInstance().getTradeManager().getCurrentSession();

		String fundAcc = s.getAccountProperties().get("fund_account_comm");

		String fundAcc_opt = s.getAccountProperties().get("fund_account_opt");

		OptionTranferAmountPacket query = new OptionTranferAmountPacket();

		query.setFundAccountComm(fundAcc);
		query.setFundAccountOpt(fundAcc_opt);
		// This empty option account is replaced further down by the account resolved for market
		// "1".
		query.setOptionAccount("");
		query.setCoveredFlag("2");

		String marketNo = "1";
		String branchNo = s.getAccountForMarket(marketNo, 0);

		// The seat depends on the account just resolved, so it must be looked up after
		// getAccountForMarket.
		String seat = s.getSeatForAccount(marketNo, branchNo);

		query.setSeatNo(seat);

		query.setOptionAccount(branchNo);

		return query;

	}

}
