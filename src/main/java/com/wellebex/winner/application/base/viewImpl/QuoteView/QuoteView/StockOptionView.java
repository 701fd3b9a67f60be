/*
 * Shows an option quote list in one of two modes, chosen by the cached "sort_option_type" value.
 * In mode "0" it fills the parent's column and request settings and leaves clicks and loading to
 * the parent. In any other mode it loads a sorted page itself through TradeRequestSender and opens
 * a detail screen for the clicked row. initContent has to run before requestData and
 * onListItemClick, because both branch on the mode it reads.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractBaseHListView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;

public class StockOptionView extends AbstractBaseHListView {

	// 期权列表排序方式，"0" 时沿用父类的列表与请求
	private String sortOptionType = "0";
	public StockOptionView(Context context, String moduleNo, Bundle extras) {
		super(context, moduleNo, extras);
		bindListeners();
	}
	
	@Override
	public void bindListeners() {
		super.bindListeners();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (this.sortOptionType.equals("0")) {
			super.onListItemClick(l, v, position, id);
		} else {
			// In the non-"0" mode a click does nothing unless the adapter exists and the row is a
			// DdxQuery2; the row's code and name are copied into a new Stock and passed under
			// "option_object_stock" to module "1-35-1".
			Stock stockItem = new Stock();
			if (this.adapter != null && adapter.getItem((int)id) instanceof DdxQuery2) {
				DdxQuery2 item = (DdxQuery2)adapter.getItem((int)id);
				stockItem.setCodeInfo(item.getCurrentEntry());
				stockItem.setName(item.getString((byte)1));
				Intent intent = new Intent();
				intent.putExtra("option_object_stock", stockItem);
				ActivityNavigator.navigateWithIntent(context, "1-35-1", intent);
			}
		}
	}
	
	@Override
	protected void initViews() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Applies the futures title again with titleText once the parent's pause handling has run.
		HomeTitleBar.getInstance().showFuturesTitle(titleText);
	}
	
	@Override
	protected void initContent() {
		// This overwrites the field's default, so the mode follows the cache each time content is
		// initialised; both branches then fill the same set of parent fields.
		sortOptionType = WinnerApplication.getInstance().getDataCache().getString("sort_option_type");
		if (sortOptionType.equals("0")) {
			columnNames = new String[]{"名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "今开", "最高", "最低", "昨结算", "到期时间","行权价"};
			columnIds = new int[]{-1, 10049, 10050, 10057, 10059, 10051,
					10048, 10053, 10054, 10180, -1,-1};
			typeParams = new byte[]{1, 49, 2, 77, 50, 46, 47, 48, 117, 72};
			subParams = new byte[]{0, 1, 2, 3, 4, 5, 6, 21, 22, 23, 24, 46, 47};
			sortColumnId = 10058;
			titleText = "期权行情";
			columnPos = 0;
			codeId = 28928;
			sortPushEnabled = true;
		} else {
			columnNames = new String[] {"名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手"};
			columnIds = new int[]{-1, 10049, 10050, 10057, 10059, -1,
					10067, 10053, 10054, 10070, 10060, 10122};
			typeParams = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
			subParams = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12 };
			sortColumnId = 10057;
			columnPos = 3;
			// The code and title come from the launching arguments, with a default code when
			// "market_type" is missing and a fixed title when "market_name" is missing.
			codeId = arguments.getInt("market_type", Short.decode("0X7100"));
			titleText = arguments.getString("market_name");
			if (titleText == null) {
				titleText = "上海期权";
			}
			sortPushEnabled = false;
		}
	}

	@Override
	protected void requestData() {
		if (sortOptionType.equals("0")) {
			super.requestData();
		} else {
			WinnerApplication.getInstance().getTradeMacs();
			// The parent's sort listener is removed before this mode issues its own request.
			MacsManager.unregisterListener(sortRequest);
			// When codeId is -1 and there are no codes there is nothing to ask for, so the list is
			// emptied; notifyDataSetChanged is posted to the UI thread, which requires context to
			// be an HsMainActivity.
			if (codeId == -1 && (codeList == null || codeList.size() == 0)) {
				if (adapter != null) {
					adapter.setCount(0);
					((HsMainActivity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			} else {
				// Asks for one row more than pageSize, starting at startPosition; for example a
				// page of 20 asks for 21 rows. The returned id is kept in requestId.
				requestId = TradeRequestSender.sendSecuOptionalListRequest(codeId, startPosition, (short)(pageSize + 1), sortColumnId, sortOrder, typeParams, codeList, dataHandler);
			}
		}
	}
	
	
}
