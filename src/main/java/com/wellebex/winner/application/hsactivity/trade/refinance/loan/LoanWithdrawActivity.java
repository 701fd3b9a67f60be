/*
 * Lists the rows returned by an ActionInRequest query and lets the user withdraw one of them by
 * clicking its header. loadData sends the query, and a reply with id 9055 replaces resultSet with
 * a new QueryResponse and shows it. A header click reads the row index from the view's tag,
 * selects that row and opens a confirmation dialog. Its positive button sends an AllotRequest
 * built from the selected row's entrust_no and allot_no. A 9052 reply removes the row at
 * selectedPosition, redraws the list and reloads it, so selectedPosition must still name the
 * clicked row when that reply arrives.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.request2.ActionInRequest;
import com.wellebex.armo.sdk.common.request2.AllotRequest;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class LoanWithdrawActivity extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

	/**
	 * Index of the last row whose header was clicked. It is set before the dialog opens and read
	 * again in handleResponse when the withdraw reply comes back.
	 */
	private int selectedPosition;

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only BUTTON_POSITIVE acts here; any other button code leaves the switch without
				// doing anything.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Values come from the row chosen by selectRow in the header listener, so that
					// listener must run before this one.
					String entrust_no = resultSet.getValue("entrust_no");
					// A null or blank entrust_no returns before showLoadingDialog, so no request
					// is sent and no loading dialog is left open.
					if (entrust_no == null || entrust_no.trim().length() <= 0) {
						showMessage("\u6570\u636e\u9519\u8bef\uff01\u7f3a\u5c11\u59d4\u6258\u53f7");
						return;
					}
					showLoadingDialog();
					AllotRequest request = new AllotRequest();
					request.setEntrustNo(entrust_no);
					request.setAllotNo(resultSet.getValue("allot_no"));
					// The reply comes back through resultCallback and is dispatched in
					// handleResponse by its request id.
					TradeRequestSender.sendTradeRequest(request, resultCallback);
					break;
				}
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
	}

	@Override
	public String getExtraTitle() {
		return "\u64a4\u5355";
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		ActionInRequest request = new ActionInRequest();
		request.setActionIn("1");
		// The reply comes back through resultCallback, and handleResponse rebuilds resultSet from
		// it under id 9055.
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

	private View.OnClickListener withdrawClickListener;

	@Override
	public View.OnClickListener getHeaderClickListener() {

		// The listener is built on the first call and then reused, so every header shares this one
		// instance and selectedPosition.
		if (withdrawClickListener == null) {

			withdrawClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag must hold an Integer: a missing tag throws a NullPointerException on
					// unboxing, and a tag of another type throws a ClassCastException.
					selectedPosition = ((Integer) v.getTag()).intValue();
					resultSet.selectRow(selectedPosition);
					AlertDialog.Builder builder = new AlertDialog.Builder(LoanWithdrawActivity.this);
					builder.setTitle("\u63d0\u793a");
					String entrust_no = resultSet.getValue("entrust_no");
					String str = "\u662f\u5426\u64a4\u5355?";
					// The entrust number is added to the prompt only when it is non-blank;
					// otherwise the bare prompt is shown.
					if (entrust_no != null && entrust_no.trim().length() > 0)
						str = str + " \u59d4\u6258\u53f7\uff1a" + entrust_no;
					builder.setMessage(str);
					builder.setPositiveButton("\u786e\u5b9a", getPositiveClickListener());
					builder.setNegativeButton("\u53d6\u6d88", getPositiveClickListener());
					builder.show();
				}

			};
		}
		return withdrawClickListener;
	}

	@Override
	public void initContent(Bundle extra) {
		currentRequestId = 401;
		emptyMessage = "\u5f53\u524d\u60a8\u6ca1\u6709\u53ef\u64a4\u5355\uff01";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(extra);
		subTitle = "1-21-22-1-4";
		useTradeButtons = true;
	}

	@Override
	protected void handleResponse(byte[] data, int requestId) {
		switch (requestId) {

		case 9052:
			// 撤单
			showMessage("\u64a4\u5355\u59d4\u6258\u63d0\u4ea4\u6210\u529f\uff01");
			// The row is removed from the local copy first so the change shows at once. loadData
			// then fetches the list again, and its 9055 reply replaces resultSet completely.
			resultSet.removeRow(selectedPosition);
			showResult(resultSet);
			loadData();
			break;
		// 查询
		case 9055:
			// Each query reply replaces the whole result set rather than adding rows to it.
			resultSet = new QueryResponse(data);
			showResult(resultSet);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRawData(byte[] data, int functionId) {
		// The function id is passed on as the request id, so the switch in handleResponse runs on
		// function ids.
		handleResponse(data, functionId);
	}

}
