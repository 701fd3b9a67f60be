/*
 * Adds the cancel operations that CancelableQueryPage needs on top of a query provider. These turn
 * a row into confirmation fields, read the result of a cancel, and send the cancel request.
 */
package com.wellebex.winner.trade.query.action;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.query.EntrustQueryProvider;

public interface CancelQueryProvider extends EntrustQueryProvider {
    /**
     * CancelableQueryPage shows a dialog only when this returns exactly 8 values, in the order
     * title, code, name, prop, bs, price, amount, account.
     */
    String[] getOrderFields(int index);

    /**
     * A non-null result marks the reply as a cancel result, and its code "0" selects the alert
     * path.
     */
    MoneyItem getOrderItem(ResponseMessage packet);

    /**
     * The reply goes to the given handler, which is the same callback that handles query replies.
     */
    void cancelOrder(Context context, int position, Handler handler);

    String getStockCode(int position);
}
