/*
 * Reuses the trade main screen unchanged except for its title, which getTitleText fetches from the
 * trade system config on every call rather than caching it.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;

/**
 * 这里重写getTitleText方法，标题取自交易系统配置项。
 */
public class LofFundMainActivity extends TradeMainActivity {

	@Override
	public CharSequence getTitleText() {
		return WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue("1-21-51");
	}
}
