package com.cylelor.trade.state.bond.revoke;

import android.text.TextUtils;

import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.repoterm.RepoTerm;
import com.cylelor.trade.state.bond.request.BondRequests;
import com.wellebex.armo.sdk.common.trade2.b_2;
import com.wellebex.armo.sdk.common.trade3.ab;
import com.wellebex.armo.sdk.common.trade3.f_2;

import java.util.ArrayList;

/**
 * Queries entrust rows and submits cancel requests. Results come back through
 * ValueCallback.onResult, and failures as a message through onMessage.
 */
public class RevokeModelImpl implements RevokeContract.RevokeModel {
    ArrayList<GznhgRevokeEntity> entities;
    GznhgRevokeEntity currentEntity;

    @Override
    public void loadRevokeList(final ValueCallback callback) {
        BondRequests.queryPositions(new QueryHandler() {
            @Override
            public void onSuccess(com.wellebex.armo.sdk.a.c.a_2 message) {
                b_2 queryResponse = new b_2(message.g());
                // A new list is built on each successful query, so earlier results are never
                // merged in.
                entities = new ArrayList<GznhgRevokeEntity>();
                for (int i = 0; i < queryResponse.h(); i++) {
                    // Each row's fields are read after c(i) is called with that row's index.
                    queryResponse.c(i);
                    currentEntity = new GznhgRevokeEntity();

                    String entrust_no = queryResponse.b("entrust_no");
                    currentEntity.setEntrustNo(entrust_no);

                    String stock_name = queryResponse.b("stock_name");
                    currentEntity.setStockName(stock_name);

                    String stock_code = queryResponse.b("stock_code");
                    currentEntity.setStockCode(stock_code);

                    String entrust_price = queryResponse.b("entrust_price");
                    currentEntity.setEntrustPrice(entrust_price);

                    String business_price = queryResponse.b("business_price");
                    currentEntity.setBusinessPrice(business_price);

                    String entrust_amount = queryResponse.b("entrust_amount");
                    currentEntity.setEntrustAmount(entrust_amount);

                    String business_amount = queryResponse.b("business_amount");
                    currentEntity.setBusinessAmount(business_amount);

                    String entrust_status = queryResponse.b("entrust_status");
                    currentEntity.setEntrustStatus(entrust_status);

                    String exchange_type = queryResponse.b("exchange_type");
                    currentEntity.setExchangeType(exchange_type);

                    String stock_account = queryResponse.b("stock_account");
                    currentEntity.setStockAccount(stock_account);
                    // only rows whose stock code matches a known term are listed
                    for (RepoTerm term : RepoTerm.values()) {
                        if (TextUtils.equals(term.getCode(), currentEntity.getStockCode())) {
                            currentEntity.setStatusText(term.getTermName());
                            entities.add(currentEntity);
                        }
                    }
                }
                // The list may be empty when no row matched a term.
                callback.onResult(entities);
            }

            @Override
            public void onError(com.wellebex.armo.sdk.a.c.a_2 message) {
                callback.onMessage(message.b());
            }
        });
    }

    @Override
    public void submitRevoke(f_2 cancelRequest, final ValueCallback callback) {
        com.wellebex.winner.c.a_2.a(cancelRequest, new QueryHandler() {
            @Override
            public void onSuccess(com.wellebex.armo.sdk.a.c.a_2 message) {
                ab response = new ab(message.g());
                // Unless R() returns an empty string or "0", this reports a fixed failure message
                // and does not read the entrust number.
                if (!(com.cylelor.app.activitystack.R().equals("") || com.cylelor.app.activitystack.R().equals("0"))) {
                    callback.onMessage("撤单委托失败");
                } else {
                    String entrustNo = response.b("entrust_no");
                    callback.onResult(entrustNo);
                }
            }

            @Override
            public void onError(com.wellebex.armo.sdk.a.c.a_2 message) {
                callback.onMessage(message.b());
            }
        });
    }
}
