/*
 * Feeds an expandable-row list from two lists joined end to end: positions below items.size() read
 * from items and the rest from expandItems. Each row shows a title and value, and rows with
 * children become expandable, with their open state saved back onto the TimelineData through
 * onExpandChanged so recycled views restore it. The lists are held by reference, so callers change
 * them and then call notifyDataSetChanged.
 */
package com.cylelor.trade.margin.assets.fzassets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzweiget.expand.ExpandableLayoutItem;
import com.cylelor.trade.margin.fzweiget.expand.OnExpandItemListener;
import com.cylelor.trade.margin.fzweiget.expand.TimelineData;

import java.util.List;

public class FzAssetRowAdapter extends BaseAdapter implements OnExpandItemListener {

    static class RowViewHolder {
        public View intervalView;
        public ExpandableLayoutItem rowItem;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<TimelineData> items;
    private List<TimelineData> expandItems;

    public FzAssetRowAdapter(Context context, List<TimelineData> items, List<TimelineData> expandItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.expandItems = expandItems;
    }

    /**
     * ExpandableLayoutItem 展开状态变化时记录到对应条目
     *
     * @param expand   ExpandableLayoutItem是否打开
     * @param position Item 位置
     */
    @Override
    public void onExpandChanged(Boolean expand, int position) {
        // Positions past items map into expandItems, as in getView.
        TimelineData item = position < items.size() ? items.get(position) : expandItems.get(position - items.size());
        item.setExpandable(expand);
    }

    @Override
    public int getCount() {
        // Returns 0 if either list is null, which keeps getView from running against a missing
        // list.
        return items != null && expandItems != null ? items.size() + expandItems.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return items != null && expandItems != null
                ? location < items.size() ? items.get(location) : expandItems.get(location - items.size())
                : null;
    }

    @Override
    public long getItemId(int location) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        // A view without a tag has no holder, so it is re-inflated rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.view_row, parent, false);
            holder = new RowViewHolder();
            holder.rowItem = (ExpandableLayoutItem) convertView.findViewById(R.id.row);
            holder.intervalView = convertView.findViewById(R.id.row_interval);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        final TimelineData item = position < items.size() ? items.get(position) : expandItems.get(position - items.size());
        // The spacer shows only under the last row of items, e.g. with 11 items it appears at
        // position 10, separating them from any expandItems rows.
        if (position == items.size() - 1) {
            holder.intervalView.setVisibility(View.VISIBLE);
        } else {
            holder.intervalView.setVisibility(View.GONE);
        }

        holder.rowItem.setHeaderTitle(item.getTitle());
        holder.rowItem.setHeaderValue(item.getValue());
        // Rows without children are reset to non-expandable, since a recycled view may have been
        // expandable before.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.rowItem.setOnExpandItemListener(this);
            holder.rowItem.setExpandable(true);
            holder.rowItem.setExpandedState(item.getExpandable(), position);
            holder.rowItem.setExpandTimelineData(item.getChildren());
        } else {
            holder.rowItem.setExpandable(false);
        }

        return convertView;
    }

}
