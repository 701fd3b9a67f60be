/*
 * Turns a TablePacket into a flat list in which a header row comes before each run of consecutive
 * rows that share a group key. The key comes from the mGroupField column, or from the OnGroup
 * helper when that field is blank. setDatas runs initGroup, which builds mDataMaping from list
 * position to packet row index or a marker, and must happen before getCount or getView are used.
 * Header positions are drawn as plain TextViews and data positions as T views made by reflection;
 * a recycled view is reused only when its kind matches the row.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockInfoItemView;
import com.wellebex.winner.tools.Tool;

import java.lang.reflect.InvocationTargetException;

/**
 * 集合分组adapter helper。
 * <p>
 * 如果提供了OnGroup接口对象，mGroupField 需要设为""/null
 */
public class GroupedAdapter<T extends DataSetItemView> extends BaseAdapter {
	/**
	 * Both markers are negative, so they can never equal a packet row index, which is always 0 or
	 * more.
	 */
	private final byte GROUP_DATA = -1;
	private final byte DATA_END = -2;
	private Context mContext;

	private TablePacket mTablePacket;
	/**
	 * Filled by initGroup; holds up to two entries per row plus one DATA_END.
	 */
	private int[] mDataMaping;
	/**
	 * Number of list positions, headers included, excluding the DATA_END slot.
	 */
	private int mSize;
	private Class<T> mViewClazz;
	private String mGroupField;
	private OnGroup mOnGroupHelper;
	private int textColor;
	

	public GroupedAdapter(Context context, Class<T> clz) {
		this.mContext = context;
		this.mViewClazz = clz;
		// Header text size and color defaults; setDateTextColor can replace the color.
		dateTextSize = Tool.pxToDp(Tool.getDimensionPixelSize(2131230857));
		dateTextColor = 0xFF3D73A5;
	}

	private int dateTextSize;
	private int dateTextColor;
	private int dateTimeBg = 0;

	public void setDateBg(int resid) {
		this.dateTimeBg = resid;
	}

	public void setDateTextColor(int c) {
		this.dateTextColor = c;
	}

	public int getCount() {
		return mSize;
	}

	public Object getItem(int position) {
		Object item = null;
		// Header positions, DATA_END and out-of-range positions return null. Data positions move
		// the shared packet cursor and return the packet itself.
		if (mDataMaping.length > position && position >= 0
				&& mDataMaping[position] != GROUP_DATA
				&& mDataMaping[position] < mTablePacket.getRowCount()) {
			mTablePacket.setIndex(mDataMaping[position]);
			item = mTablePacket;
		}

		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取原数据位置
	 * 
	 * @param position
	 * @return
	 */
	public int transformPosition(int position) {
		// Maps a list position back to its packet row, or -1 for a header. For example, with the
		// mapping [G,0,1,G,2], position 4 gives 2 and position 3 gives -1.
		if (position >= 0 && mDataMaping[position] != GROUP_DATA
				&& mDataMaping[position] < mTablePacket.getRowCount()) {
			return mDataMaping[position];
		} else {
			return -1;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Any exception is printed and swallowed, and convertView is returned as it stands,
			// which may be null.
			if (position < mSize) {
				T ttv = null;
				if (mDataMaping[position] == GROUP_DATA) {
					// initGroup always writes a data row directly after each header, so position +
					// 1 is that group's first row and supplies the header text.
					mTablePacket.setIndex(mDataMaping[position + 1]); // 设置为下一行
					TextView tv = null;
					// A recycled TextView only has its text replaced; its styling was set when it
					// was created.
					if (null != convertView && convertView instanceof TextView) {
						if (Tool.isTrimEmpty(mGroupField)) {
							if (mOnGroupHelper != null) {
								((TextView) convertView)
										.setText(mOnGroupHelper
												.getGroupField(mTablePacket));
							}
						} else {
							((TextView) convertView)
									.setText(mTablePacket
											.getInfoByParam(mGroupField));
						}
					} else {
						tv = new TextView(mContext);
						if (Tool.isTrimEmpty(mGroupField)) {
							if (mOnGroupHelper != null) {
								tv.setText(mOnGroupHelper
										.getGroupField(mTablePacket));
							}
						} else {
							tv.setText(mTablePacket
									.getInfoByParam(mGroupField));
						}
						convertView = tv;
						tv.setTextSize(dateTextSize);
						tv.setEnabled(false);
						tv.setClickable(false);
						tv.setFocusable(false);
						tv.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.LEFT);
						tv.setTextColor(dateTextColor);
						// With no background resource, a fixed light fill is used with 5px
						// vertical padding; a resource background uses zero vertical padding.
						if (dateTimeBg == 0) {
							tv.setBackgroundColor(0xFFF3F3F4);
							tv.setPadding(5, 5, tv.getPaddingRight(), 5);
						} else {
							tv.setBackgroundResource(dateTimeBg);
							tv.setPadding(5, 0, tv.getPaddingRight(), 0);
						}
					}
				} else {
					mTablePacket.setIndex(mDataMaping[position]);

					// A header TextView can never be reused as a data row, so a new T is built
					// instead.
					if (null == convertView || convertView instanceof TextView) {
						ttv = initView(mContext);
						convertView = ttv;
						
						if(ttv instanceof MyStockInfoItemView){
							((MyStockInfoItemView) ttv).setTextColor(textColor);
						}
					} else {
						ttv = (T) convertView;
					}

					// The view receives the original packet row index, not the list position.
					ttv.setDataSet((ArmoPacket) mTablePacket, mDataMaping[position]);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 调用View的带Context类型构造方法
	 */
	@SuppressWarnings("unchecked")
	public T initView(Context cxt) {
		try {
			java.lang.reflect.Constructor ctor = mViewClazz
					.getConstructor(Context.class);
			return (T) ctor.newInstance(cxt);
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
		return null;
	}

	/**
	 * listener and name are ignored; key becomes the group field.
	 */
	public void setDatas(TablePacket tablePacket, View.OnClickListener listener,
			String name, String key) {
		setDatas(tablePacket, key);
	}

	/**
	 * An empty field name makes the grouping use the helper.
	 */
	public void setDatas(TablePacket tablePacket, OnGroup onGroupHelper) {
		this.mOnGroupHelper = onGroupHelper;
		setDatas(tablePacket, "");
	}

	public void setDatas(TablePacket tablePacket, String groupField) {
		this.mTablePacket = tablePacket;
		this.mGroupField = groupField;
		initGroup();
	}

	public void initGroup() {
		mDataMaping = null;
		mSize = 0;

		if (mTablePacket != null && mTablePacket.getRowCount() > 0) {
			// Worst case, every row starts a new group: one header and one data entry per row,
			// plus DATA_END.
			mDataMaping = new int[mTablePacket.getRowCount() * 2 + 1];
			String lastDate = "";
			for (int i = 0; i < mTablePacket.getRowCount(); i++) {
				mTablePacket.setIndex(i);

				String groupStr = "";
				if (Tool.isTrimEmpty(mGroupField)) {
					if (mOnGroupHelper != null) {
						groupStr = mOnGroupHelper.getGroupField(mTablePacket);
					}
				} else {
					groupStr = mTablePacket.getInfoByParam(mGroupField);
				}
				// lastDate starts as "", so a first row whose key is "" gets no header. Keys A, A,
				// B give [G,0,1,G,2,END] with mSize 5.
				if (!lastDate.equals(groupStr)) {
					mDataMaping[mSize++] = GROUP_DATA;
					// A trim-empty key is stored as "", so a later row whose key is exactly ""
					// does not open a new group.
					if (Tool.isTrimEmpty(groupStr)) {
						lastDate = "";
					} else {
						lastDate = groupStr;
					}
				}
				mDataMaping[mSize++] = i;
			}
			// DATA_END sits after the last used slot and is not counted in mSize.
			mDataMaping[mSize] = DATA_END;
		}
	}

	/**
	 * 分组接口定义
	 */
	public interface OnGroup {
		/**
		 * 实现类需要重新根据表结构更具需求提取分组字段
		 * 
		 * @param item
		 * @return
		 */
		public String getGroupField(TablePacket item);
	}
}
