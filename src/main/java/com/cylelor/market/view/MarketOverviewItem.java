/*
 * Base tile for one stock on the market overview, inflating a horizontal or vertical layout with
 * name, price and change-rate views. Subclasses fill it through bindStock and updateQuote using
 * the setters here, which map empty text to a dash and pick the rise, fall or flat colour from the
 * sign of the change. The constructor calls initViews and then applyThemeColors, both overridable,
 * so subclass overrides run before the subclass's own constructor body and field initializers.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;

/**
 * 行情TAB中，股票的单个显示项目
 * 统一处理涨跌的显示
 */
public abstract class MarketOverviewItem extends LinearLayout {
    private final boolean horizontal;
    private QuoteItem2 stock;
    private int riseColor;
    private int fallColor;
    private int flatColor;
    private TextView nameView;
    private TextView priceView;
    private TextView changeRateView;

    public MarketOverviewItem(Context context) {
        this(context, true);
    }

    public MarketOverviewItem(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        initViews();
        applyThemeColors();
    }

    /**
     * A positive change gives the rise colour and a negative change the fall colour; zero or NaN
     * gives the flat colour because both comparisons fail.
     */
    protected int getTrendColor(float change) {
        int color = flatColor;

        if (0 < change) {
            color = riseColor;
        } else if (0 > change) {
            color = fallColor;
        }

        return color;
    }

    public abstract void bindStock(QuoteItem2 stock);

    protected void setChangeRateText(String changeRate, float change) {
        if (changeRateView == null || changeRate == null)
            return;
        // Empty text is treated like a dash and is always coloured flat, whatever the change is.
        if ("--".equals(changeRate) || "".equals(changeRate)) {
            changeRateView.setText("--");
            changeRateView.setTextColor(getTrendColor(0));
        } else {
            changeRateView.setText(changeRate);
            changeRateView.setTextColor(getTrendColor(change));
        }
    }

    /**
     * Null becomes a dash, and a positive change gets a plus sign unless the text is exactly
     * 0.00%. For example, 1.25% with change 0.3 gives +1.25%, while text for a negative change is
     * left as given.
     */
    protected String formatChangeRate(String changeRate, float change) {
        if (changeRate == null) {
            changeRate = "--";
        } else if (change > 0 && !"0.00%".equals(changeRate)) {
            changeRate = "+" + changeRate;
        }
        return changeRate;
    }

    /**
     * The colours are cached in fields, so after a theme switch this must run again before the
     * next setter picks a trend colour.
     */
    public void applyThemeColors() {
        setStockNameColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
        riseColor = ResourceManager.getColorValue("home_value_red_color");
        fallColor = ResourceManager.getColorValue("home_value_green_color");
        flatColor = ResourceManager.getColorValue("home_value_grey_color");
    }

    public abstract void updateQuote(QuoteItem2 stock);

    public void initViews() {

        if (horizontal) {
            inflate(getContext(), R.layout.market_overview_horizontal_layout, this);
        } else {
            inflate(getContext(), R.layout.market_overview_vertical_layout, this);
        }

        nameView = (TextView) findViewById(R.id.market_stock_name);
        priceView = (TextView) findViewById(R.id.stock_price);
        changeRateView = (TextView) findViewById(R.id.price_change_rate);
    }

    protected void setPriceText(String priceText, float change) {
        if (priceView == null || priceText == null)
            return;
        if ("--".equals(priceText) || "".equals(priceText)) {
            priceView.setText("--");
            priceView.setTextColor(getTrendColor(0));
        } else {
            priceView.setText(priceText);
            priceView.setTextColor(getTrendColor(change));
        }
    }

    /**
     * Subclasses with extra views extend this so they are cleared too.
     */
    protected void resetToEmpty() {
        setStock(null);
        setStockName("--");
        setChangeRateText("--", 0f);
        setPriceText("--", 0f);
    }

    public QuoteItem2 getStock() {
        return stock;
    }

    /**
     * These public size and colour setters assume initViews has run, since they use the views
     * without a null check.
     */
    public void setCurValueSize(int size) {
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Keeps the view's current colour and changes only the text.
     */
    protected void setCurrentValueWithoutColor(String priceText) {
        if (priceView == null || priceText == null)
            return;
        if ("--".equals(priceText) || "".equals(priceText)) {
            priceView.setText("--");
        } else {
            priceView.setText(priceText);
        }
    }

    public void setPriceChangeRateColor(int color) {
        changeRateView.setTextColor(color);
    }

    protected void setPriceChangeRateWithoutColor(String priceChangeRate) {
        if (changeRateView == null || priceChangeRate == null)
            return;
        if ("--".equals(priceChangeRate) || "".equals(priceChangeRate)) {
            changeRateView.setText("--");
        } else {
            changeRateView.setText(priceChangeRate);
        }
    }

    protected void setStock(QuoteItem2 stock) {
        this.stock = stock;
    }

    protected void setStockName(String nameText) {
        if (nameView == null)
            return;
        // Names longer than 10 characters drop to 10 sp and shorter ones use 13 sp, overriding any
        // size set with setStockNameSize; a null name keeps the size and blanks the text.
        if (nameText != null) {
            if (nameText.length() > 10) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
        nameView.setText(nameText);
    }

    public void setStockNameColor(int color) {
        nameView.setTextColor(color);
    }

    public void setStockNameSize(int size) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
