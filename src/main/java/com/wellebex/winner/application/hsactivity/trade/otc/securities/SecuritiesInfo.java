/*
 * Supplies the packet for an OTC securities info page: onCreatePacket returns AccountRequest when
 * trade_otc_aisle equals "ifs" and ProductStatusRequest otherwise, the same choice the buy and
 * sale forms make for their list queries.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.account.AccountRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SecuritiesInfo extends PageDelegate implements TradeEventHandler {

	public SecuritiesInfo(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		
		// The config is read on each call, so the packet type follows the current setting.
		if (WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("ifs")) {
			return new AccountRequest();
		}else{
			return new ProductStatusRequest();
		}
	}

	@Override
	public void handleOtherEvent(ResponseMessage msg) {
		
	}

}
