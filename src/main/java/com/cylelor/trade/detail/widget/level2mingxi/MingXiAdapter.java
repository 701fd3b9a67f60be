/*
 * Adapter that shows a list of Level2MingxiItem as MingXiItemView rows, reusing recycled views.
 * setItems keeps the caller's list reference and does not notify, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

public class MingXiAdapter extends BaseAdapter {

    private Context context;
    protected List<Level2MingxiItem> items = null;

    private boolean changed = false;

    public MingXiAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Level2MingxiItem> tickItems) {
        this.items = tickItems;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Level2MingxiItem item;

        // getView relies on items being non-null; getCount returns 0 when it is null, so rows are
        // only requested once a list is set.
        if (position >= items.size()) {
            return null;
        }

        // Recycled views are cast to MingXiItemView, so only rows from this adapter may come back
        // as convertView; the time color is reapplied on every bind.
        MingXiItemView view = (convertView != null) ? (MingXiItemView) convertView : new MingXiItemView(this.context);
        view.setTimeColor(ResourceManager.getColorValue("five_price_title_text_color"));
        item = items.get(position);
        view.bindData(item.getTime(), item.getPrice(), item.getAmount(), item.getColorAmount(), item.getColorPrice());

        return view;
    }
}
