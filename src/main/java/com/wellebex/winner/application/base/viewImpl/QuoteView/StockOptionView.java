/*
 * Shows an option quote list in one of two modes, picked by the "sort_option_type" config value.
 * In mode "0", requests, pushes and item clicks are left to the base list. Any other value
 * requests option object packets itself for codeId from the bundle's market_type, turns pushes
 * off, and opens a stock page on click. initContent sets the mode, columns, sort column and title
 * that requestData and onListItemClick rely on afterwards.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractBaseHListView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;

public class StockOptionView extends AbstractBaseHListView {

    /**
     * Starts as "0", so the base behaviour applies until initContent reads the config. A null
     * config value would fail at equals.
     */
    private String sortType = "0";

    public StockOptionView(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
        bindListeners();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void requestData() {
        if (sortType.equals("0")) {
            super.requestData();
        } else {
            // With no codeId and no codes, nothing is requested. The adapter is only redrawn on
            // the activity's UI thread.
            if (codeId == -1
                    && (codeList == null || codeList.size() == 0)) {
                if (adapter != null) {
                    ((HsMainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // Requests one row more than a page. The count is cast to short.
                requestId = RequestAPI.requestMacsOptionObjectPacket(
                        codeId, startPosition, (short) (pageSize + 1),
                        sortColumnId, sortOrder, typeParams, null, dataHandler);
            }
        }
    }

    @Override
    protected void initContent() {
        // The mode is set here and decides every later branch on sortType in this class.
        sortType = WinnerApplication.getInstance().getParamConfig()
                .getConfig("sort_option_type");
        if (sortType.equals("0")) {
            columnNames = new String[]{"名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
                    "今开", "最高", "最低", "昨结算", "到期时间", "行权价"};
            columnIds = new int[]{-1, 10049, 10050, 10057, 10059, 10051,
                    10048, 10053, 10054, 10180, -1, -1};
            // The type and sub-parameter arrays are only passed on as given.
            typeParams = new byte[]{1, 49, 2, 77, 50, 46, 47, 48, 117, 72};
            subParams = new byte[]{0, 1, 2, 3, 4, 5, 6, 21, 22, 23, 24, 46, 47};
            sortColumnId = 10058;
            titleText = "期权行情";
            columnPos = 0;
            codeId = 28928;
            // Pushes keep the list current only in the "0" mode.
            pushEnabled = true;
        } else {
            columnNames = new String[]{"名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
                    "成交额", "最高", "最低", "振幅", "量比", "换手"};
            columnIds = new int[]{-1, 10049, 10050, 10057, 10059, -1, 10067,
                    10053, 10054, 10070, 10060, 10122};
            typeParams = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12,
                    3, 93, 72};
            subParams = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12};
            sortColumnId = 10057;
            columnPos = 3;
            // The bundle's market_type overrides the default, which is decoded from a hex string
            // and narrowed to short.
            codeId = arguments.getInt("market_type",
                    Short.decode("0X7100").shortValue());
            // A missing market_name falls back to a fixed default title.
            titleText = arguments.getString("market_name");
            if (titleText == null) {
                titleText = "上海期权";
            }
            pushEnabled = false;
        }
        // Follows columnNames, which has 12 names in both branches.
        columnCount = columnNames.length;
    }

    @Override
    public void onPause() {
        // The page is shown: the adapter is redrawn, then the top title is set from titleText.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onPause();
        HomeTitleBar.getInstance().showFuturesTitle(titleText);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (sortType.equals("0")) {
            super.onListItemClick(l, v, position, id);
        } else {
            // In the non-"0" mode, a click opens a stock page built from the clicked row instead
            // of using the base handling.
            Stock currentStock = new Stock();
            DdxQuery2 row;
            // The row id, cast to int, is used as the adapter index. Nothing happens if that item
            // is not a DdxQuery2.
            if (adapter != null
                    && adapter.getItem((int) id) instanceof DdxQuery2) {
                row = (DdxQuery2) adapter
                        .getItem((int) id);
                currentStock.setSecurity(row.getCurrentEntry());
                currentStock.setStockName(row
                        .getString((byte) 1));
                // The Stock is passed under "option_object_stock" to the "1-35-1" page.
                Intent intent = new Intent();
                intent.putExtra("option_object_stock", currentStock);
                ForwardUtils.forward(context, "1-35-1", intent);
            }
        }
    }
}
