/*
 * Adapter that binds TitleListItem rows into the title_list_item layout for a ListView, showing a
 * date header on the first row of each run of equal dates, up to four blocks of two cells, a stamp
 * and a hidden bar of menu buttons. Clicking a row's title area toggles its menu if the item has
 * menu items and otherwise reports onItemClick. A menu button reports onMenuItemClick. setItems
 * must precede display, and setColumnValues must precede the first getView.
 */
package com.wellebex.winner.trade.views.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
public class TitleListAdapter extends BaseAdapter {

	private List<TitleListItem> items;
	/**
	 * One expanded flag per item, recreated by setItems, so all menus close whenever the items
	 * change.
	 */
	private boolean[] menuExpanded;
	protected Context context;
	private OnItemMenuClickListener itemListener;
	private LinearLayout.LayoutParams menuDividerParams;
	private boolean singleExpand = true;//默认情况下同时只有一行menu处于展开状态
	private int columnCount = 0;
	private ColumnValues columnValues;
	/**
	 * 需要显示日期分组标题的位置
	 */
	private Map<Integer, Boolean> dateVisible;


	public TitleListAdapter(Context context) {
		this.context = context;
		menuDividerParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		int padding = this.context.getResources().getDimensionPixelSize(R.dimen.button_icon_padding);
		menuDividerParams.setMargins(0, padding, 0, padding);
	}

	/**
	 * Each button container gets weight 1, so the buttons split the bar evenly. The tag packs row
	 * and index as position*10+index, so row 12, button 3 is 123, which the click listener splits
	 * back into 12 and 3; this holds while a row has at most ten menu items.
	 */
	private View createMenuButton(int position, MenuItem2 item, int positionInItem) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
		layout.setGravity(Gravity.CENTER);

		Button button = new Button(context);
		button.setText(item.getTitle());
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		button.setOnClickListener(menuClickListener);
		// 按钮标记为 行号*10+菜单序号
		button.setTag((position * 10) + positionInItem);
		button.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		button.setPadding(0, 0, 0, 0);
		layout.addView(button, layout.getLayoutParams());
		return layout;
	}


	public ColumnValues getColumnValues() {
		return columnValues;
	}

	/**
	 * With singleExpand the target flips and every other row closes: with row 1 open, toggling row
	 * 3 leaves only row 3 open, and toggling it again closes all. The rebind then shows the new
	 * state.
	 */
	public void toggleMenu(int position) {
		if (singleExpand) {
			for (int i = 0; i < menuExpanded.length; i++) {
				menuExpanded[i] = (i == position ? !menuExpanded[i] : false);
			}
		} else {
			menuExpanded[position] = !menuExpanded[position];
		}
		notifyDataSetChanged();
	}

	/**
	 * A null cell hides its TextView. The view's original pixel text size is kept in its tag on
	 * first bind, so a recycled view shrunk to 12sp for text of eight or more characters is
	 * restored for shorter text. Color and size apply only when not -1, so otherwise a recycled
	 * view keeps the color from its last row.
	 */
	protected void bindCell(TextView textView, CellText cell) {
		if (textView != null) {
			if (cell == null) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				if (!(textView.getTag() instanceof Float)) {
					textView.setTag(textView.getTextSize());
				}
				if (cell.getText() != null && cell.getText().length() >= 8 && DeviceInfo.isApi16()) {//8个字
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) textView.getTag());
				}
				textView.setText(cell.getText());
				if (cell.getColor() != -1) {
					textView.setTextColor(cell.getColor());
				}
				if (cell.getSize() != -1) {
					textView.setTextSize(cell.getSize());
				}
			}
		}
	}

	private android.view.View.OnClickListener menuClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The title area has id title_list_items and a plain row position tag; menu buttons
			// have no id and carry the packed position*10+index tag.
			int position = (Integer) v.getTag();

			if (v.getId() == R.id.title_list_items) {
				if (items.get(position).getMenuItems() != null) {
					toggleMenu(position);
				} else if (itemListener != null) {
					itemListener.onItemClick(position);
				}
			} else {
				int listPosition = position / 10;
				int itemPosition = position % 10;
				TitleListItem item = items.get(listPosition);
				if (itemListener != null) {
					itemListener.onMenuItemClick(TitleListAdapter.this, item.getMenuItems().get(itemPosition), listPosition, itemPosition);
				}
			}
		}
	};

	public void setItemListener(OnItemMenuClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setColumnValues(ColumnValues columnValues) {
		this.columnValues = columnValues;
	}

	/**
	 * Header positions are where the date differs from the previous row: dates A, A, B, B, A mark
	 * rows 0, 2 and 4. The map is built only when the first item has a non-empty date; otherwise
	 * no headers show.
	 */
	public void setItems(List<TitleListItem> items) {
		this.items = items;
		int length = items == null ? 0 : items.size();
		menuExpanded = new boolean[length];
		dateVisible = null;
		if (items != null && items.size() > 0 && !TextUtils.isEmpty(items.get(0).getDate())) {
			dateVisible = new HashMap<Integer, Boolean>();

			String currentDate = "";
			for (int i = 0; i < items.size(); i++) {
				if (!TextUtils.equals(currentDate, items.get(i).getDate())) {
					currentDate = items.get(i).getDate();
					dateVisible.put(i, true);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Block count is computed once, on the first inflated row: half the title count rounded
		// up, or 4 when there are no titles. Five titles give 2 + 1 = 3 blocks and hide the
		// fourth.
		if (convertView == null) {
			if (columnCount == 0) {
				columnCount = (columnValues.getValueCount() / 2) + (columnValues.getValueCount() % 2);
				if (columnCount == 0)
					columnCount = 4;
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.title_list_item, null);
		}

		TitleListItem entity = items.get(position);

		TextView dateTextView = (TextView) convertView.findViewById(R.id.title_list_items_date);
		if (this.dateVisible != null && this.dateVisible.get(position) != null && this.dateVisible.get(position)) {
			dateTextView.setVisibility(View.VISIBLE);
			dateTextView.setText(entity.getDate());
		} else {
			dateTextView.setVisibility(View.GONE);
		}

		// Blocks beyond columnCount are set GONE and never shown again, which stays consistent
		// because columnCount does not change after it is first set.
		if (columnCount > 0) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_1), entity.getColumn1());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_2), entity.getColumn2());
		} else {
			convertView.findViewById(R.id.title_list_item_column_1).setVisibility(View.GONE);
		}

		if (columnCount > 1) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_3), entity.getColumn3());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_4), entity.getColumn4());
		} else {
			convertView.findViewById(R.id.title_list_item_column_2).setVisibility(View.GONE);
		}

		if (columnCount > 2) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_5), entity.getColumn5());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_6), entity.getColumn6());
		} else {
			convertView.findViewById(R.id.title_list_item_column_3).setVisibility(View.GONE);
		}

		if (columnCount > 3) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_7), entity.getColumn7());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_8), entity.getColumn8());
		} else {
			convertView.findViewById(R.id.title_list_item_column_4).setVisibility(View.GONE);
		}

		ImageView stampImageView = (ImageView) convertView.findViewById(R.id.title_list_stamp);
		stampImageView.setImageDrawable(entity.getStamp());

		View titleView = convertView.findViewById(R.id.title_list_items);
		titleView.setTag(position);
		titleView.setOnClickListener(menuClickListener);

		LinearLayout menuView = (LinearLayout) convertView.findViewById(R.id.title_list_menu_content);
		// The menu bar is rebuilt on every bind because the view may be recycled from another row;
		// a dashed divider goes before each button but the first.
		menuView.removeAllViews();
		List<MenuItem2> menuItems = entity.getMenuItems();
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				if (i > 0) {
					View divider = new View(context);
					divider.setLayoutParams(menuDividerParams);
					divider.setBackgroundResource(R.drawable.dash_line_vertical);
					menuView.addView(divider);
				}
				View view = createMenuButton(position, menuItems.get(i), i);
				menuView.addView(view);
			}
		}

		convertView.findViewById(R.id.title_list_menu).setVisibility(
				menuExpanded[position] ? View.VISIBLE : View.GONE);

		// When the last visible row is expanded and the ListView's own scrollY is 0, selecting
		// that row moves the list so its opened menu comes into view. The parent must be a
		// ListView.
		final ListView l = (ListView) parent;
		if (l.getLastVisiblePosition() == position &&
				menuExpanded[position] &&
				parent.getScrollY() == 0) {
			l.setSelection(position);
		}

		return convertView;
	}

}
