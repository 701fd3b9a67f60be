/*
 * Backs an OTC securities entrust query page by building its request packet. handleOtherEvent
 * ignores every message it receives.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEntrustQuery;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.QueryModeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * Query delegate. "ifs" selects IFSOtcSecuEntrustQuery; any other config value selects
 * QueryModeRequest.
 */
public class SecuritiesPREntrust extends PageDelegate implements TradeEventHandler
{

	public SecuritiesPREntrust(AbstractTradeActivity page)
	{
		super(page);
	}

	
	/**
	 * 网络请求的回调函数 在此实现
	 */
	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

	/**
	 * The config is read on each call, so a changed "trade_otc_aisle" value takes effect at the
	 * next packet. The packet is returned with no fields set.
	 */
	@Override
	public ArmoPacket onCreatePacket() {
		if(WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle").equals("ifs")){
			return new IFSOtcSecuEntrustQuery();
		} else {
			return new QueryModeRequest();
		}
	}
}
