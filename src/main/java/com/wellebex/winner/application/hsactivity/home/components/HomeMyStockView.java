/*
 * Displays one row of a stock list: a Stock's code, name, latest price, change ratio and change
 * amount. The price color and the background behind the change block are chosen from the stock's
 * movement. setStock fills everything in one call; the other setters each write a single text or
 * background.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.items.BaseStockView;
import com.wellebex.winner.util.StringUtils2;

public class HomeMyStockView extends BaseStockView {
    private Context context;
    private Stock stock;
    private TextView stockCodeView;
    private TextView stockNameView;
    private TextView currentPriceView;
    private LinearLayout upDownLayout;
    private TextView upDownPercentView;
    private TextView upDownAmountView;
    /**
     * Static, so the value is shared by every row in the process.
     */
    public static boolean showDetail = true;
    /** Whether rows draw a padding line; NewsWidget turns it off for its list. */
    public static boolean hasPaddingLine = true;

    public HomeMyStockView(Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.quote_stocklist_item, this, true);
        this.stockCodeView = ((TextView) findViewById(R.id.stock_code));
        this.stockNameView = ((TextView) findViewById(R.id.stock_name));
        this.currentPriceView = ((TextView) findViewById(R.id.current_price));
        this.upDownPercentView = ((TextView) findViewById(R.id.up_down_persent));
        this.upDownAmountView = ((TextView) findViewById(R.id.up_down_amount));
        this.upDownLayout = ((LinearLayout) findViewById(R.id.up_down_layout));
    }

    /**
     * These color ints are used for the price text. Field initializers run before the constructor
     * body, even though they appear after it in the source.
     */
    private int colorNeutral = -10066330;
    private int colorFall = -15745157;
    private int colorRise = -1698268;

    public Stock getStock() {
        return this.stock;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPriceView.setText(currentPrice);
    }

    public void setStock(Stock paramStock) {
        this.stock = paramStock;

        // A latest price of 0 shows placeholders instead of numbers, and the price color is left
        // unchanged.
        if (this.stock.getLatestPrice() == 0) {
            setCurrentPrice("--");
            setUpDownPersent("--%");
            setUpDownAmount("--");
        } else {
            setCurrentPrice(StringUtils2.toDisplayValue(this.stock.getLatestPriceText()));
            String str = this.stock.getChangeRatioText();
            // A ratio counts as falling only if it starts with a single "-" and is longer than one
            // character. A bare "-" or a "--" placeholder falls through to the next test.
            if ((str != null) && (str.length() > 1) && (str.startsWith("-"))
                    && (!str.startsWith("--"))) {
                setUpDownPersent("- "
                        + StringUtils2.toDisplayValue(this.stock.getChangeRatioText()));
                this.currentPriceView.setTextColor(colorFall);
            } else if (!"0.00%"
                    .equals(StringUtils2.toDisplayValue(this.stock.getChangeRatioText()))) {
                setUpDownPersent("+ "
                        + StringUtils2.toDisplayValue(this.stock.getChangeRatioText()));
                this.currentPriceView.setTextColor(colorRise);
            } else {
                setUpDownPersent(StringUtils2.toDisplayValue(this.stock.getChangeRatioText()));
                this.currentPriceView.setTextColor(colorNeutral);
            }
            setUpDownAmount(StringUtils2.toDisplayValue(this.stock.getChangeText()));
        }
        setStockCode(this.stock.getCode());
        setStockName(this.stock.getName());

        Resources rs = this.context.getResources();
        // The background is decided separately from the text color. A nonzero price equal to the
        // previous close gives the gray background even when the ratio text is not "0.00%".
        // Otherwise a ratio starting with "-" picks green and any other ratio picks red.
        if ((this.stock.getLatestPrice() != 0)
                && (this.stock.getLatestPrice() != this.stock.getPrevClose())) {
            if ((this.stock.getChangeRatioText() != null)
                    && (this.stock.getChangeRatioText().startsWith("-"))) {
                setUpDownBg(rs.getDrawable(R.drawable.green_bg));
            } else {
                setUpDownBg(rs.getDrawable(R.drawable.red_bg));
            }
        } else {
            setUpDownBg(rs.getDrawable(R.drawable.gray_bg));
        }
    }

    public void setStockCode(String stockCode) {
        this.stockCodeView.setText(stockCode);
    }

    public void setStockName(String stockName) {
        this.stockNameView.setText(stockName);
    }

    public void setUpDownAmount(String upDownAmount) {
        this.upDownAmountView.setText(upDownAmount);
    }

    public void setUpDownBg(Drawable paramDrawable) {
        this.upDownLayout.setBackgroundDrawable(paramDrawable);
    }

    public void setUpDownPersent(String upDownPercent) {
        this.upDownPercentView.setText(upDownPercent);
    }
}
