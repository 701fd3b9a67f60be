/*
 * Redemption for bank accounts, run as a row action on a table page. onCreatePacket lists rows
 * through FundEnableAmountQuery. The option adapter labels each row's action 赎回. onSubmit reads
 * the chosen row and sends a redeem request for the row's whole enable_amount. The reply with id
 * 10313 shows a toast, and getWithdrawFunctionId reports that same id.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.FundEnableAmountQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.WinnerUtils;

/**
 * 银行专户-赎回可撤查询
 *
 */
public class BankEarmarkRedeem extends PageDelegate implements WithdrawCallback {

	public BankEarmarkRedeem(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		// 10313 is the redeem reply (FinanceBankRedeem). It is also the id returned by getWithdrawFunctionId, so the
		// two must change together.
		switch (message.getFunctionId()) {
		case 10313: {
			// Any other id is ignored by this handler.
			WinnerUtils.showToast(getContext(), "赎回委托成功！");
			break;
		}
		}

	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		// A new adapter is built on each call, with background resource 0 and the label 赎回 rather
		// than a cancel label.
		OptionAdapter adapter = new OptionAdapter(getContext());
		adapter.setBackgroundRes(0);
		adapter.setOptionText("赎回");
		return adapter;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public void onSubmit(int position) {
		// getPage() must be a WinnerTradeTablePage, or the cast throws. The row is taken by its
		// position.
		QueryResponse dataItem = ((WinnerTradeTablePage) getPage()).getItem3(position);

		// The amount sent is the row's full enable_amount, not a value the user types. For
		// example, a row with enable_amount 1000 sends 1000.
		RequestAPI.submitFinanceBankRedeem(
				dataItem.getValue("prod_code"),
				dataItem.getValue("prodta_no"),
				dataItem.getValue("allot_no"),
				dataItem.getValue("enable_amount"),
				getHandler()
				);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// onSubmit expects these rows to carry prod_code, prodta_no, allot_no and enable_amount.
		return new FundEnableAmountQuery();
	}

	@Override
	public int getWithdrawFunctionId() {
		return 10313;
	}

}
