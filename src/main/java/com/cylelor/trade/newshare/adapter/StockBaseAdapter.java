package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.trade.newshare.model.PurchaseStock;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter holding a list of PurchaseStock. getCount returns 0 when the list is null.
 */
public abstract class StockBaseAdapter extends BaseAdapter {

    protected List<PurchaseStock> items;
    protected Context context;

    public StockBaseAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<PurchaseStock>();
    }

    /**
     * A null view is ignored, so a layout missing that id does not throw.
     */
    protected void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * This returns the position itself, not the stock at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
