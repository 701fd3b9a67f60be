/*
 * Quote list whose market, sort field and sort direction all come from the Bundle arguments.
 * onPause reads them and finds the column whose field id matches the sort field. It then rebuilds
 * the table, shows the title from refreshSortTitle, and switches to the market. initColumns
 * supplies the 14 column titles with their field ids and the request byte tables.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;

public class QuoteListView extends AbstractSinglePageHListView {

    private String marketName = "";

    public QuoteListView(Context context, String marketId, Bundle arguments) {
        super(context, marketId, arguments);
        bindListeners();
    }

    /**
     * Defaults are -1 for market_type and sequenceId and 0 for upDownType; marketCode takes the
     * same value as the market name.
     */
    private void readArguments() {
         marketName = arguments.getString("market_name");
        marketCode = marketName;
        marketId = arguments.getInt("market_type", -1);
        sortOrder = arguments.getByte("upDownType", (byte) 0);
         sortFieldId = arguments.getInt("sequenceId", -1);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // refreshSortTitle is called here for its side effects; its return value is not used.
        refreshSortTitle();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onPause() {
        readArguments();
        // The last matching column wins, and a sort field that matches no column leaves
        // sortColumnIndex as it was. Example: sequenceId 10057 gives 3, while a missing sequenceId
        // (-1) matches columns 0, 5, 12 and 13 and ends at 13.
        for (int i = 0; i < columnFieldIds.length; i++) {
            if (sortFieldId == columnFieldIds[i]) {
                sortColumnIndex = i;
            }
        }
        // The table is rebuilt before the title and market change, so the new sort column is in
        // place first.
        initQuoteTable();
        HomeTitleBar.getInstance().showFuturesTitle(refreshSortTitle());
        switchMarket(marketId, marketName);
    }

    @Override
    protected void initColumns() {

        columnTitles = new String[]{"证券名称", "最新", "涨跌",
                "涨幅", "昨收", "成交量", "成交额", "最高", "最低",
                "振幅", "量比", "换手", "市盈", "市净率"};

        // Parallel to columnTitles by index; -1 marks columns with no sortable field id.
        columnFieldIds = new int[]{
                -1, 
                10049,
                10050,
                10057,
                10059,
                -1,
                10067,
                10053,
                
                10054,
                10070,
                10060,
                
                10122,
                -1, 
                -1};

        marketTypes = new byte[]{
                1,
                49,
                2,
                50,
                51,
                47,
                48,  
                7,
                40,
                41,
                14,
                12,
                3, 
                93,
                72,};

        columnFlags = new byte[]{0,
                1,
                2,
                3,
                4,
                5,
                6,
                7,
                22,
                23,
                10,
                13,
                12,
                15,
                16,};
    }

}
