/*
 * Landscape panel that fills the title bar with an average-price label and a price line. The price
 * line is visible only while the cross line is shown, and on each cross-line move it is filled
 * from the QuoteRowSelection and coloured by change direction.
 */
package com.cylelor.quote.fenshi.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.trade.detail.model.ResourceManager;

public class LandscapeFenshiPanel extends FenshiPanel {

    /**
     * Assigned from initTitle during the base constructor, so they are declared without
     * initializers, which would otherwise overwrite them with null.
     */
    private View titleView;
    private TextView averagePriceText;
    private TextView priceValueTitle;
    private TextView priceValue;

    public LandscapeFenshiPanel(Context context) {
        super(context);
    }

    public LandscapeFenshiPanel(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void initTitle(ViewGroup titleContainer) {
        // Inflated straight into the title container, so the returned view is the container
        // itself; the lookups below search within it.
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.landscape_fenshi_title, titleContainer);

        averagePriceText = (TextView) titleView.findViewById(R.id.average_price);
        // the skin's title colour, as 最新's
        averagePriceText.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));
        priceValueTitle = (TextView) titleView.findViewById(R.id.price_value_title);
        priceValueTitle.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));
        priceValue = (TextView) titleView.findViewById(R.id.price_value);
    }

    @Override
    public void updateCrossInfo(QuoteRowSelection rowSelection) {
        // The average price is updated on every move, even while the price line is hidden.
        averagePriceText.setText("均价:" + rowSelection.getAveragePrice());
        // The price line is written only while setPanelVisible(true) has made it visible.
        if (priceValue.getVisibility() == View.VISIBLE) {
            String prefix = "";
            int color = ResourceManager.getValueNormalColor();
            // Direction 1 gets a "+" prefix and red, -1 gets green with no prefix, and any other
            // value keeps the normal colour.
            if (rowSelection.getChangeDirection() == 1) {
                prefix = "+";
                color = ResourceManager.getColorValue("quote_object_stock_view_value_color_red");
            } else if (rowSelection.getChangeDirection() == -1) {
                color = ResourceManager.getColorValue("quote_object_stock_view_value_color_green");
            }
            priceValue.setTextColor(color);
            String curPx = rowSelection.getPriceText();
            String px = rowSelection.getPriceChange();
            String pxRate = rowSelection.getPriceChangeRate();
            // For example, direction 1 with price "10.50", change "0.20" and rate "1.94%" gives
            // "10.50 +0.20 +1.94%".
            priceValue.setText(curPx + " " + prefix + px + " " + prefix
                    + pxRate);
        }
    }

    @Override
    public void setPanelVisible(boolean isVisible) {
        // The title and the value are shown and hidden together, and GONE also frees their space
        // in the title bar.
        if (isVisible) {
            priceValueTitle.setVisibility(View.VISIBLE);
            priceValue.setVisibility(View.VISIBLE);
        } else {
            priceValueTitle.setVisibility(View.GONE);
            priceValue.setVisibility(View.GONE);
        }
    }
}
