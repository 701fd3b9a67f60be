/*
 * Binds a list of TitleListItem rows into an inflated withdraw-row layout. The first row of each
 * run of equal dates shows a date header, and the columns filled depend on a count taken from the
 * ColumnValues listener. EntrustRowItem rows also get status text and buy or sell styling. Each
 * row can carry a menu of buttons, shown only while that row's entry in the selected array is
 * true. setItems sizes that array and setListener supplies the column count, so both must run
 * before the first getView. Clicks on the last column either toggle the row's menu or go to
 * ItemActionListener, and menu buttons report their row and menu index through the same listener.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.cylelor.trade.margin.entrust.EntrustRowItem;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
public class WithdrawListAdapter extends BaseAdapter {
	protected Context context;

	private List<TitleListItem> items;
	/**
	 * Runs parallel to items and is resized and cleared by setItems; true means that row's menu
	 * container is visible.
	 */
	private boolean[] selected;
	/**
	 * While true, toggling a row deselects every other row, so at most one menu is open.
	 */
	private boolean singleSelectMode = true;

	/**
	 * Computed the first time a row is inflated and then kept, including across setItems calls.
	 */
	private int columnCount = 0;

	/**
	 * One pixel wide and full height, with button_icon_padding above and below; every menu divider
	 * shares this instance.
	 */
	private LinearLayout.LayoutParams dividerParams;

	private ColumnValues listener;
	/**
	 * Null when the first item has no date; otherwise it maps the position of each date-group
	 * start to true.
	 */
	private Map<Integer, Boolean> groupHeaderFlags;
	private ItemActionListener actionListener;
	private int secondaryTextColor;
	private int primaryTextColor;
	private int buyTextColor;
	private int sellTextColor;
	private int disabledTextColor;
	private Drawable buyBackground;
	private Drawable sellBackground;
	private Drawable normalBackground;

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int index = (Integer) v.getTag();
			// The last-column view carries the row position as its tag. If that row has no menu,
			// the position goes to onIndexChanged; otherwise the click only toggles the menu.
			if (v.getId() == R.id.title_list_item_8) {
				if (items.get(index).getMenuItems() == null) {
					if (actionListener != null) {
						actionListener.onIndexChanged(index);
					}
				} else {

					toggleSelection(index);
					return;
				}
			} else {
				// menu button tags encode row * 10 + menu index
				int row = index / 10;
				// A tag of 23 decodes to row 2 and menu item 3; the decoding holds only while a
				// row has at most ten menu items.
				int col = index % 10;
				TitleListItem item = items.get(row);
				if (actionListener != null) {
					actionListener.onItemAction(WithdrawListAdapter.this, item.getMenuItems().get(col), row, col);
				}
			}
		}
	};

	/**
	 * Colors and drawables are resolved once here, so getView only assigns them.
	 */
	public WithdrawListAdapter(Context context) {
		super();
		this.context = context;
		dividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		int margin = this.context.getResources().getDimensionPixelSize(R.dimen.button_icon_padding);
		dividerParams.setMargins(0, margin, 0, margin);

		secondaryTextColor = Color.parseColor("#7a848a");
		primaryTextColor = Color.parseColor("#000000");
		buyTextColor = this.context.getResources().getColor(R.color.bg_f21612);
		sellTextColor = this.context.getResources().getColor(R.color.text_deep_blue);
		disabledTextColor = Color.parseColor("#81898e");
		buyBackground = this.context.getResources().getDrawable(R.drawable.bg_buy_withdraw);
		sellBackground = this.context.getResources().getDrawable(R.drawable.bg_sell_withdraw);
		normalBackground = this.context.getResources().getDrawable(R.drawable.bg_normal_withdraw);

	}

	/**
	 * Each button sits in a wrapper with zero width and weight 1, so the menu splits its width
	 * equally. The icon is drawn above the title, and the tag encodes rowIndex * 10 + menuIndex
	 * for the click listener.
	 */
	private View createColumnButton(int rowIndex, MenuItem2 item, int menuIndex) {
		LinearLayout itemLayout = new LinearLayout(context);
		LayoutParams lparams1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		itemLayout.setLayoutParams(lparams1);
		itemLayout.setGravity(Gravity.CENTER);
		Button button = new Button(context);
		button.setText(item.getTitle());
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		button.setOnClickListener(buttonClickListener);
		button.setTag(rowIndex * 10 + menuIndex);
		button.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		button.setPadding(0, 0, 0, 0);
		itemLayout.addView(button, itemLayout.getLayoutParams());
		return itemLayout;
	}

	private void setTextOrDash(TextView column, String stringValue) {
		column.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
		if (!StringUtils2.isEmpty(stringValue)) {
			column.setText(stringValue.trim());
		} else {
			column.setText("--");
		}
	}

	/**
	 * Splits exactly four-character text into two lines of two, so "ABCD" becomes "AB", newline,
	 * "CD"; other lengths are set unchanged. The value must not be null.
	 */
	private void setTwoLineText(TextView status, String stringValue) {
		status.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
		if (stringValue.length() == 4) {
			stringValue = new StringBuffer(stringValue).insert(2, "\n").toString();
		}
		status.setText(stringValue);
	}

	/**
	 * Trimmed text longer than four characters uses font_smallest; shorter text uses font_smaller.
	 * The empty branch leaves the size as it was on a recycled view.
	 */
	private void setAutoSizedText(TextView column, String stringValue) {
		if (!StringUtils2.isEmpty(stringValue)) {
			stringValue = stringValue.trim();
			if (stringValue.length() > 4) {
				// Pixel units fit the pixel size returned by getDimensionPixelSize.
				// Labels over four characters after trimming get the smallest font.
				column.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_smallest));
			} else {
				column.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_smaller));
			}
			column.setText(stringValue);
		} else {
			column.setText("--");
		}

	}

	public ColumnValues getListener() {
		return listener;
	}

	/**
	 * With selected {T,F,F}, toggling 1 gives {F,T,F}, and toggling 1 again gives all false.
	 * notifyDataSetChanged rebinds the rows so their menus show or hide.
	 */
	public void toggleSelection(int index) {
		if (singleSelectMode) {
			for (int i = 0; i < selected.length; i++) {
				selected[i] = (i == index) ? !selected[i] : false;
			}
		} else {
			selected[index] = !selected[index];
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null cell hides the view. Text of eight or more characters drops to 12sp when
	 * DeviceInfo.isApi16 is true. A cell color or size of -1 keeps the view's current value, and
	 * setTextSize(float) takes sp units.
	 */
	protected void bindColumnInfo(TextView column, CellText column1) {
		if (column != null) {
			if (column1 == null) {
				column.setVisibility(View.GONE);
			} else {
				column.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
				if (column1.getText() != null && column1.getText().length() >= 8) {
					if (DeviceInfo.isApi16()) {
						column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
				}
				column.setText(column1.getText());
				if (column1.getColor() != -1) {
					column.setTextColor(column1.getColor());
				}
				if (column1.getSize() != -1) {
					column.setTextSize(column1.getSize());
				}
			}
		}

	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setActionListener(ItemActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(ColumnValues listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the list, clears every selection and rebuilds the date groups; it does not call
	 * notifyDataSetChanged.
	 */
	public void setItems(List<TitleListItem> items) {
		this.items = items;
		selected = new boolean[items == null ? 0 : items.size()];
		groupHeaderFlags = null;

		// Groups are built only when the first item has a non-empty date.
		if (items != null && items.size() > 0 && !TextUtils.isEmpty(items.get(0).getDate())) {
			// marks the first row of each date group so its header is shown
			groupHeaderFlags = new HashMap<Integer, Boolean>();
			String tempValue = "";
			for (int i = 0; i < items.size(); i++) {
				// Groups follow consecutive runs rather than distinct values: dates A, A, B, A
				// flag positions 0, 2 and 3.
				if (!tempValue.equals(items.get(i).getDate())) {
					tempValue = items.get(i).getDate();
					groupHeaderFlags.put(i, true);
				}
			}
		}
	}

	/**
	 * Same as bindColumnInfo, except the text passes through FormatUtils.formatPrice, so "0" shows
	 * as "0.000" and empty text as "--".
	 */
	protected void bindColumnInfoFormatted(TextView column, CellText column1) {
		if (column != null) {
			if (column1 == null) {

				column.setVisibility(View.GONE);
			} else {
				column.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
				if (column1.getText() != null && column1.getText().length() >= 8) {
					if (DeviceInfo.isApi16()) {
						column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
				}
				column.setText(FormatUtils.formatPrice(column1.getText()));
				if (column1.getColor() != -1) {
					column.setTextColor(column1.getColor());
				}
				if (column1.getSize() != -1) {
					column.setTextSize(column1.getSize());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			if (columnCount == 0) {
				// Half the value count, rounded up: seven values give 3 + 1 = 4 columns. A count
				// of zero falls back to 4.
				columnCount = (listener.getValueCount() / 2) + listener.getValueCount() % 2;
				if (columnCount == 0) {
					columnCount = 4;
				}
			}

			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.title_withdraw_list_item, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.title_list_items_date);
			holder.modeText = (TextView) convertView.findViewById(R.id.buy_mode);
			holder.timeText = (TextView) convertView.findViewById(com.facebook.react.R.id.time);

			holder.column1Text = (TextView) convertView.findViewById(R.id.title_list_item_1);
			holder.column2Text = (TextView) convertView.findViewById(R.id.title_list_item_2);
			holder.column3Text = (TextView) convertView.findViewById(R.id.title_list_item_3);
			holder.column4Text = (TextView) convertView.findViewById(R.id.title_list_item_4);
			holder.column5Text = (TextView) convertView.findViewById(R.id.title_list_item_5);
			holder.column6Text = (TextView) convertView.findViewById(R.id.title_list_item_6);
			holder.column7Text = (TextView) convertView.findViewById(R.id.title_list_item_7);
			holder.column8Text = (TextView) convertView.findViewById(R.id.title_list_item_8);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TitleListItem item = items.get(position);
		// Rows without a true flag hide the header, so a recycled view does not keep one from its
		// earlier row.
		if (groupHeaderFlags != null && groupHeaderFlags.get(position) != null && groupHeaderFlags.get(position)) {
			holder.dateText.setVisibility(View.VISIBLE);
			String date = item.getDate();
			holder.dateText.setText(date);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		// Each threshold on columnCount unlocks another pair of fields: above 0 the time and mode,
		// above 1 the first two columns, above 2 the two price columns, above 3 the quantities and
		// the status styling.
		if (columnCount > 0) {
			bindColumnInfo(holder.timeText, item.getColumn2());
			bindColumnInfo(holder.modeText, item.getColumn1());
		} else {
			holder.column1Text.setVisibility(View.GONE);
		}
		if (columnCount > 1) {
			setAutoSizedText(holder.column1Text, item.getColumn3().getText());
			bindColumnInfo(holder.column2Text, item.getColumn4());
		} else {
			holder.column2Text.setVisibility(View.GONE);
		}

		if (columnCount > 2) {
			// Cell 6 goes to column4Text and cell 5 to column3Text; both are formatted as prices.
			bindColumnInfoFormatted(holder.column4Text, item.getColumn6());
			bindColumnInfoFormatted(holder.column3Text, item.getColumn5());
		} else {
			holder.column3Text.setVisibility(View.GONE);
		}

		if (columnCount > 3) {
			// Quantities lose their fraction before display, so "100.00" shows as "100", and empty
			// text shows as "--".
			setTextOrDash(holder.column5Text, FormatUtils.stripDecimals(item.getColumn7().getText()));
			setTextOrDash(holder.column6Text, FormatUtils.stripDecimals(item.getColumn8().getText()));
			// Status text, buy or sell styling and the text colors apply only to EntrustRowItem
			// rows.
			if (item instanceof EntrustRowItem) {
				EntrustRowItem row = (EntrustRowItem) item;

				TextView status = (TextView) convertView.findViewById(R.id.title_list_item_7);
				String statusText = row.getRowCell().getText().trim();
				setTwoLineText(status, row.getRowCell().getText().trim());

				// The mode label is compared against the two texts FormatUtils.getBuySellName
				// produces for codes "1" and "2"; any other label gets the normal background and
				// the disabled color.
				if (item.getColumn1().getText().equals("买入")) {
					holder.modeText.setBackground(buyBackground);
					holder.modeText.setTextColor(buyTextColor);
				} else if (item.getColumn1().getText().equals("卖出")) {
					holder.modeText.setBackground(sellBackground);
					holder.modeText.setTextColor(sellTextColor);
				} else {
					holder.modeText.setBackground(normalBackground);
					holder.modeText.setTextColor(disabledTextColor);
				}
				holder.column1Text.setTextColor(primaryTextColor);
				holder.column3Text.setTextColor(primaryTextColor);
				holder.column5Text.setTextColor(primaryTextColor);
				holder.column7Text.setTextColor(primaryTextColor);
				holder.column8Text.setTextColor(primaryTextColor);
				holder.column2Text.setTextColor(secondaryTextColor);
				holder.column4Text.setTextColor(secondaryTextColor);
				holder.column6Text.setTextColor(secondaryTextColor);
				holder.column8Text.setTextColor(primaryTextColor);
				holder.column8Text.setVisibility(View.VISIBLE);

				// The time is reformatted only when the status matches the label getCancelableName
				// returns for "1"; other rows keep the raw text bound earlier.
				if (statusText.equals("可撤")) {
					holder.timeText.setText(FormatUtils.formatTime(item.getColumn2().getText()));
				}
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));

			}
		} else {
			// With three or fewer columns, the whole fourth column container is hidden.
			convertView.findViewById(R.id.title_list_item_column_4).setVisibility(View.GONE);
		}

		ImageView stamp = (ImageView) convertView.findViewById(R.id.title_list_stamp);
		stamp.setImageDrawable(item.getStamp());

		View content = convertView.findViewById(R.id.title_list_items);
		content.setTag(position);

		LinearLayout menus = (LinearLayout) convertView.findViewById(R.id.title_list_menu_content);
		// Clearing first is needed because a recycled row would otherwise keep the buttons from
		// its previous position.
		menus.removeAllViews();
		List<MenuItem2> menuItems = item.getMenuItems();
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				// Dividers go only between buttons, so n menu items produce n - 1 dividers.
				if (i > 0) {
					View line = new View(context);
					line.setLayoutParams(dividerParams);
					line.setBackgroundResource(R.drawable.dash_line_vertical);
					menus.addView(line);
				}
				View b = createColumnButton(position, menuItems.get(i), i);
				menus.addView(b);
			}
		}

		View menuContainer = convertView.findViewById(R.id.title_list_menu);
		menuContainer.setVisibility(selected[position] ? View.VISIBLE : View.GONE);

		// When the row being bound is the last visible one, is selected and the parent is not
		// scrolled, setSelection repositions the list at that row.
		ListView listView = (ListView) parent;
		if (listView.getLastVisiblePosition() == position) {
			if (selected[position] && parent.getScrollY() == 0) {
				listView.setSelection(position);
			}
		}
		// The tag and listener are set again on every bind, so a recycled view reports its current
		// position.
		holder.column8Text.setTag(position);
		holder.column8Text.setOnClickListener(buttonClickListener);
		return convertView;
	}

	/**
	 * Caches the row's views found once at inflation; it is stored as the convertView's tag and
	 * read back when a view is recycled.
	 */
	class ViewHolder {

		TextView timeText;
		TextView modeText;
		TextView column1Text;
		TextView column2Text;
		TextView column3Text;
		TextView column4Text;
		TextView column5Text;
		TextView column6Text;
		TextView column7Text;
		TextView column8Text;
		TextView dateText;

	}
}
