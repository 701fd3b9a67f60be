/*
 * Shared base for the new-share list adapters. It holds the context, inflater, row layout and a
 * rootless default ViewHolder, and reports each row's position as both item and id.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.cylelor.trade.newshare.model.PurchaseStock;

import java.util.ArrayList;
import java.util.List;

public abstract class NewShareBaseAdapter extends BaseAdapter {

    protected Context context;
    protected List<PurchaseStock> items;
    protected LayoutInflater inflater;
    protected int layoutRes;
    protected ViewHolder holder;

    public NewShareBaseAdapter(Context context, int layoutRes) {
        this.context = context;
        items = new ArrayList<PurchaseStock>();
        this.holder = new ViewHolder(context);
        inflater = LayoutInflater.from(context);
        // A zero layoutRes leaves the field at its default of 0.
        if (layoutRes != 0) {
            this.layoutRes = layoutRes;
        }
    }

    /**
     * Returns the boxed position rather than a data object, so getItem(2) yields Integer 2.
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
