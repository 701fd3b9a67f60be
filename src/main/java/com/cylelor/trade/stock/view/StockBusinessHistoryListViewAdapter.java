/*
 * Backs a list of business history entries, each row showing a code and a name. setItems and
 * clearItems change the adapter's own list, then notify an optional OnAdapterItemsChangedListener,
 * then refresh the bound view, in that order. Rows reuse recycled views and hide any field whose
 * value is null.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.trade.stock.model.OnAdapterItemsChangedListener;

import java.util.ArrayList;
import java.util.List;

public class StockBusinessHistoryListViewAdapter extends BaseAdapter {

    protected List<StockBusinessListViewItem> items;
    protected Context mContext;
    protected OnAdapterItemsChangedListener itemsChangedListener;

    public StockBusinessHistoryListViewAdapter(Context context) {
        mContext = context;
        items = new ArrayList<StockBusinessListViewItem>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter. A null list simply empties it.
     */
    public void setItems(List<StockBusinessListViewItem> items) {
        this.items.clear();
        if (items != null) {
            for (StockBusinessListViewItem item : items) {
                this.items.add(item);
            }
        }
        // The change listener is told before notifyDataSetChanged, so it sees the new contents
        // while the list view has not yet redrawn.
        if (itemsChangedListener != null) {
            itemsChangedListener.OnAdapterItemsChanged();
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            if (itemsChangedListener != null) {
                itemsChangedListener.OnAdapterItemsChanged();
            }
            notifyDataSetChanged();
        }
    }

    public void setItemsChangedListener(OnAdapterItemsChangedListener itemsChangedListener) {
        this.itemsChangedListener = itemsChangedListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to getCount() minus 1 throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. A recycled convertView is reused as it is, so every field
            // is set again below.
            convertView = LayoutInflater.from(mContext).inflate(2130969299, null);
        }
        StockBusinessListViewItem item = items.get(position);

        // 该项不显示
        TextView deleteText = (TextView) convertView.findViewById(2131692682);
        setTextView(deleteText, null);

        // 代码
        TextView codeText = (TextView) convertView.findViewById(2131692683);
        setTextView(codeText, item.getCode());

        // 名称
        TextView nameText = (TextView) convertView.findViewById(2131692684);
        setTextView(nameText, item.getName());

        return convertView;
    }

    /**
     * A null value hides the view with GONE. Any other value, including an empty string, makes it
     * visible again, which undoes hiding left over from an earlier reuse.
     */
    protected void setTextView(TextView v, String value) {
        if (v != null) {
            if (value == null) {
                v.setVisibility(View.GONE);
            } else {
                v.setText(value);
                v.setVisibility(View.VISIBLE);
            }
        }
    }
}
