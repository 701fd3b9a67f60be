/*
 * Opens a web view with news for the stock passed in the intent. The page address is built from a
 * cached list of source URLs, filled in with the stock's full code and the device UUID.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.hybird.MyHybridView;
import com.wellebex.winner.util.DeviceId;

public class StockInformationMoreActivity extends WinnerBaseActivity {
	private Stock stockInfo;
	private MyHybridView newsView;
	String newsUrl = null;
	private void loadNews(Intent intent) {

		stockInfo = (Stock) intent
				.getSerializableExtra("stock_key");

		this.setContentView(R.layout.stock_information_more_activity);
		newsView = (MyHybridView) findViewById(R.id.news_hybrid);
		// The cached value is a comma-separated list. The last entry starting with 3X is used,
		// taken from its first https onward. With no cached value or no matching entry, the layout
		// stays empty.
		String source_url = WinnerApplication.getInstance().
				getDataCache().getValue("information_source_url");
		if (source_url == null) {
			return;
		}
		String[] items = source_url.split(",");
		for (int i = 0; i < items.length; i++) {
			if (items[i].startsWith("3X")) {
				newsUrl = items[i].substring(items[i].indexOf("https"),
						items[i].length());
			}
		}

		if (newsUrl == null) {
			return;
		}
		// When the masked code type is 0x1200, .SZ is appended; otherwise, when all bits of 0x1100
		// are set, .SS is appended. For example, type 0x1201 with code 000001 gives 000001.SZ.
		int codetype = stockInfo.getCodeType() & 0xff00;

		if (codetype == 0x1200) {
			newsUrl = newsUrl.replace("{full_stock_code}",
					stockInfo.getCode() + ".SZ");
		} else if ((stockInfo.getCodeType() & 0x1100) == 0x1100) {
			newsUrl = newsUrl.replace("{full_stock_code}",
					stockInfo.getCode() + ".SS");
		} else {
			newsUrl = newsUrl
					.replace("{full_stock_code}", stockInfo.getCode());
		}
		// The {openid} placeholder is filled with the device UUID string.
		newsUrl = newsUrl.replace("{openid}", 
				DeviceId.getInstance(this).getUuidString());

		newsView.loadUrl(newsUrl);

	}

	@Override
	public void initContent(Bundle bundle) {
		Intent intent = this.getIntent();
		loadNews(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
