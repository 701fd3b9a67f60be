/*
 * Backs a list of stock code and name rows. Callers replace or empty the list through setItems or
 * clear; each of these fires the optional VoidCallback and then notifyDataSetChanged. getView
 * binds one item into a recycled or freshly inflated row of a layout shared with the search
 * adapter: here the search-code field is always hidden and the association-code field shows the
 * item's code.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.VoidCallback;

import java.util.ArrayList;
import java.util.List;

public class StockBusinessBaseAdapter extends BaseAdapter {

    protected Context context;

    protected List<StockBusinessListItem> items;

    protected VoidCallback listener;

    /**
     * Starts with an empty list, so getCount is 0 until setItems runs.
     */
    public StockBusinessBaseAdapter(final Context context) {
        this.context = context;
        items = new ArrayList<StockBusinessListItem>();
    }

    /**
     * Empties the list in place. The listener fires before notifyDataSetChanged, so it can already
     * read a count of 0 while the ListView still shows the old rows.
     */
    public void clear () {
        if (items != null) {
            items.clear();
            if (listener != null) {
                listener.onEvent();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A non-null value restores visibility. A recycled row therefore shows any view that
     * an earlier null hid.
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

    public void setListener (VoidCallback listener) {
        this.listener = listener;
    }

    /**
     * Copies the input element by element into the adapter's own list, so later changes to the
     * caller's list do not reach the adapter. A null input leaves the list empty. Each call fires
     * the listener even when the contents did not change.
     */
    public void setItems(List<StockBusinessListItem> input) {
        items.clear();;
        if (input != null) {
            for (StockBusinessListItem item : input) {
                items.add(item);
            }
        }

        if (listener != null) {
            listener.onEvent();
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

    /**
     * Inflates with a null parent only when no recycled view is given. The position must lie
     * within items, or get throws.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? LayoutInflater.from(context).inflate(R.layout.trade_stock_business_list_item, null) : convertView;

        final StockBusinessListItem item = items.get(position);

        final TextView searchStockCode = (TextView) view.findViewById(R.id.list_item_search_stock_code);
        // Hidden on every bind so this adapter shows only the association-code column, even in a
        // row reused from another position.
        setTextOrHide(searchStockCode, null);

        final TextView code = (TextView) view.findViewById(R.id.list_item_association_stock_code);
        setTextOrHide(code, item.getCode());

        final TextView name = (TextView) view.findViewById(R.id.list_item_stock_name);
        setTextOrHide(name, item.getName());

        return view;
    }
}
