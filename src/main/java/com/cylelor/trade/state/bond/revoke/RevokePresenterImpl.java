/*
 * Sits between the screen and the model, turning view actions into model calls and model results
 * into view updates. Each action first tells the view it is busy, loading or revoking, then hands
 * the callback result to one show method. It creates its own model and keeps the view given to the
 * constructor.
 */
package com.cylelor.trade.state.bond.revoke;

import com.cylelor.trade.state.bond.ValueCallback;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;

import java.util.ArrayList;

public class RevokePresenterImpl implements RevokeContract.RevokePresenter {

    RevokeContract.RevokeView view;
    RevokeContract.RevokeModel model;

    public RevokePresenterImpl(RevokeContract.RevokeView view) {
        this.view = view;
        model = new RevokeModelImpl();
    }

    @Override
    public void loadList() {
        // The loading state is shown before the request, and both outcomes replace it. On an error
        // the text is dropped in favour of the empty state.
        view.showLoading();
        model.loadRevokeList(new ValueCallback<ArrayList<GznhgRevokeEntity>>() {
            @Override
            public void onResult(ArrayList<GznhgRevokeEntity> entities) {
                view.showEntities(entities);
            }

            @Override
            public void onMessage(String message) {
                view.showEmpty();
            }
        });
    }

    @Override
    public void revoke(GznhgRevokeEntity entity) {
        view.showRevoking();
        // The cancel request carries only the account, exchange type and entrust number from the
        // entry. No other fields are sent.
        CancelEntrustPacket cancelRequest = new CancelEntrustPacket();
        cancelRequest.setStockAccount(entity.getStockAccount());
        cancelRequest.setExchangeType(entity.getExchangeType());
        cancelRequest.setEntrustNo(entity.getEntrustNo());
        model.submitRevoke(cancelRequest, new ValueCallback() {
            @Override
            public void onResult(Object result) {
                // The model passes only the entrust number string here, so the cast holds.
                handleSuccess((String) result);
            }

            @Override
            public void onMessage(String message) {
                view.showRevokeFailure(message);
            }

            public void handleSuccess(String message) {
                view.showRevokeSuccess(message);
            }
        });
    }
}
