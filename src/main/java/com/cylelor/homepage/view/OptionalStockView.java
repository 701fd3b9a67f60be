/*
 * Abstract base for a home-page watchlist tile showing a stock's name, price, change amount and
 * change rate. init inflates the layout, sizes the tile from the screen width and caches the theme
 * colours. Subclasses implement updateStock and call the protected helpers. Each helper sets its
 * text and, unless the value is null or "--", colours it red for a rise, green for a fall and grey
 * for no change.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.account.Stock;

/**
 * 首页自选股View的基类
 */
public abstract class OptionalStockView extends LinearLayout {
    /**
     * Set by subclasses: position is the tile's slot and stock is the last bound stock. Until a
     * subclass sets them they stay 0 and null.
     */
    protected int position;
    protected Stock stock;
    private View rootView;
    private WindowManager windowManager;
    private TextView changeAmountText;
    private TextView changeRateText;
    private TextView nameText;
    private TextView priceText;
    /**
     * Colours cached by applyTheme. init calls applyTheme, so real colours are in place before any
     * update.
     */
    private int redColor;
    private int greenColor;
    private int greyColor;

    public OptionalStockView(Context context) {
        super(context);
        init();
    }

    /**
     * A positive change is red, a negative change is green and zero is grey. NaN fails both
     * comparisons, so it is grey as well.
     */
    private int getColorForChange(float change) {
        int textColor = greyColor;
        if (0.0f < change) {
            textColor = redColor;
        } else if (0.0f > change) {
            textColor = greenColor;
        }
        return textColor;
    }

    public void init() {
        rootView = inflate(getContext(), R.layout.home_page_optional_stock_view, this);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = -1;
        if (windowManager != null) {
            // The height is a third of the screen width scaled by 90/124, using integer division.
            // A display 1080 px wide gives 1080/3 = 360, then 360*90 = 32400, then 32400/124 = 261
            // px. With no WindowManager the height stays -1, which is MATCH_PARENT.
            height = windowManager.getDefaultDisplay().getWidth() / 3 * 90 / 124;
        }
        LayoutParams lp = new LayoutParams(0, height);
        lp.weight = 1.0f;
        rootView.setLayoutParams(lp);
        nameText = (TextView) rootView.findViewById(R.id.stock_name);
        priceText = (TextView) rootView.findViewById(R.id.stock_price);
        changeAmountText = (TextView) rootView.findViewById(R.id.price_change_amount);
        changeRateText = (TextView) rootView.findViewById(R.id.price_change_rate);
        applyTheme();
    }

    public abstract void updateStock(Stock stock);

    /**
     * A null or "--" amount skips the colour step, so the text keeps whatever colour it had from
     * the previous stock.
     */
    protected void updatePriceChange(String amount, float change) {
        if (changeAmountText != null) {
            setPriceChangeAmount(amount);
            if (amount != null && !"--".equals(amount)) {
                int textColor = getColorForChange(change);
                changeAmountText.setTextColor(textColor);
            }
        }
    }

    /**
     * Re-reads the theme values. The cached colours apply on the next update, so texts already
     * coloured keep their old colour until then.
     */
    public void applyTheme() {
        rootView.setBackground(ResourceManager.getDrawable("home_optional_stock_background"));
        nameText.setTextColor(ResourceManager.getColorValue("home_features_content_color"));
        redColor = ResourceManager.getColorValue("home_value_red_color");
        greenColor = ResourceManager.getColorValue("home_value_green_color");
        greyColor = ResourceManager.getColorValue("home_value_grey_color");
    }

    protected void updatePriceRate(String rate, float change) {
        if (changeRateText != null) {
            setPriceChangeRate(rate);
            if (rate != null && !"--".equals(rate)) {
                int textColor = getColorForChange(change);
                changeRateText.setTextColor(textColor);
            }
        }
    }

    /**
     * Unlike the change helpers, the price text is set as given, with no sign added.
     */
    protected void updatePrice(String price, float change) {
        if (priceText != null) {
            priceText.setText(price);
            if (price != null && !"--".equals(price)) {
                int textColor = getColorForChange(change);
                priceText.setTextColor(textColor);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * Any amount that is neither null nor "--" and has no leading minus gets a plus sign: "0.12"
     * becomes "+0.12", and "0.00" becomes "+0.00".
     */
    protected void setPriceChangeAmount(String amount) {
        if (changeAmountText != null) {
            if (amount != null && !"--".equals(amount)) {
                if (!amount.startsWith("-")) {
                    amount = "+" + amount;
                }
            }
            // The length is measured after the plus sign is added: "+12345.67" has 9 characters
            // and switches to 8sp. Nothing here sets the size back, so later values stay at 8sp.
            if (amount != null && amount.length() >= 9) {
                changeAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
            changeAmountText.setText(amount);
        }
    }

    protected void setPriceChangeRate(String rate) {
        if (changeRateText != null) {
            // Same sign rule as the amount, except that an exact "0.00%" stays unsigned.
            if (rate != null && !"--".equals(rate) && !"0.00%".equals(rate)) {
                if (!rate.startsWith("-")) {
                    rate = "+" + rate;
                }
            }
            // Only text longer than 7 characters shrinks: "+10.25%" has 7 and keeps its size,
            // while "+100.25%" has 8 and drops to 8sp.
            if (rate != null && rate.length() > 7) {
                changeRateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
            changeRateText.setText(rate);
        }
    }

    protected void setStockName(String stockName) {
        if (nameText != null) {
            // A name over 10 characters shrinks to 10sp only when DeviceInfo.isApi16() is true.
            // The one-argument setTextSize is measured in sp.
            if (stockName != null && stockName.length() > 10 && DeviceInfo.isApi16()) {
                nameText.setTextSize(10);
            }
            nameText.setText(stockName);
        }
    }
}
