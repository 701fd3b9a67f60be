/*
 * View side of a market presenter. It receives full lists, pushed collections, and empty and
 * cached states, and it supplies the config, context and click listener used to build item tiles.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.view.View;

import com.cylelor.market.quote.MarketConfig;
import com.cylelor.market.quote.QuoteItem2;

import java.util.Collection;
import java.util.List;

public interface OverviewHost extends RefreshableView2 {

    void updateStockList(List<QuoteItem2> items);

    void updateStockCollection(Collection<QuoteItem2> stocks);

    Context getContext();

    void showEmptyState();

    void showCachedData();

    MarketConfig getConfig();

    View.OnClickListener getClickListener();
}
