/*
 * Shows survey answers as rows of Android's built-in single-line list item, each row showing the
 * answer's name. It starts with an empty list. setInvestigates swaps in the caller's list without
 * copying it or notifying, so notifyDataSetChanged is needed afterwards. A null list shows no
 * rows.
 */
package com.cylelor.app.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.im.model.Investigate;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the chat's satisfaction survey: one row per answer, showing its name.
 */
public class InvestigateAdapter extends BaseAdapter {

    private final Context context;
    private List<Investigate> investigates = new ArrayList<>();

    public InvestigateAdapter(Context context) {
        this.context = context;
    }

    public void setInvestigates(List<Investigate> investigates) {
        this.investigates = investigates;
    }

    @Override
    public int getCount() {
        return investigates == null ? 0 : investigates.size();
    }

    @Override
    public Object getItem(int position) {
        return investigates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            // The row is inflated without a parent, so the layout_ attributes on the built-in
            // row's root are dropped and the list supplies default layout params.
            row = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        row.setText(investigates.get(position).name);
        return row;
    }
}
