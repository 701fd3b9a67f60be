/*
 * Shows fund balances split by currency. handleResponse parses the reply, adds one tab per
 * currency code 0, 1 or 2 that it finds, removes all tabs when fewer than two rows came back, and
 * then shows the selected currency. Tab changes call selectMoneyType, and loadData sends a request
 * only while no result is cached.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.widget.HsTabView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

public class STMoneyActivity extends AbstractTradeActivity2 {

	private HsTabView tabView;
	protected int moneyType;
	/**
	 * The cases are the string resource ids that handleResponse passes to addTabByResId.
	 */
	private HsTabView.OnTabChangeListener tabListener = new HsTabView.OnTabChangeListener() {

		@Override
		public void onTabChanged(CharSequence title, int index) {
			switch (index) {
			case R.string.mt_RenMinBi:
				selectMoneyType(0);
				break;
			case R.string.mt_MeiYuan:
				selectMoneyType(1);
				break;
			case R.string.mt_GangBi:
				selectMoneyType(2);
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Picks the first row whose money_type equals the chosen type. An unparsable type on the last
	 * row counts as a match; for example, types "1","x" with 0 chosen show row 1. If rows exist
	 * but none match, the list stays empty without a toast.
	 */
	private void selectMoneyType(int mt) {
		try {
			setAdapter((ListAdapter) null);

		} catch (Exception e) {

		}
		moneyType = mt;
		if (resultSet != null) {
			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.setIndex(i);
				String mts = resultSet.getString("money_type");
				int moneyTp = -1;
				try {
					moneyTp = Integer.parseInt(mts);
				} catch (Exception e) {
				}
				// 最后一行没有可解析的币种时按当前选中币种显示
				if (moneyTp == -1 && i == resultSet.getRowCount() - 1) {

					moneyTp = moneyType;
				}
				if (moneyTp == moneyType) {
					// resultSet is passed while still positioned at the matching row.
					setAdapter(ViewFactory.buildDetailList(getApplicationContext(), resultSet));
					break;

				}
			}
			if (resultSet.getRowCount() == 0) {
				showToast("没有该种资金信息");
				setAdapter((ListAdapter) null);
			}
		} else {
			// With nothing cached, it requests the data instead.
			loadData();
		}
	}

	@Override
	protected boolean loadData() {
		boolean needRefresh = false;
		if (resultSet != null) {
			needRefresh = false;
		} else {
			showLoadingDialog();
			TradeRequestSender.sendDefaultMoneyRequest((Handler) resultCallback);
			needRefresh = true;
		}
		return needRefresh;
	}

	@Override
	public void initContent(Bundle bundle) {
		currentRequestId = 405;
		setContentView(R.layout.trade_stock_money_activity);
		// The initial currency comes from the intent and defaults to 0.
		moneyType = getIntent().getIntExtra("money_type_key", 0);
		tabView = (HsTabView) findViewById(R.id.tabview);
		tabView.setOnTabChangeListener(tabListener);
		subTitle = "1-21-4-7";
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

	}

	/**
	 * Ensure one tab per currency; they are never reset, so later replies add no duplicates.
	 */
	boolean hasRmb = false;
	boolean hasMeiYuan = false;
	boolean hasGangBi = false;

	@Override
	protected void handleResponse(byte[] data, int functionId) {
		resultSet = new QueryResponse(data);
		resultSet.setFunctionId(functionId);

		if (resultSet != null) {

			if (resultSet.getResponseData() == null) {

				// resultSet is already replaced here, so a later loadData treats it as cached and
				// sends no request.
				return;

			}

			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.setIndex(i);
				String moneyType = resultSet.getString("money_type");

				try {
					// Unparsable codes, and codes other than 0, 1 and 2, add no tab.
					int mt = Integer.parseInt(moneyType);
					if (mt == 0 && !hasRmb) {
						hasRmb = true;
						tabView.addTabByResId(R.string.mt_RenMinBi, android.R.id.list);

					} else if (1 == mt && !hasMeiYuan) {
						hasMeiYuan = true;
						tabView.addTabByResId(R.string.mt_MeiYuan, android.R.id.list);

					} else if (2 == mt && !hasGangBi) {
						hasGangBi = true;
						tabView.addTabByResId(R.string.mt_GangBi, android.R.id.list);
					}

				} catch (Exception e) {
				}

			}
			// With zero or one row the tabs are removed, so a single currency is shown without
			// tabs.
			if (resultSet.getRowCount() < 2) {
				tabView.clearTabs();
			}
			// The field moneyType, meaning the current selection, not the per-row string from the
			// loop.
			selectMoneyType(moneyType);
		}
	}
}
