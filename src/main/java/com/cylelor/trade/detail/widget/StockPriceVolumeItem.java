/*
 * One row of the price-volume table: a price text, a volume text and an InFlowView bar whose fill
 * shows the row's share. The layout is inflated and its views are looked up in the constructor, so
 * setData and setSkin work any time afterwards. setSkin reapplies theme colors from
 * ResourceManager.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.quote.dde.InFlowView;

public class StockPriceVolumeItem extends LinearLayout {
    Context mContext;

    TextView mPriceValue;
    TextView mVolumeValue;
    InFlowView mBar;

    public StockPriceVolumeItem(Context context) {
        super(context);
        mContext = context;
        setContentView();
    }

    private void setContentView() {
        // Inflating with this as the root attaches the layout's views to this row, and initViews
        // then finds them by id.
        inflate(getContext(), 2130969167, this);
        initViews();
    }

    private void initViews() {
        mPriceValue = (TextView) findViewById(2131692106);
        mVolumeValue = (TextView) findViewById(2131692108);
        mBar = (InFlowView) findViewById(2131692107);
        // The bar color set here is replaced at once by setSkin below.
        mBar.setInFlowColor(getResources().getColor(2131624493));
        setSkin();
    }

    /**
     * color overrides the skin price color for this row only, while the volume keeps its skin
     * color; proportion goes straight to the bar.
     */
    public void setData(String price, String volume, float proportion, int color) {
        mPriceValue.setText(price);
        mPriceValue.setTextColor(color);
        mVolumeValue.setText(volume);
        mBar.setProprtion(proportion);
    }

    /**
     * Calling this after setData also resets the price text color to the skin value, dropping the
     * color passed to setData.
     */
    public void setSkin() {
        mPriceValue.setTextColor(ResourceManager.getColorValue("stock_price_volume_view_price_color"));
        mVolumeValue.setTextColor(ResourceManager.getColorValue("stock_price_volume_view_volume_Color"));
        mBar.setInFlowColor(ResourceManager.getColorValue("stock_price_volume_view_bar_Color"));
    }
}
