/*
 * Adapter that lists only the rows of a TablePacket whose entrust_prop_name or entrust_prop equals
 * "申购". setDatas scans the packet, records the matching row numbers in indexs and their count in
 * number. getItem and getView map a list position to a packet row through indexs, moving the
 * packet's shared cursor. Row views are made by reflection from the class given to the
 * constructor.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetTableView;
import com.wellebex.winner.application.hsactivity.base.items.NavigationView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用dataSet table adapter
 * 
 */
public class NewStockDataSetTableAdapter<T extends DataSetTableView> extends BaseAdapter {
	protected TablePacket tablePacket;
	protected ArrayList<String> mRecords;// 记录的名称
	protected ArrayList<String> mDates;// 日期
	protected int mCount;// 数量
	protected boolean mhasNext = false;// 是否有下一页
	protected boolean mhasPrev = false;// 是否有前一页
	protected NavigationView mPagesView;
	protected int[] mDx = null;// 字宽
	protected int mRowCount = -1;
	protected boolean mPageAble = false;
	protected int mTotalCount = -1;
	protected int mPageSize = 0;
	protected int number = 0;

	private int main = -1;
	private Context mContext;
	private Class<T> mViewClazz;
	/**
	 * Packet row numbers of the matching rows, in packet order; list position p shows row
	 * indexs.get(p).
	 */
	private List<Integer> indexs = new ArrayList<Integer>();

	public NewStockDataSetTableAdapter(Context context, Class<T> clz) {
		mContext = context;
		mViewClazz = clz;
	}

	@Override
	public int getCount() {
		// After setDatas, number equals indexs.size().
		return tablePacket == null ? 0 : number;
	}

	/**
	 * Moves the packet cursor to the row shown at position and returns the packet itself. The row just past the
	 * last one returns the Integer 1 while mhasNext is set; other positions return null.
	 */
	@Override
	public Object getItem(int position) {
		Object o = null;
		if (position < indexs.size()) {
			// The packet itself is returned with its cursor moved, so the caller must read it
			// before another setIndex call moves it again.
			tablePacket.setIndex(indexs.get(position));
			o = tablePacket;
		} else if (position == tablePacket.getRowCount() && this.mhasNext) {
			o = 1;
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T ret;
		if (convertView == null) {
			ret = initView(mContext);
		} else {
			ret = (T) convertView;
		}
		// The view receives the packet row number rather than the list position: if only rows 2
		// and 5 match, position 1 shows row 5.
		ret.setDataSet(tablePacket, indexs.get(position));

		return ret;
	}

	/**
	 * Needs a public constructor taking one Context; any reflection failure is printed and null is
	 * returned.
	 */
	public T initView(Context cxt) {
		try {
			Constructor<T> c = mViewClazz.getConstructor(Context.class);
			return c.newInstance(cxt);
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
		}
		return null;
	}

	public void setDatas(TablePacket tablePacket) {
		this.tablePacket = tablePacket;
		// only rows of the new packet are shown
		indexs.clear();
		number = 0;
		// A null packet leaves indexs empty and number at 0, and getCount also returns 0.
		if (tablePacket != null) {
			for (int i = 0; i < tablePacket.getRowCount(); i++) {
				tablePacket.setIndex(i);
				// A row qualifies if either field matches; a packet of 4 rows matching at rows 0
				// and 3 gives indexs [0, 3] and number 2.
				if (tablePacket.getInfoByParam("entrust_prop_name").equals("申购")
						|| tablePacket.getInfoByParam("entrust_prop").equals("申购")) {
					indexs.add(i);
					number++;
				}
			}
		}
		this.notifyDataSetChanged();
	}

}
