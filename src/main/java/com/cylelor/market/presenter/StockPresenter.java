/*
 * Presenter for stock and hkstock market lists. The data source is chosen before construction
 * finishes. requestQuery opens a list page with bundle fields copied from the config's more-entry,
 * and openDetail opens the tapped stock's detail with every loaded item as the holder list.
 */
package com.cylelor.market.presenter;

import android.os.Bundle;

import com.cylelor.market.quote.MarketConfig;
import com.cylelor.market.quote.MarketDataSource;
import com.cylelor.market.quote.MarketIndexRequest;
import com.cylelor.market.quote.MoreEntry;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.market.quote.QuoteTaskList;
import com.cylelor.market.view.OverviewHost;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class StockPresenter extends MarketPresenter {

	public StockPresenter(OverviewHost host, MarketConfig config) {
		super(host, createDataSource(config), config);
	}

	private Bundle buildMarketBundle(MoreEntry more) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", more.getName());
		bundle.putInt("market_type", more.getMarketType());
		// Optional more-entry fields are written only when present, so the opened page finds those
		// keys absent rather than set to defaults.
		if (more.getUpDown() != null)
			bundle.putByte("upDownType", more.getUpDown());
		if (more.getSequenceId() != null)
			bundle.putInt("sequenceId", more.getSequenceId());
		if (more.getTitleType() != null)
			bundle.putInt("TITLE_TYPE", more.getTitleType());
		if (more.getSortField() != null)
			bundle.putInt("SORT_FIELD", more.getSortField());
		if (more.getNetType() != null)
			bundle.putInt("\u7f51\u7edc\u8bf7\u6c42\u7c7b\u578b", more.getNetType());
		return bundle;
	}

	/**
	 * Must be static because it runs inside the super() call; hkstock in any letter case gets
	 * MarketIndexRequest, and every other type gets QuoteTaskList.
	 */
	private static MarketDataSource createDataSource(MarketConfig config) {
		return "hkstock".equalsIgnoreCase(config.getType())
				? new MarketIndexRequest(config)
				: new QuoteTaskList(config);
	}

	private List<Stock> toQuoteList(List<QuoteItem2> items) {
		List<Stock> quoteList = new ArrayList<>();
		for (QuoteItem2 contract : items) {
			quoteList.add(new Stock(contract.getContract()));
		}
		return quoteList;
	}

	@Override
	public void requestQuery() {
		MoreEntry more = config.getMore();
		PageManager.getInstance().showPage("1-21-31_1", buildMarketBundle(more));
	}

	@Override
	public void openDetail(QuoteItem2 stock) {
		// The holder list is rebuilt from the source's current items on each tap, one Stock per
		// contract.
		WinnerApplication.getInstance().setHolderList(
				toQuoteList(dataSource.getItems()));
		ActivityNavigator.openStockDetail(view.getContext(),
				new Stock(stock.getContract()));
	}

}
