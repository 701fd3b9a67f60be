/*
 * Fills a list of new-share announcements from a trade query result. setItemsWithTradeQuery
 * empties the adapter's items, walks every row of the query by moving its cursor, wraps each row
 * in a PurchaseStock and then refreshes the list. getView inflates the row layout only when no
 * recycled view is passed in, then shows the stock name and code of the item at that position.
 */
package com.cylelor.trade.newshare.adapter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.trade.newshare.model.PurchaseStock;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

import java.util.ArrayList;

public class NewShareAnnouncementListAdapter extends StockBaseAdapter {

    /**
     * The constructor gives the adapter its own empty list, so the later clear and add calls work
     * on a list this adapter owns.
     */
    public NewShareAnnouncementListAdapter(final Context context) {
        super(context);
        this.items = new ArrayList<PurchaseStock>();
    }

    public void setItemsWithTradeQuery(final TradeQuery tablePacket) {
        this.items.clear();
        // A null or empty query still triggers a refresh, so the list shows no rows instead of the
        // previous ones.
        if (tablePacket == null || tablePacket.getRowCount() <= 0) {
            NewShareAnnouncementListAdapter.this.notifyDataSetChanged();
            return;
        } else {
            for (int i = 0; i < tablePacket.getRowCount(); i++) {
                // setIndex moves the query to row i before PurchaseStock is built, so each stock
                // is read from the current row and this order must stay.
                tablePacket.setIndex(i);
                PurchaseStock stock = new PurchaseStock(tablePacket);
                items.add(stock);
            }
            NewShareAnnouncementListAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.f50_newshare_announcement_list_adapter, null);
        }
        this.fillValues(view, position);
        return view;
    }

    /**
     * The position must lie within items, because get on the list throws for an index outside its
     * range.
     */
    private void fillValues(View view, int position) {
        PurchaseStock stock = items.get(position);
        TextView nameTV = (TextView) view.findViewById(R.id.newshare_announcement_list_item_name);
        setText(nameTV, stock.getStockName());
        TextView codeTV = (TextView) view.findViewById(R.id.newshare_announcement_list_item_code);
        setText(codeTV, stock.getStockCode());
    }
}
