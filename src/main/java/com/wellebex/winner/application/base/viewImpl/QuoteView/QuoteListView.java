/*
 * Shows a sortable quote table for one market whose name, type and sort settings come from the
 * arguments Bundle. Each onPause reloads those values and maps the sort field id to its column. It
 * then rebuilds the table, sets the title and switches to the market. initColumns supplies the
 * titles, the field ids and the byte codes that go with requests.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;

/**
 * 行情列表
 */

public class QuoteListView extends AbstractSinglePageHListView {

    private String marketName = "";

    public QuoteListView(Context context, String title, Bundle arguments) {
        super(context, title, arguments);
        bindListeners();
    }

    private void loadArguments() {
        // The market name doubles as the market code. Arguments must be non-null here. The
        // defaults are type -1, sort order 0 and sort field -1.
        marketName = arguments.getString("market_name");
        marketCode = marketName;
        marketId = arguments.getInt("market_type", -1);
        sortOrder = arguments.getByte("upDownType", (byte) 0);
        sortFieldId = arguments.getInt("sequenceId", -1);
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
        /* 从Arguments中取得行情类型 */
        loadArguments();
        /* 确定sortColumnIndex为第几列 */
        for (int i = 0; i < columnFieldIds.length; i++) {
            if (sortFieldId == columnFieldIds[i]) {
                sortColumnIndex = i;
            }
        }

        initQuoteTable();

        HomeTitleBar.getInstance().showFuturesTitle(resetSortTitle());

        switchMarket(marketId, marketName);
    }

    @Override
    protected void initColumns() {
        columnTitles = new String[]{"证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低",
                "振幅", "量比", "换手", "市盈", "市净率"};
        // The ids align by index with columnTitles, and -1 marks a column with no field id.
        columnFieldIds = new int[]{-1, 10049, 10050, 10057, 10059, -1, 10067, 10053, 10054, 10070, 10060, 10122,
                -1, -1};
        marketTypes = new byte[]{0x01, 0x31, 0x02, 0x32, 0x33, 0x2f, 0x30, 0x07, 0x28, 0x29, 0x0e, 0x0c, 0x03,
                0x5d, 0x48};
        columnFlags = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 0x16, 0x17, 10, 13, 12, 15, 0x10};
    }
}
