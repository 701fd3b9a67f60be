/*
 * Supplies the cancelable-order query and the cancel request for the cancel page, wrapping a trade
 * query service from TradeFactory. buildRequest adjusts the service's request to the session's
 * right type. getOrderItem caches the rows of a 401 reply in responseData, and getOrderFields,
 * getStockCode and cancelOrder then read a row from that cache by index. Cancel replies (304 or
 * 7765) become a MoneyItem whose text the page checks for success.
 */
package com.cylelor.trade.margin.entrust;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.TradeFactory;

import java.util.List;

/**
 * 提供可撤单查询
 */
public class EntrustDataSource implements CancelQueryProvider {

    protected EntrustQueryProvider tradeService;
    protected Context context;
    protected long requestTime;
    /**
     * Rows of the last 401 reply; it stays null until one has passed through getOrderItem, which
     * the index-based methods need first.
     */
    protected QueryResponse responseData;

    public EntrustDataSource(Context context) {
        this.context = context;
        tradeService = TradeFactory.createTradeCallback("");
    }

    @Override
    public ArmoPacket buildRequest() {
        if (tradeService == null) {
            return null;
        }
        ArmoPacket packet = tradeService.buildRequest();
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            int rightType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientRight().getRightType();
            if (packet != null && packet instanceof QueryResponse) {
                QueryResponse request = (QueryResponse) packet;
                if (rightType == 1) {
                    request.setSubSystemNo(103);
                    request.setInfoByParam("action_in", "1");
                } else if (rightType == 3) {
                    request.setSubSystemNo(112);
                    request.setInfoByParam("action_in", "1");
                }
            }
        }

        return packet;
    }

    @Override
    public ColumnValues getListAdapter() {
        return tradeService == null ? null : tradeService.getListAdapter();
    }

    @Override
    public List<TitleListItem> fetchResults(ResponseMessage resultMsg) {
        return tradeService == null ? null : tradeService.fetchResults(resultMsg);
    }

    /**
     * A 401 reply only refreshes the cache and yields null. For a cancel reply, a non-zero return
     * code becomes an item with that code and its error text; with return code 0 the body's
     * error_no decides, where empty or "0" means success and anything else becomes an item with
     * that code and the packet's error text. Other function ids give null.
     */
    @Override
    public MoneyItem getOrderItem(ResponseMessage msg) {
        if (401 == msg.getFunctionId()) {//委托查询可撤单功能号
            responseData = new QueryResponse(msg.getBody());
        } else if (304 == msg.getFunctionId() || 7765 == msg.getFunctionId()) {//委托撤单功能号
            if(msg.getReturnCode() == 0){
                ArmoPacket packet = new ArmoPacket(msg.getBody());
                String errorString = packet.getString("error_no");
                if (!TextUtils.isEmpty(errorString) && !errorString.equals("0")) {
                    return new MoneyItem(errorString, packet.getErrorInfo());
                } else {
                    return new MoneyItem("0", "撤单成功");
                }
            }
            else{
                return new MoneyItem(String.valueOf(msg.getReturnCode()), msg.getErrorInfo());
            }

        }
        return null;
    }

    @Override
    public String[] getOrderFields(int index) {
        responseData.setIndex(index);

        String[] fields = new String[8];
        fields[0] = "确定撤单";
        fields[1] = responseData.getString("stock_code");//证券代码
        fields[2] = responseData.getString("stock_name");//证券名称
        fields[3] = null;//委托类型
        fields[4] = null;//买卖方向
        fields[5] = responseData.getString("entrust_price");//委托价格
        fields[6] = responseData.getString("entrust_amount");//委托数量
        fields[7] = responseData.getString("stock_account");//股东代码

        return fields;
    }

    @Override
    public String getStockCode(int index) {
        responseData.setIndex(index);
        return responseData.getString("stock_code");
    }

    @Override
    public void cancelOrder(Context context, int index, Handler callback) {
        responseData.setIndex(index);
        CancelEntrustPacket entrust = new CancelEntrustPacket();

        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (session != null && session.isRightType3()) {
            entrust.setSubSystemNo(112);
        }

        entrust.setStockAccount(responseData.getString("stock_account"));
        entrust.setExchangeType(responseData.getString("exchange_type"));
        entrust.setEntrustNo(responseData.getString("entrust_no"));
        requestTime = System.currentTimeMillis();
        TradeRequestSender.sendBizRequest(entrust, callback);
    }

}
