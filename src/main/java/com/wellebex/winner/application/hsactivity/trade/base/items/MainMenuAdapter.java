/*
 * Lists the caption of each trade menu item and keeps its own list of the items, so later changes
 * to the caller's list do not alter what is shown.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;

import java.util.ArrayList;

public class MainMenuAdapter extends BaseAdapter {
    /**
     * Never reassigned, so setItems changes only its contents.
     */
    private ArrayList<TradeSysConfig.TradeSysConfigItem> items = new ArrayList<TradeSysConfig.TradeSysConfigItem>();
    private Context context;

    public MainMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents in place by clearing and then adding every given item; the argument
     * must be non-null.
     */
    public void setItems(ArrayList<TradeSysConfig.TradeSysConfigItem> items) {
        this.items.clear();
        this.items.addAll(items);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.winner_trade_main_menu_item, null);
        }
        TextView caption = (TextView) view.findViewById(com.facebook.react.R.id.text);
        TradeSysConfig.TradeSysConfigItem item = items.get(position);
        // A null item shows an empty caption instead of failing.
        caption.setText(item != null ? item.getCaption() : "");
        return view;
    }

}
