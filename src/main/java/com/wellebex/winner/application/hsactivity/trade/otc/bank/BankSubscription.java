/*
 * Drives a subscription form for a bank over-the-counter product. QUERY_AVAILABLE_FUNDS asks for
 * the available balance, and a code of at least six characters asks for product info. handleEvent
 * copies the replies into page fields: name, end date, yield, minimum share, risk level,
 * e-contract flag and content, and prodta_no. onSubmit sends code, prodta_no and the mAmountLabel
 * field as a subscription, and a 10311 reply shows the entrust number and refreshes the page.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import android.content.Intent;
import android.text.Selection;
import android.widget.EditText;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.ProductInfoQuery;
import com.wellebex.armo.sdk.common.query.ProductRedeemRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class BankSubscription extends EntrustBusiness implements EntrustBusinessCallback {

	public BankSubscription(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public void onEntrustViewAction(QueryEventType event) {
		switch (event) {
		case QUERY_AVAILABLE_FUNDS:
			// The literal "0" is passed unchanged to queryAvailableFunds, the same value the
			// securities buy and sale forms use.
			TradeRequestSender.queryAvailableFunds("0", getHandler());
			break;
		case QUERY_CODE:
			String code = getEntrustPage().getFieldValue(FieldName.code);
			// Same six-character minimum as the redeem form; a shorter code returns before
			// prodta_no is cleared, so the old value stays.
			if (code == null || code.length() < 6) {
				return;
			}

			TradeRequestSender.queryProductInfo(code, getHandler(), false);

			// prodta_no is cleared after the request so a stale product number is not submitted
			// before the new reply fills it.
			getEntrustPage().setFieldValue(FieldName.prodta_no, null);
		}
	}

	@Override
	public void handleEvent(ResponseMessage msg) {
		if (msg.getFunctionId() == 10300) {
			ProductInfoQuery productinfoquery = new ProductInfoQuery(msg.getMessageBody());
			int rowCount = productinfoquery.getRowCount();
			// Only a single-row reply fills the fields; min_share is read by its raw field name
			// and placed in purchaseamountlable.
			if (1 == rowCount) {
				getEntrustPage()
						.setFieldValue(FieldName.name, productinfoquery.getProdName());
				getEntrustPage().setFieldValue(FieldName.date,
						productinfoquery.getProdEndDate());
				getEntrustPage()
						.setFieldValue(FieldName.yield, productinfoquery.getProdpreRatio());
				getEntrustPage().setFieldValue(FieldName.purchaseamountlable,
						productinfoquery.getFieldValue("min_share"));
				getEntrustPage().setFieldValue(FieldName.prodrisk_level,
						productinfoquery.getProdriskLevel());
				getEntrustPage().setFieldValue(FieldName.econtract_flag,
						productinfoquery.getEcontractFlag());
				getEntrustPage().setFieldValue(FieldName.econtract_content,
						productinfoquery.getEcontractContent());
				getEntrustPage().setFieldValue(FieldName.prodta_no,
						productinfoquery.getProdtaNo());
			}
		} else if (msg.getFunctionId() == 405) {
			AssetBalanceRequest assetbalancerequest = new AssetBalanceRequest(
					msg.getMessageBody());
			int rowCount = assetbalancerequest.getRowCount();
			// A balance reply with no rows leaves the available funds field unchanged.
			if (rowCount > 0) {
				getEntrustPage().setFieldValue(FieldName.available_funds,
						assetbalancerequest.getEnableBalance());
			}
		} else if (10311 == msg.getFunctionId()) {
			// The 10311 reply is parsed as ProductRedeemRequest only to read the entrust number
			// for the toast.
			ProductRedeemRequest request = new ProductRedeemRequest(msg.getMessageBody());
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + request.getEntrustNo());

			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public ArmoPacket onListQuery() {
		return null;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		FundOtcEntrustView view = new FundOtcEntrustView(getContext());
		// A caller may pass a product code in the "finance_code" intent extra, which is written
		// straight into the code field.
		Intent intent = getEntrustPage().getIntent();
		if (intent != null) {
			String stock_code = intent.getStringExtra("finance_code");
			view.findTextView(FieldName.code).setText(stock_code);
			if (stock_code != null) {
				EditText editText = (EditText) view.findTextView(FieldName.code);
				// The cursor moves to the end of the prefilled code, e.g. position 6 for a
				// six-character code, so further typing appends to it.
				Selection.setSelection(editText.getText(), stock_code.length());
			}
		}
		return view;
	}

	@Override
	public void onSubmit() {
		TradeRequestSender.submitSubscription(getEntrustPage().getFieldValue(FieldName.code), 
				getEntrustPage().getFieldValue(FieldName.prodta_no),
				getEntrustPage().getFieldValue(FieldName.mAmountLabel),
				getHandler());
	}

	@Override
	public String getListParam() {
		return "";
	}

	@Override
	public String getEntrustConfirmMsg() {
		// The confirmation lists mAmountLabel as the amount, the same field onSubmit sends.
		return getEntrustPage().buildFieldsText(new FieldName[] { 
				FieldName.code, FieldName.name, FieldName.date, FieldName.yield, FieldName.mAmountLabel
		});
	}

	@Override
	public boolean checkEtcContract() {
		// Returns true, while the redeem and securities forms return false; the e-contract flag
		// and content are filled from the product-info reply.
		return true;
	}

}
