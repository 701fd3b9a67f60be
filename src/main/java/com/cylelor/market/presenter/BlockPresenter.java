/*
 * Presenter for block-type market lists, fed by a MarketCodeListSubscriber built from the same
 * config. Both actions leave this screen through PageManager: requestQuery opens a page for the
 * config's more-entry with reset_data set to true, and openDetail opens a detail page filled with
 * the tapped block's name and code plus fixed sort and type values.
 */
package com.cylelor.market.presenter;

import android.os.Bundle;

import com.cylelor.market.quote.MarketCodeListSubscriber;
import com.cylelor.market.quote.MarketConfig;
import com.cylelor.market.quote.MarketStockItem;
import com.cylelor.market.quote.MoreEntry;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.market.view.OverviewHost;
import com.wellebex.winner.application.navigation.ui.PageManager;

public class BlockPresenter extends MarketPresenter {

	public BlockPresenter(OverviewHost host, MarketConfig config) {
		super(host, new MarketCodeListSubscriber(config), config);
	}

	private Bundle buildMarketBundle(MoreEntry more) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", more.getName());
		bundle.putInt("market_type", more.getMarketType());
		bundle.putBoolean("reset_data", true);
		return bundle;
	}

	@Override
	public void requestQuery() {
		MoreEntry more = config.getMore();
		PageManager.getInstance().showPage("1-10", buildMarketBundle(more));
	}

	@Override
	public void openDetail(QuoteItem2 stock) {
		// The cast requires a MarketStockItem; any other QuoteItem2 throws ClassCastException.
		MarketStockItem item = (MarketStockItem) stock;
		Bundle bundle = new Bundle();
		bundle.putInt("TITLE_TYPE", 0);
		bundle.putString("market_name", item.getName2());
		bundle.putInt("market_type", 3840);
		bundle.putByte("upDownType", (byte) 1);
		bundle.putInt("sequenceId", 10057);
		bundle.putInt("SORT_FIELD", 1);
		bundle.putInt("CODE_TYPE", item.getStockCode().getCodeType());
		bundle.putString("CODE", item.getStockCode().getCode());
		// The same escaped key that StockPresenter fills from the more-entry's net type.
		bundle.putInt("\u7f51\u7edc\u8bf7\u6c42\u7c7b\u578b", 3);
		PageManager.getInstance().showPage("1-21-31_1", bundle);
	}
}
