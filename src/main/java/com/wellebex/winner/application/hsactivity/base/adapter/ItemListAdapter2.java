/*
 * Groups the rows of an ArmoPacket into sections for a list. The grouping key is the value of
 * displayField, or the textProvider's text when displayField is empty. rebuildRowMap runs on every
 * bind and flattens the result into rowMap: -1 marks a section header, a non-negative value is a
 * packet row index, and -2 ends the map. getView draws a header as a TextView whose key comes from
 * the data row after it. It draws a data row as an item view built by reflection. getItem and
 * getView share the packet's cursor by calling setIndex, so the packet they hand out reflects the
 * last row positioned.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockInfoItemView;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * <ul>
 * <strong>Description</strong>
 * <li>根据字段 displayField（为空时根据 textProvider 的结果）进行分组</li>
 * </ul>
 *
 */
public class ItemListAdapter2<T extends DataSetItemView> extends BaseAdapter {

	public static interface ItemTextProvider {
		String getText(ArmoPacket packet);
	}

	private String displayField;
	private ArmoPacket dataSet;
	/**
	 * Sized for the worst case, where every row opens its own group: 3 rows with keys A, B, C give
	 * H,0,H,1,H,2 plus the end mark, which is 3*2+1 = 7 slots.
	 */
	private int[] rowMap;
	/**
	 * Counts the headers and rows written into rowMap, not the end mark, and is what getCount
	 * reports.
	 */
	private int rowCount;
	private Context context;
	private Class<T> itemClass;
	private ItemTextProvider textProvider;

	private int textSize;
	private int textColor;
	private int itemTextColor;
	/**
	 * resolveRow, getItem and getView test for the literal -1 rather than this field, so both must
	 * change together.
	 */
	private final byte separatorMark = -1;
	private final byte endMark = -2;

	private int backgroundRes = 0;

	public ItemListAdapter2(Context context, Class<T> clazz) {
		this.context = context;
		this.itemClass = clazz;
		// TextView.setTextSize(float) takes sp, so the pixel dimension is converted first.
		this.textSize = StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_smaller));
		this.textColor = 0xff3d73a5;
	}

	/**
	 * Needs a public constructor on itemClass that takes a Context; if that lookup or the
	 * construction throws, the error is printed and null is returned.
	 */
	public T createItem(Context context) {
		T item = null;
		try {
			Constructor<T> constructor = itemClass.getConstructor(Context.class);
			if (constructor != null) {
				item = constructor.newInstance(context);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 重新计算rowMap
	 */
	public void rebuildRowMap() {
		this.rowMap = null;
		this.rowCount = 0;
		if (dataSet == null || dataSet.getRowCount() <= 0) {
			return;
		}
		rowMap = new int[dataSet.getRowCount() * 2 + 1];
		// Starting from "" means leading rows whose key is "" get no header. A leading null key
		// still differs from "", so it does get one.
		String group = "";
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			dataSet.setIndex(i);
			String field = "";
			if (StringUtils2.isEmpty((CharSequence) displayField)) {
				if (textProvider != null) {
					field = textProvider.getText(dataSet);
				}
			} else {
				field = dataSet.getString(displayField);
			}
			// From the second row on, a null key is treated as "" so it continues an empty-key
			// group. For example, keys A, A, B give rowMap [-1,0,1,-1,2,-2] and rowCount 5.
			if (!group.equals(field == null && i > 0 ? "" : field)) {
				rowMap[rowCount++] = separatorMark;
				// Null and empty keys are both stored as "", so they fall into one group.
				group = StringUtils2.isEmpty((CharSequence) field) ? "" : field;
			}
			rowMap[rowCount++] = i;
		}

		// Goes in the slot just past the counted entries, which is why the array has its extra
		// slot.
		rowMap[rowCount] = endMark;
	}

	/**
	 * 设置adapter的背景,0为默认背景
	 * 
	 * @param resource
	 */
	public void setBackgroundRes(int resource) {
		this.backgroundRes = resource;
	}

	public void bindWithClickListener(ArmoPacket dataSet, View.OnClickListener list, String cellKey, String displayField) {
		bindWithField(dataSet, displayField);
	}

	public void bindWithTextProvider(ArmoPacket dataSet, ItemTextProvider textProvider2) {
		// Must be set before bindWithField, because rebuildRowMap falls back to the provider when
		// displayField is empty.
		this.textProvider = textProvider2;
		bindWithField(dataSet, "");
	}

	public void bindWithField(ArmoPacket dataSet, String displayField) {
		this.dataSet = dataSet;
		this.displayField = displayField;

		rebuildRowMap();
	}

	public void setTextColor3(int color) {
		this.textColor = color;
	}

	/**
	 * Maps a list position to a packet row, or to -1 for a header; the index must be below
	 * rowMap.length and the adapter must be bound to non-empty data.
	 */
	public int resolveRow(int index) {
		if (index < 0 || rowMap[index] == -1 || rowMap[index] >= this.dataSet.getRowCount()) {
			return -1;
		} else {
			return rowMap[index];
		}
	}

	@Override
	public int getCount() {
		return rowCount;
	}

	@Override
	public Object getItem(int position) {
		if (rowMap.length <= position || position < 0 || rowMap[position] == -1 || rowMap[position] >= dataSet.getRowCount()) {
			return null;
		}

		// Returns the shared packet moved to the row, not a copy.
		dataSet.setIndex(rowMap[position]);

		return dataSet;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (position >= rowCount) {
				return convertView;
			}

			if (rowMap[position] == -1) {
				// A header is always followed directly by its first data row, so position + 1
				// holds the row whose key supplies the header text.
				dataSet.setIndex(rowMap[position + 1]);

				// 如果有一个text 视图，直接修改上面的值，否则创建一个新的text 视图，来作为section header
				if (convertView == null || !(convertView instanceof TextView)) {
					TextView view = new TextView(context);

					if (StringUtils2.isEmpty((CharSequence) this.displayField)) {
						if (textProvider != null) {
							view.setText(textProvider.getText(dataSet));
						}
					} else {
						view.setText(dataSet.getString(displayField));
					}

					convertView = view;

					view.setTextSize(textSize);
					view.setEnabled(false);
					view.setClickable(false);
					view.setFocusable(false);
					view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					view.setTextColor(textColor);
					if (backgroundRes == 0) {
						// The default grey background gets 5px vertical padding, while a custom
						// resource gets none.
						view.setBackgroundColor(0xfff3f3f4);
						view.setPadding(5, 5, view.getPaddingRight(), 5);
					} else {
						view.setBackgroundResource(backgroundRes);
						view.setPadding(5, 0, view.getPaddingRight(), 0);
					}
				} else {
					if (StringUtils2.isEmpty((CharSequence) this.displayField)) {
						if (textProvider != null) {
							((TextView) convertView).setText(textProvider.getText(dataSet));
						}
					} else {
						((TextView) convertView).setText(dataSet.getString(displayField));
					}
				}
			} else {

				// 首先绑定数据
				dataSet.setIndex(rowMap[position]);
				// 检查是否可以处理这次convertView
				if (convertView == null || (convertView instanceof TextView)) {
					// A recycled TextView is a header and cannot hold data, so a new item view is
					// built.
					convertView = createItem(context);

					// Only MyStockInfoItemView items receive itemTextColor.
					if (convertView instanceof MyStockInfoItemView) {
						((MyStockInfoItemView) convertView).setTextColor(itemTextColor);
					}
				}

				// 调用cast之后的对象
				((DataSetItemView) convertView).setDataSet(dataSet, rowMap[position]);

			}
		} catch (Exception e) {
			// Any exception is printed, and whatever convertView holds at that point is returned.
			e.printStackTrace();
		}
		return convertView;
	}
}
