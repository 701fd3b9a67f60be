/*
 * A single price-level row showing a price, a volume and a horizontal proportion bar. The
 * constructor inflates the row layout, binds the three child views and applies theme colors. After
 * that, setData fills in the values, and refreshColors can be called again whenever theme colors
 * need reapplying.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.quote.dde.InFlowView;

public class PriceVolumeItemView extends LinearLayout {

    TextView priceView; // 价格
    TextView volumeView; // 成交量
    InFlowView barView; // 占比条
    Context context;


    public PriceVolumeItemView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    /**
     * 加载布局,绑定布局数据
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.stock_price_item, this);
        bindViews();
    }

    /**
     * 绑定布局
     */
    private void bindViews() {
        priceView = (TextView) findViewById(R.id.stock_price_volume_item_price);
        volumeView = (TextView) findViewById(R.id.stock_price_volume_item_volume);
        barView = (InFlowView) findViewById(R.id.stock_price_volume_item_bar);
        barView.setInFlowColor(getResources().getColor(R.color.stock_price_bar_bg));
        // This needs all three views bound, so it must stay after the findViewById calls; the bar
        // color set just above is replaced here by the theme value.
        refreshColors();
    }

    /**
     * 更新颜色
     */
    public void refreshColors() {
        // Running this after setData replaces the per-row price color given there with the theme
        // price color.
        priceView.setTextColor(ResourceManager.getColorValue("stock_price_volume_view_price_color"));
        volumeView.setTextColor(ResourceManager.getColorValue("stock_price_volume_view_volume_Color"));
        barView.setInFlowColor(ResourceManager.getColorValue("stock_price_volume_view_bar_Color"));
    }

    /**
     * 设置数据
     *
     * @param price      价格字符串
     * @param volume     成交量字符串
     * @param proportion 占比
     * @param color      价格的颜色
     */
    public void setData(String price, String volume, float proportion, int color) {
        priceView.setText(price);
        priceView.setTextColor(color);
        volumeView.setText(volume);
        // The proportion is handed to the bar as is; no range check happens here.
        barView.setProprtion(proportion);
    }
}
