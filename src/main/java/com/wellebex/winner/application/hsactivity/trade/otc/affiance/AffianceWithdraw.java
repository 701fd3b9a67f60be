/*
 * Lists trust orders that can still be cancelled and sends the cancel request for a chosen row.
 * The rows come from the TrustEntrustQuery returned by onCreatePacket. onSubmit reads the row at
 * the tapped position from the table page and passes three of its columns to RequestAPI. A reply
 * with id 8112 shows a success toast.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustEntrustQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.WinnerUtils;

/**
 * 结构化-可撤单查询
 *
 */
public class AffianceWithdraw extends PageDelegate implements WithdrawCallback {

	public AffianceWithdraw(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		// Only id 8112 has an effect; every other reply passes through with no action.
		switch (message.getFunctionId()) {
		case 8112: {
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
		// The row's prod_code, prodta_no and allot_no are sent exactly as read, with no checks
		// here.
		RequestAPI.submitTrustReservedPurchaseCancel(dataItem.getValue("prod_code"),
				dataItem.getValue("prodta_no"),
				dataItem.getValue("allot_no"),
				getHandler());
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// Rows for the cancel list come from the same query type as the AffianceEntrust page.
		return new TrustEntrustQuery();
	}

	@Override
	public int getWithdrawFunctionId() {
		return 0;
	}

}
