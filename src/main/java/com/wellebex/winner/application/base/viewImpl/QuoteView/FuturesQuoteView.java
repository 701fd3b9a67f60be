/*
 * Sets up the stock-index futures quote list. initColumns fills the parallel column title,
 * field-id, market-type and flag arrays and the default sort. onPause reads the market type and
 * name from the arguments, switches to that market, resets the sort field, rebuilds the quote
 * table and shows the market name in the title bar. onResume clears the arguments, so the next
 * onPause keeps the current market unless new arguments arrive in between.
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
 * 股指期货行情
 */
public class FuturesQuoteView  extends AbstractSinglePageHListView{
	private String marketName;
	private boolean loaded=true;
	protected List<Stock> stockList=new ArrayList<Stock>();
	private String otherLabel="其他";
	private HashMap<String,String> nameMap=new HashMap<String,String>();
	ArrayList<String> codeList=new ArrayList<String>();
	private int pageLimit=3;
	ArrayList<String> extraCodes=new ArrayList<String>();

	public FuturesQuoteView(Context context, String id, Bundle bundle) {
		super(context, id, bundle);
		bindListeners();

	}
    @Override
    protected void initViews() {
     }

	@Override
	public void onResume() {
		super.onResume();
		// With arguments null, initMarket in the following onPause skips the switch and marketName
		// keeps its last value.
		arguments=null;
	}

	@Override
	public void onPause(){
		super.onPause();
		initMarket();
		sortFieldId = 10058;
		initQuoteTable();
		HomeTitleBar.getInstance().showUniversalTitle(marketName);
	}

	@Override
	protected void initColumns() {
		columnTitles =  new String[]{"名称/代码", "现价", "涨幅", "涨跌", "日增", "总手", "持仓", "今开", "最高", "最低", "前结算"};
		columnFieldIds =  new int[]{
			-1, 10170, 10178, 10177, -1, 10051, 10172, 10154, 10156, 10157, 10180};
		marketTypes = new byte[]{1, 49, 2, 77, 98, 84,50,46,47,48,72};
		columnFlags = new byte  []{0,1,2,4,3,17,18,19,21,22,23,24};
		sortFieldId = 10058;
		marketCode = "股指期货";
		sortColumnIndex=0;
	}

	public void initMarket(){
		// A missing market_type gives -1, and a missing market_name passes null to switchMarket
		// and the title bar.
		if(arguments!=null){
			marketId = arguments.getInt("market_type", -1);
			marketName = arguments.getString("market_name");
			switchMarket(marketId,marketName);
		}
	}
	
}
