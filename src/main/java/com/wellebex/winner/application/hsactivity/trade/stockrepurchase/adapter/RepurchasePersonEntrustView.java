/*
 * Variant form for the kind-"34" product with its own layout. Instead of a type spinner it shows
 * the kind picked by index, its start date, an editable return date and the allowed term range.
 * setData queries kind "34" and the debit summary through this class's listener. The kind reply
 * calls setValue(selectedIndex), and writing the return date there fires the text watcher, which
 * sends a fare request; the 7790 reply to it sets the rate. Picking a new date in the date picker
 * sends another fare request the same way.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.srp.DebitSummaryResponse;
import com.wellebex.armo.sdk.common.srp.SrpFareRequest;
import com.wellebex.armo.sdk.common.srp.SrpKindDetailResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 约定购回委托界面
 */
public class RepurchasePersonEntrustView extends RepurchaseNormalEntrustView {

	private TextView nameView;
	private EditText endDateInput;

	public RepurchasePersonEntrustView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Separate from the parent's private listener, so replies to requests sent here reach this
	 * class's handleResponse, which also handles 7790.
	 */
	private ResponseHandler listener = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				handleResponse(response);
			}
		}

		@Override
		public void onComplete() {
		}

	};

	private void handleResponse(ResponseMessage response) {
		switch (response.getFunctionId()) {
		case 7785:
			currentData = new SrpKindDetailResponse(response.getData());
			SrpKindDetailResponse data = currentData;
			String[] items = new String[data.getRowCount()];
			for (int i = 0; i < data.getRowCount(); i++) {
				data.setIndex(i);
				items[i] = data.getSrpKindDays();
			}
			// Uses the index given to setData directly, since this layout has no type spinner.
			setValue(selectedIndex);
			RepurchasePersonEntrustView.this
					.notifyEvent(QueryEventType.DATA_GET);
			break;
		case 7790:
			SrpFareRequest response2 = new SrpFareRequest(response.getData());
			rate.setText(response2.getExpireYearRate());
			break;
		case 28540:
			DebitSummaryResponse debitSummaryresponse = new DebitSummaryResponse(
					response.getData());
			enableMoney.setText(debitSummaryresponse.getCUsedQuota());
			break;
		}
	}

	private void setValue(int position) {
		if (currentData != null) {
			currentData.setIndex(position);
			nameView.setText(currentData.getSrpKindName());
			date.setText(currentData.getEntrustDate());
			// Setting this text fires the watcher added in initViews, so loading a kind also
			// queries its rate.
			endDateInput.setText(currentData.getDateBack());
			refreshInfo();
			// Limits "7" and "182", for example, show "7-182天".
			term.setText(currentData.getDownLimitDate() + "-"
					+ currentData.getUpLimitDate() + "天");
			findViewById(R.id.qixianfanwei_row).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_person_entrust_view;
	}

	/**
	 * Does not call super, so typeSpinner is never found here; getCurrentData is overridden to
	 * read selectedIndex instead.
	 */
	@Override
	protected void initViews() {

		nameView = (TextView) findViewById(R.id.name_tv);
		enableMoney = (TextView) findViewById(R.id.enable_money_tv);
		sq = (TextView) findViewById(R.id.sq_tv);
		rate = (TextView) findViewById(R.id.rate_tv);
		date = (TextView) findViewById(R.id.start_date_tv);
		endDateInput = (EditText) findViewById(R.id.end_date_et);
		// No keyboard and no focus, so the date changes only through the picker.
		endDateInput.setInputType(InputType.TYPE_NULL);
		endDateInput.setFocusable(false);
		endDateInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringUtils2.showDatePicker(context, endDateInput);
			}
		});
		endDateInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Before the kind reply sets currentData, date changes send nothing.
				if (currentData != null) {
					SrpFareRequest request = new SrpFareRequest();
					request.setExchangeType(currentData.getExchangeType());
					request.setStockAccount(WinnerApplication.getInstance()
							.getTradeConfigManager().getCurrentSession()
							.getStockAccount(currentData.getExchangeType(), 0));
					request.setStockCode("");
					request.setFunderNo(currentData.getFunderNo());
					// Stock code and contract id are empty and the balance is "0"; only the kind,
					// funder, exchange and dates vary between requests.
					request.setEntrustBalance("0");
					request.setEntrustDate(currentData.getEntrustDate());
					request.setDateBack(endDateInput.getText().toString());
					request.setJoinContractId("");
					request.setSrpKindCode(currentData.getSrpKindCode());
					request.setSrpKind("34");
					TradeRequestSender.sendBizRequestD(request, listener);
				}
			}
		});
		purposeSpinner = (Spinner) findViewById(R.id.yongtu_sp);
		addButton = (Button) findViewById(R.id.add_btn);
		findExtraViews();
	}

	@Override
	public SrpKindDetailResponse getCurrentData() {
		if (currentData == null)
			return null;
		// Reads the row chosen by index, not by a spinner.
		currentData.setIndex(selectedIndex);
		return currentData;
	}

	public String getEndDate() {
		return endDateInput.getText().toString();
	}

	@Override
	public void setData(int index) {
		this.selectedIndex = index;
		SrpKindDetailResponse request = new SrpKindDetailResponse();
		request.setSrpKind("34");
		TradeRequestSender.sendBizRequestD(request, listener);
		DebitSummaryResponse request2 = new DebitSummaryResponse();
		TradeRequestSender.sendBizRequestD(request2, listener);
	}

	@Override
	public void setTotal(String sq) {
		this.sq.setText(sq);
	}
}
