/*
 * Builds the agency transfer history request for a date range. getGroup returns "init_date" as the
 * grouping field name.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyTransferHisQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;

public class AgencyTransferHisQueryBusiness extends PageDelegate implements HistroyService{

    public AgencyTransferHisQueryBusiness(AbstractTradeActivity ctx) {
        super(ctx);
    }

    @Override
    public ArmoPacket loadHistroy(String beginDate, String endDate) {
        AgencyTransferHisQuery request = new AgencyTransferHisQuery();
        request.setBeginDate(beginDate);
        request.setEndDate(endDate);
        return request;
    }

    @Override
    public String getGroup() {
        return "init_date";
    }

}
