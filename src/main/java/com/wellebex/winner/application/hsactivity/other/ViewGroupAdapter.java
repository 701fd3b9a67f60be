package com.wellebex.winner.application.hsactivity.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are ready-made views (one label/value row each). The list is kept,
 * not copied, so rows added after construction show too.
 */
public class ViewGroupAdapter extends BaseAdapter {

    private List<ViewGroup> rows;

    public ViewGroupAdapter(Context context, List<ViewGroup> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.get(position);
    }
}
