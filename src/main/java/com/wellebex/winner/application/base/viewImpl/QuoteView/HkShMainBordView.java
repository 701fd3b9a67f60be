/*
 * Sets up the quote list for one fixed market labelled 港股通 with market id 9729. initColumns sets
 * the columns, makes the 涨幅 column (index 3, field 10057) the default sort, then fixes the market.
 * onPause sets the title and market code and requests data. onResume is overridden with an empty
 * body, so super.onResume never runs for this view.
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
 * 港股通
 */
public class HkShMainBordView  extends AbstractSinglePageHListView{
	private String marketName;
	private boolean loaded=true;
	protected List<Stock> stockList=new ArrayList<Stock>();

	public HkShMainBordView(Context context, String id, Bundle bundle) {
		super(context, id, bundle);
		bindListeners();
	}
	
	/**
	 * Only assigns the two fields and does not call switchMarket.
	 */
	private void initMarket(){
		marketName="港股通";
		marketId=9729;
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
	public void onResume() {

	}

	@Override
	public void onPause(){
		super.onPause();
		HomeTitleBar.getInstance().showUniversalTitle("港股通");
		marketCode = "港股通";
		requestData();
	}

	@Override
	protected void initColumns() {
		columnTitles =  new String[]{"证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比"};
		columnFieldIds =  new int[]{-1,
				10049,10050,10057, 10059, -1, 10067, 10053, 10054, 10070, -1};

		marketTypes = new byte[]{ 1,49,2, 50,51, 47,48,7,40,41,14,12,3,93, 72};
		columnFlags = new byte  []{0,1,2,3,4,5,6,7,22,23,10,13};
		sortFieldId = 10057;
		sortColumnIndex = 3;
		initMarket();
	}
}
