/*
 * Hosts the buy/sell order panel as a Level2Parent, holding a StockOrderWidget and a
 * StockOrderSummaryWidget. Parsing, no-data signals, id, market, sub type and stock data are
 * forwarded to a PendingLevel2Node delegate, and both child widgets are registered with it. The
 * constructors only inflate the layout. bindViews must be called next, because packItem,
 * applyTheme and setOrderWidgetClickedListener dereference the child fields without null checks.
 * packItem updates the order widget from a quote before dispatching the packer to the registered
 * children.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.core.PendingLevel2Node;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.Response;

/**
 * 买卖盘
 *
 */
public class StockOrderCompositeWidget extends LinearLayout implements Level2Parent {

    /**
     * Holds the registered children, the active flag, id, market and sub type that the methods
     * below forward to.
     */
    private final PendingLevel2Node delegate = new PendingLevel2Node();

    private Context context = null;
    private StockOrderWidget orderWidget = null;
    private StockOrderSummaryWidget summaryWidget = null;

    public StockOrderCompositeWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StockOrderCompositeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StockOrderCompositeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The background and divider colours set here are replaced by applyTheme once bindViews
        // runs.
        setBackgroundColor(context.getResources().getColor(R.color.bg_f9f9f9));
        inflate(getContext(), R.layout.stock_order_composite_widget, this);
        View splitLineView = findViewById(R.id.divide_line);
        splitLineView.setBackgroundColor(context.getResources().getColor(R.color.split_line_e1e1e1));
    }

    @Override
    public int register(Level2Child child) {
        return delegate.register(child);
    }

    /**
     * While the delegate reports not active, a QuoteItem first passes its large-order amount and
     * best buy and sell prices to the order widget. Every packer, quote or not, is then dispatched
     * to the registered children.
     */
    public Level2Store packItem(ItemPacker packer) {
        //设置大单量及买一、卖一价
        if (packer.getItem() instanceof QuoteItem && !isActive()) {
            orderWidget.setLargeOrderAmount((QuoteItem) packer.getItem());
            orderWidget.setBuyPrice1(((QuoteItem) packer.getItem()).buyPrice);
            orderWidget.setSellPrice1(((QuoteItem) packer.getItem()).sellPrice);
        }
        return delegate.dispatchPacker(packer);
    }

    public Level2Store toResponseItem(Response response) {
        return delegate.dispatchResponse(response);
    }

    @Override
    public void onNoData() {
        delegate.onNoData();
    }

    @Override
    public Level2Store parseItems(ItemPacker packer) {
        return packItem(packer);
    }

    @Override
    public Level2Store parseResponse(Response response) {
        return toResponseItem(response);
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }

    /**
     * Finds both children in the inflated layout, registers them with the delegate and applies the
     * theme. It must follow construction and precede any data or theme call.
     */
    public void bindViews() {
        summaryWidget = (StockOrderSummaryWidget) findViewById(R.id.stock_order_summary);
        register(summaryWidget);

        orderWidget = (StockOrderWidget) findViewById(R.id.stock_order);
        register(orderWidget);

        applyTheme();
    }

    public void applyTheme() {
        setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        summaryWidget.loadColors();
        findViewById(R.id.divide_line).setBackgroundColor(ResourceManager.getColorValue("divide_line_color"));
        orderWidget.refreshColors();
    }

    /**
     * Unlike applyTheme, this checks for null children, so it is harmless before bindViews.
     */
    public void refresh() {
        if (orderWidget != null) {
            orderWidget.onNoData();
        }

        if (summaryWidget != null) {
            summaryWidget.resetViews();
        }
    }

    public Integer getID() {
        return delegate.getId();
    }

    @Override
    public String getMarket() {
        return delegate.getMarket();
    }

    @Override
    public String getSubType() {
        return delegate.getSubType();
    }

    @Override
    public void setID(Integer id_) {
        delegate.setID(id_);
    }

    /**
     * Does nothing until bindViews has found the order widget.
     */
    public void setOrderRowCount(int count) {
        if (orderWidget != null) {
            orderWidget.setShowRowCount(count);
        }
    }

    public void setOrderWidgetClickedListener(final View.OnClickListener listener) {
        orderWidget.setOnTableClickListener(listener);
    }

    @Override
    public void setParent(Level2Parent parent_) {
        delegate.setParent(parent_);
    }

    @Override
    public void setStockData(Level2Store b_) {
        delegate.onStockData(b_);
    }

}
