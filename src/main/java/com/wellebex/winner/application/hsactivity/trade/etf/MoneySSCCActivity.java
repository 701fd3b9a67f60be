/*
 * Reuses the cancel screen of SSCCActivity for money ETF orders, with its own list query, cancel
 * request and reply codes. loadData requests the list with an ActionQueryRequest. The positive
 * button sends an EntrustCancelRequest built from the row resultSet points at. Replies reach
 * handleResponse through the inherited onRawData. Reply 28529 replaces resultSet, and reply 28528
 * reports the cancel and reloads. Because handleResponse is overridden, the base reply codes such
 * as 7723 fall to the default branch here.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.request.ActionQueryRequest;
import com.wellebex.armo.sdk.common.request.EntrustCancelRequest;
import com.wellebex.winner.request.TradeRequestSender;

public class MoneySSCCActivity extends SSCCActivity {

    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {

        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
                if (which == -1) {
                    // Reads the row at resultSet's current index, which the header click in
                    // SSCCActivity sets to the tapped row.
                    String entrust_no = resultSet.getValue("entrust_no");
                    // A null, empty or whitespace-only entrust number shows an error and sends
                    // nothing.
                    if (entrust_no != null && entrust_no.trim().length() > 0) {
                        showLoadingDialog();
                        String exchange_type = resultSet.getValue("exchange_type");
                        EntrustCancelRequest cancel = new EntrustCancelRequest();
                        cancel.setExchangeType(exchange_type);
                        cancel.setEntrustNo(entrust_no);
                        cancel.setStockCode(resultSet.getValue("stock_code"));

                        // The reply comes back as function 28528 and is handled in handleResponse.
                        TradeRequestSender.sendTradeRequest(cancel, resultCallback);
                    } else {
                        showMessage("数据错误！缺少委托号");
                    }
                }
            }
        };
    }

    @Override
    protected boolean loadData() {
        ActionQueryRequest actionQueryRequest = new ActionQueryRequest();
        actionQueryRequest.setActionIn("1");
        actionQueryRequest.setQueryType("1");
        TradeRequestSender.sendBizRequestAsync(actionQueryRequest, resultCallback, true);

        // Returns true as soon as the request is sent; the list reply arrives later as 28529.
        return true;
    }

    @Override
    protected void handleResponse(byte[] rawData, int functionId) {
        ArmoPacket armopacket;
        switch (functionId) {
            // List reply: it replaces the shared resultSet, so any index set by an earlier click
            // is lost.
            case 28529:
                resultSet = new QueryResponse(rawData);
                showResult(resultSet);
                break;
            // Cancel reply: a non-null result counts as success. The current list is redrawn, then
            // loadData fetches a fresh one. A null result only shows the failure message.
            case 28528:
                armopacket = new ArmoPacket(rawData);
                if (armopacket.getResult() != null) {
                    showMessage("撤单委托提交成功！");
                    showResult(resultSet);
                    loadData();
                } else {
                    showMessage("撤单委托提交失败！");
                }
                break;
            // Other function ids are ignored.
            default:
                break;
        }
    }

}
