/*
 * Feeds a list of StockQuote rows to an Android list view, creating one MyStockListItem per new
 * row and rebinding recycled rows with each quote and the current scroll offset. Each created row
 * is also kept in views so callers can reach every live row at once. A ViewHolder tag records
 * which theme a row was last styled for. createLayoutParams re-reads the theme, and rows restyle
 * lazily on their next getView. getCount reads the list directly, so setStockList has to run
 * before the list asks for its size.
 */
package com.cylelor.mystock.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.mystock.view.MyStockListItem;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends StockBaseAdapter {

    private List<StockQuote> stockList;
    private String[] columns;
    protected Context context2;
    /**
     * Only getView adds here, once for each newly created row, never for recycled ones.
     */
    private List<MyStockListItem> views = new ArrayList<MyStockListItem>();
    private boolean blackTheme = ResourceManager.isBlack();

    public StockListAdapter(Context context, String[] colStrs) {
        // The column count becomes the base adapter's item count, which each row is later built
        // with.
        super(context, colStrs.length);
        this.columns = colStrs;
        this.context2 = context;
    }

    public void setStockList(List<StockQuote> stockList) {
        this.stockList = stockList;
    }

    /**
     * Only refreshes the theme flag; rows already on screen pick the change up when they are next
     * rebound.
     */
    public void createLayoutParams() {
        blackTheme = ResourceManager.isBlack();
    }

    public List<MyStockListItem> getViews() {
        return this.views;
    }

    @Override
    public int getCount() {
        return stockList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.stockList != null ? this.stockList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        boolean themeSnapshot;
        MyStockListItem itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = new MyStockListItem(context2, cellParams, itemCount,
                    columnParams, columns, getTotalWidth());
            holder = new ViewHolder();
            holder.themeSnapshot = blackTheme;
            holder.itemView = (MyStockListItem) convertView;
            views.add(holder.itemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockQuote stock = stockList.get(position);
        holder.itemView.bindData(stock, this.getScrollOffset());

        // Comparing with the row's own snapshot makes applyTheme run once per theme change per row
        // rather than on every bind.
        if (holder.themeSnapshot != blackTheme) {
            holder.themeSnapshot = blackTheme;
            holder.itemView.applyTheme();
        }
        return convertView;
    }

}
