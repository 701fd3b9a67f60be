/*
 * Panel that shows index quotes in a grid. It inflates a GridView layout backed by
 * IndexQuoteAdapter, and updateQuotes loads the stocks. startRefresh and forceRefresh send one
 * query for the adapter's codes through the application's trade channel and subscribe to quote
 * pushes, while stopRefresh ends the push subscription. Responses and pushes both land in the
 * adapter, which repaints itself.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.presenter.IndexQuoteAdapter;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.ResponseHandler;

import java.util.List;

/**
 * 指数行情界面
 */

public class MarketIndexWidget implements OverviewPanel, QuoteListener {

	private final IndexQuoteAdapter adapter;
	private final Context context;
	private View rootView;
	private RefreshListener refreshListener;
	private final byte[] requestParams;

	/**
	 * Reports refresh progress as true on a result and false on completion; only a successful
	 * response with function id 1039 is decoded and applied.
	 */
	public Handler handler = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			if (refreshListener != null)
				refreshListener.onRefreshStateChanged(true);
			ResponseMessage response = (ResponseMessage) msg.obj;

			if (response != null && response.getReturnCode() == 0
					&& 1039 == response.getFunctionId()) {
				MarketDataMessage stageMsg=new MarketDataMessage(response.getBody());
				adapter.applyQueryResult(stageMsg);
			}
		}

		@Override
		public void onComplete() {
			if (refreshListener != null)
				refreshListener.onRefreshStateChanged(false);
		}
	};

	public MarketIndexWidget(Context context) {
		this.context = context;
		this.requestParams = new byte[]{1, 49, 2};
		this.adapter = new IndexQuoteAdapter(context);
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.market_overview_index_widget_layout,null);
		// The layout's root view must itself be a GridView, or this cast throws.
		GridView gridView = (GridView) rootView;
		gridView.setAdapter(adapter);
	}

	@Override
	public void startRefresh() {
		// The request carries the codes set by updateQuotes, so calling this before updateQuotes
		// sends the adapter's empty code list.
		WinnerApplication.getInstance().getTradeMacs().sendRequest(getCodeInfos(), requestParams, handler);
		QuotePushManager.registerListener(this);
	}

	@Override
	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void onQuotePush(MainPushData data) {
		adapter.applyPushData(data);
	}

	public void updateQuotes(List<Stock> codeList) {
		adapter.setStocks(codeList);
		adapter.refreshOnUiThread();
	}

	@Override
	public void applyThemeColors() {
		adapter.applyTheme();
	}

	@Override
	public void stopRefresh() {
		// Only the push subscription is removed; the query handler stays in place.
		QuotePushManager.unregisterListener(this);
	}

	@Override
	public void forceRefresh() {
		WinnerApplication.getInstance().getTradeMacs().sendRequest(getCodeInfos(), requestParams, handler);
		QuotePushManager.registerListener(this);
	}

	public Context getContext() {
		return context;
	}

	public View getRootView(){
		return rootView;
	}

	@Override
	public List<SecurityCode> getCodeInfos(){
		return adapter.getCodeInfos();
	}
}
