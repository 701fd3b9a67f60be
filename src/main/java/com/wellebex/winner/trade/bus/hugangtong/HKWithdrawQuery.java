/*
 * Supplies the query packet for Hong Kong entrusts, building a fresh packet on each call.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKBusinessEntrustQueryPacket;
import com.wellebex.winner.trade.query.TradeGeneralQuery;

public class HKWithdrawQuery extends TradeGeneralQuery {


    @Override
    public TablePacket getPacket() {

        HKBusinessEntrustQueryPacket mEntrustWithdrawalsPacket = new HKBusinessEntrustQueryPacket();
        // Query kind "1" and exchange type "G" are the only fields set; everything else keeps the
        // packet's defaults.
        mEntrustWithdrawalsPacket.setQueryKind("1");
        mEntrustWithdrawalsPacket.setExchangeType("G");
        return mEntrustWithdrawalsPacket;
    }
}
