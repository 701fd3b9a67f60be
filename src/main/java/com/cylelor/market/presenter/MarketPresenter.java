/*
 * Base presenter that joins a market data source to its host view. create picks a subclass from
 * the config type, start schedules a refresh every 10 seconds and installs the push callback, and
 * stop cancels both. Data-source callbacks drive the host: errors show the empty state, pushed
 * collections go straight to the host, and each full update restarts refreshing before handing
 * over the list.
 */
package com.cylelor.market.presenter;

import com.cylelor.market.quote.MarketConfig;
import com.cylelor.market.quote.MarketDataSource;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.market.view.OverviewHost;

import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MarketPresenter {

	protected MarketConfig config;
	protected OverviewHost view;
	protected MarketDataSource dataSource;
	protected Timer refreshTimer;

	private MarketDataSource.UpdateListener dataListener = new MarketDataSource.UpdateListener() {
		@Override
		public void onError() {
			view.showEmptyState();
		}

		@Override
		public void onItemsUpdated(List<QuoteItem2> toStock) {
			MarketPresenter.this.start();
			view.updateStockList(toStock);
		}
	};

	private MarketDataSource.DataCallback pushListener = new MarketDataSource.DataCallback() {
		@Override
		public void onItemsReceived(Collection<QuoteItem2> items) {
			view.updateStockCollection(items);
		}
	};


	public MarketPresenter(OverviewHost host, MarketDataSource source, MarketConfig config) {
		this.view = host;
		this.config = config;
		this.dataSource = source;
	}

	/**
	 * Only stock, hkstock and block are matched, case-sensitively; any other type returns null.
	 */
	public static MarketPresenter create(OverviewHost host, MarketConfig config) {
		MarketPresenter presenter = null;
		switch (config.getType()) {
			case "stock":
			case "hkstock":
				presenter = new StockPresenter(host, config);
				break;
			case "block":
				presenter = new BlockPresenter(host, config);
				break;
		}
		return presenter;
	}

	private void startRefreshTimer() {
		// A second start reuses the running timer and just refreshes once. A cancelled
		// java.util.Timer cannot be rescheduled, which is why stop also clears the field.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					refreshData();
				}
			}, 0, 10000);
		} else {
			refreshData();
		}
	}

	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private void registerListener() {
		dataSource.setUpdateListener(dataListener);
	}

	public abstract void requestQuery();
	public abstract void openDetail(QuoteItem2 stock);

	public void start() {
		startRefreshTimer();
		dataSource.setDataCallback(pushListener);
	}

	public void stop() {
		stopRefreshTimer();
		dataSource.unregister();
	}

	/**
	 * Runs on the timer's thread as well as from start. Within 3000 ms of the source's last
	 * update, the host is told to show cached data; otherwise the update listener is set on the
	 * source again.
	 */
	public synchronized void refreshData() {
		long timeInter = System.currentTimeMillis()
				- dataSource.getLastUpdateTime();
		if (timeInter < 3000) {
			view.showCachedData();
		} else {
			registerListener();
		}
	}
}
