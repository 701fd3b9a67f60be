/*
 * Binds home-screen product entries to list rows that show a logo, a product name and a summary.
 * getView inflates a row only when no recycled view is passed, caches its three child views in a
 * ShopItemViewHolder tag, and sets every field from the item at that position on each call.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.home.ShopItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced in the constructor by the caller's list, kept by
     * reference.
     */
    private List<ShopItemInfo> items = new ArrayList<>();

    private Context context;

    private LayoutInflater inflater;

    public ShopItemAdapter(Context context, List<ShopItemInfo> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public ShopItemInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShopItemViewHolder();
            convertView = inflater.inflate(R.layout.shop_item_home_lv, null);
            viewHolder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.shop_item_iv);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.shop_item_title_tv);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.shop_item_content_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopItemViewHolder) convertView.getTag();
        }
        // update data
        ShopItemInfo item = items.get(position);
        String logoUrl = item.getLogoUrl();
        // TextUtils.isEmpty treats both null and "" as missing, so either shows the bundled error
        // logo instead of a load.
        if (!TextUtils.isEmpty(logoUrl)) {
            viewHolder.logoView.setImageURI(Uri.parse(logoUrl));
        } else {
            // Setting the placeholder on every miss clears a logo left over from the row's
            // previous use.
            viewHolder.logoView.setImageResource(R.drawable.shop_product_logo_error);
        }
        viewHolder.titleView.setText(item.getProductName());
        viewHolder.contentView.setText(item.getSummary());

        return convertView;
    }

    static class ShopItemViewHolder {
        SimpleDraweeView logoView;
        TextView titleView;
        TextView contentView;
    }
}
