/*
 * Lists the securities the user viewed recently. On every resume and on each new intent,
 * initMoreMenu rebuilds the inherited codeList from the flow store's recent stock codes. initData
 * sets the column titles and column settings. A menu item clears both the stored history and the
 * list.
 */
package com.wellebex.winner.application.hsactivity.quote.hisstock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.hsactivity.base.activity.QuoteListActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class HistoryActivity extends QuoteListActivity {

	/**
	 * Codes that toSecurityCode cannot convert are skipped; with an empty history, codeList stays
	 * empty and categoryId keeps its value.
	 */
	private void initMoreMenu() {
		ArrayList<String> history = getWinnerApp().getFlowStore().getRecentStocks();
		if (codeList != null) {
			codeList.clear();
		}
		if (history.size() != 0) {
			for (String code : history) {
				SecurityCode secCode = StringUtils2.toSecurityCode(code);
				if (secCode != null) {
					if (codeList == null) {
						codeList = new ArrayList<SecurityCode>();
					}
					codeList.add(secCode);
				}
			}
			// categoryId is switched only when at least one history code was converted.
			if (codeList != null && codeList.size() > 0) {
				categoryId = 4353;
			}
		}
	}

	@Override
	protected void initData() {
		columnTitles = new String[] { "证券名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额", "最高",
				"最低", "振幅", "量比", "换手", "市盈", "市净率", };
		columnIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };
		sortTypes = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14,
				12, 3, 93, 72, };
		columnFlags = new byte[] { 0, 1, 2, 4, 3, 5, 6, 7, 22, 23, 10, 13, 12,
				15, 16, };
		this.sortField = 0;
		this.title = "我的自选";
	}

	/**
	 * Handles only the clear-history item; any other item returns false.
	 */
	@Override
	protected boolean handleSpecialMenuClick(View view, MenuItem2 menuItem) {
		boolean handled = false;
		switch (menuItem.getTitleResId()) {

		case R.string.menu_more_15_text:
			// 清空历史记录
			getWinnerApp().getFlowStore().clearRecentStocks();
			if (codeList != null) {
				codeList.clear();
			}
			Toast.makeText(this, "清空完成", Toast.LENGTH_SHORT).show();
			handled = true;
			break;

		}
		return handled;
	}

	@Override
	public CharSequence getTitleText() {
		return "最近浏览";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		initMoreMenu();
	}

	@Override
	protected void onResume() {
		// The list is rebuilt before the inherited onResume runs, so that method already sees the
		// current history.
		initMoreMenu();
		super.onResume();
	}

}
