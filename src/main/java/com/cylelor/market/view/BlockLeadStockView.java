/*
 * Horizontal tile for a block. The large price slot shows the block's change ratio coloured by its
 * sign, the name slot shows the block name, and an extra line shows the lead stock's name with its
 * price and change rate in fixed theme colours. It relies on the base constructor calling
 * initViews before applyThemeColors, so leadNameText exists by the time it is coloured.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.quote.MarketStockItem;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;

public class BlockLeadStockView extends StockItemView {

    private TextView leadNameText;

    public BlockLeadStockView(Context context) {
        super(context);
        // bindStock later resets the name size to 13 or 10 sp through setStockName.
        setStockNameSize(15);
        setCurValueSize(18);
    }

    @Override
    protected void initSizeRatio() {
        // Taller than StockItemView: 0.7741935 × 1080 / 3 gives about 278 px.
        sizeRatio = 0.7741935F;
    }

    @Override
    public void bindStock(QuoteItem2 stock) {
        if (stock != null && (stock instanceof MarketStockItem)) {
            MarketStockItem item = (MarketStockItem) stock;
            setStock(item);
            setStockName(item.getName2());
            setPriceText((item.getRatio2() > 0.0F ? "+" : "") + item.getRatioText(), item.getRatio2());
            leadNameText.setText(item.getName());
            setPriceChangeAmountWithoutColor(item.getPriceText());
            setPriceChangeRateWithoutColor(formatChangeRate(item.getChangePercentText(), item.getChange()));
        } else {
            resetToEmpty();
        }
    }

    @Override
    public void applyThemeColors() {
        super.applyThemeColors();
        leadNameText.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
        setPriceChangeRateColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockPercent"));
        setPriceChangeAmountColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockValue"));
    }

    @Override
    public void updateQuote(QuoteItem2 stock) {
        if (stock != null) {
            setPriceChangeAmountWithoutColor(stock.getPriceText());
            setPriceChangeRateWithoutColor(formatChangeRate(stock.getChangePercentText(), stock.getChange()));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        leadNameText = (TextView) findViewById(R.id.block_lead_stock_name);
        leadNameText.setVisibility(View.VISIBLE);
    }
}
