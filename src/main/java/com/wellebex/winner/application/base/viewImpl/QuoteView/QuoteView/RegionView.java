/*
 * Works in two modes chosen by sortMode. In mode 0 it lists regional blocks with the columns from
 * initContent, requested through sendSecuOptionalRequest. In mode 1 it lists the stocks of one
 * block with the columns from initHeaders, sent through sendSecuRequest, and also registers a
 * QuoteRequestTask. Tapping a row whose function id is 5011 or 5018 enters mode 1 for that block
 * through applyResponse. onPause either registers a refresh task or, when the arguments carry a
 * market type and name, restarts in mode 0.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractBaseHListView;
import com.wellebex.winner.application.hsactivity.quote.sort.QuoteRequestTask;
import com.wellebex.winner.request.TradeRequestSender;

/**
 *
 * 地区分布
 */
public class RegionView extends AbstractBaseHListView {

	private SecurityCode security;

	/**
	 * 0 lists blocks and 1 lists one block's stocks; requestData and onPause branch on it.
	 */
	private byte sortMode = 0;
	/**
	 * Copied into codeId when a block is opened.
	 */
	private short fieldType = 3840;
	/**
	 * Set when a row click is passed to the parent; the next onPause then registers a 5009 task
	 * and clears the flag.
	 */
	private boolean needResort;

	public RegionView(Context context, String marketId, Bundle arguments) {
		super(context, marketId, arguments);
		bindListeners();
	}
	/**
	 * Resets paging to the first page of 20 rows, takes the title from field 113, and builds
	 * security from field 114 with the entry's code type before requesting that block's stocks.
	 */
	private void applyResponse(DdxQuery2 msg) {
		this.initHeaders();
		this.initColumns();
		codeId = fieldType;
		titleText = msg.getString((byte)113); //板块名称

		startPosition = 0;
		currentPosition = 0;
		pageSize = 20;

		updateTitle(buildTitle());
		security = new SecurityCode(msg.getString((byte) 114), msg.getCurrentEntry().getCodeType());

		requestQuotes();
	}

	private void setStockName(String title) {
		titleText = title;
		updateTitle(buildTitle());
		requestSortedList();
	}

	/**
	 * columnPos 3 points at 10057 in columnIds, the same field as sortColumnId.
	 */
	private void initHeaders() {

		columnNames = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
				"成交额", "最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };

		columnIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067,
				10053, 10054, 10070, 10060, -1, -1, -1 };
		typeParams = new byte[] { 1, 49, 2, 50, 14, 12, 51, 47, 48, 7, 40, 41,
				8, 3, 93, 72 };
		subParams = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12,
				15, 16 };
		sortColumnId = 10057;
		columnPos = 3;
	}

	/**
	 * Unregisters the previous task and empties the adapter so stale rows and pushes do not mix
	 * with the new list; one row more than pageSize is requested.
	 */
	private void requestSortedList() {
		sortMode = 0;
		WinnerApplication.getInstance().getTradeMacs();
		MacsManager.unregisterListener(sortRequest);
		adapter.setRowCount(0);
		adapter.notifyDataSetChanged();
		requestId = TradeRequestSender.sendSecuOptionalRequest(codeId,
				startPosition, (short) (pageSize + 1), sortColumnId, sortOrder,
				typeParams, security, dataHandler);
	}

	/**
	 * Same clearing as requestSortedList, but after the request it also registers a new task with
	 * function id 5009, which stays registered until the next request or pause replaces it.
	 */
	private void requestQuotes() {
		sortMode = 1;
		WinnerApplication.getInstance().getTradeMacs();
		MacsManager.unregisterListener(sortRequest);
		adapter.setRowCount(0);
		adapter.notifyDataSetChanged();
		requestId = TradeRequestSender.sendSecuRequest(codeId, startPosition,
				(short) (pageSize + 1), sortColumnId, sortOrder, typeParams,
				security, dataHandler);

		sortRequest = new QuoteRequestTask(codeId, startPosition,
				(short) (pageSize + 1), sortColumnId, sortOrder, typeParams,
				security, dataHandler, nextRequestSeq(),
				5009);
		WinnerApplication.getInstance().getTradeMacs();
		MacsManager.registerListener(sortRequest);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();

	}

	/**
	 * In mode 0 the block columns are rebuilt and the list is requested again; other modes use the
	 * parent's paging.
	 */
	@Override
	protected void loadPage(int pageIndex, String marketName) {
		if (sortMode == 0) {
			initContent();
			initColumns();
			setStockName(marketName);
		} else {
			super.loadPage(pageIndex, marketName);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 5011/5018 条目在本页重新请求，其余交给父类处理
		if (adapter.getItem(position) instanceof DdxQuery2) {
			DdxQuery2 message = (DdxQuery2) adapter.getItem(position);
			// 5011 and 5018 rows are reloaded on this page; other DdxQuery2 rows go to the parent,
			// and rows of other types are ignored.
			if (message.getFunctionId() == 5011 || message.getFunctionId()== 5018) {
				applyResponse(message);
			} else {
				needResort = true;
				super.onListItemClick(l, v, position, id);
			}
		}
	}
	
	@Override
	protected void initViews() 
	{

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		int pushFeeId = 5009;
		if (needResort) {
			// Uses the 5009 task id whatever sortMode holds.
			sortRequest = new QuoteRequestTask(codeId, startPosition,
					(short) (pageSize + 1), sortColumnId, sortOrder,
					typeParams, security, dataHandler, nextRequestSeq(),
					5009);
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.registerListener(sortRequest);
			needResort = false;
		} else {
			if (sortMode == 0) {
				pushFeeId = 5018;
			} else if (sortMode == 1) {
				pushFeeId = 5009;
			} else {
				pushFeeId = 0;
			}
			arguments.getInt("index", -1);
			int  index = arguments.getInt("market_type", -1);
			String name = arguments.getString("market_name");
			// Example: market_type 5 with a name gives codeId 5 and reloads in mode 0. security is
			// built with the old sortMode as its code type, because sortMode is reset only
			// afterwards.
			if ( index != -1 &&  name!= null) {
				codeId = index;
				security = new SecurityCode("", sortMode);
				sortMode = 0;
				loadPage(codeId, name);
			} else {
				// Without usable arguments the refresh task id follows the mode: 5018 for mode 0,
				// 5009 for mode 1, and 0 otherwise.
				sortRequest = new QuoteRequestTask(codeId, startPosition,
						(short) (pageSize + 1), sortColumnId, sortOrder,
						typeParams, security, dataHandler, nextRequestSeq(),
						pushFeeId);
				WinnerApplication.getInstance().getTradeMacs();
				MacsManager.registerListener(sortRequest);
			}

		}
	}

	 /**
     * 初始化列表
     */
	@Override
	protected void initContent() {
		// Six block columns sorted by 10057, which sits at index 1, matching columnPos;
		// pushEnabled is turned off for this list.
		columnNames = new String[] { "板块名称", "加权涨跌", "领涨股", "领涨涨幅", "领跌股",
				"领跌跌幅" };

		columnIds = new int[] { -1, 10057,
				-1, -1, -1, -1 };

		sortColumnId = 10057;
		typeParams = new byte[] { 113, 112, 116, 108, 110, 119, 109, 111, 115,
				114 };

		subParams = new byte[] { 36, -1, 35, 42, 38, 48, 39 };
		columnPos = 1;
		pushEnabled = false;
	}

    /**
     * 请求数据
     */
    @Override
    protected void requestData() {
        // Any sortMode other than 0 or 1 sends no request.
        if (sortMode == 0) {
            requestSortedList();
        } else if (sortMode == 1) {
            requestQuotes();
        }
    }
}
