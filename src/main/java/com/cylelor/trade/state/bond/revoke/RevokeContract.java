/*
 * Groups the three interfaces of the revoke screen: the presenter takes user actions, the view
 * shows states, and the model runs the list query and the cancel request through callbacks.
 */
package com.cylelor.trade.state.bond.revoke;

import com.cylelor.trade.state.bond.ValueCallback;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;

import java.util.ArrayList;

public interface RevokeContract {
    interface RevokePresenter {
        void revoke(GznhgRevokeEntity entity);

        void loadList();
    }

    interface RevokeView {
        void showRevokeSuccess(String entrustNo);

        void showEntities(ArrayList<GznhgRevokeEntity> entities);

        void showRevokeFailure(String message);

        void showLoading();

        void showEmpty();

        void showRevoking();
    }

    interface RevokeModel {
        void loadRevokeList(ValueCallback callback);

        void submitRevoke(CancelEntrustPacket cancelRequest, ValueCallback callback);
    }
}
