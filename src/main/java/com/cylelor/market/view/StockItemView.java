/*
 * Standard horizontal stock tile that adds a change-amount view to the base tile. Its height is
 * sized from the display width after construction, and initSizeRatio is the hook subclasses
 * override to change the ratio. bindStock fills every slot with trend colours, while updateQuote
 * refreshes only the price, amount and rate.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;

public class StockItemView extends MarketOverviewItem {

    private final int columnCount;
    private TextView amountView;
    protected float sizeRatio;

    public StockItemView(Context context) {
        super(context);
        // sizeRatio and columnCount must both be set before applyLayoutParams reads them.
        initSizeRatio();
        columnCount = 3;
        applyLayoutParams(this);
    }

    private void applyLayoutParams(View view) {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                android.content.Context.WINDOW_SERVICE);
        int containerWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        if (wm != null) {
            // Height equals sizeRatio × display width / columnCount. For example, 0.6451613 × 1080
            // / 3 ≈ 232. With no WindowManager, the height is MATCH_PARENT.
            containerWidth = (int)(sizeRatio * wm.getDefaultDisplay().getWidth() / columnCount);
        }
        // Width 0 with weight 1 makes the tiles in a horizontal LinearLayout share the width
        // equally.
        LinearLayout.LayoutParams lparams =new LinearLayout.LayoutParams(0, containerWidth);
        lparams.weight = 1.0f;
        view.setLayoutParams(lparams);
    }

    protected void initSizeRatio() {
        sizeRatio = 0.6451613F;
    }

    @Override
    public void bindStock(QuoteItem2 stock) {
        if (stock == null) {
            resetToEmpty();
            return;
        }
        setStock(stock);
        setStockName(stock.getName());
        setPriceText(stock.getPriceText(), stock.getChange());
        setAmountText(stock.getChangeText(), stock.getChange());
        setChangeRateText(formatChangeRate(stock.getChangePercentText(), stock.getChange()), stock.getChange());
    }

    @Override
    public void applyThemeColors() {
        super.applyThemeColors();
        setBackgroundResource(ResourceManager.getResourceId("quoteExpandListItemMainView"));
    }

    @Override
    public void updateQuote(QuoteItem2 stock) {
        if (stock == null) {
            return;
        }
        setPriceText(stock.getPriceText(), stock.getChange());
        setAmountText(stock.getChangeText(), stock.getChange());
        setChangeRateText(formatChangeRate(stock.getChangePercentText(), stock.getChange()), stock.getChange());
    }

    @Override
    public void initViews() {
        super.initViews();
        // Called from the base constructor, so amountView is assigned before this class's
        // constructor body runs; it has no field initializer, which would otherwise reset it.
        amountView = (TextView) findViewById(R.id.price_change_amount);
    }

    /**
     * Extends the base reset so the amount slot also shows a flat-coloured dash.
     */
    @Override
    protected void resetToEmpty() {
        super.resetToEmpty();
        setAmountText("--", 0f);
    }

    protected void setAmountText(String amountText, float change) {
        if (amountView == null || amountText == null)
            return;
        if ("--".equals(amountText) || "".equals(amountText)) {
            amountView.setText("--");
            amountView.setTextColor(getTrendColor(0));
        } else {
            // Only rises get a plus; falls and zero use the text as given.
            amountText = change > 0 ? "+" + amountText : amountText;
            amountView.setText(amountText);
            amountView.setTextColor(getTrendColor(change));
        }
    }

    public void setPriceChangeAmountColor(int color) {
        amountView.setTextColor(color);
    }

    /**
     * Real amounts keep their current colour, such as the theme colour BlockLeadStockView sets,
     * but a dash or empty text still takes the flat colour.
     */
    protected void setPriceChangeAmountWithoutColor(String amountText) {
        if (amountView == null || amountText == null)
            return;
        if ("--".equals(amountText) || "".equals(amountText)) {
            amountView.setText("--");
            amountView.setTextColor(getTrendColor(0));
        } else {
            amountView.setText(amountText);
        }
    }
}
