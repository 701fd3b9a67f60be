/*
 * Shows one stock as its name, code and price plus one extra field chosen by a byte given at
 * construction, built on the shared item base. bindStock fills every view from a quote or resets
 * them to placeholders when given null. updateQuote refreshes only the price and the extra field.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.util.StringUtils2;

public class MarketStockItemView extends MarketOverviewItem {
    /**
     * Null selects the default change-rate display; 12, 13 and 7 select the hint, the ratio and
     * the amount text, each shown without color.
     */
    private Byte showFieldType = null;
    private TextView stockCodeView;

    @Override
    protected void resetToEmpty() {
        super.resetToEmpty();
        setStockCode(null);
    }

    protected void setStockCode(final SecurityCode code) {
        if (stockCodeView != null) {
            // A null code, null code text or empty code text all show the "--" placeholder.
            if (code != null && code.getCode() != null && !"".equals(code.getCode())) {
                stockCodeView.setText(code.getCode());
            } else {
                stockCodeView.setText("--");
            }
        }
    }

    private void setShowFieldViewValue(QuoteItem2 stock) {
        if (showFieldType == null) {
            // 如果用户没有配置自选股中指数的显示类型，则用默认的显示类型：指数涨跌幅
            setChangeRateText(formatChangeRate(stock.getChangePercentText(), stock.getChange()), stock.getChange());
        } else if (showFieldType == 12) {
            setPriceChangeRateWithoutColor(stock.getHint());
        } else if (showFieldType == 13) {
            setPriceChangeRateWithoutColor(StringUtils2.formatNumber(stock.getRatio()));
        } else if (showFieldType == 7) {
            // The amount text is passed to the formatter with 2. A non-null type value other than
            // 12, 13 or 7 matches no branch and leaves the field as it was.
            setPriceChangeRateWithoutColor(StringUtils2.formatNumber(stock.getAmountText(), 2));
        }
    }

    @Override
    public void bindStock(QuoteItem2 stock) {
        if (stock == null) {
            resetToEmpty();
        } else {
            setStock(stock);
            setStockName(stock.getName());
            setStockCode(stock.getContract());
            setPriceText(stock.getPriceText(), stock.getChange());
            setShowFieldViewValue(stock);
        }
    }

    @Override
    public void applyThemeColors() {
        super.applyThemeColors();
        setBackground(ResourceManager.getDrawable("home_optional_stock_background"));
        stockCodeView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockCode"));
        // A configured field is drawn in the stock-name color, since its setter applies no color;
        // the default change rate keeps the color set from the change value.
        if (showFieldType != null) {
            setPriceChangeRateColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
        }
    }

    @Override
    public void updateQuote(QuoteItem2 stock) {
        if (stock == null)
            return;
        setPriceText(stock.getPriceText(), stock.getChange());
        setShowFieldViewValue(stock);
    }

    @Override
    public void initViews() {
        super.initViews();
        stockCodeView = (TextView) findViewById(R.id.market_stock_code);
    }

    public MarketStockItemView(Context context, Byte filedType) {
        super(context, false);
        // The type is stored before applyThemeColors runs, because that method reads it.
        showFieldType = filedType;
        applyThemeColors();
    }
}
