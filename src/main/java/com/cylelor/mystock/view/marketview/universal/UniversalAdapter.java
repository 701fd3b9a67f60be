/*
 * Binds each item array to a MarketDragItemView row and keeps one horizontal offset shared by all
 * rows. CListView reads and writes that offset while dragging and scrolls every row in rowViews
 * directly, so each newly created row is recorded there once. Recycled rows are only bound again
 * with the current offset.
 */
package com.cylelor.mystock.view.marketview.universal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class UniversalAdapter extends BaseAdapter {
    /**
     * Horizontal scroll of the draggable columns, applied at bind time so rows created or recycled
     * during a drag line up.
     */
    private int offset;
    private List<ItemInfo[]> items;
    private List<MarketDragItemView> rowViews = new ArrayList<MarketDragItemView>();
    private Context context;

    public UniversalAdapter(Context context, List<ItemInfo[]> items) {
        this.context = context;
        this.items = items;
    }

    public List<MarketDragItemView> getRowViews() {
        return rowViews;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketDragItemView dragItemView = null;
        if (convertView != null) {
            dragItemView = (MarketDragItemView) convertView;
        } else {
            // A new row is built with the length of the array it first binds, minus two; a
            // recycled row keeps that size.
            dragItemView = new MarketDragItemView(context,
                    items.get(position).length - 2);
            rowViews.add(dragItemView);
        }

        dragItemView.bind(items.get(position), offset);

        return dragItemView;
    }
}
