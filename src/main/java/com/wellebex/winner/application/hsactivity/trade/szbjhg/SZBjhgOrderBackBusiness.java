/*
 * Drives an entrust page that acts on one row picked from a list: the row's quote data supplies
 * the dates, serial number, exchange type and account, and the form supplies the amount. A flag
 * checkbox chooses between sending a PreEntrust with type "0" and an EntrustSerial. Toggling the
 * checkbox also sets the checked field, which switches the list query's action-in between "2" and
 * "1", and then reloads the list and clears the form. Replies are told apart by function id, and
 * each success reloads the list and clears the fields.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.view.View;
import android.widget.CompoundButton;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade4.ActionFundQuery;
import com.wellebex.armo.sdk.common.trade4.EntrustSerial;
import com.wellebex.armo.sdk.common.trade4.PreEntrust;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SZBjhgOrderBackBusiness extends EntrustBusiness implements EntrustBusinessCallback {

	EarlyBackEntrustView entrustView;
	
	public SZBjhgOrderBackBusiness(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public void onSubmit() {
		// The checkbox is read here at submit time, not the checked field, but the listener keeps
		// the two equal.
		if(getEntrustPage().getFieldCheckBox(FieldName.flag).isChecked()) {
			PreEntrust request = new PreEntrust();
			request.setQrpPreType("0");//预约委托为0
			request.setPreDate(getEntrustPage().getFieldValue(FieldName.date));
			request.setEntrustDate(getEntrustPage().getQuoteData().getString("entrust_date"));
			request.setSerialNo(getEntrustPage().getQuoteData().getString("serial_no"));
			request.setExchangeType(getEntrustPage().getQuoteData().getString("exchange_type"));
			request.setStockAccount(getEntrustPage().getQuoteData().getString("stock_account"));
			request.setEntrustBalance(getEntrustPage().getFieldValue(FieldName.amount));
			TradeRequestSender.sendRequest(request, getHandler());
		}else {
			EntrustSerial request = new EntrustSerial();
			request.setEntrustBalance(getEntrustPage().getFieldValue(FieldName.amount));
			request.setEntrustDate(getEntrustPage().getQuoteData().getString("entrust_date"));
			request.setSerialNo(getEntrustPage().getQuoteData().getString("serial_no"));
			request.setExchangeType(getEntrustPage().getQuoteData().getString("exchange_type"));
			TradeRequestSender.sendRequest(request, getHandler());
		}
	}

	@Override
	public String getEntrustConfirmMsg() {
		return "确定委托？";
	}

	@Override
	public String getListParam() {
		// Reads the page's current quote data and copies the component name and entrust balance
		// into the form. The balance goes into both enable_balance and amount, and
		// "component_code" is returned as the list parameter.
		QueryResponse response = getEntrustPage().getQuoteData();
		getEntrustPage().setFieldValue(FieldName.name, response.getString("component_name"));
		getEntrustPage().setFieldValue(FieldName.enable_balance, response.getString("entrust_balance"));
		getEntrustPage().setFieldValue(FieldName.amount, response.getString("entrust_balance"));
		return "component_code";
	}

	@Override
	public ArmoPacket onListQuery() {
		ActionFundQuery request = new ActionFundQuery();
		// checked stays false until the flag checkbox is first toggled, so the first list query
		// uses action-in "1".
		if(checked) {
			request.setActionIn("2");
		}else {
			request.setActionIn("1");
		}
		return request;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// The view is kept in a field because the listener below calls isCheck on it.
		entrustView = new EarlyBackEntrustView(getContext());
		entrustView.getCheckBox(Label.flag).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					checked = isChecked;
				}else {
					checked = isChecked;
				}
				// checked is set before loadNextPage, so any list query built during the reload
				// sees the new value. clear then empties the fields filled from the previously
				// selected row.
				entrustView.isCheck(isChecked);
                getEntrustPage().loadNextPage();
                clear();
			}
		});
		return entrustView;
	}

	@Override
	public void onEntrustViewAction(QueryEventType viewAction) {
		if(QueryEventType.VIEW_INIT == viewAction) {
			// The click listener is attached only on VIEW_INIT. Tapping the date field then opens
			// the page's date picker for FieldName.date, which onSubmit later reads into the
			// PreEntrust.
			getEntrustPage().getFieldTextView(FieldName.date).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getEntrustPage().showDatePicker(FieldName.date);
				}
			});
		}
	}

	/**
	 * Written by the checkbox listener and read by onListQuery; it starts as false.
	 */
	private boolean checked = false;
	
	@Override
	public void handleEvent(ResponseMessage response) {
		if(28521 == response.getFunctionId()){//预约委托提交
			PreEntrust request = new PreEntrust(response.getMessageBody());
			// Both reply branches treat only a non-empty error number other than "0" as a failure,
			// so an empty error number is reported as success.
			if ((!StringUtils2.isEmpty(request.getErrorNo()))&&!"0".equals(request.getErrorNo())) {
				StringUtils2.showToast(getContext(), "委托失败。" + request.getErrorInfo());
			} else {
				StringUtils2.showToast(getContext(),  "委托成功，流水号："+request.getSerialNo());
				// In this class only the PreEntrust success path queries the fund asset again; the
				// EntrustSerial path just reloads and clears.
				TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
				getEntrustPage().loadNextPage();
				clear();
			}
		}else if(28518 == response.getFunctionId()){
			EntrustSerial action = new EntrustSerial(response.getMessageBody());
			if ((!StringUtils2.isEmpty(action.getErrorNo()))&&!"0".equals(action.getErrorNo())) {
				StringUtils2.showToast(getContext(), "委托失败。" + action.getErrorInfo());
			} else {
				StringUtils2.showToast(getContext(),  "委托成功，委托编号："+action.getEntrustNo());
				getEntrustPage().loadNextPage();
				clear();
			}
		}
	}

	/**
	 * Empties code, name, enable_balance and amount. The date field keeps its value.
	 */
	private void clear() {
		getEntrustPage().setFieldValue(FieldName.code, "");
		getEntrustPage().setFieldValue(FieldName.name, "");
		getEntrustPage().setFieldValue(FieldName.enable_balance, "");
		getEntrustPage().setFieldValue(FieldName.amount, "");
	}


}
