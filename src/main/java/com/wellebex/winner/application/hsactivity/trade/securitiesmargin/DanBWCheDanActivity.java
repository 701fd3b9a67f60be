/*
 * Lists today's non-trade entrusts and lets the user cancel one. loadData queries with action "1"
 * over today's date, and handleResponse drops rows whose cancel_flag is "0" before display. A
 * header click stores the row position in selectedPosition and asks for confirmation. Confirming
 * sends a 719 request built from that row, and responseCallback, on a 719 reply, clears the list
 * and reloads it once the success alert is dismissed.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.margin.MarginNontradeEntrustQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

public class DanBWCheDanActivity extends AbstractTradeActivity2 {

	private int selectedPosition;
	private AlertDialog cancelDialog;
	private final View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			AlertDialog.Builder builder;
			// The clicked view's tag carries the row index as an Integer; the cursor moves there
			// to read the entrust number for the prompt.
			int position = (Integer) view.getTag();
			selectedPosition = position;
			resultSet.moveTo(position);
			builder = new AlertDialog.Builder(DanBWCheDanActivity.this);
			builder.setTitle("提示");

			String entrustNo = resultSet.getString("entrust_no");
			String msg = "是否撤单?";
			if (entrustNo != null && entrustNo.trim().length() > 0) {
				msg += " 委托号：" + entrustNo;
			}
			builder.setMessage(msg);

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelDialog.dismiss();
					showLoadingDialog();
					// Reads the row saved at click time rather than wherever the shared cursor now
					// sits.
					int position = selectedPosition;
					resultSet.moveTo(position);
					QueryResponse request = new QueryResponse(
							112, 719);
					request.putParam("stock_account", resultSet.getString("stock_account"));
					request.putParam("batch_flag", "0");
					request.putParam("stock_account", resultSet.getString("stock_account"));
					request.putParam("entrust_no", resultSet.getString("entrust_no"));
					request.putParam("exchange_type", resultSet.getString("exchange_type"));
					// The reply goes to responseCallback, not to the list's resultCallback.
					TradeRequestSender.sendBizRequestD(request, responseCallback);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelDialog.dismiss();
				}
			});
			cancelDialog = builder.show();
		}
	};
	private ResponseHandler responseCallback = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			int nFunctionId = responseMessage.getFunctionId();
			// Only a 719 reply is acted on; the loading dialog closes for any reply.
			if (nFunctionId == 719) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Clearing the list runs on the UI thread, and the alert's OK then reloads
						// it through loadData.
						setAdapter((ListAdapter) null);
					}
				});

				StringUtils2.showAlert(DanBWCheDanActivity.this, "撤单委托提交成功！", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadData();
					}
				});

			}
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

	};

	@Override
	public String getExtraTitle() {
		return "撤单";
	}

	@Override
	protected boolean loadData() {
		MarginNontradeEntrustQuery request = new MarginNontradeEntrustQuery();
		request.setActionIn("1");
		// Begin and end are both today, so only today's entrusts are listed.
		request.setBeginDate(StringUtils2.formatDate(Calendar.getInstance()));
		request.setEndDate(StringUtils2.formatDate(Calendar.getInstance()));
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		return cancelClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

		setContentView(R.layout.trade_bjhg_tiqiangouhui_activity);
		subTitle = "1-21-9-4-3";

		super.initContent(savedInstanceState);
		// Set after the base setup has run.
		useTradeButtons = true;
		currentRequestId = 713;
	}

	@Override
	protected void handleResponse(byte[] data, int requestId) {
		resultSet = new QueryResponse(data);
		resultSet.setRequestId(requestId);
		if (resultSet.getRowCount() > 0) {
			// Walking from the last row down keeps indices valid while deleteRow removes rows:
			// with rows 0 to 3, deleting row 2 still leaves rows 0 and 1 to visit at their old
			// indices.
			for (int i = resultSet.getRowCount() - 1; i > -1; --i) {
				resultSet.moveTo(i);
				if ("0".equals(resultSet.getString("cancel_flag"))) {
					resultSet.deleteRow(i);
				}
			}
			// If every row was removed the empty message is shown, and showResultView still
			// receives the emptied result.
			if (resultSet.getRowCount() <= 0) {
				updateTitleState(emptyMessage);
			}
		} else {
			updateTitleState(emptyMessage);
		}
		showResultView(resultSet);
	}
}
