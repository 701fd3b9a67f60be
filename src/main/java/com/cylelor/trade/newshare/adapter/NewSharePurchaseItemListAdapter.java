/*
 * Shows new-share purchase rows from a list the caller supplies. getView shows the name, an icon
 * picked by the parsed stock type, the code with its exchange suffix and the purchase amount. It
 * greys out the name and amount when the item lacks permission.
 */
package com.cylelor.trade.newshare.adapter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.trade.newshare.model.PurchaseStock;

import java.util.List;

public class NewSharePurchaseItemListAdapter extends StockBaseAdapter {
    public NewSharePurchaseItemListAdapter(final Context context) {
        super(context);
    }

    /**
     * The current list is emptied first, and a non-empty argument is then held as it is, with no
     * copy made. A null or empty argument leaves the emptied list in place. No change notification
     * is sent here.
     */
    public void setItems(final List<PurchaseStock> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.f50_newshare_purchase_item_list_adapter, null);
        }
        PurchaseStock item = this.items.get(position);
        TextView nameTV = (TextView) view.findViewById(R.id.newshare_announcement_list_item_name);
        nameTV.setText(item.getStockName());
        ImageView imageView = (ImageView) view.findViewById(R.id.newshare_purchase_item_list_item_image);
        short intType = 4096; // fallback type that shows no icon
        try {
            intType = Short.parseShort(item.getStockType());
        } catch (NumberFormatException ne) {
            // unparsable type keeps the fallback
        }

        // Only types 6 and 13 set an icon; any other value, including the fallback, leaves the
        // background unchanged.
        if (intType == 6) {
            imageView.setBackground(context.getResources().getDrawable(R.drawable.f50_cy_new_share_image));
        } else if (intType == 13) {
            imageView.setBackground(context.getResources().getDrawable(R.drawable.f50_kc_new_share_image));
        }

        TextView codeTV = (TextView) view.findViewById(R.id.newshare_announcement_list_item_code);
        // For example, code 600000 with exchange type "1" shows "600000.SH", type "2" adds ".SZ",
        // and any other type adds nothing.
        codeTV.setText(item.getStockCode() + (item.getExchangeType().equals("1") ? ".SH" : (item.getExchangeType().equals("2") ? ".SZ" : "")));
        TextView amountTV = (TextView) view.findViewById(R.id.newshare_purchase_item_list_item_amount);
        amountTV.setText(item.getPurchaseAmount());

        if (!item.isHasPermission()) {
            nameTV.setTextColor(context.getResources().getColor(R.color.f50_hint));
            amountTV.setTextColor(context.getResources().getColor(R.color.f50_hint));
        }
        return view;
    }
}
