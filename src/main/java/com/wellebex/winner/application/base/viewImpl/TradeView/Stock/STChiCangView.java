/*
 * Stock holdings list built on TradeListView. bindListeners inflates the holdings layout, sets
 * list function id 403, the empty message, the pending text and three header labels, and finds the
 * asset summary view. prepareList picks normal or margin mode from the current session's trade
 * type, clears and refreshes the asset view, and sends a position request whose results go to the
 * list callback. When the runtime flag trade_hold_to_histroy_deal is "1", tapping a row gives the
 * detail dialog a search intent for that row's stock code.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeListView;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewIncome;
import com.wellebex.winner.application.hsactivity.trade.items.TradeZiChanView;
import com.wellebex.winner.request.TradeRequestSender;

public class STChiCangView extends TradeListView<SixInfoViewIncome> {

    private TradeZiChanView ziChanView;
    private boolean isMarginMode;

    public STChiCangView(Context context, String id, Bundle query) {
        super(context, id, query);
        bindListeners();
    }

    /**
     * Inflates rootView first, then lets the parent bind, then fills in the list settings and
     * header labels that the parent exposes.
     */
    @Override
    public void bindListeners() {
        rootView = (ViewGroup) inflater.inflate(R.layout.trade_stock_chicang_activity, null);
        super.bindListeners();

        listFuncId = 403;
        emptyText = "当前您没有持仓！";
        ziChanView = (TradeZiChanView) findChildView(R.id.trade_zichan_view);

        ListView listView = getListView();
        listView.setTextFilterEnabled(false);
        listView.requestFocus();
        listView.requestFocusFromTouch();
        pendingText = "1-21-4-6";
        headerLabels[0] = (TextView) findChildView(R.id.leftview);
        headerLabels[1] = (TextView) findChildView(R.id.centerview);
        headerLabels[2] = (TextView) findChildView(R.id.rightview);
    }

    @Override
    protected void onItemClicked(ListView l, View v, int position, long id) {
        super.onItemClicked(l, v, position, id);
        WinnerApplication app = WinnerApplication.getInstance();
        // The search intent is attached only when the flag is "1" and a detail dialog exists.
        if (app.getRuntimeConfig().getString("trade_hold_to_histroy_deal").equals("1")) {
            if (detailDialog != null) {
                QueryResponse data = (QueryResponse) ((DataSetItemView) v).getDataSet();
                // Moves the row's data set to the tapped position so getString reads that row's
                // stock code.
                data.setIndex(position);
                Intent intent = new Intent();
                intent.putExtra("search_fuction_name", "历史成交明细");
                intent.putExtra("search_id", "1-21-4-12");
                intent.putExtra("search_code", data.getString("stock_code"));

                detailDialog.setSearchIntent(intent);
            }
        }
    }

    @Override
    protected boolean prepareList() {
        // With no session, mode stays 1. Trade type 1 shows the asset summary and requests normal
        // positions; type 3 hides it and requests margin positions. Any other type leaves the
        // visibility and the previous isMarginMode unchanged.
        int mode = 1;
        if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null)
            mode = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getTradeAccount().getTradeType();
        if (mode == 1) {
            isMarginMode = false;
            ziChanView.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            isMarginMode = true;
            ziChanView.setVisibility(View.GONE);
        }
        ziChanView.clear();
        ziChanView.refresh();
        TradeRequestSender.sendStockPositionRequest(callback, null, isMarginMode);
        return true;
    }
}
