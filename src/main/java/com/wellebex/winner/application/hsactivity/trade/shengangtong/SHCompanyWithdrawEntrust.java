package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.hk.SHUntradeWithdrawPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.bus.stock.TradeStockWithdrawEntrust;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;

import java.util.List;

/**
 * 上海港通公司行为退出管理业务
 */
public class SHCompanyWithdrawEntrust extends TradeStockWithdrawEntrust
{
    public SHCompanyWithdrawEntrust(Context context)
    {
        super(context);
        // This key must match the one in SHCompanyWithDrawPage.inits, or the page and this
        // business query different lists.
        mQueryBiz = BusinessFactory.getQuery("1-21-58-32");
    }

    @Override
    public TypeName handleEvent(INetworkEvent networkEvent)
    {
        final int resultfuctionId = networkEvent.getFunctionId();
        switch (resultfuctionId)
        {
        // 9976 is the function id sent by SHCompanyWithdrawQuery. Only this reply is kept in
        // mPacket for withdraw(); every event but the cancel's reply still goes on to the parent.
        case 9976:
            // 上海港通公司行为退出管理
            mPacket = new TradeQuery(networkEvent.getMessageBody());
            break;
        // the cancel's reply (withdraw()'s 9995), read as the base reads its 304's
        case 9995:
            if (networkEvent.getReturnCode() != 0) {
                return new TypeName(String.valueOf(networkEvent.getReturnCode()), networkEvent.getErrorInfo());
            }
            return new TypeName("0", "撤单成功");
        }
        return super.handleEvent(networkEvent);
    }

    @Override
    public List<TitleListViewItem> getItems(INetworkEvent event) {
        // the cancel's reply is no list
        return 9995 == event.getFunctionId() ? null : super.getItems(event);
    }

    @Override
    public void withdraw(final Context context, final int position, final Handler handler)
    {
        // 发送退出请求
        SHUntradeWithdrawPacket mUntradeWithdrawalsPacket = new SHUntradeWithdrawPacket();
        // entrust_no is read from the row of mPacket at the given position. If no 9976 reply has
        // arrived, that is the packet the parent set.
        mPacket.setIndex(position);
        mUntradeWithdrawalsPacket.setEntrustNo(mPacket.getInfoByParam("entrust_no"));
        mUntradeWithdrawalsPacket.setInfoByParam("exchange_type", "S");
        mUntradeWithdrawalsPacket.setInfoByParam("entrust_no", mPacket.getInfoByParam("entrust_no"));
        RequestAPI.sendJYrequest(mUntradeWithdrawalsPacket, handler);
    }
}
