/*
 * Application screen for an amount with no stock code or lookup. initContent sets up the term
 * spinner and today's dates. It then requests the upper balance for the current mode (reply 9011)
 * and the rate for the current term (reply 9003). Changing the type or term re-sends the matching
 * request. submitTrade sends a RefPreApplyBalanceRequest with term, mode, amount, money type and
 * dates, and the 9013 reply is shown as a toast. The inherited list uses ActionInRequest.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.ActionInRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefPreApplyModeRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefRateRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefPreApplyBalanceRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ConventionRzEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

/**
 * 融资申请
 */
public class ConventionRzActivity extends WinnerTradeEntrustPage {

	/**
	 * Term in days, paired position by position with DAY_LABELS. The date spinner position indexes
	 * this array; for example, position 0 sends "3".
	 */
	private static String[] DAY_VALUES = { "3", "7", "14", "28", "182" };

	private static String[] DAY_LABELS = { "3天", "7天", "14天", "28天", "182天" };

	private void requestRefRate() {
		RefRateRequest refRateRequest = new RefRateRequest();
		// Ref type "0" with ref bs "1". No code or exchange type is sent, so the rate depends only
		// on the chosen term.
		refRateRequest.setRefType("0");
		refRateRequest.setRefBs("1");
		refRateRequest.setRefTerm(DAY_VALUES[Integer
				.parseInt(getSelectedIndex(FieldName.date))]);
		TradeRequestSender.sendBizRequest(refRateRequest, tradeResponseHandler);
	}
	
	private void requestRefPreApplyMode(){
		RefPreApplyModeRequest refPreApplyModeRequest = new RefPreApplyModeRequest();
		// The mode is the type spinner position as text. The reply fills the available balance
		// row.
		refPreApplyModeRequest.setRefpreapplyMode(getSelectedIndex(FieldName.type));
		TradeRequestSender.sendBizRequest(refPreApplyModeRequest, tradeResponseHandler);
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new ConventionRzEntrustView(this);
	}

	@Override
	protected void submitTrade() {
		RefPreApplyBalanceRequest refPreApplyBalanceRequest = new RefPreApplyBalanceRequest();
		refPreApplyBalanceRequest.setRefTerm(DAY_VALUES[Integer
				.parseInt(getSelectedIndex(FieldName.date))]);
		refPreApplyBalanceRequest.setRefpreapplyMode(getSelectedIndex(FieldName.type));
		refPreApplyBalanceRequest.setEntrustBalance(getFieldDisplayText(FieldName.amount));
		// Money type is also the spinner position, so the order of that spinner's entries fixes
		// the values sent.
		refPreApplyBalanceRequest.setMoneyType(getSelectedIndex(FieldName.moneytype));
		refPreApplyBalanceRequest.setStartDate(getFieldDisplayText(FieldName.start_date));
		refPreApplyBalanceRequest.setEndDate(getFieldDisplayText(FieldName.end_date));
		TradeRequestSender.sendBizRequest(refPreApplyBalanceRequest,
				tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		return "确认进行委托？";
	}

	@Override
	protected ArmoPacket createListQuery() {
		return new ActionInRequest();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_mktbuy, DAY_LABELS);
		arrayAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		setFieldAdapter(FieldName.date, arrayAdapter);
		// Both dates start as today, formatted by StringUtils2.formatDate. Tapping either field
		// opens a date picker for that field.
		setFieldValue(FieldName.start_date, StringUtils2.formatDate(Calendar
				.getInstance()));
		setFieldValue(FieldName.end_date, StringUtils2.formatDate(Calendar.getInstance()));
		getFieldTextView(FieldName.start_date).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDatePicker(FieldName.start_date);
					}
				});
		getFieldTextView(FieldName.end_date).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDatePicker(FieldName.end_date);
					}
				});
		// These run last, after the date adapter is installed, because requestRefRate reads the
		// selected date position. Both replies are handled in onDataResponse.
		requestRefPreApplyMode();
		requestRefRate();
	}

	@Override
	protected void onEntrustViewAction(QueryEventType queryEventType) {
		// The base handler sees every event first. A type change then refreshes the balance limit,
		// and a date change refreshes the rate.
		super.onEntrustViewAction(queryEventType);
		if (QueryEventType.CONVENTION_TYPE_CHANGE == queryEventType) {
			requestRefPreApplyMode();
		} else if(QueryEventType.CONVENTION_DATE_CHANGE == queryEventType){
			requestRefRate();
		}
	}

	@Override
	protected void onDataResponse(ResponseMessage message) {
		super.onDataResponse(message);
		if (message.getFunctionId() == 9013) {

			RefPreApplyBalanceRequest data  = new RefPreApplyBalanceRequest(message.getMessageBody());

			// An empty error number counts as success, as does "0". Only a non-empty, non-zero
			// error number shows the failure toast with the error text.
			if (!StringUtils2.isEmpty((CharSequence)data.getErrorNo())
					&& !"0".equals(data.getErrorNo())) {
				StringUtils2.showToast(this,"委托失败。"+data.getErrorInfo());
			} else {
				StringUtils2.showToast(this,"委托成功，申请编号："+data.getRefpreapplyId());
			}

		} else if(message.getFunctionId() == 9011){
			RefPreApplyModeRequest res = new RefPreApplyModeRequest(message.getMessageBody());
			// Reads getHighBalance. An empty value leaves the enable row and its field as they
			// were.
			String enableBalance = res.getHighBalance();
			if (!StringUtils2.isEmpty((CharSequence)enableBalance)) {
				setFieldValue(FieldName.enable_balance, enableBalance);
				getFieldRow(FieldName.enable_row).setVisibility(
						View.VISIBLE);
			}
		} else if(message.getFunctionId() == 9003){
			RefRateRequest res = new RefRateRequest(message.getMessageBody());
			String rate = res.getRefRate();
			// An empty rate leaves the rate row and its field as they were.
			if (!StringUtils2.isEmpty((CharSequence)rate)) {
				setFieldValue(FieldName.rate, rate);
				getFieldRow(FieldName.rate_row).setVisibility(
						View.VISIBLE);
			}
		}
	}
}
