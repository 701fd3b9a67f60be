/*
 * Fund trade menu. openPage passes each function id to ActivityNavigator with a title extra,
 * except "1-21-5-16". For that id, a cached "fund_riskevaluation_type" of "1" opens an in-app page
 * titled from trade config; any other value opens the cached risk-evaluation URL, or shows a toast
 * when that URL is missing.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class FundTradeActivity extends TradeMainActivity {

	@Override
	protected void openPage(String funcId, String title) {
		if(funcId.equals("1-21-5-16")) {
			if("1".equals(WinnerApplication.getInstance().getDataCache().getValue("fund_riskevaluation_type"))) {
				Intent intent = new Intent();
				// Here the title comes from the trade config value for this id, not from the menu
				// title passed in.
				intent.putExtra("title", WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue(funcId));
				ActivityNavigator.navigateWithIntent((Context) this, funcId, intent);
			} else {
				String url = WinnerApplication.getInstance().getDataCache().getValue("fund_riskevaluation_url");
				// A null or whitespace-only URL shows a toast instead of opening anything.
				if(url == null || url.trim().length() == 0) {
					StringUtils2.showToast("链接地址不存在！");
				} else {
					ActivityNavigator.openUrl(this, url);
				}
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("title", title);
			ActivityNavigator.navigateWithIntent((Context) this, funcId, intent);
		}
	}
}
