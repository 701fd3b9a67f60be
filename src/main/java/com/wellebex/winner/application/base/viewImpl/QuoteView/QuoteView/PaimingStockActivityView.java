/*
 * Single-page horizontal quote list for one market, with 14 columns sorted by field 10057.
 * initColumns fills the column tables, reads the market type and name from the arguments, and
 * switches to that market. The default type is 0x1101 and a fixed default name is used when none
 * is passed. onPause sets the same sort again, rebuilds the table with initQuoteTable, and
 * switches the market once more.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaimingStockActivityView extends AbstractSinglePageHListView {
    private String marketName;
    private boolean selectable = true;
    protected List<Stock> stockList = new ArrayList();
    private String otherLabel = "其他";

    private HashMap<String, String> labelMap = new HashMap();


    ArrayList<String> codeList = new ArrayList();

    private int defaultColumn = 3;

    ArrayList<String> nameList = new ArrayList();

    /**
     * Listeners are bound only after the parent constructor has finished.
     */
    public PaimingStockActivityView(Context context, String marketId, Bundle arguments) 
    {
        super(context, marketId, arguments);
        bindListeners();
    }
    
    @Override
    public void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void initViews() 
    {
    }
    @Override
   	public void onPause() {
   		super.onPause();

   		sortFieldId = 10057;
   		sortColumnIndex = 3;
   		sortOrder = 1;
   		initQuoteTable();
   		// Short.decode("0x1101") is 4353, used when the arguments have no market_type.
   		marketId = arguments.getInt("market_type",
   				Short.decode("0x1101").shortValue());
   		marketName = arguments.getString("market_name");
   		if (marketName == null) {
   			marketName = "上证A股";
   		}
   		switchMarket(marketId, marketName);
   	}
       
    @Override
    protected void initColumns() {
    	// columnFieldIds lines up with columnTitles by index, 14 entries each; -1 marks a column
    	// with no field id.
    	columnTitles = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
				"成交额", "最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		columnFieldIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067,
				10053, 10054, 10070, 10060, 10122, -1, -1 };

		marketTypes = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12,
				3, 93, 72 };
		//列标识
                columnFlags = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13,
				12, 15, 16 };
		// Column index 3 holds field 10057 in columnFieldIds, so these two values agree.
		sortFieldId = 10057;
		sortColumnIndex = 3;		
		marketId = arguments.getInt("market_type",
				Short.decode("0x1101").shortValue());
		marketName = arguments.getString("market_name");
		if (marketName == null) {
			marketName = "上证A股";
		}
		switchMarket(marketId, marketName);
	}
}
