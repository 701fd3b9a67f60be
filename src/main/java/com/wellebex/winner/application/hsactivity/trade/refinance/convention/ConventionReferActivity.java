/*
 * Entry screen that submits an EntrustAmountRequest carrying the code and amount fields, and
 * reports function 9015 replies as a success or failure toast. setCodeValue fills both fields from
 * the current quote data instead of from typed input. The inherited list is loaded with a
 * FundAccountRequest.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.EntrustAmountRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ConventionReferEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class ConventionReferActivity extends WinnerTradeEntrustPage{

	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new ConventionReferEntrustView(this);
	}
	
	@Override
	protected void submitTrade() {
		EntrustAmountRequest entrustAmountRequest = new EntrustAmountRequest();
		entrustAmountRequest.setCashcompactId(getFieldDisplayText(FieldName.code));
		entrustAmountRequest.setEntrustAmount(getFieldDisplayText(FieldName.amount));
		TradeRequestSender.sendBizRequest(entrustAmountRequest,
				tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		return "确认进行委托？";
	}
	
	@Override
	protected ArmoPacket createListQuery() {
		return new com.wellebex.armo.sdk.common.trade.request.refpreapply.FundAccountRequest();
	}
	
	@Override
	public void setCodeValue(String code) {
		// The code field takes the quote data's cashcompact_id entry; ConventionReturnActivity
		// reads compact_id here instead.
		setFieldValue(FieldName.code, getQuoteData().getInfoByParam("cashcompact_id"));
		// The amount is prefilled with the full compact_balance of the selected entry.
		setFieldValue(FieldName.amount, getQuoteData().getInfoByParam("compact_balance"));
	}
	
	@Override
	protected void onDataResponse(ResponseMessage message) {
		super.onDataResponse(message);
		// Other function ids are left to the superclass call above.
		if (message.getFunctionId() == 9015) {

			EntrustAmountRequest data = new EntrustAmountRequest(message.getMessageBody());

			// An empty error number counts as success, as does "0". Only a non-empty, non-zero
			// error number shows the failure toast with the error text.
			if (!StringUtils2.isEmpty((CharSequence)data.getErrorNo())
					&& !"0".equals(data.getErrorNo())) {
				StringUtils2.showToast(this,"委托失败。"+data.getErrorInfo());
			} else {
				StringUtils2.showToast(this,"委托成功，申请编号："+data.getRefpreapplyId());
			}
		}
	}
}
