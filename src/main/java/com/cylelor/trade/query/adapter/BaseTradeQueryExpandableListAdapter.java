/*
 * Backs an expandable list whose groups are the labels in monthList and whose children are row
 * lists cached per label in a map. Callers set the labels, mark one group as loading with
 * onLoading, and store fetched rows with setGroupChild; subclasses draw the child rows.
 * getGroupView picks a layout from the label. Month labels, those containing a dash or 月, show a
 * no-result row, a spinner while loading, or the plain label. The end label and year labels get
 * their own non-clickable rows.
 */
package com.cylelor.trade.query.adapter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public abstract class BaseTradeQueryExpandableListAdapter extends
        BaseExpandableListAdapter {

    private Context mContext;
    protected List<String> monthList;
    /**
     * Group position currently showing a spinner, or -1 for none.
     */
    private int loadingMonthPosition;
    /**
     * Keyed by group label, not position. A present key means the month was loaded, even if its
     * list is empty.
     */
    private HashMap<String, List<Object>> monthChildListMapping;

    public BaseTradeQueryExpandableListAdapter(Context context) {
        monthChildListMapping = new HashMap<String, List<Object>>();
        this.mContext = context;
        loadingMonthPosition = -1;
    }

    /**
     * Passing -1 clears the spinner; notifyDataSetChanged redraws the groups so the change shows.
     */
    public void onLoading(int monthPosition) {
        this.loadingMonthPosition = monthPosition;
        this.notifyDataSetChanged();
    }

    public void setMonthList(List<String> monthList) {
        this.monthList = monthList;
    }

    public boolean isGroupHasChild(String groupName) {
        return monthChildListMapping.containsKey(groupName);
    }
    
    /**
     * Replaces any earlier rows for the label, which then counts as loaded for isGroupHasChild.
     */
    public void setGroupChild(String groupName, List<Object> list) {
        if (monthChildListMapping.containsKey(groupName)) {
            monthChildListMapping.remove(groupName);
        }
        monthChildListMapping.put(groupName, list);
    }
    
    public List<Object> getGroupChild(String groupName) {
        if (monthChildListMapping.containsKey(groupName)) {
            return monthChildListMapping.get(groupName);
        }
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups with no stored rows, including year and end rows, report zero children.
        String headerItem = monthList.get(groupPosition);
        if (monthChildListMapping.containsKey(headerItem)) {
            return monthChildListMapping.get(headerItem).size();
        }
        else {
            return 0;
        }
    }

    @Override
    public int getGroupCount() {
        return monthList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return monthList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String headerItem = monthList.get(groupPosition);
        if (monthChildListMapping.containsKey(headerItem)) {
            return monthChildListMapping.get(headerItem);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String groupName = monthList.get(groupPosition);
        View view = null;
        if (groupName.contains("-") || groupName.contains("月")) {
            if (monthChildListMapping.containsKey(groupName)) {
                List<Object> base = monthChildListMapping.get(groupName);
                // A loaded month with no rows gets the no-result layout and returns early,
                // skipping the spinner check.
                if (base.size() == 0) {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.trade_query_statement_year_no_result, null);
                    TextView group = (TextView) view.findViewById(R.id.statement_month);
                    group.setText(groupName);
                    return view;
                }
            }
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.trade_query_statement_year_list, null);
            TextView group = (TextView) view.findViewById(R.id.statement_month);
            group.setText(groupName);
            ProgressBar bar = (ProgressBar) view
                    .findViewById(R.id.progress_bar);
            // Only the group matching loadingMonthPosition swaps its label for the progress bar.
            if (loadingMonthPosition == groupPosition) {
                group.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
            }
        } else {
            if (groupName.equals("已到结尾")) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.trade_query_statement_year_end, null);
                view.setClickable(false);
                return view;
            }
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.trade_query_statement_year, null);
            view.setClickable(false);
            TextView date = (TextView) view.findViewById(R.id.statement_date);
            date.setText(groupName);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Skips the call when the view was not found in the inflated layout.
     */
    protected void setText(TextView textView, String msg) {
        if (textView != null)
            textView.setText(msg);
    }
}
