/*
 * Drives cancelling of stock entrusts. The cancellable list comes from the query business returned
 * by BusinessFactory.getQuery(""), and getPacket tunes that request for the session type.
 * handleEvent keeps the 401 response in mPacket, which withdraw, getStockCode and getDialogFields
 * read by row position. It turns cancel responses with function 304 or 7765 into a TypeName of
 * code and message, where "0" means success. A 401 event must be handled before any position-based
 * method is called.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.List;

/**
 * 普通股票委托撤单
 */
public class TradeStockWithdrawEntrust implements TradeWithdrawBusiness {

    protected Context context;
    protected TradeQueryBusiness mQueryBiz;
    /**
     * A single cursor shared by the position-based methods: each calls setIndex first, so reads
     * always come from the row just selected.
     */
    protected TradeQuery mPacket;
    /**
     * Set to the wall-clock time just before a cancel request is sent.
     */
    protected long withdrawStartTime;

    public TradeStockWithdrawEntrust(Context context) {
        this.context = context;
        mQueryBiz = BusinessFactory.getQuery("");
    }

    @Override
    public TypeName handleEvent(INetworkEvent event) {
        // Storing the list response returns null, so callers get a result only for cancel replies.
        if (401 == event.getFunctionId()) {
            mPacket = new TradeQuery(event.getMessageBody());
        } else if (304 == event.getFunctionId() || 7765 == event.getFunctionId()) {
            // A transport return code of 0 can still carry a business failure in the body's
            // error_no, so both are checked.
            if (event.getReturnCode() == 0) {
                TablePacket packet = new TablePacket(event.getMessageBody());
                String errorNo = packet.getInfoByParam("error_no");
                // An empty or "0" error_no counts as success; any other value, such as "-51", is
                // returned with the packet's error text.
                if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
                    return new TypeName(errorNo, packet.getErrorInfo());
                }
                return new TypeName("0", "撤单成功");
            } else {
                return new TypeName(String.valueOf(event.getReturnCode()), event.getErrorInfo());
            }
        }
        return null;
    }

    @Override
    public void withdraw(Context context, int position, Handler handler) {
        // Stock account, exchange type and entrust number are read from this row to identify the
        // entrust to cancel.
        mPacket.setIndex(position);
        CancelEntrustPacket cancelEntrustPacket = new CancelEntrustPacket();
        Session currenSession = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        // Without a session, or outside margin, the subsystem number is left as the packet's
        // default.
        if (currenSession != null && currenSession.isMarginType()) {
            cancelEntrustPacket.setSubSystemNo(112); // 融资融券子系统号
        }
        cancelEntrustPacket.setStockAccount(mPacket.getInfoByParam("stock_account"));
        cancelEntrustPacket.setExchangeType(mPacket.getInfoByParam("exchange_type"));
        cancelEntrustPacket.setEntrustNo(mPacket.getInfoByParam("entrust_no"));
        withdrawStartTime = System.currentTimeMillis();
        RequestAPI.sendJYrequest(cancelEntrustPacket, handler);
    }

    @Override
    public String getStockCode(int position) {
        mPacket.setIndex(position);
        return mPacket.getInfoByParam("stock_code");
    }

    @Override
    public String[] getDialogFields(int position) {
        mPacket.setIndex(position);
        // Eight slots are filled by index for the confirm dialog: title, code, name, then price,
        // amount and account at 5 to 7; slots 3 and 4 stay null.
        String[] strings = new String[8];
        strings[0] = "确定撤单";
        strings[1] = mPacket.getInfoByParam("stock_code");
        strings[2] = mPacket.getInfoByParam("stock_name");
        strings[5] = mPacket.getInfoByParam("entrust_price");
        strings[6] = mPacket.getInfoByParam("entrust_amount");
        strings[7] = mPacket.getInfoByParam("stock_account");
        return strings;
    }

    @Override
    public TablePacket getPacket() {
        TablePacket packet = null;
        // With no query business there is nothing to send, and getTitle and getItems likewise
        // return null.
        if (mQueryBiz == null) {
            return null;
        }
        packet = mQueryBiz.getPacket();
        // Without a current session the query packet is returned unchanged.
        if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession() != null) {
            int type = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue();
            if (packet != null && packet instanceof TradeQuery) {
                TradeQuery query = (TradeQuery) packet;
                // Type value 1 gives subsystem 103 and type 3 gives 112, both with action_in "1";
                // other type values leave the packet untouched.
                if (type == 1) {
                    query.setSubSystemNo(103);
                    query.setInfoByParam("action_in", "1");
                } else if (type == 3) { //融资融券
                    query.setSubSystemNo(112);
                    query.setInfoByParam("action_in", "1");
                }
            }
        }
        return packet;
    }

    @Override
    public TitleListViewTitle getTitle() {
        return mQueryBiz == null ? null : mQueryBiz.getTitle();
    }

    @Override
    public List<TitleListViewItem> getItems(INetworkEvent event) {
        return mQueryBiz == null ? null : mQueryBiz.getItems(event);
    }
}
