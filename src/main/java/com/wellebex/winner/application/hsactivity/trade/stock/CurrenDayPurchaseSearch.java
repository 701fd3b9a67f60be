/*
 * Queries today's entrusts and shows them in the shared stock list layout. `loadData` sends the
 * query with `resultCallback` as its handler, and `onResume` repeats the query when
 * `ClientSession` reports a pending reload. `handleResponse` parses the raw reply into the shared
 * `resultSet`, then shows either an error message or the result view, adding `emptyMessage` when
 * no rows came back.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 日中申购(日申)
 */
public class CurrenDayPurchaseSearch extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		// The dialog is shown first because the query only hands `resultCallback` to the sender,
		// so this method returns before any result exists.
		showLoadingDialog();
		TradeRequestSender.sendTodayEntrustQuery((Handler) resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 401;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-4-9";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back to this screen after a reload was flagged
		// refreshes the list without user action.
		if (ClientSession.consumeReloadPending()) {
			loadData();
		}
	}

	@Override
	protected void handleResponse(byte[] errorInfo, int messageNo) {
		// The reply is tagged with `messageNo` and kept in the inherited `resultSet` field, so
		// later calls see the latest response.
		resultSet = new QueryResponse(errorInfo);
		resultSet.setRequestId(messageNo);
		// A response without a record set shows nothing at all, not even an error.
		if (resultSet != null && resultSet.getRecords() != null) {
			// A non-blank error number other than "0" is treated as a failure. The error message is
			// shown, or emptyText when it is empty, and no result view is shown.
			if (!StringUtils2.isBlank((CharSequence) resultSet.getErrorNo()) && !"0".equals(resultSet.getErrorNo())) {
				if (!TextUtils.isEmpty(resultSet.getErrorMessage())) {
					showMessage(resultSet.getErrorMessage());
				} else {
					showMessage(emptyMessage);
				}
			} else {
				// Zero rows still show the (empty) result view. The message is added only when
				// `emptyMessage` is non-blank, and this class never assigns it.
				showResultView(resultSet);
				// 查不到记录的情况
				if (resultSet.getRowCount() == 0) {
					if (!StringUtils2.isBlank((CharSequence) emptyMessage)) {
						showMessage(emptyMessage);
					}
				}
			}
		}
	}
}
