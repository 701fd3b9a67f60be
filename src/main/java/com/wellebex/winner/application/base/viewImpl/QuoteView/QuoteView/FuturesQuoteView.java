/*
 * Shows quotes for one futures market in a single-page horizontal table. initColumns sets eleven
 * titled columns and the default sort and market title. On each onPause, market_type and
 * market_name arguments, when present, switch the market. The table is then rebuilt sorted by
 * field 10058 and the title bar shows the market name. onResume clears arguments, so loadArguments
 * acts only on arguments supplied after the last onResume.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 期货行情
 * 

 */
public class FuturesQuoteView extends AbstractSinglePageHListView {

	private boolean firstLoad=true;

	protected List<Stock> stocks = new ArrayList<Stock>();

	private String defaultGroup = "其他";

	private HashMap<String, String> columnMapping = new HashMap<String, String>();

	ArrayList<String> codeList = new ArrayList<String>();

	private String marketName;

	private int sortColumn = 3;
	
	ArrayList<String> nameList  = new ArrayList<String>();

	public FuturesQuoteView(Context activity, String viewId, Bundle bundle) {
		super(activity, viewId, bundle);
		bindListeners();
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onResume() {
		super.onResume();
		arguments = null;
	}

	@Override
	public void onPause() {
		super.onPause();

		loadArguments();
		
		// The sort field is reset to 10058 before every rebuild, whatever sort was chosen before.
		sortFieldId =10058;

		initQuoteTable();

		HomeTitleBar.getInstance().showFuturesTitle(marketName);
		
	}

	@Override
	protected void initColumns() {
		columnTitles = new String[] { "证券名称", "最新", "涨跌", "涨幅", "日增" ,"总手" ,"持仓" ,"今开","最高","最低","前结算"};

		columnFieldIds = new int[] { -1, 10170, 10177, 10178, -1, 10051, 10172, 10154,10156, 10157,10180};

		marketTypes = new byte[] { 1, 49, 2, 77, 98, 84, 50, 46, 47, 48, 72 };

		columnFlags = new byte[] { 0, 1, 2, 3, 4, 17, 18, 19, 21, 22, 23, 24 };
		
		sortFieldId = 10058 ;
		
		marketCode = "股指期货";
		
		sortColumnIndex = 0;

	}

	public void loadArguments() {

		if (arguments != null) {

			// -1 when market_type is absent.
			marketId = arguments.getInt("market_type", -1);
			marketName = arguments.getString("market_name");
			CodeTable.getInstance().getCodeInfo(marketId);

			switchMarket(marketId, marketName);
		}

	}

}
