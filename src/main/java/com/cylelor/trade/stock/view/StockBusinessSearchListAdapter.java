/*
 * Adapter for keyword search results. It binds StockBusinessListItem rows into the same item
 * layout as StockBusinessBaseAdapter, but uses the opposite code column: the code goes into the
 * search-code field and the association-code field is hidden. setItems copies the results, records
 * the keyword and refreshes the list. Unlike the base adapter, it has no change listener.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

import java.util.ArrayList;
import java.util.List;

public class StockBusinessSearchListAdapter extends BaseAdapter {

    protected Context context;

    protected List<StockBusinessListItem> items;

    private String keyword;

    public StockBusinessSearchListAdapter(final Context context) {
        this.context = context;
        items = new ArrayList<StockBusinessListItem>();
    }

    /**
     * Same rule as in the base adapter: null hides the view, and a value shows it again, which
     * undoes a hide left on a recycled row.
     */
    protected void setTextOrHide(TextView view, String value) {
        if (view != null){
            if (value == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(value);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the list before copying, so a null input yields an empty list; the keyword is
     * replaced even in that case.
     */
    public void setItems(List<StockBusinessListItem> input, String keyword) {
        items.clear();;

        this.keyword = keyword;

        if (input != null) {
            for (StockBusinessListItem item : input) {
                items.add(item);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? LayoutInflater.from(context).inflate(R.layout.trade_stock_business_list_item, null) : convertView;

        final StockBusinessListItem item = items.get(position);

        final TextView searchStockCode = (TextView) view.findViewById(R.id.list_item_search_stock_code);
        setTextOrHide(searchStockCode, item.getCode());

        final TextView code = (TextView) view.findViewById(R.id.list_item_association_stock_code);
        // Hidden on each bind so that recycled rows never show the association-code column.
        setTextOrHide(code, null);

        final TextView name = (TextView) view.findViewById(R.id.list_item_stock_name);
        setTextOrHide(name, item.getName());

        return view;
    }
}
