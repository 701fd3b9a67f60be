/*
 * Backs an OTC securities query page whose packet type follows the "trade_otc_aisle" config.
 * handleOtherEvent takes no action on any message it receives.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuFeneQuery;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SecuritiesMoney extends PageDelegate implements TradeEventHandler {

	public SecuritiesMoney(AbstractTradeActivity page) {
		super(page);
	}

	/**
	 * 网络请求的回调函数 在此实现
	 */
	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

	/**
	 * The config is read on every call, and the returned packet has no fields set here.
	 */
	@Override
	public ArmoPacket onCreatePacket() {
		// Only "ifs" selects IFSOtcSecuFeneQuery; any other value uses EnableAmountRequest.
		if (WinnerApplication.getInstance().getDataCache().getConfig(
				"trade_otc_aisle").equals("ifs")) {
			return new IFSOtcSecuFeneQuery();
		} else {
			return new EnableAmountRequest();
		}
	}
}
