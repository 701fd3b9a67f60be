/*
 * Binds the rows of an ArmoPacket, read by seeking its cursor, to item views built by reflection
 * from the given DataSetItemView subclass. One of the setData methods runs first: each stores the
 * packet, caches its row count when it is non-null, keeps any handler, click or check listener it
 * takes, and asks the list to redraw. getView picks the binding by the item's runtime type and
 * passes along the stored listener, operation name and label map. For check views it also tracks
 * enabled rows and the default row. checkItem, uncheckItem and toggleItem keep checked positions
 * in a list and leave the default row untouched.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.base.items.NavigationLayout;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items.BjhgTiQianGouHuiViewItem;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items.BjhgTradeViewItem;
import com.wellebex.winner.application.hsactivity.trade.items.NewThridmarketQuoteView;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonFliterView;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeCheckView;
import com.wellebex.winner.trade.bus.ipo.views.SixNewStockTradeView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

public class ItemListAdapter<T extends DataSetItemView> extends BaseAdapter {
	/**
	 * Must declare a public constructor taking only a Context, since createItem finds it by
	 * reflection.
	 */
	private Class<T> itemClass;
	
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private View.OnClickListener clickListener;
	private String operationName;
	private Handler handler;
	
	protected NavigationLayout itemHelper;
	private Map<Integer, String> labelMap;
	
	private Context context;
	private ArmoPacket data;
	private String filterLabel;
	private ArmoPacket filterData;
	
	private int columnCount = 1;
	private boolean showFooter = false;
	
	private int enabledCount = 0;
	protected boolean expanded = false;
	protected boolean selectable = false;
	protected int[] selectedRows = null;
	protected int selectedIndex = -1;
	protected int focusIndex = -1;
	protected int focusRow = 0;
	private int rowCount = 0;
	private int checkedRow = -1;
	private ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
	
	/**
	 * Stays -1 until getView binds an enabled check row whose money_type is "0"; the last such row
	 * bound wins, and check changes skip that position.
	 */
	private int defaultPosition = -1;
	int counter = 0;
	
	public ItemListAdapter(Context context, Class<T> class_type) {
		this.context = context;
		this.itemClass = class_type;
	}
	
	/**
	 * Returns null instead of throwing when the constructor is missing, not public, or fails.
	 */
	public T createItem(Context context) {
		try {
			Constructor<T> constructor = itemClass.getConstructor(Context.class);
			return constructor.newInstance(context);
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
	
	public ArrayList<Integer> getCheckedPositions() {
		return checkedPositions;
	}
	
	/**
	 * Adds the position at most once and ticks the view; a non-null item must be a
	 * SixTradeCheckView. The default row is never added.
	 */
	public void checkItem(int position, T item) {
		if(position !=defaultPosition){		
			if (!checkedPositions.contains(position)) {
				checkedPositions.add(position);		
			}
			if (item != null) {
				((SixTradeCheckView)item).setCheck(true);
			}
		}
	}
	
	public void setData(ArmoPacket data) {
		this.data = data;
		if (data != null) {
			// The row count is cached here; with null data it keeps its old value, but getCount
			// still returns 0 because data is null.
			rowCount = data.getRowCount();
		}
		notifyDataSetChanged();
	}
	
	public void setDataWithHandler(ArmoPacket data, Handler handler) {
		this.data = data;
		if (data != null) {
			rowCount = data.getRowCount();
		}
		this.handler = handler;
		notifyDataSetChanged();
	}
	
	public void setDataWithClick(ArmoPacket data, View.OnClickListener listener, String operationName) {
		this.data = data;
		if (data != null) {
			rowCount = data.getRowCount();
		}
		this.clickListener = listener;
		this.operationName = operationName;
		notifyDataSetChanged();
	}
	
	public void setDataWithCheck(ArmoPacket data, CompoundButton.OnCheckedChangeListener checkedListener) {
		this.data = data;
		if (data != null) {
			rowCount = data.getRowCount();
		}
		this.checkedListener = checkedListener;
		notifyDataSetChanged();
	}
	
	public void setFilter(ArmoPacket filterData, String filterLabel) {
		this.filterData = filterData;
		this.filterLabel = filterLabel;
	}
	
	public void setLabelMap(Map<Integer, String> map) {
		this.labelMap = map;
	}
	
    public void setSelectable(boolean selectable) {
    	this.selectable = selectable;
    	if (itemHelper == null) {
    		itemHelper = new NavigationLayout(context);
    	}
    }
	
	public boolean isChecked(int position) {
		return checkedPositions.contains(position);
	}
	
	public int getDefaultPosition() {
		return defaultPosition;
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public void uncheckItem(int position, T item) {
		if(position !=defaultPosition){		
			if (checkedPositions.contains(position)) {
				// The Integer cast selects remove(Object), so position 3 removes the value 3
				// rather than the fourth entry.
				checkedPositions.remove((Integer)position);
			}
			if (item != null) {
				((SixTradeCheckView)item).setCheck(false);
			}
		}
	}
	
	public Map<Integer, String> getLabelMap() {
		return labelMap;
	}
	
	public void toggleItem(int position, T item) {
		if(position !=defaultPosition){		
			SixTradeCheckView check = ((SixTradeCheckView)item);
			if (isChecked(position)) {
				// Passing a null item keeps check and uncheck from touching the view;
				// check.toggleCheck below flips it once instead.
				uncheckItem(position, null);
			} else {
				checkItem(position, null);
			}
			check.toggleCheck();
		}
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : rowCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the shared packet moved to this row, so callers read it before any other seek.
		// One past the last row gives the footer marker 1 when showFooter is set.
		if (position < data.getRowCount()) {
			data.seek(position);
			
			return data;
		} else {
			if (position == data.getRowCount() && showFooter) {
				return 1;
			}
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataSetItemView item;
		// A NavigationLayout is never reused as an item, so a fresh item is created for that slot.
		if (convertView instanceof NavigationLayout) {
			convertView = null;
		}
		if (convertView == null) {
			item = createItem(context);
		} else {
			item = (DataSetItemView)convertView;
		}
		// The first matching type decides the binding, so a view class that extends another listed
		// one has to come before it.
		if (item instanceof BjhgTradeViewItem) {
			((BjhgTradeViewItem)item).setOperationTypeButtonName(getLabelMap());
			((BjhgTradeViewItem)item).bindItem(data, position, operationName, handler);
		} else if(item instanceof BjhgTiQianGouHuiViewItem) {
			((BjhgTiQianGouHuiViewItem)item).bindItem(data, position, operationName, handler);
		}else if (item instanceof SixTradeButtonFliterView) {
			((SixTradeButtonFliterView)item).bindData(filterData, filterLabel);
			((SixTradeButtonFliterView)item).bindButton(data, position, operationName, clickListener);
		}else if (item instanceof NewThridmarketQuoteView) {
			((NewThridmarketQuoteView) item).bindButton(data, position, operationName, clickListener);
		} else if (item instanceof SixTradeButtonView) {
			((SixTradeButtonView)item).bindButton(data, position, operationName, clickListener);
		}else if(item instanceof SixNewStockTradeView){
			((SixNewStockTradeView)item).bindCancel(data, position, clickListener);
		}
		else if (item instanceof SixTradeCheckView) {
			data.seek(position);
			
			// A row is enabled only when main_flag is "1"; disabled rows are still bound, but with
			// the disabled flag set.
			boolean isDisabled = !data.getString("main_flag").equals("1"); 
			if (!isDisabled) {
				if (data.getString("money_type").equals("0")) {
					defaultPosition = position;
				}
				// Counts each bind of an enabled row, so a row scrolled into view twice is counted
				// twice.
				enabledCount++;
			}
			
			item.setDataSet(data, position, checkedPositions.contains(position), checkedListener, isDisabled);
			
		}else {
			item.setDataSet(data, position);
		}
		return item;
	}

}
