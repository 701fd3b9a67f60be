/*
 * Form for returning a loan contract early. When the code field loses focus, onClose clears four
 * cached values and sends a CompactQuery for the entered contract id. The 9056 reply fills those
 * values only if its compact id matches the field. submitTrade combines the form's code, date and
 * reason index with the cached values into a PreendRequest, and the 9053 reply is shown as success
 * or failure. getConfirmMessage also sends the same contract query each time it builds the confirm
 * text.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import android.os.Bundle;
import android.view.View;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request2.CompactQuery;
import com.wellebex.armo.sdk.common.request2.PreendRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.LoanReturnEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

public class LoanAheadReturnActivity extends WinnerTradeEntrustPage {

	/**
	 * These four values are cached from the last matching 9056 reply and reset to empty by
	 * onClose; until a reply arrives, submitTrade sends empty strings for them.
	 */
	private String compactId;
	private String compactAmount;
	private String balance;
	private String interestAmount;

	/**
	 * Clearing first keeps values from a previously entered contract from being sent with the new
	 * one.
	 */
	private void onClose() {
		compactId = "";
		compactAmount = "";
		balance = "";
		interestAmount = "";
		CompactQuery req = new CompactQuery();
		req.setCompactId(getFieldDisplayText(FieldName.code));
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	// Column key that identifies the selected contract
	@Override
	protected String getListKey() {
		return "compact_id";
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new LoanReturnEntrustView(this);
	}

	@Override
	protected void submitTrade() {
		PreendRequest req = new PreendRequest();
		req.setCompactId(getFieldDisplayText(FieldName.code));
		req.setPreendDate(getFieldDisplayText(FieldName.date));
		// The reason goes out as the selected spinner index, not its label.
		req.setPreendReason(getSelectedIndex(FieldName.reason));
		// The remaining request fields are filled from the values cached by the 9056 reply.
		req.setStockAccount(compactId);
		req.setInitDate(compactAmount);
		req.setExchangeType(interestAmount);
		req.setEntrustAmount(balance);
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		// Building the confirm message sends a fresh contract query as a side effect, then returns
		// the fixed question.
		CompactQuery req = new CompactQuery();
		req.setCompactId(getFieldDisplayText(FieldName.code));
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
		return "确认进行委托？";
	}

	@Override
	protected ArmoPacket createListQuery() {
		return new CompactQuery();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// The date field starts as today, formatted by StringUtils2, and tapping it opens a date
		// picker for the same field.
		setFieldValue(FieldName.date, StringUtils2.formatDate(Calendar.getInstance()));
		getFieldTextView(FieldName.date).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker(FieldName.date);
			}
		});
	}

	@Override
	protected void onEntrustViewAction(QueryEventType code) {
		if (QueryEventType.CODE_LOST_FOCUS == code) {
			onClose();
		}
	}

	@Override
	protected void onDataResponse(ResponseMessage msg) {
		super.onDataResponse(msg);
		if (msg.getFunctionId() == 9053) {
			PreendRequest req = new PreendRequest(msg.getPayload());
			if (StringUtils2.isEmpty(req.getResultCode())
					|| "0".equals(req.getResultCode())) {
				StringUtils2.showMessage(this, "委托成功，委托编号："
						+ req.getEntrustNo());
			} else {
				StringUtils2.showMessage(this, "委托失败。" + req.getErrorMessage());
			}
		} else if (msg.getFunctionId() == 9056) {
			CompactQuery req = new CompactQuery(msg.getPayload());
			// Replies for any other contract id are ignored, e.g. a late reply for a code typed
			// earlier.
			if (req.getCompactId()
					.equals(getFieldDisplayText(FieldName.code))) {
				compactId = req.getStockAccount();
				compactAmount = req.getInitDate();
				balance = req.getCompactAmount();
				interestAmount = req.getExchangeType();
			}
		}
	}
}
