/*
 * Form that sends a PreendCompactRequest built from the contract code, amount, counterpart id and
 * a flag checkbox, plus three values cached from a contract query. onClose clears those values and
 * sends a CompactQuery for the entered code; this runs when the code field loses focus and each
 * time the confirm message is built. A 9056 reply for the same code fills the cache and, only if
 * the amount field is empty, the amount. setCodeValue fills code and amount from the chosen quote
 * row. The 9054 reply is shown as success or failure.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request2.CompactQuery;
import com.wellebex.armo.sdk.common.request2.PreendCompactRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.LoanReferEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class LoanReferActivity extends WinnerTradeEntrustPage {

	/**
	 * These three values are set by a matching 9056 reply, cleared by onClose, and read by
	 * submitTrade.
	 */
	private String contractNo;
	private String compactId;
	private String remark;

	private void onClose() {
		contractNo = "";
		compactId = "";
		remark = "";
		CompactQuery req = new CompactQuery();
		req.setCompactId(getFieldDisplayText(FieldName.code));
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new LoanReferEntrustView(this);
	}

	@Override
	protected void submitTrade() {
		PreendCompactRequest req = new PreendCompactRequest();
		req.setCompactId(getFieldDisplayText(FieldName.code));
		req.setEntrustAmount(getFieldDisplayText(FieldName.amount));
		req.setOppcsfcCompactId(getFieldDisplayText(FieldName.oppno));
		// A checked box sends "1" and an unchecked one sends "0".
		req.setPreendFlag(getFieldCheckBox(FieldName.flag).isChecked() ? "1" : "0");
		req.setInitDate(contractNo);
		req.setExchangeType(remark);
		req.setStockAccount(compactId);
		TradeRequestSender.sendBizRequest(req, tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		// Building the message clears the cached values and sends a new contract query before
		// returning the question.
		onClose();
		return "确认进行委托？";
	}

	@Override
	protected ArmoPacket createListQuery() {
		return new CompactQuery();
	}

	@Override
	protected void onEntrustViewAction(QueryEventType code) {
		if (QueryEventType.CODE_LOST_FOCUS == code) {
			onClose();
		}
	}
	@Override
	public void setCodeValue(String code){
		// The code argument is ignored; both values come from the compact_id and compact_amount
		// columns of getQuoteData.
		setFieldValue(FieldName.code,getQuoteData().getValue("compact_id"));
		setFieldValue(FieldName.amount,getQuoteData().getValue("compact_amount"));

	}

	@Override
	protected void onDataResponse(ResponseMessage msg) {
		super.onDataResponse(msg);
		if (msg.getFunctionId() == 9054) {
			PreendCompactRequest req = new PreendCompactRequest(msg.getPayload());
			if (StringUtils2.isEmpty(req.getResultCode())
					|| "0".equals(req.getResultCode())) {
				StringUtils2.showMessage(this, "委托成功，委托编号："
						+ req.getEntrustNo());
			} else {
				StringUtils2.showMessage(this, "委托失败。" + req.getErrorMessage());
			}
		} else if (msg.getFunctionId() == 9056) {
			CompactQuery req = new CompactQuery(msg.getPayload());
			// A reply whose compact id differs from the code field leaves the cache and the amount
			// unchanged.
			if (req.getCompactId().equals(
					getFieldDisplayText(FieldName.code))) {
				compactId = req.getStockAccount();
				contractNo = req.getInitDate();
				// An amount the user already entered is kept; only an empty field takes the
				// contract amount.
				if (StringUtils2.isEmpty(getFieldDisplayText(FieldName.amount)))
				setFieldValue(FieldName.amount, req.getCompactAmount());
				remark = req.getExchangeType();
			}
		}
	}
}
