/*
 * Lists contract rows from SrpContractQueryRequest and lets the user confirm a redemption or
 * repurchase for one row. The intent's type extra picks the mode: type "1" drops rows whose
 * funder_no is "2", type "2" drops rows whose funder_no is "1", and each sets its own title word
 * and empty message. Tapping a row's header button moves resultSet to that row and opens a confirm
 * dialog. Confirming sends a JoinContractRequest built from that row, with currentRequestId set to
 * 7798 so handleResponse treats the reply as the submission; the result is then shown and loadData
 * refreshes the list.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.business.trade.pledge.JoinContractRequest;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 可赎回/可购回合约查询及购回委托
 */
public class RZDXStockBackActivity extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

	/**
	 * Replaced in initContent by the intent's type extra; "1" means redeem and "2" means
	 * repurchase.
	 */
	String type = "1";
	protected View.OnClickListener withdrawClickListener;
	/**
	 * Row index taken from the tapped view's tag.
	 */
	protected int selectedIndex;
	String actionName = "赎回";

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button sends the
				// request.
				if (which == -1) {
					currentRequestId = 7798;
					JoinContractRequest request = new JoinContractRequest();
					// The fields come from resultSet's current row, which the header click
					// positioned.
					request.setExchangeType(resultSet.getString("exchange_type"));
					request.setDateBack(resultSet.getString("date_back"));
					request.setJoinContractId(resultSet.getString("join_contract_id"));
					TradeRequestSender.sendBizRequestD(request, resultCallback);

				}
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		};
	}

	@Override
	public String getExtraTitle() {
		return actionName;
	}

	@Override
	protected boolean loadData() {
		showProgressDialog();
		SrpContractQueryRequest request = new SrpContractQueryRequest();
		request.setQueryType("1");
		request.setSrpKind("1");
		TradeRequestSender.sendRequest(request, resultCallback, true);
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		// Built once and reused for every row's button.
		if (withdrawClickListener == null) {
			withdrawClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					// The button's tag is expected to be the Integer row index.
					selectedIndex = (Integer) v.getTag();
					resultSet.setIndex(selectedIndex);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RZDXStockBackActivity.this);
					builder.setTitle("提示");
					String r = "是否" + getExtraTitle() + "?";
					String entrustNo = resultSet.getString("entrust_no");
					// The entrust number is added to the prompt only when it is non-blank.
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						r = r + " 委托号：" + entrustNo;
					}
					builder.setMessage(r);
					builder.setPositiveButton("确定", getPositiveClickListener());
					builder.setNegativeButton("取消", getPositiveClickListener());
					builder.show();
				}

			};
		}

		return withdrawClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		emptyMessage = "当前您没有可购回订单！";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(savedInstanceState);
		type = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");
		useTradeButtons = true;

		// Any other type keeps the defaults set above.
		if (type.equals("1")) {
			actionName = "赎回";
			emptyMessage = "当前您没有可赎回订单！";
		} else if (type.equals("2")) {
			actionName = "购回";
			emptyMessage = "当前您没有可购回订单！";
		}
	}

	@Override
	protected void handleResponse(byte[] result, int currentRequestId) {
		// Tests the field rather than the parameter to recognise the submission reply.
		if (this.currentRequestId == 7798) {// 购回成功后提示的处理

			JoinContractRequest request = new JoinContractRequest(result);
			// A return code that is neither empty nor "0" is treated as an error, and its info is
			// shown.
			if (!"".equals(request.getReturnCode()) && !"0".equals(request.getReturnCode())) {
				showMessage(request.getErrorInfo());
			} else {
				showMessage("购回委托提交成功！");
			}

			// The list is reloaded after either outcome.
			loadData();
		} else
			// 可撤单列表返回处理
			super.handleResponse(result, currentRequestId);

	}

	@Override
	protected void onRawData(byte[] data, int currentRequestId) { // 委托请求返回处理函数

		// Only the list query (7786) is processed here; other raw replies are ignored.
		if (currentRequestId != 7786)
			return;

		resultSet = new QueryResponse(data);
		resultSet.setFunctionId(currentRequestId);

		if (resultSet != null && resultSet.getDataset() != null) {
			// An empty or "0" error number counts as success.
			if (StringUtils2.isEmpty((CharSequence) resultSet.getErrorNo()) || "0".equals(resultSet.getErrorNo())) {
				for (int i = 0; i < resultSet.getRowCount(); i++) {
					resultSet.setIndex(i);

					if (type.equals("1")) {
						String fundNo = resultSet.getString("funder_no");
						if ("2".equals(fundNo)) {
							// Deleting row i shifts the next row into i, so i-- makes the loop
							// check that index again; with rows A,B and A removed, B is then
							// checked at 0.
							resultSet.deleteRow(i);

							i--;
						}
					} else if (type.equals("2")) {
						String fundNo = resultSet.getString("funder_no");
						if ("1".equals(fundNo)) {
							resultSet.deleteRow(i);

							i--;
						}
					}

				}

				showResultView(resultSet);
				// The empty message is shown only when filtering leaves no rows.
				if (resultSet.getRowCount() == 0 && !StringUtils2.isEmpty((CharSequence) emptyMessage)) {
					showMessage(emptyMessage);
				}
			} else {
				// On a server error its info is shown, or the empty message when the info is
				// blank.
				if (!TextUtils.isEmpty(resultSet.getErrorInfo())) {
					showMessage(resultSet.getErrorInfo());
				} else {
					showMessage(emptyMessage);
				}
			}
		}
	}
}
