/*
 * Two-level list adapter: the groups are the children of groups[groupIndex], and the children of
 * group n are the rows of the MessageListRequest stored under key n in childrenMap. Child access
 * moves that request's cursor to the child row and returns the same request object, so each read
 * must follow its own move. Missing keys or bad indexes are caught and turned into null or a count
 * of zero. A group's toggle button opens page "1-18-3" with that group's title, service number,
 * lock flag and the parent item's branch flag.
 */
package com.wellebex.winner.application.hsactivity.info.service;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.message.MessageListRequest;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter {

    /**
     * Keyed by group position; getChildrenMap hands out this same map, not a copy.
     */
    private HashMap<Integer, MessageListRequest> childrenMap;
    /**
     * Picks which top-level item in groups supplies the visible groups.
     */
    private int groupIndex;
    private ArrayList<InfoItem> groups;
    private Context context;
    private LayoutInflater inflater;


    public ExpandableInfoAdapter(ArrayList<InfoItem> datas, HashMap<Integer, MessageListRequest> childsMap, Context context, int groupIndex) {
        this.groups = datas;
        this.groupIndex = groupIndex;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childrenMap = childsMap;
    }

    /**
     * Any exception, such as a null request for an absent key, yields null. The returned object is
     * shared, so a later call with another child position changes what it reads.
     */
    public MessageListRequest getChildData(int groupPosition, int childPosition) {
        MessageListRequest child = null;
        try {
            child = childrenMap.get(groupPosition);
            child.moveToRow(childPosition);
        } catch (Exception e) {
            child = null;
        }

        return child;
    }


    public InfoItem getGroupData(int groupPosition) {
        InfoItem item = null;
        try {
            // A bad groupIndex or groupPosition is caught and yields null.
            item = groups.get(groupIndex).getChildren().get(groupPosition);
        } catch (Exception e) {
        }
        return item;
    }

    public HashMap<Integer, MessageListRequest> getChildrenMap() {
        return childrenMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group reports id 0, consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        // New rows inflate the layout and keep their views in a holder; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.info_expand_child_view, null);
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(com.facebook.react.R.id.title);
            holder.body = (TextView) convertView.findViewById(R.id.body);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Each getChildData call moves the cursor again before reading, so the title and summary
        // both come from childPosition.
        if (getChildData(groupPosition, childPosition) != null) {
            if (holder != null) {
                holder.title.setText(getChildData(groupPosition, childPosition).getTitle());
                holder.body.setText(getChildData(groupPosition, childPosition).getSummary());
            }
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        int count = 0;
        try {
            // An absent key or null request counts as zero children.
            count = childrenMap.get(groupPosition).getRowCount();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    public Object getGroup(int groupPosition) {

        return getGroupData(groupPosition);
    }

    public int getGroupCount() {
        int count = 0;
        try {
            // Zero when groups is null or groupIndex is out of range.
            count = groups.get(groupIndex).getChildren().size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.info_expand_group_view, null);
            holder = new GroupViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.lm_name);
            holder.toggleButton = (ImageButton) convertView.findViewById(R.id.list_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.group_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }


        // The expanded state picks the highlighted icons and background, and the collapsed state
        // the plain ones; both branches run on every bind, so recycled rows never keep a stale
        // look.
        if (isExpanded) {
            holder.icon.setBackgroundResource(R.drawable.zixun_icon_unfold_h);
            holder.toggleButton.setImageResource(R.drawable.zixun_icon_more_h);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.expand_list_group_h_background));
        } else {
            holder.icon.setBackgroundResource(R.drawable.zixun_icon_unfold);
            holder.toggleButton.setImageResource(R.drawable.zixun_icon_more);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.expand_list_group_background));
        }
        if (getGroupData(groupPosition) != null) {
            holder.name.setText(getGroupData(groupPosition).getTitle());
            // The listener is replaced on every bind so that it uses this row's groupPosition.
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InfoItem item = getGroupData(groupPosition);
                    Intent intent = new Intent();
                    intent.putExtra("activity_title_key", item.getTitle());
                    intent.putExtra("info_service", item.getServiceNo());
                    intent.putExtra("info_lock_flag", item.getLockFlag());
                    intent.putExtra("branch_no_send", groups.get(groupIndex).getBranchNoSend());
                    ActivityNavigator.navigateWithIntent(context,
                            "1-18-3", intent);
                }
            });
            // An unfocusable button leaves row clicks to the list, so tapping the row still
            // expands and collapses the group.
            holder.toggleButton.setFocusable(false);
            holder.toggleButton.setFocusableInTouchMode(false);
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets the list deliver child clicks.
     */
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private static class GroupViewHolder {
        private TextView name;
        private ImageButton toggleButton;
        private ImageView icon;
    }

    private static class ChildViewHolder {
        private TextView title;
        private TextView body;
    }
}
