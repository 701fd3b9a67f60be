/*
 * Shows announcement rows, each with a stock name and code. setAnnouncements turns each row of an
 * ArmoPacket into a PurchaseStock in the inherited items list and refreshes the list. getView
 * inflates or reuses a row view and fills it from that list.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;

import java.util.ArrayList;

public class AnnouncementAdapter extends StockBaseAdapter {

    public AnnouncementAdapter(Context context) {
        super(context);
        this.items = new ArrayList<PurchaseStock>();
    }

    /**
     * Uses the base setText helper, which skips any id missing from the inflated layout.
     */
    private void bindItem(View convertView, int position) {
        PurchaseStock purchaseStock = this.items.get(position);
        setText((TextView)convertView.findViewById(R.id.stock_name),
            purchaseStock.getStockName());
        setText((TextView)convertView.findViewById(R.id.stock_code),
            purchaseStock.getStockCode());
    }

    public void setAnnouncements(ArmoPacket packet) {
        this.items.clear();
        // A null or empty packet leaves the list empty, and the notify below still clears the rows
        // on screen.
        if (packet != null && packet.getRowCount() > 0) {
            for (int row = 0; row < packet.getRowCount(); row++) {
                // setIndex moves the packet to each row before PurchaseStock is constructed from
                // it, so a three-row packet yields three stocks in row order.
                packet.setIndex(row);
                PurchaseStock stock = new PurchaseStock(packet);
                items.add(stock);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                R.layout.new_share_announcement_item_view, null);
        }
        bindItem(convertView, position);
        return convertView;
    }
}
