/*
 * Shows one tile of a quote grid with a block name and percent plus a lead stock name, value and
 * percent, filled from a QuoteExpandNineBox. The market string given to the constructor picks one
 * of two variants. For "股指期货" the tile is shorter, hides the lead stock name, colours the value
 * and percents by sign, and opens a stock detail on tap. For any other market it shows the lead
 * stock name, prefixes rising block percents with a plus, and opens a block page with a Bundle of
 * request parameters. Null data resets every text to "--".
 */
package com.cylelor.mystock.view.marketview;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.QuoteExpandNineBox;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class QuoteBlockView extends LinearLayout {

    private LinearLayout contentLayout;//每个视图的主容器
    /**
     * Keyed tags are kept in this SparseArray through the overrides of setTag(int, Object) and
     * getTag(int), not in the View's own tag storage.
     */
    private SparseArray<Object> tagStore = new SparseArray<Object>(2);
    Context context;
    private TextView leadStockNameView = null;//领涨股票的名称
    private TextView leadStockValueView = null;//领涨股票价格
    private TextView leadStockPercentView = null;//领涨股票的涨跌幅
    private TextView blockNameView = null;//板块名称
    private TextView blockPercentView = null;//板块的涨跌幅
    private String market = "";
    /**
     * Handed to the application before a stock detail opens in the futures variant;
     * setIndexFutureStocks replaces it by reference.
     */
    private List<Stock> indexFutureStocks = new ArrayList();

    public QuoteBlockView(String market, Context context) {
        super(context);
        this.context = context;
        this.market = market;
        initViews();
    }

    private void initViews() {
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.quote_block_item, null);
        addView(contentLayout);

        LayoutParams layoutParams;
        // Futures tiles are 80dp tall and all others 96dp. Width 0 with weight 1 shares a row
        // evenly with sibling tiles.
        if (market.equals("股指期货")) {
            layoutParams = new LayoutParams(
                    //每一个item的单独布局
                    0, StringUtils2.dip2px(80.0F));
        } else {
            layoutParams = new LayoutParams(
                    //每一个item的单独布局
                    0, StringUtils2.dip2px(96.0F));
        }
        layoutParams.weight = 1;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setGravity(Gravity.CENTER);

        // The same params object is set on both the inner layout and this view.
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);

        blockNameView = (TextView) contentLayout.findViewById(R.id.block_name);
        blockPercentView = (TextView) contentLayout.findViewById(R.id.block_percent);

        leadStockNameView = (TextView) contentLayout.findViewById(R.id.lead_stock_name);
        if (market.equals("股指期货")) {
            leadStockNameView.setVisibility(View.GONE);
        } else {
            leadStockNameView.setVisibility(View.VISIBLE);
        }

        leadStockValueView = (TextView) contentLayout.findViewById(R.id.lead_stock_value);
        leadStockPercentView = (TextView) contentLayout.findViewById(R.id.lead_stock_percent);

        // Lead-field colours are fixed here only for non-futures tiles; futures tiles get theirs
        // from setData by sign.
        contentLayout.setBackgroundResource(ResourceManager.getResourceId("quoteExpandListItemMainView"));
        blockNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemBlockName"));
        if (!market.equals("股指期货")) {
            leadStockNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
            leadStockValueView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockValue"));
            leadStockPercentView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockPercent"));
        }

        blockNameView.setText("--");
        blockPercentView.setText("--");
        if (!market.equals("股指期货")) {
            leadStockNameView.setText("--");
        }
        leadStockPercentView.setText("--");
        leadStockValueView.setText("--");
    }

    /**
     * Re-reads the skin colours and applies each variant's text sizes. initViews sets no sizes, so
     * until this runs the sizes come from the layout.
     */
    public void updateStyle() {
        contentLayout.setBackgroundResource(ResourceManager.getResourceId("quoteExpandListItemMainView"));
        blockNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemBlockName"));
        if (!market.equals("股指期货")) {
            leadStockNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
            leadStockValueView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockValue"));
            leadStockPercentView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockPercent"));
        }

        if (market.equals("股指期货")) {
            blockNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            blockPercentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            leadStockValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            leadStockPercentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            blockNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            blockPercentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            leadStockNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            leadStockValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            leadStockPercentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    @Override
    public void setTag(int key, Object tag) {
        tagStore.put(key, tag);
    }

    @Override
    public Object getTag(int key) {
        // SparseArray.get returns null for a key that was never stored.
        return tagStore.get(key);
    }

    /**
     * Returns the inner layout, not this wrapper view.
     */
    public View getView() {
        return contentLayout;
    }

    public void setData(final QuoteExpandNineBox data) {
        if (data != null) {

            int raisePercentColor = ResourceManager.getColorValue("marketShowListOther");
            int dropPercentColor = ResourceManager.getColorValue("marketShowListGreen");
            int defaultColor = ResourceManager.getColorValue("quoteExpandListItemLeadStockName");

            blockNameView.setText(data.getBlockName());
            String blockPercent = data.getBlockPercent();
            // Non-futures block percents get a leading plus unless negative or exactly 0.00%:
            // 1.25% becomes +1.25% and -0.40% stays as it is.
            if (!market.equals("股指期货")) {
                if (!blockPercent.startsWith("-") && !blockPercent.equals("0.00%"))
                    blockPercent = "+" + blockPercent;
            }
            // Negative zero becomes 0.00%, so it shows no minus and later takes the default colour
            // instead of the drop colour.
            if (blockPercent.equals("-0.00%")) blockPercent = "0.00%";
            blockPercentView.setText(blockPercent);

            if (!market.equals("股指期货")) {
                leadStockNameView.setText(data.getLeadStockName());
            }

            String leadStockValue = data.getLeadStockValue();
            String leadStockPercent = data.getLeadStockPercent();
            int color;
            // 0.00% or "--" keeps the default colour, a leading minus means a drop, and anything
            // else is a rise. The "--" check comes first, so its minus never counts as a drop. In
            // the futures variant a rise also prefixes the value, so 12.5 becomes +12.5.
            if (leadStockPercent.equals("0.00%") || leadStockPercent.equals("--"))
                color = defaultColor;
            else if (leadStockPercent.startsWith("-"))
                color = dropPercentColor;
            else {
                if (market.equals("股指期货"))
                    leadStockValue = "+" + leadStockValue;
                color = raisePercentColor;
            }
            leadStockPercentView.setText(leadStockPercent);
            leadStockValueView.setText(leadStockValue);
            // Only the futures variant colours the lead value and percent; other markets keep the
            // colours set in initViews.
            if (market.equals("股指期货")) {
                leadStockValueView.setTextColor(color);
                leadStockPercentView.setTextColor(color);
            }

            // For other markets the block colour is recomputed from the block string. Futures
            // tiles reuse the lead percent colour for the block percent.
            if (!market.equals("股指期货")) {
                if (blockPercent.startsWith("-") && !blockPercent.equals("--")) {
                    color = dropPercentColor;
                } else if (blockPercent.startsWith("+")) {
                    color = raisePercentColor;
                } else {
                    color = defaultColor;
                }
            }
            blockPercentView.setTextColor(color);

            // Each setData call installs a new listener that captures the latest data, replacing
            // the previous one.
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (market.equals("股指期货")) {
                        Stock stock = new Stock();
                        stock.setSecurity(data.getCodeInfo());
                        // The futures list is set as the application's holder list before the
                        // detail page opens.
                        WinnerApplication.getInstance().setHolderList(indexFutureStocks);
                        ActivityNavigator.openStockDetail(context, stock);
                    } else {
                        Bundle bundle = new Bundle();
                        SecurityCode security = data.getCodeInfo();

                        // The Bundle carries the block's name and code plus fixed request values
                        // for the page opened by the id "1-21-31_1".
                        bundle.putInt("TITLE_TYPE", 0);
                        bundle.putString("market_name", data.getBlockName());
                        bundle.putInt("market_type", 3840);
                        bundle.putByte("upDownType", (byte) 1);
                        bundle.putInt("sequenceId", 10057);
                        bundle.putInt("SORT_FIELD", 1);
                        bundle.putInt("CODE_TYPE", security.getCodeType());
                        bundle.putString("CODE", security.getCode());
                        bundle.putInt("网络请求类型", 3);
                        PageManager.getInstance().showPage("1-21-31_1", bundle);
                    }
                }
            });
        } else {
            blockNameView.setText("--");
            blockPercentView.setText("--");
            if (!market.equals("股指期货")) {
                leadStockNameView.setText("--");
            }
            leadStockPercentView.setText("--");
            leadStockValueView.setText("--");
        }
    }

    /**
     * Stores the caller's list by reference; it is read only when a futures tile is tapped.
     */
    public void setIndexFutureStocks(List<Stock> stocks) {
        this.indexFutureStocks = stocks;
    }
}
