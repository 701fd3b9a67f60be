/*
 * Withdraw logic for Hong Kong orders, built on the generic stock withdraw handler. The
 * constructor picks the query business by id, and replies with function id 7768 are kept in
 * mPacket. withdraw reads the stock code and entrust number from that packet to build the cancel
 * request. Replies with function id 7765 become a code and message pair; all other events go to
 * the parent handler.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustWithdrawalsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.stock.TradeStockWithdrawEntrust;
import com.wellebex.winner.trade.model.TypeName;

public class HKTradeStockWithdrawEntrust extends TradeStockWithdrawEntrust {

    public HKTradeStockWithdrawEntrust(Context context) {
        super(context);
        // Same id string that HKTradeWithdrawPage passes to BusinessFactory.getWithdraw.
        mQueryBiz = BusinessFactory.getQuery("1-21-39-3");
    }

    @Override
    public TypeName handleEvent(INetworkEvent iNetworkEvent) {
        TypeName tn = null;
        // The stored packet is replaced on every 7768 reply; the event still goes on to the parent
        // handler below, whose result is returned.
        if (7768 == iNetworkEvent.getFunctionId()) {
            TradeQuery tradeQuery = new TradeQuery(iNetworkEvent.getMessageBody());
            mPacket = tradeQuery;
        }

        if (7765 == iNetworkEvent.getFunctionId()) {

            // A zero return code still needs error_no checked. For example error_no "-51" gives a
            // TypeName with that code and the packet's error text, while "0" or empty gives "0"
            // with 撤单成功.
            if (iNetworkEvent.getReturnCode() == 0) {
                TablePacket tp = new TablePacket(iNetworkEvent.getMessageBody());
                String errorNo = tp.getInfoByParam("error_no");
                if (!"0".equals(errorNo) && !Tool.isEmpty(errorNo)) {
                    tn = new TypeName(errorNo, tp.getErrorInfo());
                } else {
                    tn = new TypeName("0", "撤单成功");
                }
            } else {
                // A non-zero network return code is reported as its text form together with the
                // event's error info.
                tn = new TypeName(String.valueOf(iNetworkEvent.getReturnCode()), iNetworkEvent.getErrorInfo());
            }
        } else {
            tn = super.handleEvent(iNetworkEvent);
        }

        return tn;
    }


    @Override
    public void withdraw(Context context, int currentPosition, Handler handler) {

        // Needs mPacket filled by a 7768 reply first; values are read from whatever row the packet
        // currently points at.
        HKEntrustWithdrawalsPacket mHkEntrustWithdrawalsPacket = new HKEntrustWithdrawalsPacket();
        mHkEntrustWithdrawalsPacket.setExchangeType("G");
        mHkEntrustWithdrawalsPacket.setInfoByParam("stock_code",mPacket.getInfoByParam("stock_code"));
        // 委托撤单
        mHkEntrustWithdrawalsPacket.setEntrustNo(mPacket.getInfoByParam("entrust_no"));
        // The start time is recorded just before the request is sent.
        withdrawStartTime = System.currentTimeMillis();
        // The reply goes to the handler passed in, not to a page's own handler.
        RequestAPI.sendJYrequest(mHkEntrustWithdrawalsPacket, handler);
    }

}
