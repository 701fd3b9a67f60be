/*
 * Entry form for refinancing loan entrusts. A code of six or more characters starts a string
 * query, and its 217 reply goes to handleStockResponse. If exactly one security matches, that
 * method stores its exchange type in stockCode, fills the name, then asks for the reference rate
 * (onClose) and the enable amount (showOtcSubscribeDialog). The 9003 and 9050 replies fill the
 * rate and enable amount fields. submitTrade builds a CbpConferRequest from the form plus
 * stockCode, and the 9051 reply is shown as success or failure. stockCode is set only by a
 * successful lookup, so both submit and the amount query depend on it running first.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.request2.CbpConferRequest;
import com.wellebex.armo.sdk.common.request2.EnableAmountQuery;
import com.wellebex.armo.sdk.common.request2.RefRateRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.TradeLoanEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

public class LoanActivity extends WinnerTradeEntrustPage {
	/**
	 * Spinner labels for the term; the selected index is used directly as an index into termDays,
	 * so both arrays must keep the same length and order.
	 */
	private static String[] termLabels = { "3天", "7天", "14天", "28天", "182天" };
	// Term values sent to the server, in the same order as termLabels
	private static String[] termDays = { "3", "7", "14", "28", "182" };

	/**
	 * Holds the exchange type from the single-match stock lookup; it is sent as the exchange type
	 * and used as the key for the account lookup.
	 */
	private String stockCode;

	private void showOtcSubscribeDialog() {
		EnableAmountQuery req = new EnableAmountQuery();
		req.setStockCode(getFieldDisplayText(FieldName.code));
		req.setExchangeType(stockCode);
		// Takes the first secondary account for the exchange type; an empty list would throw here.
		req.setStockAccount(TradeAccountHelper.getSecondaryCodes(stockCode)
				.get(0));
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	private void handleStockResponse(ResponseMessage responseMessage) {
		ExchangeStockRequest exchangeStockRequest = new ExchangeStockRequest(
				responseMessage.getPayload());
		// A null data set or zero records leaves every field unchanged and shows no message.
		if (exchangeStockRequest.getDataSet() != null) {
			int size = exchangeStockRequest.getRecordCount();
			if (size > 0) {
				// Exactly one record fills the form; more than one reports that the entered code
				// is not unique.
				if (size == 1) {
					stockCode = exchangeStockRequest.getExchangeType();
					setFieldValue(FieldName.name,
							exchangeStockRequest.getStockName());
					// Both the stock name and the exchange type must be non-blank before the rate
					// and amount queries are sent; otherwise the title reports no such security
					// code.
					if (exchangeStockRequest.getStockName().trim().length() > 0
							&& stockCode.trim().length() > 0) {
						onClose();
						showOtcSubscribeDialog();
					} else {
						updateTitleState("无此证券代码");
					}
				} else {
					if (exchangeStockRequest.getRecordCount() > 0) {
						updateTitleState("输入的股票代码不唯一！");
					} else {
						updateTitleState("输入的股票代码不存在！");
					}
				}
			}
		}
	}

	private void onClose() {
		RefRateRequest req = new RefRateRequest();
		req.setRefType("1");
		req.setRefBs("2");
		// The spinner index arrives as a string, e.g. "2" maps to termDays[2] = "14"; a
		// non-numeric index would throw NumberFormatException.
		req.setRefTerm(termDays[Integer.parseInt(getSelectedIndex(FieldName.date))]);
		req.setStockCode(getFieldDisplayText(FieldName.code));
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new TradeLoanEntrustView(this);
	}

	@Override
	protected void submitTrade() {
		CbpConferRequest req = new CbpConferRequest();
		req.setStockCode(getFieldDisplayText(FieldName.code));
		req.setRefRate(getFieldDisplayText(FieldName.rate));
		req.setEntrustAmount(getFieldDisplayText(FieldName.amount));
		req.setStockAccount(TradeAccountHelper.getSecondaryCodes(stockCode)
				.get(0));
		req.setExchangeType(stockCode);
		// Only type index "1" adds the cbpconfer id taken from the entrustno field; other types
		// send the request without it.
		if (getSelectedIndex(FieldName.type).equals("1")) {
			req.setCbpconferId(getFieldDisplayText(FieldName.entrustno));
		}
		req.setRefTerm(termDays[Integer.parseInt(getSelectedIndex(FieldName.date))]);
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		return "确认进行委托？";
	}

	@Override
	protected ArmoPacket createListQuery() {
		return new StockPositionQuery();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The base form is built first, so the date field exists before its term adapter is
		// attached.
		super.initContent(savedInstanceState);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_mktbuy, termLabels);
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		setFieldAdapter(FieldName.date, adapter);
	}

	@Override
	protected void onEntrustViewAction(QueryEventType code) {
		switch (code) {
		case QUERY_CODE:
			String value = getFieldDisplayText(FieldName.code);
			// Codes that are null or shorter than six characters send no query.
			if (value != null && value.length() >= 6)
				TradeRequestSender.sendStringQuery(tradeResponseHandler, 4, value);
			break;
		}
	}

	@Override
	protected void onDataResponse(ResponseMessage msg) {
		// The base class sees every reply first; this method then dispatches on the function id.
		super.onDataResponse(msg);
		if (msg.getFunctionId() == 217) {
			handleStockResponse(msg);
		} else if (msg.getFunctionId() == 9051) {
			CbpConferRequest req = new CbpConferRequest(msg.getPayload());
			// An empty or "0" result code counts as success and shows the returned entrust number;
			// any other code shows the error message.
			if (StringUtils2.isEmpty(req.getResultCode())
					|| "0".equals(req.getResultCode())) {
				StringUtils2.showMessage(this, "委托成功，委托编号："
						+ req.getEntrustNo());
			} else {
				StringUtils2.showMessage(this, "委托失败。" + req.getErrorMessage());
			}
		} else if (msg.getFunctionId() == 9003) {
			RefRateRequest req = new RefRateRequest(msg.getPayload());
			setFieldValue(FieldName.rate, req.getRefRate());
		} else if (msg.getFunctionId() == 9050) {
			EnableAmountQuery req = new EnableAmountQuery(msg.getPayload());
			setFieldValue(FieldName.enableamount,
					StringUtils2.formatAmount(0, req.getEnableAmount()));
		}
	}
}
