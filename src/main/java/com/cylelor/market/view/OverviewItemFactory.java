/*
 * Builds the tile for a host. Horizontal configs get BlockLeadStockView for the block type in any
 * letter case, or StockItemView otherwise; vertical or missing configs get MarketStockItemView
 * with the config's other field or null. Every tile gets the host's click listener and is made
 * focusable.
 */
package com.cylelor.market.view;

import com.cylelor.market.quote.MarketConfig;

public class OverviewItemFactory {

    public static MarketOverviewItem create(OverviewHost host) {
        MarketConfig config = host.getConfig();
        MarketOverviewItem itemView;
        if (config != null && config.isHorizontal()) {
            if (config.getType() != null && "block".equalsIgnoreCase(config.getType())) {
                itemView = new BlockLeadStockView(host.getContext());
            } else {
                itemView = new StockItemView(host.getContext());
            }
        } else {
            itemView = new MarketStockItemView(host.getContext(), config == null ? null : config.getOtherField());
        }
        itemView.setOnClickListener(host.getClickListener());
        itemView.setFocusable(true);
        return itemView;
    }
}
