/*
 * Withdraw tab that uses the withdraw business for key "1-21-58-3", the same key
 * SHTradeStockWithdrawEntrust uses for its query.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.content.Context;

import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 撤单逻辑处理类
 */
public class SHTradeWithdrawPage extends TradeWithdrawPage {

	private Context mContext;

	public SHTradeWithdrawPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
		// Kept because inits needs the context to build the withdraw business.
		this.mContext = context;
	}

	@Override
	protected void inits() {
		mWithdrawBiz = BusinessFactory.getWithdraw(mContext,
				"1-21-58-3");
	}

}
