/*
 * Lists the user's stock positions: loadData shows the loading dialog and sends the position
 * request with the inherited resultCallback, and emptyMessage is the text shown when no rows come
 * back. initContent inflates the position layout, hides the asset view, configures the list and
 * binds three header labels after the base setup. Tapping a row can point the detail dialog at a
 * history search for that row's stock.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewIncome;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class StocksActivity extends
		AbstractSixTradeQueryActivity<SixInfoViewIncome> {
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendStockPositionRequest(resultCallback, null,
				true);
		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		currentRequestId = 403;
		emptyMessage = "当前您没有持仓！";// 没有数据时显示的文本
		setContentView(R.layout.trade_stock_chicang_activity);
		findViewById(R.id.trade_zichan_view).setVisibility(View.GONE);
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		super.initContent(bundle);
		subTitle = "1-21-9-1-7";
		titleLabels[0] = (TextView) findViewById(R.id.leftview);
		titleLabels[1] = (TextView) findViewById(R.id.centerview);
		titleLabels[2] = (TextView) findViewById(R.id.rightview);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);;
		// Only when the cached trade_hold_to_histroy_deal setting is "1" and a detail dialog
		// exists: the row's dataset is moved to the tapped position so getString reads that row's
		// stock_code, which becomes the search_code of a history search intent handed to the
		// dialog.
		if (WinnerApplication.getInstance().getDataCache()
				.getString("trade_hold_to_histroy_deal").equals("1") && detailDialog != null) {
			QueryResponse dataset = (QueryResponse) ((DataSetItemView) v)
					.getDataSet();
			dataset.setCurrentRow(position);
			Intent intent = new Intent();
			intent.putExtra("search_fuction_name", "历史成交明细");
			intent.putExtra("search_id", "1-21-9-1-11");
			intent.putExtra("search_code", dataset.getString("stock_code"));
			detailDialog.setSearchIntent(intent);
		}
	}
}
