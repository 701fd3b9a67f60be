/*
 * Drives a redeem form for a bank over-the-counter product. Once the code field holds at least six
 * characters, it requests product info and the redeemable share amount. handleEvent then fills
 * name, end date, yield, prodta_no and available shares from the replies. onSubmit sends code,
 * prodta_no, allot_no and amount as a redeem request. All state lives in the page's fields, and a
 * 10313 reply shows the entrust number and refreshes the page.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.FundEnableAmountQuery;
import com.wellebex.armo.sdk.common.query.ProductAllotOrder;
import com.wellebex.armo.sdk.common.query.ProductInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class BankRedeem extends EntrustBusiness implements EntrustBusinessCallback {

	public BankRedeem(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public void onEntrustViewAction(QueryEventType event) {
		// Only QUERY_CODE is handled; any other event type falls through the switch and does
		// nothing.
		switch (event) {
			case QUERY_CODE:
				String code = getEntrustPage().getFieldValue(FieldName.code);
				// A code shorter than six characters, e.g. a partly typed "00012", sends no
				// request and leaves every field as it was.
				if (code == null || code.length() < 6) {
					return;
				}

				TradeRequestSender.queryProductInfo(code, getHandler(), false);
				TradeRequestSender.queryShareAmount(code, getHandler());

				// prodta_no is cleared right after the queries go out so a value from an earlier
				// code is not submitted; only a single-row product-info reply fills it again.
				getEntrustPage().setFieldValue(FieldName.prodta_no, null);
		}

	}

	@Override
	public void handleEvent(ResponseMessage msg) {
		ProductAllotOrder allotOrder;
		if (msg.getFunctionId() == 10300) {
			ProductInfoQuery productInfoQuery = new ProductInfoQuery(msg.getMessageBody());
			final int rowCount = productInfoQuery.getRowCount();
			// Fields are filled only when exactly one product row comes back; zero or several rows
			// leave them unchanged, so prodta_no stays null.
			if (rowCount == 1) {
				getEntrustPage().setFieldValue(FieldName.name, productInfoQuery.getProdName());
				getEntrustPage().setFieldValue(FieldName.date, productInfoQuery.getProdEndDate());
				getEntrustPage().setFieldValue(FieldName.yield, productInfoQuery.getProdpreRatio());
				getEntrustPage().setFieldValue(FieldName.prodta_no, productInfoQuery.getProdtaNo());
			}
		} else if (10351 == msg.getFunctionId()) {
			FundEnableAmountQuery enableAmountQuery = new FundEnableAmountQuery(msg.getMessageBody());
			String enableShares = enableAmountQuery.getEnableAmount();

			// A null or empty enable amount is shown as "0" rather than a blank field.
			if (TextUtils.isEmpty(enableShares)) {
				enableShares = "0";
			}
			getEntrustPage().setFieldValue(FieldName.available_shares, enableShares);
		} else if (10313 == msg.getFunctionId()) {
			// A 10313 reply is parsed only to read the entrust number for the success toast before
			// the page refreshes.
			allotOrder = new ProductAllotOrder(msg.getMessageBody());
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + allotOrder.getEntrustNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public ArmoPacket onListQuery() {
		return null;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// The shared OTC entrust view is relabelled so its available-share and amount fields read
		// as redeemable shares and redeem amount.
		FundOtcEntrustView view = new FundOtcEntrustView(getContext());
		view.setFieldText(FieldName.available_shares, R.string.available_share);
		view.setFieldText(FieldName.amount, R.string.redeem_amount);
		return view;
	}

	@Override
	public void onSubmit() {
		TradeRequestSender.submitRedeem(getEntrustPage().getFieldValue(FieldName.code), 
				getEntrustPage().getFieldValue(FieldName.prodta_no),
				getEntrustPage().getFieldValue(FieldName.allot_no),
				getEntrustPage().getFieldValue(FieldName.amount), getHandler());
	}

	@Override
	public String getListParam() {
		return "";
	}

	@Override
	public String getEntrustConfirmMsg() {
		// The confirmation text uses code, name, date, yield and amount, the fields the product
		// reply and the user fill before onSubmit.
		return getEntrustPage().buildFieldsText(new FieldName[] { 
				FieldName.code, FieldName.name, FieldName.date, FieldName.yield, FieldName.amount
		});
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

}
