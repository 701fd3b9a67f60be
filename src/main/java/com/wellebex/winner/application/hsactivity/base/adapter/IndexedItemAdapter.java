package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.application.hsactivity.trade.items.MRCAItemView;

import java.util.List;

/**
 * Shows a subset of the base rows, with position p mapped to indices.get(p). setIndices must run
 * before getItem or getView. getCount reports the number of indices once they are set.
 */
public class IndexedItemAdapter extends ItemListAdapter<MRCAItemView> {

    private List<Integer> indices;

    public IndexedItemAdapter(Context context, Class itemClass) {
        super(context, itemClass);
    }

    public void setIndices(List<Integer> indices) {
        this.indices = indices;
    }

    @Override
    public int getCount() {
        return indices == null ? super.getCount() : indices.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(indices.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(indices.get(position), convertView, parent);
    }
}
