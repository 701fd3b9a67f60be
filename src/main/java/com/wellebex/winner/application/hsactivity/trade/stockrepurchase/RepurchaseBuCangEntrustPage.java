/*
 * Builds the top-up (补仓) entrust form for one repurchase contract and sends its orders. The
 * contract id comes from the launching intent and is passed to AdditionalRepurchaseView. Tapping
 * that view opens RepurchaseBucangAddActivity with request code 300. That picker fills the shared
 * static inputAmounts map (row index to share count) and recordSet (the picked rows), then returns
 * a total. onActivityResult stores the total and sends one fee request per positive row.
 * submitTrade either sends one SrpEntrustRequest per positive row or a single
 * ContractRemarkRequest for an amount, and onDataResponse gathers the replies into one alert.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.srp.ContractRemarkRequest;
import com.wellebex.armo.sdk.common.srp.SrpEntrustRequest;
import com.wellebex.armo.sdk.common.srp.SrpFareRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.AdditionalRepurchaseView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RepurchaseBuCangEntrustPage extends
		RepurchaseNormalEntrustPage {

	/**
	 * Kept so the view can be reloaded with the same contract once every batch entrust has been
	 * answered.
	 */
	private String contractId;

	@Override
	protected BaseEntrustItem createEntrustMain() {
		rootLayout = (LinearLayout) findViewById(R.id.entrust_main);

		entrustView = new AdditionalRepurchaseView(this);
		contractId = this.getIntent().getStringExtra("contract_id");
		((AdditionalRepurchaseView) entrustView).setData(contractId);
		entrustView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing to top up until the view has contract data, so the picker is not opened.
				if(entrustView == null || ((AdditionalRepurchaseView)entrustView).getData() == null){
					return;
				}
				// Emptying the shared map makes the picker start with no entered counts, not the
				// previous selection.
				if (inputAmounts != null) {
					inputAmounts.clear();
				}
				Intent intent = new Intent();
				// The market value goes to the picker's RepurchaseHoldAdapter, and the exchange
				// type limits the picker's position query.
				intent.putExtra("shizhi", ((AdditionalRepurchaseView)entrustView).getData().getReMarketValue());
				intent.putExtra("exchange_type", ((AdditionalRepurchaseView)entrustView).getData().getExchangeType());
				intent.setClass(RepurchaseBuCangEntrustPage.this,
						RepurchaseBucangAddActivity.class);
				// The request code 300 must match the check in onActivityResult, or the returned
				// total is ignored.
				RepurchaseBuCangEntrustPage.this.startActivityForResult(intent,
						300);
			}
		});
		return entrustView;
	}

	@Override
	protected void submitTrade() {

		// No picker result or a total of zero or less means nothing was chosen, so the user is
		// asked for share counts.
		if (inputAmounts == null || entrustView.getTotal() <= 0) {
			showToast("请输入补仓股数");
		} else {
			// Spinner position 0 sends per-stock share orders. Any other position sends one
			// amount-based request from the else branch.
			if (((AdditionalRepurchaseView) entrustView).modeSpinner
					.getSelectedItemPosition() == 0) {
				// Counters are reset per batch so onDataResponse can count replies down to zero.
				// requestNames maps each returned request id to its stock name for the result
				// text.
				pendingRequests = 0;
				requestNames = new HashMap<Integer, String>();
				resultMessage = "";

				Iterator<Map.Entry<Integer, String>> iter = inputAmounts.entrySet()
						.iterator();
				showLoadingDialog();

				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = iter.next();
					int index = entry.getKey();
					String value = entry.getValue();
					if (!StringUtils2.isEmpty(value)) {

						// Rows with zero or negative counts send no order and are not counted in
						// pendingRequests.
						if (Double.parseDouble(value) <= 0) {
							continue;
						}
						// Moves the shared picker result to this row, so stock_code and stock_name
						// below belong to the same stock as the count.
						recordSet.setIndex(index);

						SrpEntrustRequest request = new SrpEntrustRequest();
						request.setExchangeType(((AdditionalRepurchaseView) entrustView)
								.getData().getExchangeType());
						request.setStockAccount(((AdditionalRepurchaseView) entrustView)
								.getData().getStockAccount());
						request.setStockCode(recordSet
								.getFieldValue("stock_code"));
						request.setFunderNo(((AdditionalRepurchaseView) entrustView)
								.getData().getFunderNo());
						// The order is by quantity: the balance is fixed at "0" and the share
						// count goes in the amount.
						request.setEntrustBalance(0 + "");
						request.setEntrustAmount(value);
						request.setEntrustDate(((AdditionalRepurchaseView) entrustView)
								.getData().getEntrustDate());
						request.setDateBack(((AdditionalRepurchaseView) entrustView)
								.getData().getDateBack());
						request.setSrpKind(((AdditionalRepurchaseView) entrustView)
								.getData().getSrpKind());
						request.setPapercontId(((AdditionalRepurchaseView) entrustView)
								.getData().getPapercontId());
						request.setSrpKindCode("");
						request.setFundUsage(((AdditionalRepurchaseView) entrustView)
								.getData().getFundUsage());
						request.setJoinContractId(((AdditionalRepurchaseView) entrustView)
								.getData().getContractId());
						// The returned id is the key that later turns each reply back into a stock
						// name.
						int requestId = TradeRequestSender.sendTradeRequest(request, tradeResponseHandler);
						requestNames.put(requestId,
								recordSet.getFieldValue("stock_name"));
						pendingRequests++;
					}
				}
			} else {
				// In amount mode the view's total is sent as the entrust balance in one request,
				// with no per-row loop.
				showLoadingDialog();
				ContractRemarkRequest request = new ContractRemarkRequest();
				request.setExchangeType(((AdditionalRepurchaseView) entrustView)
						.getData().getExchangeType());
				request.setStockCode(((AdditionalRepurchaseView) entrustView)
						.getData().getStockCode());
				request.setEntrustBalance(entrustView.getTotal() + "");
				request.setSrpKind(((AdditionalRepurchaseView) entrustView)
						.getData().getSrpKind());
				request.setSrpApplyType(((AdditionalRepurchaseView) entrustView)
						.getData().getSrpApplyType());
				request.setContractId(((AdditionalRepurchaseView) entrustView)
						.getData().getContractId());
				TradeRequestSender.sendTradeRequest(request, tradeResponseHandler);
			}
		}

	}

	@Override
	protected String getConfirmMessage() {
		// Returns an empty message when nothing was entered. In share mode it lists the contract,
		// code, name and the total in two decimals (12345.6 shows as "12345.60"), then one line
		// per positive row. The other mode shows the raw total.
		String msg = "";

		if (inputAmounts == null || entrustView.getTotal() <= 0) {
			return msg;
		}
		if (((AdditionalRepurchaseView) entrustView).modeSpinner
				.getSelectedItemPosition() == 0) {
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("0.00");
			msg += ("协议编号:" + ((AdditionalRepurchaseView) entrustView)
					.getContactId() + "\n");
			msg += ("股票代码:" + ((AdditionalRepurchaseView) entrustView)
					.getCode() + "\n");
			msg += ("股票名称:" + ((AdditionalRepurchaseView) entrustView)
					.getCodeName() + "\n");
			msg += ("市值合计:" + df.format(entrustView.getTotal()) + "\n");

			Iterator<Map.Entry<Integer, String>> iter = inputAmounts.entrySet()
					.iterator();
			while (iter.hasNext()) {

				Map.Entry<Integer, String> entry = iter.next();
				int index = entry.getKey();
				String value = entry.getValue();
				recordSet.setIndex(index);
				if (!StringUtils2.isEmpty(value)) {
					if (Double.parseDouble(value) <= 0) {
						continue;
					}
					msg += (recordSet.getFieldValue("stock_name")
							+ "   补仓股数:" + value + "\n");
				}
			}
		} else {
			msg += ("补仓金额:" + entrustView.getTotal() + "\n");
		}
		msg += "确认委托？";
		return msg;
	}

	@Override
	protected ArmoPacket createListQuery() {
		// Returns null because this page has no list query of its own.
		return null;
	}

	@Override
	protected boolean handleCustomResponse(ResponseMessage response) {
		// Returns true for every response that reaches it, after closing the dialog and showing
		// the server's error text.
		dismissLoadingDialog();
		StringUtils2.showAlert(this, response.getErrorInfo());
		return true;
	}

	@Override
	protected void onDataResponse(ResponseMessage response) {
		switch (response.getFunctionId()) {

		// Each entrust reply lowers the count. With three orders sent, only the third reply brings
		// it to 0; that reply shows the combined lines and reloads the contract.
		case 7789:// 委托成功，显示多次委托结果
			pendingRequests--;
			resultMessage += (requestNames.get(response.getRequestId()) + ":"
						+ "委托成功" + "\n");
			if (pendingRequests <= 0) {
				dismissLoadingDialog();
				StringUtils2.showAlert(this, resultMessage);
				requestNames = null;
				((AdditionalRepurchaseView) entrustView)
						.setData(contractId);
			}

			// The shared map and the form are cleared after every entrust reply, not only the last
			// one.
			inputAmounts = new HashMap<Integer, String>();
			getEntrustView().reset();
			break;

		// A single reply completes the amount-mode request.
		case 28538:// 补仓委托
			StringUtils2.showAlert(this, "委托成功");
			inputAmounts = new HashMap<Integer, String>();
			getEntrustView().reset();

			break;
		default:
			// Replies with any other function id are left to the superclass.
			super.onDataResponse(response);
			break;
		}
	}

	@Override
	public CharSequence getTitleText() {
		return "补仓 ";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns result code 0 from finishWithTotal. A back press also gives 0, with
		// null data, and the null check below handles it.
		if (300 == requestCode) {
			if (resultCode == 0) {
				// Old fee figures are cleared before new fee requests are sent.
				this.entrustView.setZhiyafei("");
				this.entrustView.setYongjin("");
				if (data != null) {
					this.entrustView.setTotal(data.getStringExtra("total"));
				}

				// With no data, or a total of zero or less, the total field is blanked and no fee
				// request is sent.
				if (data == null || entrustView.getTotal() <= 0) {
					entrustView.setTotal("");
					return;
				}
				// The fee accumulators start from zero. pendingFeeCount counts the fee requests
				// sent in the loop.
				pendingFeeCount = 0;
				totalCommission = 0f;
				totalFee = 0f;

				Iterator<Map.Entry<Integer, String>> iter = inputAmounts.entrySet()
						.iterator();

				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = iter.next();
					int index = entry.getKey();
					String value = entry.getValue();
					if (!StringUtils2.isEmpty(value)) {
						if (Double.parseDouble(value) <= 0) {
							continue;
						}
						// The loading dialog is shown only when at least one positive row leads to
						// a fee request.
						showLoadingDialog();
						recordSet.setIndex(index);

						SrpFareRequest request = new SrpFareRequest();
						request.setExchangeType(((AdditionalRepurchaseView) entrustView)
								.getData().getExchangeType());
						request.setStockAccount(((AdditionalRepurchaseView) entrustView)
								.getData().getStockAccount());
						request.setStockCode(recordSet
								.getFieldValue("stock_code"));
						request.setFunderNo(((AdditionalRepurchaseView) entrustView)
								.getData().getFunderNo());
						request.setEntrustAmount(value);
						request.setEntrustDate(((AdditionalRepurchaseView) entrustView)
								.getData().getEntrustDate());
						request.setDateBack(((AdditionalRepurchaseView) entrustView)
								.getData().getDateBack());
						request.setJoinContractId(((AdditionalRepurchaseView) entrustView)
								.getData().getContractId());
						request.setSrpKind(((AdditionalRepurchaseView) entrustView)
								.getData().getSrpKind());
						TradeRequestSender.sendTradeRequest(request, tradeResponseHandler);
						pendingFeeCount++;
					}
				}
			}
		}
	}
}
