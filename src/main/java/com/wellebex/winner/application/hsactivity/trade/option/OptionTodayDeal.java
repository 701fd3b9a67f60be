/*
 * Returns a new OptionDealQuery from each onCreatePacket call for the hosting page to send.
 * handleOtherEvent has an empty body, so any response routed to it has no effect.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionDealQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;

/**
 * List page whose query packet is an OptionDealQuery. No other events are acted on.
 */
public class OptionTodayDeal extends PageDelegate implements TradeEventHandler {

    public OptionTodayDeal(AbstractTradeActivity page) {
        super(page);
    }

    @Override
    public ArmoPacket onCreatePacket() {
        return new OptionDealQuery();
    }

    @Override
    public void handleOtherEvent(ResponseMessage msg) {

    }
}
