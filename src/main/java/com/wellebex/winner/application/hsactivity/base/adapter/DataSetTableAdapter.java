/*
 * Binds the rows of one TablePacket to list item views of the class passed to the constructor, and
 * builds each view by reflection through its (Context) constructor. Each setDatas overload stores
 * the packet, caches its row count, keeps any listener, name or handler it receives, and then asks
 * the list to refresh. getView picks a bind call from the runtime type of the item view. A list of
 * checked positions tracks selection. The one position recorded in main, which is found while
 * SixTradeCheckView rows are bound, is left out of every selection change.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.base.items.NavigationView;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items.BjhgTiQianGouHuiViewItem;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items.BjhgTradeViewItem;
import com.wellebex.winner.application.hsactivity.trade.items.NewThridmarketQuoteView;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonFliterView;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeCheckView;
import com.wellebex.winner.trade.bus.ipo.views.SixNewStockTradeView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 通用列表适配器，初始化为接受一个DataSetItemView，{@link DataSetItemView}
 */
public class DataSetTableAdapter<T extends DataSetItemView> extends BaseAdapter {

	private Context mContext;
	protected NavigationView mPagesView;

	private TablePacket tablePacket;
	private Class<T> mViewClazz;
	private String name;
	private Map<Integer, String> operationTypeButtonName;
	private View.OnClickListener listener;
	private CompoundButton.OnCheckedChangeListener changeListener;
	/**
	 * Incremented in getView once for each SixTradeCheckView row bound with main_flag "1".
	 */
	private int unShow = 0;// 总共有几条不显示的数据

	/**
	 * 是否有下一页
	 */
	private boolean mhasNext = false;
	/**
	 * 是否有前一页
	 */
	protected boolean mhasPrev = false;

	protected int[] mDx = null;

	/**
	 * Row count cached by setDatas; getCount reports this value, so rows added to the packet later
	 * only appear after setDatas is called again.
	 */
	private int number = 0;
	/**
	 * 记录选择的集合
	 */
	private ArrayList<Integer> selectArrayList = new ArrayList<Integer>();

	/**
	 * Stays -1 until getView binds a SixTradeCheckView row whose main_flag is "1" and money_type
	 * is "0", so selection calls made before that exclude no position.
	 */
	private int main = -1; // 记录主账号

	int in = 0;

	private TablePacket mFilterPacket;
	private String mKeyFilter;
	
	private Handler mHandler;

	public ArrayList<Integer> getSelectArrayList() {
		return selectArrayList;
	}

	public void setFilterPacket(TablePacket filterPacket, String keyFilter) {
		this.mFilterPacket = filterPacket;
		this.mKeyFilter = keyFilter;
	}

	public int getMain() {
		return main;
	}

	/**
	 * Adds pos only if it is not already present, so the list never holds duplicates; a non-null
	 * view must be a SixTradeCheckView because it is cast unconditionally.
	 */
	public void selectCheckBox(int pos, T view) {
		if (pos != main) {
			if (!selectArrayList.contains(pos)) {
				selectArrayList.add(pos);
			}
			if (view != null) {
				((SixTradeCheckView) view).setCheck(true);
			}
		}
	}

	public void unselectCheckBox(int pos, T view) {
		if (pos != main) {
			if (selectArrayList.contains(pos)) {
				// The Object cast makes this remove the value pos; remove(int) would remove by
				// index, so removing 3 from [3, 7] would fail with an index error.
				selectArrayList.remove((Object) pos);
			}
			if (view != null) {
				((SixTradeCheckView) view).setCheck(false);
			}
		}
	}

	/**
	 * view must be a non-null SixTradeCheckView. The list is updated with a null view so that the
	 * select and unselect methods do not set the check themselves, and toggleCheck then flips the
	 * view exactly once.
	 */
	public void triggerCheckBox(int pos, T view) {
		if (pos != main) {
			SixTradeCheckView tmpCheckView = (SixTradeCheckView) view;
			if (isChecked(pos)) {
				unselectCheckBox(pos, null);
			} else {
				selectCheckBox(pos, null);
			}
			tmpCheckView.toggleCheck();
		}
	}

	public boolean isChecked(int pos) {
		return selectArrayList.contains(Integer.valueOf(pos));
	}

	private int mCurPage = 1;
	protected int mRowCount = -1;
	protected boolean mPageAble = false;
	private int mDxTotal = -1;
	protected int mTotalCount = -1;
	protected int mPageSize = 0;

	// 是否开启分页特性
	public void setPageAble(boolean value){
		mPageAble = value;
		// The pager view is created only once and is kept if paging is switched off and on again.
		if(mPagesView==null){
			mPagesView = new NavigationView(mContext);
		}
	}
	
	public DataSetTableAdapter(Context context, Class<T> clz) {
		this.mContext = context;
		this.mViewClazz = clz;
	}

	/**
	 * 设置数据
	 * 
	 * @param tablePacket
	 */
	public void setDatas(TablePacket tablePacket) {
		this.tablePacket = tablePacket;
		if (tablePacket != null) {
			// A null packet leaves number unchanged, but getCount still returns 0 because it tests
			// tablePacket first.
			number = tablePacket.getRowCount();
		}
		notifyDataSetChanged();
	}
	
	public void setDatas(TablePacket tablePacket,Handler handler) {
		this.tablePacket = tablePacket;
		if (tablePacket != null) {
			number = tablePacket.getRowCount();
		}
		mHandler  = handler;
		notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 * 
	 * @param tablePacket
	 */
	public void setDatas(TablePacket tablePacket, View.OnClickListener listener,
			String name) {
		this.tablePacket = tablePacket;
		if (tablePacket != null) {
			number = tablePacket.getRowCount();
		}
		this.listener = listener;
		this.name = name;
		notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 * 
	 * @param tablePacket
	 */
	public void setDatas(TablePacket tablePacket,
			CompoundButton.OnCheckedChangeListener changeListener) {
		this.tablePacket = tablePacket;
		if (tablePacket != null) {
			number = tablePacket.getRowCount();
		}
		this.changeListener = changeListener;
		notifyDataSetChanged();
	}

	public int getCount() {
		return tablePacket == null ? 0 : number;
	}

	public Object getItem(int position) {
		// Real rows move the packet's shared cursor and return the packet itself, so the caller
		// must read the row before another getItem or getView moves it. Position rowCount returns
		// 1 only when mhasNext is set; every other position returns null.
		if (position < tablePacket.getRowCount()) {
			tablePacket.setIndex(position);
			return tablePacket;
		} else if (position == tablePacket.getRowCount()) {
			if (mhasNext) {
				return 1;
			}
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled pager view is thrown away so that it is never cast to T.
		if(convertView instanceof NavigationView){
			convertView = null;
		}
		T ttv = null;
		if (convertView == null) {
			ttv = initView(mContext);
		} else {
			ttv = (T) convertView;
		}
		// The first matching instanceof test wins, so a view that matches several of these types
		// is bound by the earliest branch.
		if (ttv instanceof BjhgTradeViewItem) {
			((BjhgTradeViewItem) ttv)
					.setOperationTypeButtonName(getOperationTypeButtonName());
			((BjhgTradeViewItem) ttv).bindItem((ArmoPacket) tablePacket, position, name,mHandler);
		}else if(ttv instanceof BjhgTiQianGouHuiViewItem){
			((BjhgTiQianGouHuiViewItem) ttv).bindItem((ArmoPacket) tablePacket, position, name,mHandler);
		}else if (ttv instanceof SixTradeButtonFliterView) {
			((SixTradeButtonFliterView) ttv).bindData((ArmoPacket) mFilterPacket, mKeyFilter);
			((SixTradeButtonFliterView) ttv).bindButton((ArmoPacket) tablePacket, position,
					name, listener);
		} else if (ttv instanceof NewThridmarketQuoteView) {
			((NewThridmarketQuoteView) ttv).bindButton((ArmoPacket) tablePacket, position,
					name, listener);
		} else if (ttv instanceof SixTradeButtonView) {
			((SixTradeButtonView) ttv).bindButton((ArmoPacket) tablePacket, position, name,
					listener);
		} else if (ttv instanceof SixNewStockTradeView) {
			((SixNewStockTradeView) ttv).bindCancel((ArmoPacket) tablePacket, position,
					listener);
		} else if (ttv instanceof SixTradeCheckView) {
			// The cursor must point at this row before main_flag and money_type are read.
			tablePacket.setIndex(position);
			boolean show = true;
			// 主账号不显示
			if (!tablePacket.getInfoByParam("main_flag").equals("1")) {
				show = true;
			} else {
				show = false;
			}
			// A row with main_flag "1" is passed with show false. For example, main_flag "1" with
			// money_type "0" at position 4 sets main to 4, while main_flag "1" with money_type "1"
			// is hidden but does not change main.
			if (!show) {
				// 记录人民币主账号的位置
				if (tablePacket.getInfoByParam("money_type").equals("0")) {
					main = position;
				}
				unShow++;
			}
			ttv.setDataSet((ArmoPacket) tablePacket, position,
					selectArrayList.contains((Integer) position),
					changeListener, show);
		} else {
			// Any other view type receives only the packet and its row index.
			ttv.setDataSet((ArmoPacket) tablePacket, position);
		}
		return ttv;
	}

	/**
	 * 调用View的带Context类型构造方法
	 */
	@SuppressWarnings("unchecked")
	public T initView(Context cxt) {
		// Returns null when the class has no public (Context) constructor or when construction
		// throws; the stack trace is printed.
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
		}
		return null;
	}

	/**
	 * 设置总共有几条数据
	 * 
	 * @param rowCount
	 */
	public void setRowCount(int rowCount) {
		mRowCount = rowCount;
	}

	public Map<Integer, String> getOperationTypeButtonName() {
		return operationTypeButtonName;
	}

	public void setOperationTypeButtonName(
			Map<Integer, String> operationTypeButtonName) {
		this.operationTypeButtonName = operationTypeButtonName;
	}

}
