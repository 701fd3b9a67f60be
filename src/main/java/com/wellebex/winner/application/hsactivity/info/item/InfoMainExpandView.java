/*
 * Hosts an expandable info list, an empty-state panel, a scrollable menu bar on top and a button
 * that opens another screen. The list's own expand, collapse and child-click callbacks go first to
 * listeners the owner registers, then to refreshListHeight. That method sets the list's height to
 * the full height of its visible rows. Setting an adapter also triggers that resize. Menu texts
 * and menu check callbacks pass straight through to the ScrollMenuBar.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;

public class InfoMainExpandView extends LinearLayout {

    private ExpandableListView expandList;
    private LinearLayout emptyView;
    /**
     * The owner's callbacks are kept here because initViews gives the list this view's own
     * listeners; either may stay null.
     */
    private OnChildClickListener childClickListener;
    private OnGroupExpandListener groupExpandListener;
    private ScrollMenuBar scrollMenuBar;

    public InfoMainExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InfoMainExpandView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.info_expand_main_view, this);

        expandList = (ExpandableListView) findViewById(R.id.expandableInfo);

        findViewById(R.id.info_main_tradelogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the route string to ActivityNavigator with this view's context.
                ActivityNavigator.navigateTo(getContext(), "1-21-1");
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.empty);

        scrollMenuBar = (ScrollMenuBar) findViewById(R.id.top_bar);

        expandList.setOnGroupExpandListener(new OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // The owner's listener runs first, then the height is recomputed with the new
                // group already counted as expanded.
                if (groupExpandListener != null) {
                    groupExpandListener.onGroupExpand(groupPosition);
                }
                refreshListHeight();
            }
        });

        expandList.setOnGroupCollapseListener(new OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                refreshListHeight();
            }
        });
        expandList.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Returning true tells the list the click was handled.
                if (childClickListener != null) {
                    childClickListener.onChildClick(parent, view, groupPosition, childPosition, id);
                }
                refreshListHeight();
                return true;
            }
        });

    }

    /**
     * Adds the measured heights of every group row and of the children of expanded groups, plus
     * one divider between each pair of rows, and writes the sum as the list's fixed layout height;
     * with no adapter nothing changes.
     */
    public void refreshListHeight() {
        ExpandableListAdapter listAdapter = expandList.getExpandableListAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // listitem's height
            int groupCount = listAdapter.getGroupCount();
            int childCount = 0;
            for (int i = 0; i < groupCount; i++) {
                View groupItem = listAdapter.getGroupView(i, false, null, expandList);
                // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
                // height free of the list's width; every row is a fresh view built with a null
                // convertView.
                groupItem.measure(0, 0);
                int groupHeight = groupItem.getMeasuredHeight();
                totalHeight += groupHeight;
                if (expandList.isGroupExpanded(i)) {
                    int childNum = listAdapter.getChildrenCount(i);

                    for (int j = 0; j < childNum; j++) {
                        View childItem = listAdapter.getChildView(i, j, false, null, expandList);
                        childItem.measure(0, 0);
                        int childHeight = childItem.getMeasuredHeight();
                        totalHeight += childHeight;
                    }
                    childCount += listAdapter.getChildrenCount(i);
                }
            }
            ViewGroup.LayoutParams params = expandList.getLayoutParams();
            int dividerHeight = expandList.getDividerHeight();
            // Dividers sit between rows: with 3 groups, one of them expanded with 2 children, and
            // a 2 px divider, there are 3 - 1 + 2 = 4 dividers, adding 8 px.
            totalHeight = totalHeight + (groupCount - 1 + childCount) * dividerHeight;
            params.height = totalHeight;
            expandList.setLayoutParams(params);
        }
    }

    /**
     * Both arguments are View visibility constants such as VISIBLE or GONE, applied to the list
     * and the empty panel independently.
     */
    public void setListAndEmptyVisibility(int expandListViewVisibility, int emptyVisibility) {
        expandList.setVisibility(expandListViewVisibility);
        emptyView.setVisibility(emptyVisibility);
    }

    public ExpandableListView getExpandList() {
        return expandList;
    }

    /**
     * Resized at once so the height fits the new adapter's rows before any group is expanded.
     */
    public void setExpandListAdapter(ExpandableListAdapter adapter) {
        expandList.setAdapter(adapter);
        refreshListHeight();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        this.groupExpandListener = listener;
    }

    public void setScrollMenuCheckListener(OnScrollMenuCheckListener listener) {
        scrollMenuBar.setCheckedListener(listener);
    }

    public void setScrollMenuTexts(ArrayList<String> texts) {
        scrollMenuBar.setText(texts);
    }
}
