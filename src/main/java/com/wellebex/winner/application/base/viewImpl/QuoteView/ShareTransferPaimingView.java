/*
 * Shows a sortable quote table for one market read from the arguments. When the Bundle lacks them,
 * it falls back to market type 0x1C05 and a fixed name. initColumns sets the columns, starts
 * sorting by field 10057 in column 3 and switches market. onPause re-reads the arguments, runs the
 * superclass pause, then switches again. The constructor's bindListeners also switches market with
 * whatever marketId and marketName hold at that moment.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 协议转让行情列表
 */
public class ShareTransferPaimingView extends AbstractSinglePageHListView {
	private String marketName;
    private boolean autoRefresh = true;
    protected List<Stock> stockList = new ArrayList<Stock>();

    private String defaultGroupName = "其他";
    private HashMap<String, String> nameMap = new HashMap<String, String>();
    ArrayList<String> codeList = new ArrayList<String>();
    private int maxColumns = 3;
    ArrayList<String> nameList = new ArrayList<String>();


    public ShareTransferPaimingView(Context context, String title, Bundle arguments) {
        super(context, title, arguments);
        bindListeners();
    }

	@Override
	public void bindListeners() {
		super.bindListeners();
        HomeTitleBar.getInstance().showFuturesTitle(resetSortTitle());
        switchMarket(marketId, marketName);
	}

	@Override
	protected void initViews() {
		
	}

    @Override
    public void onPause() {
		// The hex default decodes to the short 7173 and widens to int, and an explicit market_type
		// overrides it. Arguments must be non-null.
		marketId = arguments.getInt("market_type", Short.decode("0x1C05").shortValue());
		marketName = arguments.getString("market_name");
        // A missing name falls back to the fixed label, so switchMarket never receives null from
        // this method.
        if(marketName == null){
        	marketName = "协议转让";
        }
        super.onPause();
        // The switch runs after the superclass pause so it acts on the values just read.
        switchMarket(marketId, marketName);
    }
    
    @Override
    protected void initColumns() {
		columnTitles = new String[] { "证券名称", "最新", "涨跌", "涨幅",  "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手",  "市盈",  "市净率"};
		columnFieldIds = new int[] {-1, 10049, 10050, 10057, 10059,
				-1, 10067, 10053, 10054, 
				10070, 10060, 10122, -1, -1 };
		marketTypes = new byte[] {0x01, 0x31, 0x02, 0x32,  0x33, 0x2f, 0x30, 0x07, 0x28, 0x29,  0x0e, 0x0c, 0x03, 0x5d, 0x48 };
		columnFlags = new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 0x16, 0x17, 10, 13, 12, 15, 16 };
		// 10057 is at index 3 of columnFieldIds, which is why sortColumnIndex is 3. Change the two
		// together.
		sortFieldId = 10057; // 初始排序为涨幅
		sortColumnIndex = 3; // 初始列
		// Uses the same defaults as onPause, so the table opens on the right market before the
		// first pause.
		marketId = arguments.getInt("market_type", Short.decode("0x1C05").shortValue());
		marketName = arguments.getString("market_name");
        if(marketName == null){
        	marketName = "协议转让";
        }
        switchMarket(marketId, marketName);
	}

}
