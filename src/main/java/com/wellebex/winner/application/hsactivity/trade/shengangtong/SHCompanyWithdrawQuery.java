/*
 * Builds the list request for company-action withdrawals: a TradePacket whose function id 9976 is
 * the reply SHCompanyWithdrawEntrust.handleEvent keeps as its table, with exchange_type set to
 * "S".
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.winner.trade.query.TradeGeneralQuery;

/**
 * 上海港通公司行为退出管理查询
 */
public class SHCompanyWithdrawQuery extends TradeGeneralQuery
{
    @Override
    public TablePacket getPacket()
    {
        TradePacket mEntrustWithdrawalsPacket = new TradePacket(103, 9976);
        mEntrustWithdrawalsPacket.setInfoByParam("exchange_type", "S");
        return mEntrustWithdrawalsPacket;
    }
}
