/*
 * Lists open futures positions and lets the user close one of them. onResume calls
 * refreshPositions, which shows the loading dialog and sends a query; the reply reaches
 * handleResultMessage. A function 1503 reply becomes dataSet and is shown through showResult.
 * Tapping a row runs the header click listener, which moves dataSet's cursor to that row and asks
 * for confirmation. The positive listener then reads that row's contract fields and opens the
 * order screen, so the row cursor is the state these steps share.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.account.trade.EntrustCancelRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewIncome;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.DisplayUtils;

public class FuturesChiCangActivity extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewIncome> {

	/**
	 * Built once in getHeaderClickListener and reused for every row, so each row view must carry
	 * its position as an Integer tag.
	 */
	private View.OnClickListener closeClickListener = null;

	/**
	 * Null until a 1503 reply arrives, and both click listeners read it, so they depend on the
	 * position query having finished.
	 */
	private QueryResponse dataSet;
	private TextView operateButton;

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// An empty or blank contract code stops here with a message. Otherwise a Stock is
				// built from the current row's code and name, and it is passed with that row's
				// enable_amount to navigation key "2-8-3".
				case DialogInterface.BUTTON1:

					String transName = dataSet.getString("contract_code");

					if (transName == null || transName.trim().length() <= 0) {
						showMessage("合约编号为空！");
						break;
					} else {
						Intent intent = new Intent();
						Stock s = new Stock();
						s.setName(dataSet.getString("contract_name"));
						SecurityCode sc = new SecurityCode();
						sc.setCode(transName);
						sc.setCodeType((short) 16384);
						s.setSecurity(sc);

						intent.putExtra("stock_key", s);
						intent.putExtra("amount",
								dataSet.getString("enable_amount"));
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						ActivityNavigator.navigateWithIntent(
								(Context) FuturesChiCangActivity.this, "2-8-3", intent);
						break;
					}
				// The negative button falls through to default, so cancelling only closes the
				// dialog.
				case DialogInterface.BUTTON2:
				default:
					break;
				}
			}
		};
	}

	@Override
	public String getExtraTitle() {
		return "平仓";
	}

	@Override
	protected boolean loadData() {
		// Nothing is loaded here because the position query is sent from onResume instead.
		return false;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (closeClickListener == null)
			closeClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The tag is unboxed directly, so a row whose tag is not an Integer throws
					// here. Both dialog buttons get the same listener, which switches on the
					// button to decide whether to proceed.
					int position = (Integer) view.getTag();
					dataSet.setIndex(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FuturesChiCangActivity.this);
					builder.setTitle("提示");
					builder.setMessage("是否平仓");
					builder.setPositiveButton("确定",
							FuturesChiCangActivity.this.getPositiveClickListener());
					builder.setNegativeButton("取消",
							FuturesChiCangActivity.this.getPositiveClickListener());
					builder.show();
				}
			};
		return closeClickListener;
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_withdraw_activity);
		subTitle = "2-8-8";
		super.initContent(bundle);
		// The operate view is looked up after setContentView and super.initContent, so the layout
		// is already inflated when it is found.
		operateButton = (TextView) findViewById(R.id.operate);
	}

	@Override
	protected void handleResultMessage(Message msg) {
		dismissLoadingDialog();
		ResponseMessage message = (ResponseMessage) msg.obj;
		// A non-zero return code shows the server's error text and stops. A null body returns
		// without any message.
		if (message.getReturnCode() != 0) {
			dismissLoadingDialog();
			DisplayUtils.showMessage(message.getErrorInfo());
			return;
		}
		int funcNo = message.getFunctionId();
		byte[] result = message.getMessageBody();

		if (result == null) {
			return;
		}

		dismissLoadingDialog();
		switch (funcNo) {
		// A cancel reply shows a result dialog only when it parses to a data set. Closing that
		// dialog sets the needRefresh flags on both order lists and finishes this screen.
		case 1005: // 撤单返回
			EntrustCancelRequest ecr = new EntrustCancelRequest(result);
			if (ecr.getDataSet() != null) {
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_menu_agenda)
						.setMessage("期货撤单成功！")
						.setTitle("撤单结果")
						.setPositiveButton("关闭",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										FuturesChaCheWeiTuo.needRefresh = true;
										FuturesWeiTuoActivity.needRefresh = true;
										finish();
									}
								}).show();
			}
			break;
		case 1503:
			dataSet = new QueryResponse(result);
			// The rows from this reply replace the previous dataSet, so a later confirmation reads
			// the fresh rows.
			operateButton.setText("操作");
			showResult(dataSet);
			break;
		default:
			break;
		}

	}

	private void refreshPositions() {
		showLoadingDialog();
		TradeRequestSender.queryNoThird(resultCallback);
	}

	/**
	 * The query runs again on every resume, so positions closed on the order screen are gone when
	 * the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshPositions();
	}
}
