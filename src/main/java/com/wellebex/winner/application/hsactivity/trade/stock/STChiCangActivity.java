/*
 * Shows stock positions together with an asset summary. loadData clears and refreshes the asset
 * view, then requests positions with the credit flag. Tapping a row, when the cached setting
 * allows it, gives the detail dialog a search intent for that stock's deal history.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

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
import com.wellebex.winner.application.hsactivity.trade.items.TradeZiChanView;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 持仓
 */
public class STChiCangActivity extends AbstractSixTradeQueryActivity<SixInfoViewIncome> {

	/** 持仓资产 */
	private TradeZiChanView assetView;
	/**
	 * Derived from the session's trade type: 1 gives false and 3 gives true, while other values
	 * leave it unchanged (false by default). With no session the type is taken as 1.
	 */
	private boolean isCreditAccount;

	@Override
	protected boolean loadData() {

		assetView.clear();
		assetView.refresh();
		TradeRequestSender.sendStockPositionRequest(resultCallback, null, isCreditAccount);

		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		currentRequestId = 403;
		emptyMessage = "当前您没有持仓！";
		setContentView(R.layout.trade_stock_chicang_activity);
		assetView = (TradeZiChanView) findViewById(R.id.trade_zichan_view);
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		super.initContent(bundle);
		int macType;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			macType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientRight()
					.getTradeType();
		} else {
			macType = 1;
		}
		if (macType == 1) {
			isCreditAccount = false;
		} else if (macType == 3) {
			isCreditAccount = true;
		}
		subTitle = "1-21-4-6";
		// Filled after super.initContent, from the layout set above.
		titleLabels[0] = (TextView) findViewById(R.id.leftview);
		titleLabels[1] = (TextView) findViewById(R.id.centerview);
		titleLabels[2] = (TextView) findViewById(R.id.rightview);
		// The extra "needzichan" equal to "1" hides the asset view.
		if (getIntent() != null && "1".equals(getIntent().getStringExtra("needzichan"))) {
			assetView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);

		// Continues only when the cached switch equals "1" and a detail dialog exists.
		if (!WinnerApplication.getInstance().getDataCache().getValue("trade_hold_to_histroy_deal").equals("1")) {
			return;
		}
		if (detailDialog == null) {
			return;
		}
		DataSetItemView itemView = (DataSetItemView) v;
		// The row's data set is moved to the clicked position before stock_code is read.
		// search_code is the extra that STHisBargainActivity.doQuery reads to narrow its query to
		// one stock.
		QueryResponse result = (QueryResponse) itemView.getDataSet();
		result.setIndex(position);
		Intent queryIntent = new Intent();
		queryIntent.putExtra("search_fuction_name", "历史成交明细");
		queryIntent.putExtra("search_id", "1-21-4-12");
		queryIntent.putExtra("search_code", result.getString("stock_code"));
		detailDialog.setSearchIntent(queryIntent);
	}

}
