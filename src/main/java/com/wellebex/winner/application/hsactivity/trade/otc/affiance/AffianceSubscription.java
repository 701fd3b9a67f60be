/*
 * Entrust form for a trust reserved purchase. The product list comes from a TrustCodeInfoQuery
 * keyed by prod_code. Typing a code of six or more characters sends a code lookup and clears
 * prodta_no. A single-row 8100 reply then fills name, date, yield and prodta_no, and a 405 reply
 * fills available_funds. onSubmit sends code, prodta_no and amount, and the 8111 reply shows the
 * serial number and refreshes the page. So prodta_no on submit is only valid after the lookup
 * reply for the current code.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustReservedPurchase;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustCodeInfoQuery;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.WinnerUtils;

/**
 * 结构化-委托认购
 *
 */
public class AffianceSubscription extends EntrustBusiness implements EntrustBusinessCallback {

	public AffianceSubscription(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public ArmoPacket onListQuery() {
		// The list query is a TrustCodeInfoQuery with no fields set.
		return new TrustCodeInfoQuery();
	}

	@Override
	public boolean checkEtcContract() {
		// No contract check applies to this flow; BankPurchase returns true for the same hook.
		return false;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// A new form view is built on each call, using the page's context.
		return new FundOtcEntrustView(getContext());
	}

	/**
	 * The list is keyed by the prod_code column of the TrustCodeInfoQuery result.
	 */
	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public String getEntrustConfirmMsg() {
		// The confirmation lists code, name, date, yield and amount in that order. All but the
		// amount are the values filled from the 8100 reply.
		return getEntrustPage().buildFieldsText(new FieldName[]{
				FieldName.code, FieldName.name, FieldName.date, FieldName.yield, FieldName.amount
		});
	}

	@Override
	public void onEntrustViewAction(QueryEventType action) {
		switch (action) {
		case QUERY_CODE: {
			String prodCode = getEntrustPage().getFieldDisplayText(FieldName.code);
			// null and anything shorter than six characters send nothing. For example, "12345" is
			// ignored, while "123456" triggers a lookup.
			if (prodCode != null && prodCode.length() >= 6) {
				RequestAPI.queryTrustCodeInfo(prodCode, getHandler(), false);
				// 先将prodta_no设置为null
				getEntrustPage().setFieldValue(FieldName.prodta_no, null);
			}
			break;
		}
		case QUERY_AVAILABLE_FUNDS: {
			// The argument "0" is fixed. The 405 branch below is where an AssetBalanceRequest
			// reply fills available_funds.
			RequestAPI.queryBankCapital("0", getHandler());
			break;
		}
		// Other actions are ignored.
		default:
			break;
		}
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// Ids are checked one by one, and nothing is forwarded to a superclass. Any id other than
		// 8100, 405 and 8111 has no effect.
		if (message.getFunctionId() == 8100) {
			// With zero or several rows, name, date, yield and prodta_no stay as they were. So
			// prodta_no remains null after a lookup that matches nothing.
			TrustCodeInfoQuery response = new TrustCodeInfoQuery(message.getMessageBody());
			// 获取产品名称、日期、收益率和TA编号
			if (response.getRowCount() == 1) {
				getEntrustPage().setFieldValue(FieldName.name, response.getProdName());
				getEntrustPage().setFieldValue(FieldName.date, response.getProdEndDate());
				getEntrustPage().setFieldValue(FieldName.yield, response.getProdpreRatio());
				getEntrustPage().setFieldValue(FieldName.prodta_no, response.getProdtaNo());
			}
		} else if (message.getFunctionId() == 405) {
			AssetBalanceRequest bal = new AssetBalanceRequest(message.getMessageBody());
			// An empty result leaves available_funds unchanged. Only getEnableBalance's value is
			// written.
			if (bal.getRowCount() > 0) {
				String availableValue = bal.getEnableBalance();
				getEntrustPage().setFieldValue(FieldName.available_funds, availableValue);
			}
		} else if (8111 == message.getFunctionId()) {
			// The serial number from the reserved-purchase reply goes into the toast before the
			// page is refreshed.
			TrustReservedPurchase response = new TrustReservedPurchase(message.getMessageBody());
			WinnerUtils.showToast(getContext(), "委托成功，委托号：" + response.getSerialNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public void onSubmit() {
		// Sends the display text of code, prodta_no and amount. Submitting after a code change but
		// before its single-row reply sends the cleared prodta_no field.
		RequestAPI.submitTrustReservedPurchase(getEntrustPage().getFieldDisplayText(FieldName.code), getEntrustPage().getFieldDisplayText(FieldName.prodta_no), getEntrustPage().getFieldDisplayText(FieldName.amount), getHandler());
	}

}
