/*
 * Bank-transfer trade menu page. When a menu entry is picked, it opens the matching sub-page with
 * the title and, for three known ids, extra routing flags. It takes its title text from the
 * current session's trade type.
 */
package com.wellebex.winner.application.hsactivity.trade.bank;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

/**
 *
 * 银证转账页面
 */
public class BankTradeActivity extends TradeMainActivity {

	/**
	 * Reset to 1 on every getTitleText call, so a missing session always falls back to the
	 * "general" menu name.
	 */
	private int tradeType = 1;

	@Override
	protected void openPage(String activityId, String title) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		if (null != activityId) {
			// "1-21-6-1" sends key_bank true and "1-21-6-2" sends false. "1-21-6-4" gets only
			// fromActivity, and any other id gets just the title. A null id opens nothing.
			if (activityId.equals("1-21-6-1")) {
				intent.putExtra("key_bank", true);
				intent.putExtra("fromActivity", "1-21-6-1");
			} else if (activityId.equals("1-21-6-2")) {
				intent.putExtra("key_bank", false); 
				intent.putExtra("fromActivity", "1-21-6-2");
			} else if (activityId.equals("1-21-6-4")) {
				intent.putExtra("fromActivity", "1-21-6-4");
			}
			ActivityNavigator.navigateWithIntent((Context) this, activityId, intent);
		}
	}

	@Override
	public CharSequence getTitleText() {
		tradeType = 1;
		// getCurrentSession is read twice. The second read assumes the session has not been
		// cleared in between.
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			tradeType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
					.getAccountInfo().getTradeType();
		}
		// 3: margin trading, 4: options, otherwise general
		return tradeType == 3 ? WinnerApplication.getInstance().getTradeSysConfig().getMenuName(
				"margin", "1-21-6", null)
				: tradeType == 4 ? WinnerApplication.getInstance().getTradeSysConfig().getMenuName(
						"option", "1-21-6", null) : WinnerApplication.getInstance().getTradeSysConfig().getMenuName(
						"general", "1-21-6", null);
	}
	
}
