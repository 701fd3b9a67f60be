/*
 * Shows saved search history entries, each with a text label and a delete icon, for either
 * products or advisers depending on the type given at construction. Each row stores its position
 * as a tag on both views so the click handlers know which entry was hit. Tapping the text reports
 * the entry to the OnSearchHistoryListener; tapping the icon removes the entry from the caller's
 * list, refreshes the adapter and then tells the listener.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;

import java.util.LinkedList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<ShopSearchItem> items = new LinkedList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnSearchHistoryListener listener;
    /**
     * 0 selects product names, any other value adviser names; it is fixed for the adapter's life.
     */
    private int searchType;

    public SearchHistoryAdapter(Context context, List<ShopSearchItem> items, int type) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.searchType = type;
    }

    public ShopSearchItem getItemAt(int position) {
        return items.get(position);
    }

    public void setOnHistoryClickListener(OnSearchHistoryListener listener) {
        this.listener = listener;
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
        // Position-based ids shift whenever an entry is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchHistoryViewHolder();
            convertView = inflater.inflate(R.layout.shop_search_history_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.shop_search_item);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.shop_search_history_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchHistoryViewHolder) convertView.getTag();
        }
        ShopSearchItem info = items.get(position);

        // set data to UI
        if (searchType == 0) {
            viewHolder.textView.setText(info.getProductName());
        } else {
            viewHolder.textView.setText(info.getAdviserName());
        }

        viewHolder.textView.setTag(position);
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                if (listener != null) {
                    listener.onHistoryItemClick(items.get(index));
                }
            }
        });

        viewHolder.deleteIcon.setTag(position);
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // index is a primitive int, so this calls List.remove(int) and removes by position
                // rather than by object. The removal changes the list passed into the constructor,
                // and the refresh re-binds the tags so later entries move up one position.
                items.remove(index);
                SearchHistoryAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    // Called after every single deletion, even when entries remain.
                    listener.onHistoryCleared();
                }
            }
        });

        return convertView;
    }

    static class SearchHistoryViewHolder {
        TextView textView;
        ImageView deleteIcon;
    }

    /**
     * 搜索历史监听器
     */
    public static interface OnSearchHistoryListener {
        void onHistoryCleared();

        void onHistoryItemClick(ShopSearchItem info);
    }
}
