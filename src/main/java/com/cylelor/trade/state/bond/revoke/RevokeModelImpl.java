/*
 * Fetches the entries that can be revoked and sends cancel requests, reporting each outcome
 * through a ValueCallback: onResult with data, or onMessage with an error text. The list is built
 * by reading each response row into a new entity and keeping only rows whose code matches a term.
 * Both methods complete asynchronously through a QueryHandler, and the two fields are overwritten
 * on every successful load.
 */
package com.cylelor.trade.state.bond.revoke;

import android.text.TextUtils;

import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.repoterm.RepoTerm;
import com.cylelor.trade.state.bond.request.BondRequests;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;

public class RevokeModelImpl implements RevokeContract.RevokeModel {
    /**
     * Rebuilt from scratch on each successful load, and the callback receives this same list
     * instance.
     */
    ArrayList<GznhgRevokeEntity> entities;
    GznhgRevokeEntity currentEntity;

    @Override
    public void loadRevokeList(final ValueCallback callback) {
        BondRequests.queryPositions(new QueryHandler() {
            @Override
            public void onSuccess(ResponseMessage message) {
                QueryResponse queryResponse = new QueryResponse(message.getMessageBody());
                entities = new ArrayList<GznhgRevokeEntity>();
                // For example, a response of three rows where only the second has a term code
                // yields a one-element list. Zero rows yields an empty list, not null.
                for (int i = 0; i < queryResponse.getRowCount(); i++) {
                    // Each row's fields are read after setRowIndex(i) is called with that row's index.
                    queryResponse.setIndex(i);
                    currentEntity = new GznhgRevokeEntity();

                    String entrust_no = queryResponse.getString("entrust_no");
                    currentEntity.setEntrustNo(entrust_no);

                    String stock_name = queryResponse.getString("stock_name");
                    currentEntity.setStockName(stock_name);

                    String stock_code = queryResponse.getString("stock_code");
                    currentEntity.setStockCode(stock_code);

                    String entrust_price = queryResponse.getString("entrust_price");
                    currentEntity.setEntrustPrice(entrust_price);

                    String business_price = queryResponse.getString("business_price");
                    currentEntity.setBusinessPrice(business_price);

                    String entrust_amount = queryResponse.getString("entrust_amount");
                    currentEntity.setEntrustAmount(entrust_amount);

                    String business_amount = queryResponse.getString("business_amount");
                    currentEntity.setBusinessAmount(business_amount);

                    String entrust_status = queryResponse.getString("entrust_status");
                    currentEntity.setEntrustStatus(entrust_status);

                    String exchange_type = queryResponse.getString("exchange_type");
                    currentEntity.setExchangeType(exchange_type);

                    String stock_account = queryResponse.getString("stock_account");
                    currentEntity.setStockAccount(stock_account);
                    // only rows whose stock code matches a known term are listed
                    for (RepoTerm term : RepoTerm.values()) {
                        if (TextUtils.equals(term.getCode(), currentEntity.getStockCode())) {
                            currentEntity.setStatusText(term.getTermName());
                            entities.add(currentEntity);
                        }
                    }
                }
                // Called once per load after all rows are read, even when no row matched.
                callback.onResult(entities);
            }

            @Override
            public void onError(ResponseMessage message) {
                // Request errors pass the error text through, but the presenter shows the empty
                // state and ignores the text.
                callback.onMessage(message.getErrorInfo());
            }
        });
    }

    @Override
    public void submitRevoke(CancelEntrustPacket cancelRequest, final ValueCallback callback) {
        TradeRequestSender.sendBizRequest(cancelRequest, new QueryHandler() {
            @Override
            public void onSuccess(ResponseMessage message) {
                QueryResponse response = new QueryResponse(message.getMessageBody());
                // Unless getErrorNo() returns an empty string or "0", this reports a fixed failure message
                // and does not read the entrust number.
                if (!(response.getErrorNo().equals("") || response.getErrorNo().equals("0"))) {
                    callback.onMessage("撤单委托失败");
                } else {
                    String entrustNo = response.getString("entrust_no");
                    // The presenter casts this result to String.
                    callback.onResult(entrustNo);
                }
            }

            @Override
            public void onError(ResponseMessage message) {
                callback.onMessage(message.getErrorInfo());
            }
        });
    }
}
