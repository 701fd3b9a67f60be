/*
 * Shows search results as single-line rows, using the same row layout as SearchBranchAdapter. The
 * constructor fixes a search type: 0 shows each item's product name, any other value its adviser
 * name. getView reuses a one-field holder kept in the row tag and rebinds the text on every call.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchAdapter extends BaseAdapter {

    /**
     * Replaced in the constructor by the caller's list, which is kept by reference, so updates to
     * it show after notifyDataSetChanged.
     */
    private List<ShopSearchItem> items = new ArrayList<>();

    private Context context;

    private LayoutInflater inflater;

    private int searchType;

    public ShopSearchAdapter(Context context, List<ShopSearchItem> items, int type) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.searchType = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchResultViewHolder();
            convertView = inflater.inflate(R.layout.shop_search_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }
        // update data
        ShopSearchItem info = items.get(position);
        // The same ShopSearchItem type carries both kinds of result; only the field read changes.
        if (searchType == 0) {
            viewHolder.nameView.setText(info.getProductName());
        } else {
            viewHolder.nameView.setText(info.getAdviserName());
        }
        return convertView;
    }

    static class SearchResultViewHolder {
        TextView nameView;
    }
}
