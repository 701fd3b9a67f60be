/*
 * Shows the apps a malware scan flagged as list rows, each with a selection toggle, a stop button
 * and a kill button that stops and then uninstalls the app. getView binds each row from the list
 * of VirusAppModel and stores the row position in every button's tag. One shared click listener
 * reads that tag back and branches on the clicked view's id. deleteMap holds the getUrl values of
 * toggled rows, and a toggled row hides its action panel and shows the kill button instead.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.model.VirusAppModel;
import com.wellebex.winner.tools.Tool;
import com.trendmicro.tmmssuite.sdk.MalwareScanner;

import java.util.ArrayList;
import java.util.List;

public class SafeAdapter extends BaseAdapter {

	private Context mContext;
	private List<VirusAppModel> list;
	/**
	 * Holds the getUrl value of each row toggled through the delete button, so selection follows
	 * the app rather than the row position.
	 */
	private List<String> deleteMap;

	public SafeAdapter(Context mContext) {
		this.mContext = mContext;
		deleteMap = new ArrayList<String>();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView still shows the last row bound to it, so every branch below sets the
	 * icon, visibility, enabled state and listener again.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.safe_result_list_item, null);
		}
		ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView status = (TextView) convertView.findViewById(R.id.status);
		Button stop = (Button) convertView.findViewById(R.id.stop);
		Button kill = (Button) convertView.findViewById(R.id.kill);

		// When no list is set, getCount returns 0, so the view should not be asked to draw a row.
		VirusAppModel model = list.get(position);
		if (model != null) {
			// indexOf returns -1 when the app is not selected, which gives the empty icon and the
			// visible action panel.
			if (deleteMap.indexOf(model.getUrl()) == -1) {
				delete.setImageResource(R.drawable.icon_empty);
				convertView.findViewById(R.id.action).setVisibility(View.VISIBLE);
				kill.setVisibility(View.GONE);
			} else {
				delete.setImageResource(R.drawable.icon_checked);
				convertView.findViewById(R.id.action).setVisibility(View.GONE);
				kill.setVisibility(View.VISIBLE);
			}
			// The position stored in the tag is the only link from a click back to its model, and
			// the click listener reads it.
			delete.setTag(position);
			delete.setOnClickListener(doneClickListener);
			name.setText(model.getName());
			status.setText(model.getUrl());
			stop.setTag(position);
			// A model already marked stopped gets a disabled stop button with no listener, so it
			// cannot be stopped twice.
			if (model.isStop()) {
				stop.setEnabled(false);
				stop.setOnClickListener(null);
			} else {
				stop.setEnabled(true);
				stop.setOnClickListener(doneClickListener);
			}
			kill.setTag(position);
			kill.setOnClickListener(doneClickListener);
		}
		return convertView;
	}

	/**
	 * Shared by the delete, stop and kill buttons of every row, and it picks the action from the
	 * clicked view's id.
	 */
	public View.OnClickListener doneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is parsed as an int with -1 as the fallback, and -1 means there is no usable
			// position, so the click is ignored.
			int position = Tool.stringToInt(view.getTag().toString(), -1);
			if (position != -1) {
				VirusAppModel model = list.get(position);
				if (view.getId() == R.id.kill) {
					// Kill skips the stop step for an app already stopped, then always tries the
					// uninstall, and each SDK failure only shows a toast.
					if (!model.isStop()) {
						try {
							MalwareScanner.killBackgroundProcesses(mContext, model.getUrl());
						} catch (Exception e) {
							Tool.showToast("停止程序失败[" + model.getUrl() + "]");
						}
					}
					try {
						MalwareScanner.deletePackage(mContext, model.getUrl());
					} catch (Exception e) {
						Tool.showToast("卸载程序失败[" + model.getUrl() + "]");
					}
					// Removing the row shifts later positions down by one, and
					// notifyDataSetChanged rebinds every row so the tags match the new positions.
					list.remove(position);
					notifyDataSetChanged();
				} else if (view.getId() == R.id.stop) {
					// The flag is set before the kill attempt, so the redraw disables the stop
					// button even when the kill throws.
					model.setStop(true);
					try {
						MalwareScanner.killBackgroundProcesses(mContext, model.getUrl());
					} catch (Exception e) {
						Tool.showToast("停止程序失败[" + model.getUrl() + "]");
					}
					notifyDataSetChanged();
				} else if (view.getId() == R.id.delete) {
					// The row is updated in place through the button's parent, with no full
					// redraw, so action and kill must be siblings of the delete button.
					View action = ((View) view.getParent()).findViewById(R.id.action);
					View kill = ((View) view.getParent()).findViewById(R.id.kill);
					if (deleteMap.indexOf(model.getUrl()) == -1) {
						deleteMap.add(model.getUrl());
						((ImageView) view).setImageResource(R.drawable.icon_checked);
						action.setVisibility(View.GONE);
						kill.setVisibility(View.VISIBLE);
					} else {
						deleteMap.remove(model.getUrl());
						((ImageView) view).setImageResource(R.drawable.icon_empty);
						action.setVisibility(View.VISIBLE);
						kill.setVisibility(View.GONE);
					}

				}
			}
		}
	};

	/**
	 * This swaps in the caller's list reference, and the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setApp(List<VirusAppModel> list) {
		this.list = list;
	}

	/**
	 * The list is created on the first append, and the append does not redraw on its own.
	 */
	public void appendApp(VirusAppModel app) {
		if (this.list == null) {
			this.list = new ArrayList<VirusAppModel>();
		}
		this.list.add(app);
	}
}
