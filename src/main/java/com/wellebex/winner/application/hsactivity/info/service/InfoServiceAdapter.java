/*
 * Adapts a flat list of InfoItem objects to rows of InfoServiceItemView, copying each item's
 * title, service number, children and site onto the row. The list is null until setItems is
 * called, and the count is then zero.
 */
package com.wellebex.winner.application.hsactivity.info.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.winner.application.hsactivity.info.item.InfoServiceItemView;

import java.util.ArrayList;

public class InfoServiceAdapter extends BaseAdapter {

    private ArrayList<InfoItem> items;

    private Context context;

    public InfoServiceAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the caller's list itself.
     */
    public void setItems(ArrayList<InfoItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int location) {
        // Null for a missing list or an out-of-range position instead of throwing.
        if (items == null || location < 0 || location >= items.size()) {
            return null;
        }
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= 0 && items != null && position < items.size()) {
            View view = null;
            // A recycled view is reused as is, so every field is set again below.
            if (convertView == null) {
                view = new InfoServiceItemView(context);
            } else {
                view = convertView;
            }

            ((InfoServiceItemView) view).setName(items.get(position)
                    .getTitle());
            ((InfoServiceItemView) view).setServiceNo(items.get(position)
                    .getServiceNo());

            ((InfoServiceItemView) view).setChildService(items
                    .get(position).getChildren());
            ((InfoServiceItemView) view).setSite(items.get(position)
                    .getSite());

            return view;
        }
        // Positions outside the list produce a null view.
        return null;
    }

}
