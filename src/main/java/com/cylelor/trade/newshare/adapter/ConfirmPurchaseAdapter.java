/*
 * Lists stocks for a purchase confirmation. Each row shows the name, an icon chosen by stock type,
 * the code with an exchange suffix and the purchase amount, greyed when permission is missing.
 * setItems supplies the list, and getView reuses or inflates a row and fills it.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.PurchaseStock;

import java.util.List;

public class ConfirmPurchaseAdapter extends StockBaseAdapter {

    public ConfirmPurchaseAdapter(Context context) {
        super(context);
    }

    /**
     * Clears the current list, then keeps a non-empty argument itself rather than a copy. Null or
     * empty input leaves an empty list.
     */
    public void setItems(List<PurchaseStock> stocks) {
        this.items.clear();
        if (stocks != null && stocks.size() > 0) {
            this.items = stocks;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.new_share_confirm_purchase_item_view, null);
        }
        PurchaseStock purchase = items.get(position);
        TextView stockName = (TextView)convertView
            .findViewById(R.id.stock_name);
        stockName.setText(purchase.getStockName());

        ImageView icon = (ImageView)convertView.findViewById(R.id.icon_image);
        short type = 4096;
        try {
            type = Short.parseShort(purchase.getStockType());
        } catch (NumberFormatException e) {
            // a non-numeric type keeps the default and shows no icon
        }

        // Only types 6 and 13 set an icon. For example "13" parses to 13 and picks icon_gem, and
        // any other number leaves the icon untouched.
        if (type == 6) {
            icon.setBackground(context.getResources().getDrawable(
                R.drawable.icon_small_plat));
        } else if (type == 13) {
            icon.setBackground(context.getResources().getDrawable(
                R.drawable.icon_gem));
        }

        TextView stockCode = (TextView)convertView
            .findViewById(R.id.stock_code);
        // Exchange type "1" adds ".SH", "2" adds ".SZ" and anything else adds nothing, so code
        // 123456 with "1" shows 123456.SH. The exchange type must be non-null, since equals is
        // called on it.
        stockCode.setText(purchase.getStockCode()
            + (purchase.getExchangeType().equals("1") ? ".SH" : (purchase
                .getExchangeType().equals("2") ? ".SZ" : "")));

        TextView purchaseAmount = (TextView)convertView
            .findViewById(R.id.purchase_amount);
        purchaseAmount.setText(purchase.getPurchaseAmount());

        // Without permission, only the name and amount turn text_gray. The code keeps its colour.
        if (!purchase.isHasPermission()) {
            stockName.setTextColor(context.getResources().getColor(
                R.color.text_gray));
            purchaseAmount.setTextColor(context.getResources().getColor(
                R.color.text_gray));
        }
        return convertView;
    }
}
