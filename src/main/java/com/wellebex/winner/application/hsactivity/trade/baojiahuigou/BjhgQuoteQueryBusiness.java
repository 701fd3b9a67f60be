/*
 * Page delegate for the quote-repurchase product table. It supplies the query packet, labels each
 * row's action button 购买, and on that button opens page "1-21-11-1" with the chosen row's packet
 * and index. Its withdraw-callback answers give function id 0 and a purchase confirmation message.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.content.Intent;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 报价回购，接口查询
 */
public class BjhgQuoteQueryBusiness extends PageDelegate implements WithdrawCallback {

	public BjhgQuoteQueryBusiness(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// The numbers are passed to QueryResponse as they stand. 7700 is also the response id that
		// TDEntrustQueryActivity.onRawData stores as the session's code query.
		return new QueryResponse(103, 7700);
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		OptionAdapter adapter = new OptionAdapter(getContext());
		adapter.setOptionText("购买");
		return adapter;
	}

	@Override
	public void onSubmit(int position) {
		// The row packet and its position travel together as "dataset_index", so the opened page
		// can refer back to the same record in the table's result set.
		QueryResponse packet = ((WinnerTradeTablePage) getPage())
				.getItem3(position);
		Intent intent = new Intent();
		intent.putExtra("dataset_index", position);
		ActivityNavigator.startWithCallback(getContext(), packet, intent,
				"1-21-11-1");
	}

	@Override
	public void handleOtherEvent(ResponseMessage packet) {

	}

	@Override
	public int getWithdrawFunctionId() {
		return 0;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return "确定购买？";
	}

}
