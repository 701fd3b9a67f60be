/*
 * Builds the list request for vote withdrawals: a TradePacket whose function id 9991 is the reply
 * SHVoteWithdrawEntrust.handleEvent keeps as its table, with exchange_type set to "S".
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.winner.trade.query.TradeGeneralQuery;

/**
 * 上海港通投票管理查询
 */
public class SHVoteWithdrawQuery extends TradeGeneralQuery
{
    @Override
    public TablePacket getPacket()
    {
        TradePacket mEntrustWithdrawalsPacket = new TradePacket(103, 9991);
        mEntrustWithdrawalsPacket.setInfoByParam("exchange_type", "S");
        return mEntrustWithdrawalsPacket;
    }
}
