/*
 * Builds the home page nine-case grid. getView parses the string given to setConfigString into
 * id:name pairs and asks the superclass createButton for a Button for each pair. It then hands the
 * resulting list to a GridView adapter, which returns those same buttons as the grid cells.
 * setConfigString must be called before getView.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.cylelor.app.xf.R;

import java.util.ArrayList;

/**
 * 首页九宫格
 * 
 */
public class NinecaseWidget extends FunctionWidget {

	protected NineCaseGridView gridView;
	protected ArrayList<Button> buttons;// 首页九宫格的button
	private String configString;

	public NinecaseWidget(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void getView(ViewGroup viewGroup) {
		final LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// parent 为 null 时返回布局根视图，否则返回 parent
		ViewGroup ninecaseLayout = (ViewGroup) layoutInflater.inflate(
				R.layout.home_ninecase_layout, viewGroup);
		gridView = (NineCaseGridView)ninecaseLayout.findViewById(R.id.ninecase);
		// 显示九宫格内容
		buttons = new ArrayList<Button>();
		// Entries are comma-separated and each has the form id:name. For example,
		// "a:Trade,b:Quote" gives buttons with ids a and b. An entry such as "x" with no colon is
		// skipped, and in "a:b:c" only a and b are used. A null configString throws here.
		String[] tabs = configString.split(",");
		for (int i = 0; i < tabs.length; i++) {
			String tab = tabs[i];
			if (tab == null || tab.length() <= 0)
				continue;

			if (tab.split(":").length < 2)
				continue;
			
			String id = tab.split(":")[0];
			String name = tab.split(":")[1];

			Button button = createButton(id, name);
			// A pair for which createButton returns null gets no grid cell.
			if (button == null)
				continue;

			button.setCompoundDrawablePadding(15);
			buttons.add(button);
		}

		// The adapter keeps this same list, so the grid shows exactly the buttons collected above.
		gridView.setAdapter(new NinecaseAdapter(activity, buttons));
	}
	
	@Override
	protected int getButtonlayout() {
		return R.layout.home_ninecase_button_item;
	}

	public GridView getGridView() {
		return gridView;
	}

	/**
	 * Serves the prebuilt buttons by position, so each grid cell is always the same Button object
	 * and convertView is never reused.
	 */
	protected class NinecaseAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<Button> buttons;

		public NinecaseAdapter(Context context, ArrayList<Button> buttons) {
			this.buttons = buttons;
			this.mContext = context;
		}

		public int getCount() {
			// An empty button list yields an empty grid.
			return buttons == null ? 0 : buttons.size();
		}

		public Button getItem(int position) {
			return buttons == null ? null : buttons.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent_) {
			if (convertView == null) {
				new Button(mContext);
			}
			return getItem(position);
		}

	}

	public void setConfigString(String configString) {
		this.configString = configString;
	}	
}
