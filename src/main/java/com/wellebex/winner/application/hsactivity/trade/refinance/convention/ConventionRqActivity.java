/*
 * Application screen driven by a stock code. A code query, followed by a function 217 reply,
 * stores the exchange type in applyNumber, and every later request the screen sends carries that
 * value. Once the code resolves, requestRefRate and requestRefPreApply fetch the rate (reply 9003)
 * and the upper amount (reply 9010), which fill and reveal their rows. A date change repeats both
 * requests while a code is present. submitTrade sends a RefTermRequest with all fields, and the
 * 9014 reply is shown as a toast. The inherited list uses RefQueryRequest.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefPreApplyRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefQueryRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefRateRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefTermRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ConventionRqEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.Calendar;

/**
 * 融券申请
 */
public class ConventionRqActivity extends WinnerTradeEntrustPage {

	/**
	 * Term in days, paired position by position with DAY_LABELS. The date spinner position indexes
	 * this array; for example, position 4 sends "182".
	 */
	private static String[] DAY_VALUES = { "3", "7", "14", "28", "182" };

	private static String[] DAY_LABELS = { "3天", "7天", "14天", "28天", "182天" };
	
	/**
	 * Exchange type from the last stock lookup. It is null until a single-row lookup sets it, and
	 * reset to null when a lookup finds no rows. It is sent as the exchange type in the rate,
	 * pre-apply and submit requests.
	 */
	private String applyNumber;

	private void requestRefPreApply() {
		RefPreApplyRequest refPreApplyRequest = new RefPreApplyRequest();
		refPreApplyRequest.setStockCode(getFieldDisplayText(FieldName.code));
		refPreApplyRequest.setExchangeType(applyNumber);
		// The type spinner position, as text, is sent directly as the mode.
		refPreApplyRequest.setRefpreapplyMode(getSelectedIndex(FieldName.type));
		refPreApplyRequest.setRefTerm(DAY_VALUES[Integer
				.parseInt(getSelectedIndex(FieldName.date))]);
		TradeRequestSender.sendBizRequest(refPreApplyRequest, tradeResponseHandler);
	}
	
	private void requestRefRate() {
		RefRateRequest refRateRequest = new RefRateRequest();
		// Asks with ref type "1" and ref bs "1", plus this screen's code, exchange type and term.
		// ConventionRzActivity asks with ref type "0" and no code.
		refRateRequest.setRefType("1");
		refRateRequest.setRefBs("1");
		refRateRequest.setStockCode(getFieldDisplayText(FieldName.code));
		refRateRequest.setExchangeType(applyNumber);
		refRateRequest.setRefTerm(DAY_VALUES[Integer
				.parseInt(getSelectedIndex(FieldName.date))]);
		TradeRequestSender.sendBizRequest(refRateRequest, tradeResponseHandler);
	}
	


	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new ConventionRqEntrustView(this);
	}

	@Override
	protected void submitTrade() {
		RefTermRequest refTermRequest = new RefTermRequest();
		refTermRequest.setExchangeType(applyNumber);
		refTermRequest.setStockCode(getFieldDisplayText(FieldName.code));
		refTermRequest.setRefTerm(DAY_VALUES[Integer
				.parseInt(getSelectedIndex(FieldName.date))]);
		// Mode and term come from spinner positions, as in requestRefPreApply, so the submitted
		// values match the ones used for the rate and limit lookups.
		refTermRequest.setRefpreapplyMode(getSelectedIndex(FieldName.type));
		refTermRequest.setEntrustAmount(getFieldDisplayText(FieldName.amount));
		refTermRequest.setStartDate(getFieldDisplayText(FieldName.start_date));
		refTermRequest.setEndDate(getFieldDisplayText(FieldName.end_date));

		TradeRequestSender.sendBizRequest(refTermRequest,
				tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		return "确认进行委托？";
	}

	@Override
	protected ArmoPacket createListQuery() {
		return new RefQueryRequest();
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
	}

	@Override
	protected void onEntrustViewAction(QueryEventType queryEventType) {
		String code = "";
		// Any other event type falls through the switch with no action.
		switch (queryEventType) {
		case QUERY_CODE:
			// The query is only sent for codes of six or more characters. For example, "12345"
			// sends nothing, while a sixth character sends string query type 4 with the code.
			if ((code = getFieldDisplayText(FieldName.code)) != null
					&& code.length() >= 6) {
				TradeRequestSender.sendStringQuery(tradeResponseHandler, 4,
						code);
			}
			break;
		case CONVENTION_DATE_CHANGE:
			// Rate and limit are refreshed only when a code is present. With an empty code, a date
			// change does nothing.
			if(!StringUtils2.isEmpty((CharSequence)getFieldDisplayText(FieldName.code))) {
				requestRefRate();
				requestRefPreApply();
			}
			break;
		}
	}
	@Override
	protected void onDataResponse(ResponseMessage message) {
		super.onDataResponse(message);
		// Replies are dispatched by function id; 217 carries the stock lookup result.
		if (message.getFunctionId() == 217) {
			handleStockInfo(message);
		} else if (message.getFunctionId() == 9014) {

			RefTermRequest res = new RefTermRequest(message.getMessageBody());

			// An empty error number counts as success, as does "0". Only a non-empty, non-zero
			// error number shows the failure toast.
			if (!StringUtils2.isEmpty((CharSequence)res.getErrorNo())
					&& !"0".equals(res.getErrorNo())) {
				StringUtils2.showToast(this,"委托失败。"+res.getErrorInfo());
			} else {
				StringUtils2.showToast(this,"委托成功，申请编号："+res.getRefpreapplyId());
			}
			
		} else if(message.getFunctionId() == 9010){
			RefPreApplyRequest res = new RefPreApplyRequest(message.getMessageBody());
			String enableBalance = res.getHighAmount();
			// An empty high amount leaves the enable row and its field as they were.
			if (!StringUtils2.isEmpty((CharSequence)enableBalance)) {
				setFieldValue(FieldName.enable_balance, enableBalance);
				getFieldRow(FieldName.enable_row).setVisibility(
						View.VISIBLE);
			}
			
		}else if(message.getFunctionId()==9003){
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

	private void handleStockInfo(ResponseMessage message) {
		ExchangeStockRequest data = new ExchangeStockRequest(message.getMessageBody());
		// Nothing happens when the reply has no dataset or a negative row count.
		if (data.getDataset()!=null) {
			if (data.getRowCount() >= 0) {
				if (data.getRowCount()== 1) {
					// applyNumber is stored before the blank check. A single row with a blank name
					// or exchange type therefore still leaves that value in place while reporting
					// the code as unknown.
					applyNumber = data.getExchangeType();
					setFieldValue(FieldName.name, data.getStockName());
					if (data.getStockName().trim().length() > 0
							&& applyNumber.trim().length() > 0) {
						// The stock account spinner moves to the account matching the exchange
						// type, then rate and limit are fetched for the resolved code.
						setFieldSelection(FieldName.stockaccount,
								TradeAccountHelper.indexOfCode(applyNumber));
						requestRefRate();
						requestRefPreApply();
					} else {
						showMessage("无此证券代码");
					}
				} else if (data.getRowCount() > 1) {
					showMessage("输入的股票代码不唯一！");
				} else {
					// Clearing applyNumber stops an earlier exchange type from going into later
					// requests for a code that does not exist.
					applyNumber = null;
					showMessage("输入的股票代码不存在！");
				}
			}
		}
	}
}
