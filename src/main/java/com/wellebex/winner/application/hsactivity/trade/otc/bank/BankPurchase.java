/*
 * Purchase form for bank account products, built on BankSubscription. It reuses the parent's form
 * view, relabelling the amount field as the purchase amount, and turns the contract check on.
 * handleEvent lets the parent handle each reply first and then handles id 10312 by showing the
 * serial number and refreshing the page. onSubmit sends the form's code, prodta_no and amount to
 * the bank purchase request.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.query.ProductAllotRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.WinnerUtils;

/**
 *
 * 银行专户-委托申购
 */
public class BankPurchase extends BankSubscription {

	public BankPurchase(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public boolean checkEtcContract() {
		// Returns true where the trust subscription returns false, so this flow has the contract
		// check.
		return true;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// The parent must return a FundOtcEntrustView, or the cast throws.
		FundOtcEntrustView main = (FundOtcEntrustView)super.onCreateEntrustMain();
		main.setFieldText(FieldName.amount, R.string.purchase_amount);
		return main;
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// The parent handles every reply before the 10312 case below.
		super.handleEvent(message);

		switch (message.getFunctionId()) {
		case 10312: {
			// The purchase reply's serial number goes into the toast before the page is refreshed.
			ProductAllotRequest response = new ProductAllotRequest(message.getMessageBody());
			WinnerUtils.showToast(getContext(), "委托成功，委托号：" + response.getSerialNo());
			getEntrustPage().refreshEntrust();
			break;
		}
		}
	}

	@Override
	public void onSubmit() {
		// Sends the display text of code, prodta_no and amount, the same fields
		// AffianceSubscription sends for its reserved purchase.
		RequestAPI.submitFinanceBankPurchase(getEntrustPage().getFieldDisplayText(FieldName.code),
				getEntrustPage().getFieldDisplayText(FieldName.prodta_no),
				getEntrustPage().getFieldDisplayText(FieldName.amount),
				getHandler());
	}
}
