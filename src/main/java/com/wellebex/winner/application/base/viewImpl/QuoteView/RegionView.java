/*
 * Shows a sector list with two tabs for market types -23292 and -23294. A tapped sector row reuses
 * this view as the table of that sector's stocks. loadMode picks the path: 0 sends sorted sector
 * requests via requestSortData and 1 sends member-stock requests via requestNormalData. Column
 * setup runs in two stages: initContent or initColumns2 fills the names, ids and byte codes, then
 * initColumns builds the header click handling and the adapter from them. Each tab's sort order is
 * kept in savedSettings.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.common.macs.MacsManager;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractBaseHListView;
import com.wellebex.winner.application.hsactivity.base.adapter.QuoteRowAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.QuoteRequestTask;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 板块列表
 */
public class RegionView extends AbstractBaseHListView {
    /**
     * 0 means the sector list and 1 means the stocks inside one sector. This value decides which
     * request requestData sends and which branch loadPage takes.
     */
    private byte loadMode = 0;
    /**
     * 0xf00 (3840) becomes codeId when a sector row is opened. Since it is neither tab's code,
     * saveUpDownType does not store its order.
     */
    private short defaultField = (short) 0xf00;
    /**
     * Set when a tapped row goes to the superclass. The next onPause then re-registers a task with
     * sort type 5009 instead of reloading from the arguments.
     */
    private boolean sortPending;
    private int sortType;
    private int selectedTabIndex = -1;
	private SecurityCode security;
	/**
	 * Raw map from the keys "quotationUpDownType" and "conceptionUpDownType" to Byte sort orders,
	 * one per tab.
	 */
	private Map savedSettings=new HashMap();

    public RegionView(Context context, String title, Bundle arguments) {
        super(context, title, arguments);
        bindListeners();
    }

    /**
     * Only codeIds -23292 and -23294 are handled, and any other codeId leaves sortOrder untouched.
     * With nothing saved, the order starts at 1.
     */
    private void restoreUpDownType() {
        if (this.codeId == -23292) {
            if (this.savedSettings.containsKey("quotationUpDownType")) {
                this.sortOrder = (Byte) this.savedSettings.get("quotationUpDownType");
            } else {
                this.sortOrder = 1;
            }
        } else if (this.codeId == -23294) {
            if (this.savedSettings.containsKey("conceptionUpDownType")) {
                this.sortOrder = (Byte) this.savedSettings.get("conceptionUpDownType");
            } else {
                this.sortOrder = 1;
            }
        }
    }

    // 点击每个板块里的具体项目，进入行情表格，复用该类
    private void loadFromItem(DdxQuery2 data) {
        // initColumns2 must run first because initColumns builds the headers and the adapter from
        // the arrays it fills.
        initColumns2();
        initColumns();

        this.codeId = this.defaultField;
        this.titleText = data.getString((byte) 113);
        this.startPosition = 0;
        this.currentPosition = 0;
        // Requests ask for pageSize + 1 rows, so 10001 here.
        this.pageSize = 10000;
        this.updateTitle(buildTitle());
        // The title comes from field 113 and the code from field 114, paired with the row's
        // current code type.
        this.security = new SecurityCode(data.getString((byte) 114), data
                .getCurrentEntry().getCodeType());
        this.requestNormalData();
    }
	
    private void setStockCode(String code) {
		this.titleText = code;
        updateTitle(buildTitle());
        requestSortData();
	}

    private void initTabs() {
        // -23292 selects tab 0 and -23294 selects tab 2. Any other type hides the tabs and returns
        // before the title bar or the listener is touched.
        int marketType = this.arguments.getInt("market_type", -1);
        if (marketType == -23292) {
            this.selectedTabIndex = 0;
        } else {
            if (marketType != -23294) {
                // 其他市场不显示tab
                this.tabsView.setVisibility(View.GONE);
                return;
            }
        	this.selectedTabIndex = 2; // 概念角标是2
        }

        HomeTitleBar.getInstance().showBlockTitle();
        this.tabsView.setVisibility(View.VISIBLE);
        this.tabsView.setSelected(this.selectedTabIndex);
        this.tabsView.bindTabClicks();
		this.tabsView.setOnTabListener(new QuotationTabsView.OnTabListener() {
			@Override
			public boolean shouldSelectTab(int tabIndex) {
				return true;
			}

			@Override
			public void onTabSelected(int tabIndex) {
				// Only a real change rewrites the arguments with reset_data true and replays
				// onPause, which reloads the page from the new market type.
				if (selectedTabIndex != tabIndex) {
					selectedTabIndex = tabIndex;
					if (selectedTabIndex == 0) {
						arguments.putString("market_name", "板块");
						arguments.putInt("market_type", -23292);
						arguments.putBoolean("reset_data", true);
					} else if (selectedTabIndex == 2) {
						arguments.putString("market_name", "板块");
						arguments.putInt("market_type", -23294);
						arguments.putBoolean("reset_data", true);
					}
					restoreUpDownType();
					onPause();
				}
			}
		
        });
    }

    /**
     * Reapplies theme colours to the tab strip, both tab labels and the top line each time the
     * page is shown.
     */
    private void applyTheme() {
    	tabsView.setBackgroundColor(ResourceManager.getColorValue("stockContainerBg"));
    	quotationTv.setTextColor(context.getResources().getColorStateList(ResourceManager.getResourceId("stockFunctionJtTabsViewText")));
    	quotationTv.setBackground(ResourceManager.getDrawable("stockFunctionJtTabsViewBg"));
    	conceptionTv.setTextColor(context.getResources().getColorStateList(ResourceManager.getResourceId("stockFunctionJtTabsViewText")));
    	conceptionTv.setBackground(ResourceManager.getDrawable("stockFunctionJtTabsViewBg"));
    	quotationTopLine.setBackgroundColor(ResourceManager.getColorValue("stockTopTitleViewLine"));
    }
    // 点击每个板块单项后的表格
	private void initColumns2() {
		this.columnNames = new String[] { "证券/代码", "现价", "涨幅", "涨跌", "换手", "量比",
                "振幅", "成交额", "成交量", "市盈率", "流通市值", "总市值", "昨收", "最高", "最低", "市净率"};
         this.columnIds = new int[] { -1, 10049, 10057, 10050, 10122, 10060, 10070, 10067, -1, 10124, -1, -1,
                10059, 10053, 10054, -1};
         this.typeParams = new byte[] { 0x01, 0x31, 0x02, 0x32, 0x0e, 0x0c, 
                0x33, 0x2f, 0x30, 0x07, 0x28, 0x29, 0x08, 0x03, 0x5d, 0x48};

         this.subParams = new byte[] { 0x00, 0x01, 0x02, 0x04, 0x03, 0x0c, 0x0d, 
                 0x0a, 0x07, 0x06, 0x0f, 0x42, 0x43, 0x05,0x16,0x17,0x10};
         // columnPos 1 is where 10049 sits in the columnIds set just above.
         this.sortColumnId = 10049; // 默认初始的排序列
         this.columnPos = 1; // 默认初始的排序列位置下标
     }
	// 按排序列重新请求行情列表
    private void requestSortData() {
        this.sortColumnId = 10057; // 涨幅
        this.loadMode = 0;
		WinnerApplication.getInstance().getTradeMacs();
		// The previous task is unregistered before each new one is registered, so this view keeps
		// at most one of its tasks registered.
		MacsManager.unregisterListener(sortRequest);
        // The visible list is emptied before the new request goes out.
        this.adapter.setRowCount(0);
        this.adapter.notifyDataSetChanged();
        // The send call and the new task use the same parameters. The task also gets a fresh
        // sequence and the sortType chosen in onPause, for example 5018 when loadMode was 0.
        this.requestId = TradeRequestSender.sendSecuOptionalRequest(
                this.codeId, this.startPosition, (short) (this.pageSize + 1), 
                this.sortColumnId, this.sortOrder, this.typeParams, 
                this.security, this.dataHandler);
         this.sortRequest = new QuoteRequestTask(this.codeId,this.startPosition,(short) (this.pageSize + 1),this.sortColumnId, 
                 this.sortOrder,this.typeParams,this.security,this.dataHandler,nextRequestSeq(), this.sortType);
		WinnerApplication.getInstance().getTradeMacs();
		MacsManager.registerListener(sortRequest);
    }
	/**
	 * 请求板块内的个股列表
	 */
    private void requestNormalData() {
        // Switches to mode 1 so later requestData calls take this path. Unlike requestSortData, no
        // listener task is registered here.
        this.loadMode = 1;
		WinnerApplication.getInstance().getTradeMacs();
		MacsManager.unregisterListener(sortRequest);
        this.adapter.setRowCount(0);
        this.adapter.notifyDataSetChanged();
        this.requestId = TradeRequestSender.sendSecuRequest(
                this.codeId, this.startPosition, (short) (this.pageSize + 1), this.sortColumnId, 
                this.sortOrder, this.typeParams, this.security,
                this.dataHandler);
    }
	// 排序类型
    private void saveUpDownType() {
        // Mirrors restoreUpDownType: only the two tab codes are stored, so a sector's stock table
        // (codeId 3840) keeps no saved order.
        if (this.codeId == -23292) {
            this.savedSettings.put("quotationUpDownType",
                 Byte.valueOf(this.sortOrder));
        } else if (this.codeId == -23294) {
            this.savedSettings.put("conceptionUpDownType", 
                 Byte.valueOf(this.sortOrder));
        }
    }

	@Override
	public void bindListeners() {
		super.bindListeners();
	}

    @Override
    protected void loadPage(int codeId, String title) {
        // Mode 0 rebuilds the sector table. initContent sets the arrays and tabs and initColumns
        // builds the headers. Then the saved order is restored and setStockCode sends the sorted
        // request. Any other mode defers to the superclass.
        if (loadMode == 0) {
            this.initContent();
            this.initColumns();
            this.restoreUpDownType();
            this.setStockCode(title);
        } else {
            super.loadPage(codeId, title);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Only DdxQuery2 rows react. Function ids 5011 and 5018 open that sector's stocks in this
        // view. Other ids go to the superclass and set sortPending. The tabs are hidden in both
        // cases.
        if (this.adapter.getItem(position) instanceof DdxQuery2) {
            DdxQuery2 data = (DdxQuery2) this.adapter.getItem(position);
            int reqeustType = data.getFunctionId();
            switch (reqeustType) {
                case 5011:
                case 5018:
                    this.loadFromItem(data);
                    break;
                default:
                	this.sortPending = true;
                	super.onListItemClick(l, v, position, id);
                	break;
            }
			this.tabsView.setVisibility(View.GONE);
        }
    }
     
    @Override
    protected void initViews() {
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() { 
    	// Runs each time the page is shown. The title, theme, list focus and background come
    	// first, then either the pending re-registration or a reload from the arguments.
    	HomeTitleBar.getInstance().showFuturesTitle(buildTitle());
		this.applyTheme();
        if (this.hListView != null) {
        	this.hListView.requestFocus();
        	this.hListView.requestFocusFromTouch();
        	this.hListView.refresh();
        	this.hListView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
        }
        
        if (this.sortPending) {
            WinnerApplication.getInstance().getTradeMacs();
            MacsManager.unregisterListener(sortRequest);
            this.sortRequest = new QuoteRequestTask(this.codeId,this.startPosition,(short) (this.pageSize + 1),
                    this.sortColumnId,this.sortOrder,this.typeParams,this.security,this.dataHandler,
                    nextRequestSeq(), 5009);
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.registerListener(sortRequest);
            this.sortPending = false;
        } else {
        	// sortType is derived before loadMode is reset: mode 0 gives 5018, mode 1 gives 5009
        	// and any other mode gives 0.
        	this.sortType = 0;
            if(this.loadMode == 0) {
                this.sortType = 5018;
            } else if(this.loadMode == 1) {
                this.sortType = 5009;
            }
            
            this.arguments.getInt("index", -1);
            int marketId = this.arguments.getInt("market_type", -1);
            String name = this.arguments.getString("market_name");
            // Nothing reloads unless both market_type and market_name are present.
            if (marketId != -1 && name != null) {
            	this.codeId = marketId;
            	this.security = new SecurityCode("", this.loadMode);
                // Forcing mode 0 means loadPage always takes its sector-list branch from here.
                this.loadMode = 0;

                this.loadPage(marketId, name);
            }
        }
    }
      
    @Override
    protected void initColumns() {
    	// Only columns with an id other than -1 get an entry, so only those can become sort
    	// columns.
    	columnTitles.clear();
    	sortColumnName = "";
        if (this.columnIds != null) {
            for (int i = 0; i < this.columnIds.length; i++) {
            	if (this.columnIds[i] != -1) {
            		this.columnTitles.put(this.columnIds[i], this.columnNames[i]);
            	}
            }
        }
        if (this.columnTitles.get(this.sortColumnId) != null) {
        	this.sortColumnName = this.columnTitles.get(this.sortColumnId);
        }
        this.hListView.setcolumn(columnCount);
        this.hListView.setColumns(this.columnNames, this.columnIds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	int lasID = sortColumnId;
                if (!(v instanceof TextView)) {
                    return;
                }

                if (v.getTag() == null) {
                    return;
                }

                int position = (Integer) v.getTag();
                if (columnIds[position] == -1) {
                    return;
                }

                // The old sort column's header is reset to its plain name before the new position
                // is taken.
                if (columnTitles.get(sortColumnId) != null) {
                    hListView.setColumnTitle(columnPos, columnTitles.get(sortColumnId));
                }

                columnPos = position;
                sortColumnId = columnIds[columnPos];

                if(sortChangeListener != null) {
                	sortChangeListener.onSortChanged(sortColumnId);
                }
                
                // Clicking the current sort column flips the order between 0 and 1 (1 ^ 1 = 0).
                // With resetSortOnToggle set and the order already 0, the click instead returns to
                // column 0 and defaultColumnId with no sort name. A different column always starts
                // at order 1.
                if (lasID == sortColumnId) {
                	if(resetSortOnToggle){
                		if(sortOrder == 0 && sortColumnId != 0){
                    		columnPos = 0;
                    		sortColumnId = defaultColumnId;
                    		sortColumnName = null;
                		} else {
                			sortOrder = (byte)(sortOrder ^ 1);
                		}
                	}else{
                		sortOrder = (byte)(sortOrder ^ 1);
                	}
                } else {
                    sortOrder = 1;
                }
                
                // Any sort change restarts paging from the first row.
                startPosition =  currentPosition = 0;

                if (columnTitles.get(sortColumnId) != null) {
                    sortColumnName = columnTitles.get(sortColumnId);
                }

                // The order is saved before requesting so the tab keeps it after switching away
                // and back.
                saveUpDownType();
                
                updateTitle(buildTitle());
                
                requestData();
            }
        });
        
		this.adapter = new QuoteRowAdapter(this.context, this.subParams, this.columnCount);
		this.hListView.setAdapter(this.adapter);
		// 6.67dp is converted to pixels and passed as the last two padding values.
		int right = StringUtils2.dpToPx(6.67f);
		this.hListView.setListPadding(0, 0, right, right);
	}

     // 板块列表的表格样式
	@Override
    protected void initContent() {
        // In the sector table only the second column (10057) has an id. initTabs runs here so the
        // tab strip follows the incoming market type.
        this.columnNames = new String[] { "板块名称", "加权涨跌", "涨家数", "跌家数", "领涨股", "领涨幅", "领跌股", "领跌幅"  };
        this.columnIds = new int[] { -1, 10057, -1, -1, -1, -1,-1, -1  };
        this.sortColumnId = 10057; // 下标1
        this.typeParams = new byte[] {0x71, 0x70, 0x5e, 0x5f, 
                0x74, 0x6c, 0x6e, 0x77, 0x6d, 0x6f, 0x73, 0x72  };
        this.subParams = new byte[] { 0x24, -1, 0x23, 0x21, 0x22, 0x2a, 0x26, 0x30, 0x27 };
        this.columnPos = 1;
        this.sortable = false;

        this.initTabs();
	}

	@Override
    protected void requestData() {
        // Modes other than 0 and 1 send no request.
        if(this.loadMode == 0) {
            this.requestSortData(); 
        } else if(this.loadMode == 1) {
            this.requestNormalData();
        }
    }
}
