/*
 * Runs the order screen for agreement-based transfer orders, which needs a counterparty seat, a
 * counterparty account and an agreement number on top of the parent's order fields. Picking an
 * agreement is a chain of steps: the query listener sends request 333, handleResponse gathers that
 * result's stock codes and asks for quotes, the 1039 reply builds the shared code-to-name map, and
 * then showAgreementChoice lists the rows in a single-choice dialog. The querying flag blocks a
 * second query while this chain is running. submitOrder checks the inputs, shows a summary and
 * sends the order only after it is confirmed.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.entrust.OrderQueryRequest;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareTransferEachBuyActivity extends ThirdMarketOrderActivity {
	private boolean querying;
	private EditText counterpartySeatEdit;
	private EditText counterpartyAccountEdit;
	private ImageButton quoteQueryButton;
	private EditText agreementNoEdit;
	/**
	 * Static, so the row view can read it through maskAccount; it is null until the first quote
	 * reply and is replaced as a whole on each reply.
	 */
	private static HashMap<String, String> stockNameMap;
	private ArrayList<SecurityCode> stockCodeList;

	private OrderQueryRequest agreementResponse;
	private boolean choiceDialogShowing;
	private AlertDialog choiceDialog;
	
	/**
	 * Returns the name stored for the code, or null if the code was not in the last quote reply.
	 */
	public static String maskAccount(String stockCode){
		return stockNameMap.get(stockCode);
	}

	private View.OnClickListener queryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Set here and cleared by an empty 333 result, by an error on request 333, or when the
			// name map is built.
			if (!querying) {
				querying = true;
				showProgressDialog();
				OrderQueryRequest request = new OrderQueryRequest();
				request.setActionIn("0");
				request.setSortDirection("1");
				TradeRequestSender.sendRequest(request, responseHandler, false);
			}
		}
	};

	private void showAgreementChoice(final OrderQueryRequest agreement) {
		// Brings the flag back in line with the real dialog, so a dialog that closed without
		// clearing the flag still allows a new one.
		if (choiceDialog == null || !choiceDialog.isShowing())
			choiceDialogShowing = false;
		if (!choiceDialogShowing) {
			if (agreement != null && agreement.getRowCount() != 0) {
				choiceDialogShowing = true;
				try {
					ItemListAdapter adapter = new ItemListAdapter(this,
							ShareTransferDiaglogListView.class);
					adapter.setData(agreement);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(true)
							.setTitle("请选择要交易的委托编号")
							.setSingleChoiceItems(adapter, Integer.valueOf(agreement.getRowCount()).intValue(),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											choiceDialogShowing = false;
											// Makes the chosen row current so getStockCode returns
											// its code; the stock field and name are filled from
											// it, and loadNextPage then fetches details for that
											// stock.
											agreement.setIndex(which);
											watchEnabled = false;
											stockCodeEditText.setText(agreement.getStockCode());
											watchEnabled = true;
											stockNameView.setText(stockNameMap.get(agreement.getStockCode()));
											loadNextPage();
											dialog.dismiss();
										}
									});
					choiceDialog = builder.show();
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {//处理弹窗的取消

						@Override
						public void onCancel(DialogInterface dialog) {
							choiceDialogShowing = false;
						}
					});

				} catch (Exception e) {
					// Clears the flag after a failed build, so a later call can try to show the
					// dialog again.
					choiceDialogShowing = false;
					e.printStackTrace();
				}
			} else
				showToast("没有委托记录");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		agreementNoEdit = (EditText) findViewById(R.id.agreementno_et);
		counterpartySeatEdit = (EditText) findViewById(R.id.duifangxiwei_et);
		softKeyBoard.bindEditText(counterpartySeatEdit);
		quoteQueryButton = (ImageButton) findViewById(R.id.quote_query_bt);
		quoteQueryButton.setOnClickListener(queryClickListener);
		quoteQueryButton.setVisibility(View.GONE);
		findViewById(R.id.left_kuang).setVisibility(View.GONE);
		counterpartyAccountEdit = (EditText) findViewById(R.id.duifangstockaccount_et);

		softKeyBoard.bindEditText(agreementNoEdit);
		softKeyBoard.bindEditText(counterpartyAccountEdit);
	}

	@Override
	protected void submitOrder() {
		// Checks run in order and only the first missing extra field is reported: if both the seat
		// and the counterparty account are empty, only the seat message appears.
		String stockCode = getStockCode();
		String entrustNumber = getNumberText();
		String entrustPrice = getPriceText();
		boolean validateFlag = checkOrderInput(stockCode, entrustPrice,
				entrustNumber);
		if (StringUtils.isEmpty(agreementNoEdit.getText().toString())) {
			showToast("成交约定号不能为空");
			validateFlag = false;
		} else if (StringUtils.isEmpty(counterpartySeatEdit.getText().toString())) {
			showToast("对方席位不能为空");
			validateFlag = false;
		} else if (StringUtils.isEmpty(counterpartyAccountEdit.getText().toString())) {
			showToast("对方股东账号不能为空");
			validateFlag = false;
		} else if (accountSpinner.getSelectedItem().toString()
				.equals(counterpartyAccountEdit.getText().toString())) {
			showToast("对方股东账号不能与您的股东账号相同");
			validateFlag = false;
		}
		if (validateFlag) {
			final EntrustOrderRequest request = new EntrustOrderRequest();
			request.setMarketFlag("1");
			request.setExchangeType("9");
			request.setStockCode(stockCode);
			request.setEntrustAmount(entrustNumber);
			request.setEntrustPrice(entrustPrice);
			request.setEntrustProp(priceTypeCode);
			request.setEntrustBs(directionCode);
			request.setOppoStkaccount(counterpartyAccountEdit.getText()
					.toString());
			request.setOppoSeatno(counterpartySeatEdit.getText().toString());
			request.setConferNo(agreementNoEdit.getText().toString());
			String stockAccount = "";
			// Row 1 of this table, indexed by the spinner position, gives the account sent with
			// the order; if the table is null, an empty account is sent instead.
			CharSequence[][] s = WinnerApplication
					.getInstance().getTradeManager().getCurrentSession().getStockAccounts();
			if (s != null) {
				stockAccount = s[1][accountSpinner
						.getSelectedItemPosition()].toString();
			}
			request.setStockAccount(stockAccount);
			DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissLoadingDialog();
					dialog.dismiss();
				}
			};
			DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
				// Kept per confirm listener, so repeated taps on OK send the order only once.
				private boolean submitted = false;

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!submitted) {
						submitted = true;
						dialog.dismiss();
						showProgressDialog();
						TradeRequestSender.sendBizRequestD(request,
								responseHandler);
					}
				}
			};
			String message = "股东代码：" + stockAccount;
			message += "\n证券代码：" + stockCode;
			message += "\n委托价格：" + entrustPrice;
			message += "\n委托数量：" + entrustNumber;
			message += "\n买卖方向：" + getEntrustBsName();
			message += "\n对方席位：" + counterpartySeatEdit.getText().toString();
			message += "\n成交约定号：" + agreementNoEdit.getText().toString();
			message += "\n对方股东账号："
					+ counterpartyAccountEdit.getText().toString();

			message += "\n";

			message += "\n确定要发出该委托吗?";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tradeconfirm_dialog_title);
			builder.setIcon(android.R.drawable.ic_menu_agenda);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.dialog_ok_btn_text, confirm);
			builder.setNegativeButton(R.string.dialog_cancel_btn_text, cancel);
			builder.show();
		}
	}

	@Override
	protected void resetInputs() {
		super.resetInputs();
		agreementNoEdit.setText("");
		counterpartySeatEdit.setText("");
		counterpartyAccountEdit.setText("");
		// Dropping the code list means a later quote reply cannot fill the name map from stale
		// codes.
		stockCodeList = null;
		requestRefresh();
	}

	@Override
	protected void handleResponse(int functionId, byte[] bytes) {
		// The parsed result is kept in a field because the agreement dialog opens only later,
		// after the quote reply comes in.
		if (functionId == 333) {// 查询委托
			agreementResponse = new OrderQueryRequest(bytes);
			// Resets the row cursor so the first nextRow lands on the first row; the loop stops
			// early if fewer rows can be read than getRowCount reports.
			agreementResponse.beforeFirst();
			int count = agreementResponse.getRowCount();
			if (count > 0) {
				stockCodeList = new ArrayList<SecurityCode>();
				for (int i = 0; i < count; i++) {
					boolean next = agreementResponse.nextRow();
					if (!next)
						break;
					SecurityCode code = new SecurityCode();
					code.setCode(agreementResponse.getStockCode());
					code.setCodeType((short) 7173);
					stockCodeList.add(code);
				}
				// Quotes are asked for every collected code; their 1039 reply drives
				// buildStockNameMap, which then opens the dialog.
				WinnerApplication.getInstance()
						.getQuoteMacs()
						.sendRequest(stockCodeList, new byte[] { 1 }, responseHandler);
			} else {
				querying = false;
				showToast("没有委托记录");
			}
		} else if (functionId == 1039) {
			buildStockNameMap(bytes);
		}else
			super.handleResponse(functionId, bytes);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.trade_newthridmarket_eachbuysell);

		// initViews must run before watchEnabled is turned on, and the account spinner must be
		// loaded before the first refresh.
		autoFillEnabled = false;
		orderType = OrderType.EB;

		initViews();
		watchEnabled = true;
		loadAccountSpinner();
		requestRefresh();

	}

	@Override
	protected void showResponseError(ResponseMessage message) {
		showToast(message.getErrorInfo());
		// Only an error on request 333 clears the flag; other errors just show their message.
		if (querying && message.getFunctionId() == 333) {
			querying = false;
		}
	}

	/**
	 * Ends the query chain: codes that selectKey cannot find in the reply are left out of the new
	 * map, and a null code list gives an empty map. The agreement dialog then opens, or a toast
	 * appears if no rows are held.
	 */
	protected void buildStockNameMap(byte[] bytes) {
		querying = false;
		MarketDataMessage marketDataMessage = new MarketDataMessage(bytes);
		marketDataMessage.seek(0);
		stockNameMap = new HashMap<String, String>();

		if (stockCodeList != null) {
			for (SecurityCode securityCode : stockCodeList) {
				if (marketDataMessage.selectKey(securityCode)) {
					stockNameMap.put(securityCode.getCode(),
							marketDataMessage.getName());
				}
			}
		}

		showAgreementChoice(agreementResponse);
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		// For the ES and AS order types, price details are queried for the selected account. For
		// other types with an empty price, the available quantity shows "--"; otherwise
		// submitEntrust runs with the selected account.
		if (orderType == OrderType.ES || orderType == OrderType.AS)
			queryPriceInfo(selectedAccount);
		else if (StringUtils.isEmpty(priceEditText.getText())) {
			availableQtyView.setText("--");
		} else
			submitEntrust(selectedAccount);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Puts focus on the stock code field each time the screen returns.
		stockCodeEditText.requestFocus();
	}
}
