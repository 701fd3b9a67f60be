/*
 * Main block trade screen, whose title is the enabled value configured under "1-21-53" in the
 * trade system config.
 */
package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;

/**
 * 大宗交易主页面
 */
public class BlockTradeMainActivity extends TradeMainActivity {
	@Override
	public CharSequence getTitleText() {
		return  WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue("1-21-53");
	}
	
	
}
