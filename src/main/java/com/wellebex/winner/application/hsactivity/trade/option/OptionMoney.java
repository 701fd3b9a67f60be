package com.wellebex.winner.application.hsactivity.trade.option;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionAssetsQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.MoneyPageHelper;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * Delegate page whose query packet is a OptionAssetsQuery. It adds no event handling of its own.
 */
public class OptionMoney extends PageDelegate implements MoneyPageHelper {

    public OptionMoney(AbstractTradeActivity page) {
        super(page);
    }

    @Override
    public ArmoPacket onCreatePacket() {
        return new OptionAssetsQuery();
    }
}
