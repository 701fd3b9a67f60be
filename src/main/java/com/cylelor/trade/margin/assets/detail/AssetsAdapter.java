/*
 * Binds a list of TimelineData rows to ExpandableLayoutItem views, keeping each row's expanded
 * flag on its data object. getView sets title and value and turns on expansion only for rows with
 * children. Toggles come back through onExpandChanged, so a recycled view redraws with the saved
 * state.
 */
package com.cylelor.trade.margin.assets.detail;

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

public class AssetsAdapter  extends BaseAdapter implements OnExpandItemListener {
    private Context context;
    private List<TimelineData> items;
    private LayoutInflater inflater;

    public AssetsAdapter(Context context, List<TimelineData> timelineDatas){
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = timelineDatas;
    }

    @Override
    public void onExpandChanged(Boolean expandState,int position) {
        // The toggle is stored on the data object, not the view, so getView can restore it when
        // this position's view is recycled.
        items.get(position).setExpandable(expandState);
    }
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and given a holder. A recycled view already carries its
        // holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.view_row, null);
            holder = new ViewHolder();
            holder.row = (ExpandableLayoutItem) view.findViewById(R.id.row);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TimelineData timelineData = items.get(i);
        holder.row.setHeaderTitle(timelineData.getTitle());
        holder.row.setHeaderValue(timelineData.getValue());

        // Null or empty children leave the row non-expandable. Otherwise this adapter becomes the
        // row's listener, and the saved flag and position are passed in so a later toggle can be
        // written back to the right item.
        if(timelineData.getChildren()!=null&&timelineData.getChildren().size()>0) {
            holder.row.setOnExpandItemListener(this);
            holder.row.setExpandable(true);
            holder.row.setExpandedState(timelineData.getExpandable(),i);
            holder.row.setExpandTimelineData(timelineData.getChildren());
        } else {
            holder.row.setExpandable(false);
        }
        return view;
    }

    static class ViewHolder {
        public ExpandableLayoutItem row;
    }
}
