/*
 * Single-page quote list for a share-transfer market, defaulting to market type 0x1C05 and a fixed
 * default name. initColumns fills the 14 column tables, sets field 10057 in column 3 as the sort,
 * and switches to the market from the arguments. bindListeners also shows the title from
 * refreshSortTitle and switches the market with whatever marketId and marketName hold at that
 * time. onPause reads the arguments again and switches the market without resetting the sort.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareTransferPaimingView extends AbstractSinglePageHListView {
    private String marketName;
    private boolean selectable = true;
    protected List<Stock> stockList = new ArrayList();
    private String otherLabel = "其他";

    private HashMap<String, String> labelMap = new HashMap();


    ArrayList<String> codeList = new ArrayList();

    private int defaultColumn = 3;

    ArrayList<String> nameList = new ArrayList();

    public ShareTransferPaimingView(Context context, String marketId, Bundle arguments) 
    {
        super(context, marketId, arguments);
        // Listeners are bound after the parent constructor, so the title and market switch below
        // use the state the parent left.
        bindListeners();
    }
    
    @Override
    public void bindListeners() {
        super.bindListeners();
    	HomeTitleBar.getInstance().showFuturesTitle(refreshSortTitle());
		// marketName is still null here unless initColumns or onPause has already run.
		switchMarket(marketId,marketName);
    }

    @Override
    protected void initViews() 
    {
    }
    @Override
   	public void onPause() {
   		// Unlike the sort-reset variant, this keeps the current sort and only reloads the market.
   		super.onPause();
   		// Short.decode("0x1C05") is 7173, used when the arguments have no market_type.
   		marketId = arguments.getInt("market_type",
   				Short.decode("0x1C05").shortValue());
   		marketName = arguments.getString("market_name");
   		if (marketName == null) {
   			marketName = "协议转让";
   		}
   		switchMarket(marketId, marketName);
   	}
       
    @Override
    protected void initColumns() {
    	columnTitles = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
				"成交额", "最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		// Lines up with columnTitles by index; -1 marks a column without a field id.
		columnFieldIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067,
				10053, 10054, 10070, 10060, 10122, -1, -1 };

		marketTypes = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12,
				3, 93, 72 };
                columnFlags = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13,
				12, 15, 16 };
		// Index 3 of columnFieldIds is 10057, so the sort field and sort column agree.
		sortFieldId = 10057;
		sortColumnIndex = 3;		
		marketId = arguments.getInt("market_type",
				Short.decode("0x1C05").shortValue());
		marketName = arguments.getString("market_name");
		if (marketName == null) {
			marketName = "协议转让";
		}
		switchMarket(marketId, marketName);
	}
}
