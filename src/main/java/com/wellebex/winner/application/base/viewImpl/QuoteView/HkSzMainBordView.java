/*
 * Sets up the quote list for either 深股通 or 港股通, chosen by the integer "HK_SZ" in the bundle or
 * arguments. The constructor reads the flag. initColumns sets the columns and the default 涨幅 sort,
 * then calls initMarket to switch market. Each onPause reads the flag from the arguments again,
 * sets the market code, puts the text returned by resetSortTitle in the title bar and requests
 * data.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 深股通
 */
public class HkSzMainBordView extends AbstractSinglePageHListView {
	private String marketName;
	private boolean loaded = true;
	protected List<Stock> stockList = new ArrayList<Stock>();
	/**
	 * In initMarket, 0 selects 深股通 and any other value selects 港股通; onPause maps only 0 and 1 to
	 * names.
	 */
	private int exchangeType;

	public HkSzMainBordView(Context context, String id, Bundle bundle) {
		super(context, id, bundle);
		if (bundle != null) {
			// Bundle.getInt returns 0 for a missing key, so a bundle without HK_SZ means 深股通.
			exchangeType = bundle.getInt("HK_SZ");
		}
		bindListeners();

	}

	private void initMarket() {
		marketName = "港股通";
		if (getArguments() != null && getArguments().get("market_name") != null) {
			marketName = getArguments().get("market_name").toString();
		}
		// Both branches overwrite marketName, so the market_name read above never reaches
		// switchMarket. For example, exchangeType 1 gives 港股通 with id 0x2701.
		if (exchangeType == 0) {
			marketName = "深股通";
			marketId = 0x1201;
		} else {
			marketName = "港股通";
			marketId = 0x2701;
		}
		switchMarket(marketId, marketName);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		resetSortTitle();
	}

	@Override
	protected void initViews() {

	}

	@Override
	public void onPause() {
		super.onPause();

		String maerketName = "港股通";
		if (getArguments() != null) {
			if (getArguments().get("market_name") != null) {
				maerketName = getArguments().get("market_name").toString();
			}
			exchangeType = arguments.getInt("HK_SZ");
			// Value 1 forces 港股通 and 0 forces 深股通; any other value keeps market_name, or 港股通 when
			// that is absent.
			if (exchangeType == 1) {
				maerketName = "港股通";
			} else if (exchangeType == 0) {
				maerketName = "深股通";
			}
		}
		marketCode = maerketName;
		marketName = marketCode;
		HomeTitleBar.getInstance().showUniversalTitle(resetSortTitle());

		requestData();
	}

	@Override
	protected void initColumns() {
		columnTitles = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "换手", "量比",
				"市盈", "市净率" };
		columnFieldIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067, 10053, 10054, 10070, -1, -1, -1, -1 };

		marketTypes = new byte[] { 1, 49, 2, 50, 51,
				47, 48, 7, 40, 41, 14, 12, 8, 3, 93, 72 };
		columnFlags = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 12, 13, 15, 16 };
		sortFieldId = 10057;
		sortColumnIndex = 3;
		initMarket();
	}

}
