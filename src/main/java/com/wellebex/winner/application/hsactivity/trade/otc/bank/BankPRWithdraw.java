/*
 * Lists bank account orders that can be cancelled and sends a cancel request for a chosen row.
 * Rows come from the FundAccountQuery returned by onCreatePacket. onSubmit reads the row at the
 * tapped position and passes its prod_code, prodta_no and allot_no to RequestAPI.
 * getWithdrawFunctionId reports 10314, the id of the reply that handleOtherEvent answers with a
 * toast.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.FundAccountQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.WinnerUtils;

/**
 *
 * 银行专户-撤单
 */
public class BankPRWithdraw extends PageDelegate implements WithdrawCallback {

	public BankPRWithdraw(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		// 10314 is the withdraw reply (FinanceBankWithdraw) and must match getWithdrawFunctionId. It only shows a toast.
		switch (message.getFunctionId()) {
		// Any other id is ignored by this handler.
		case 10314: {
			WinnerUtils.showToast(getContext(), "撤单委托成功！");
			break;
		}
		}

	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		return null;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public void onSubmit(int position) {
		// getPage() must be a WinnerTradeTablePage, or the cast throws. The row is read by
		// position through getItem3.
		QueryResponse dataItem = ((WinnerTradeTablePage)getPage()).getItem3(position);

		// Unlike BankEarmarkRedeem, no amount is sent; the three row values are passed as read.
		RequestAPI.submitFinanceBankWithdraw(
				dataItem.getValue("prod_code"),
				dataItem.getValue("prodta_no"),
				dataItem.getValue("allot_no"),
				getHandler()
				);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// The cancel list uses the same query as the BankPREntrust page.
		return new FundAccountQuery();
	}

	@Override
	public int getWithdrawFunctionId() {
		return 10314;
	}

}
