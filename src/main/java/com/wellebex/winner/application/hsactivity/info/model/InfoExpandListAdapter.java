/*
 * Backs a two-level expandable list of information services. The groups are the child services of
 * the entry at topIndex in serviceList, and the children of group g are the rows of the query
 * stored under key g in childMap, so both must use matching positions. Group rows show a name, an
 * arrow and background that follow the expanded state, and a button that opens a screen for that
 * service. Lookup failures are caught and become null items or zero counts.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.R;
import com.wellebex.armo.sdk.common.busi.info.InfoIndexQuery;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoExpandListAdapter extends BaseExpandableListAdapter {
	private HashMap<Integer, InfoIndexQuery> childMap;
	private Context mContext;
	private ArrayList<InfoServiceData> serviceList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Position in serviceList of the top-level service whose child services become the groups.
	 */
	private int topIndex;

	public InfoExpandListAdapter(ArrayList<InfoServiceData> serviceList,
			HashMap<Integer, InfoIndexQuery> childMap, Context context,int index) {
		this.serviceList = serviceList;
		this.topIndex = index;
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.childMap = childMap;
	}

	/**
	 * Returns the group's shared query object after moving its row index to childPosition, not a
	 * per-row copy, so its getters describe this child only until the next call moves the index. A
	 * missing map entry throws, which is caught and gives null.
	 */
	public InfoIndexQuery getChild(int groupPosition, int childPosition) {
		InfoIndexQuery infoPacket = null;
		try {
			infoPacket = childMap.get(groupPosition);
			infoPacket.setIndex(childPosition);
		}catch(Exception e){
			infoPacket = null;
		}
		return infoPacket;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildView cv = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.info_child_layout, null);
			cv = new ChildView();
			cv.titleTextView = (TextView) convertView.findViewById(R.id.title);
			cv.bodyTextView = (TextView) convertView.findViewById(R.id.body);
			convertView.setTag(cv);
		} else {
			cv = (ChildView) convertView.getTag();
		}
		// Each getChild call sets the index to the same row, so title and summary come from the
		// same child.
		if (getChild(groupPosition, childPosition) != null&&cv!=null) {
			cv.titleTextView.setText(getChild(groupPosition,	childPosition).getTitle());
			cv.bodyTextView.setText(getChild(groupPosition,childPosition).getSummary());
		}
		return convertView;
	}

	/**
	 * A group with no map entry throws when read; this is caught, so the count stays 0 and the
	 * group shows no children.
	 */
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		try{
			InfoIndexQuery infoGetSerialNoPacket = childMap.get(groupPosition);
			childCount = infoGetSerialNoPacket.getRowCount();
		}catch(Exception e){
			
		}
		return childCount;
	}

	public InfoServiceData getGroup(int groupPosition) {
		InfoServiceData data = null;
		try{
			// getChildService never returns null, so only a topIndex or groupPosition out of range
			// reaches the catch and yields null.
			data = serviceList.get(topIndex).getChildService().get(groupPosition);
		}catch(Exception e){
		}
		return data;
	}

	public int getGroupCount() {
		int count = 0;
		try{
			count = serviceList.get(topIndex).getChildService().size();
		}catch(Exception e){
		}
		return count;
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupView gv = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.info_group_layout, null);
			gv = new GroupView();
			gv.nameTextView = (TextView) convertView.findViewById(R.id.name);
			gv.listButton = (ImageButton) convertView.findViewById(R.id.list_item_button);
			gv.iconImageView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(gv);
		} else {
			gv = (GroupView) convertView.getTag();
		}
		// Expanded groups get a down arrow, the alternate button image and grey; collapsed ones
		// get a right arrow and white. Both are set on every call because a reused view may still
		// carry the other state.
		if (isExpanded) {
			gv.iconImageView.setBackgroundResource(R.drawable.info_arrow_down_normal);
			gv.listButton.setImageResource(R.drawable.fund_open_evaluate_tab_other_normal);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
		} else {
			gv.iconImageView.setBackgroundResource(R.drawable.info_arrow_right_normal);
			gv.listButton.setImageResource(R.drawable.fund_open_evaluate_tab_normal);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		if (getGroup(groupPosition) != null) {
			gv.nameTextView.setText(getGroup(groupPosition).getName());
			final int groupindex = groupPosition;
			// The group is looked up again at click time, and the intent carries its name, service
			// number and lock flag plus the branch flag of the top-level service.
			gv.listButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InfoServiceData infoServiceData = getGroup(groupindex);
					Intent intent = new Intent();
					intent.putExtra("activity_title_key",infoServiceData.getName());
					intent.putExtra("info_service", infoServiceData.getServiceNo());
					intent.putExtra("info_lock_flag", infoServiceData.getLockFlag());
					intent.putExtra("branch_no_send", serviceList.get(topIndex).getNeedBranchNo());
					ForwardUtils.forward(mContext, "1-18-3", intent);
				}
			});
			// A focusable button in a list row would take focus from the row and stop taps on the
			// row from expanding the group.
			gv.listButton.setFocusable(false);
			gv.listButton.setFocusableInTouchMode(false);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ChildView {
		private TextView titleTextView;
		private TextView bodyTextView;
	}

	private static class GroupView {
		private TextView nameTextView;
		private ImageButton listButton;
		private ImageView iconImageView;

	}
	public HashMap<Integer, InfoIndexQuery> getChildMap()
	{
		return this.childMap;
	}
}
