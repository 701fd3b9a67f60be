/*
 * Sets up a ranking quote list whose market comes from the arguments, with market_type defaulting
 * to 0x1101 and market_name to 上证A股. initColumns sets the columns and the 涨幅 sort (index 3, field
 * 10057), then switches to that market. onPause does a full reset only when the boolean reset_data
 * is set, then removes the flag. Later pauses only refresh the title from resetSortTitle.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排名活动
 */
public class PaimingStockActivityView  extends AbstractSinglePageHListView{
	private String marketName;
	private boolean loaded=true;
	protected List<Stock> stockList=new ArrayList<Stock>();
	private String otherLabel="其他";
	private HashMap<String,String> nameMap=new HashMap<String,String>();
	ArrayList<String> codeList=new ArrayList<String>();
	private int pageLimit=3;
	ArrayList<String> extraCodes=new ArrayList<String>();

	public PaimingStockActivityView(Context context, String id, Bundle bundle) {
		super(context, id, bundle);
		bindListeners();

	}
    @Override
    public void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void initViews() {
     }

	@Override
	public void onPause(){
		super.onPause();
		// arguments must be non-null here; a missing reset_data counts as false.
		if(arguments.getBoolean("reset_data",false)){
			sortFieldId = 10057;
			sortColumnIndex = 3;
			sortOrder = 1;
			initQuoteTable();
			marketId = arguments.getInt("market_type", 0x1101);
			marketName = arguments.getString("market_name");
			if(marketName == null)
				marketName = "上证A股";
			switchMarket(marketId,marketName);
			// Removing the flag makes the reset run once per request; without this, every pause
			// would reset the sort and the market again.
			arguments.remove("reset_data");
		}
		HomeTitleBar.getInstance().showUniversalTitle(resetSortTitle());
	}

	@Override
	protected void initColumns() {
		columnTitles =  new String[]{"证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手", "市盈", "市净率"};
		columnFieldIds =  new int[]{-1, 10049,10050,10057, 10059, -1, 10067, 10053, 10054, 10070, 10060, 10122, -1, -1};

		marketTypes = new byte[]{1, 49, 2, 50, 51, 47,48,7,40,41,14,
				12, 3,93, 72};
		columnFlags = new byte  []{0, 1, 2, 3, 4, 5, 6, 7, 22,23,10,13,12,15,16};
		sortFieldId = 10057;
		sortColumnIndex = 3;
		//默认状态
		marketId = arguments.getInt("market_type", 0x1101);
		// Uses the same defaults as the reset branch in onPause, so a new view and a reset view
		// open on the same market.
		marketName = arguments.getString("market_name");
		if(marketName == null)
			marketName = "上证A股";
		switchMarket(marketId,marketName);
	}
}
