/*
 * Binds rows of a TradeQuery to list items. The adapter holds one query and a list of field
 * indexes. For each position it moves the query's row cursor, writes up to six or eight fields
 * into paired text views (two per line), and hides lines that would stay empty. setList or
 * setListEight must run before the list draws, because the fill methods read the index list.
 * setColorType chooses whether checkColor colours text by buy/sell direction or by the sign of the
 * profit; subclasses can remap positions through transPosition.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日委托列表，撤单列表等，交易列表的数据适配器
 * 上部为固定的六个Item 下部显示交易数据或操作按钮
 * 
 */
public class TradeListAdapter extends BaseAdapter{

	/**
	 * Holds every row of data; its current-row cursor is moved with setIndex before fields are
	 * read, so getItem and the fill methods share that cursor.
	 */
	protected TradeQuery mTradeQuery;
	protected Context mContext;
	/**
	 * Field indexes to show, in display order; entry i is written into text view i.
	 */
	protected List<Integer> mIndexList;
	/**
	 * -1 matches neither branch in checkColor, so text stays black until setColorType is called.
	 */
	private int colorType = -1;

	public TradeListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mTradeQuery==null?0:mTradeQuery.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		if (mTradeQuery==null) {
			return null;
		}else {
			// Returns the same query object with its cursor on this row, so a caller must read the
			// row before anything else moves the cursor.
			mTradeQuery.setIndex(transPosition(position));
			return mTradeQuery;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = View.inflate(mContext, 2130969212, null);
			
		}
		// The base adapter uses the eight-field layout; TradeOptionAdapter switches to the
		// six-field fillData.
		fillDataEight(position, convertView);
		return convertView;
	}

	protected void fillData(int position, View convertView) {
		LinearLayout[] mLineArrays = { (LinearLayout) convertView
				.findViewById(2131691817),
		(LinearLayout) convertView
				.findViewById(2131691818),
		(LinearLayout) convertView
				.findViewById(2131692499) };

		TextView[] mTvArrays = {
				(TextView) convertView.findViewById(2131691207),
				(TextView) convertView.findViewById(2131691208),
				(TextView) convertView.findViewById(2131691209),
				(TextView) convertView.findViewById(2131691210),
				(TextView) convertView.findViewById(2131691211),
				(TextView) convertView.findViewById(2131691212)

		};
		// Two fields share a line, rounded up: 5 indexes give (5+1)/2 = 3 lines, and 2 indexes
		// give 1 line.
		int lineCount = (mIndexList.size() + 1) / 2;
		for (int i = 0; i < 3; i++) {
			// Lines are hidden whenever there is no query, even if indexes are set.
			if (i < lineCount&& mTradeQuery!=null) {
				mLineArrays[i].setVisibility(View.VISIBLE);
			} else {
				mLineArrays[i].setVisibility(View.GONE);
			}
		}
		if (mTradeQuery!=null) {
			mTradeQuery.setIndex(transPosition(position));

			// Indexes past the sixth are not shown, and text views past the list size keep
			// whatever text they already had.
			for (int i = 0; i < 6; ++i) {
				if (i < mIndexList.size()) {
					mTvArrays[i].setText(mTradeQuery.getTradeContent(mIndexList.get(i)));
					mTvArrays[i].setTextColor(checkColor(mTradeQuery, colorType));
				}
			}
		}
	}
	
	protected void fillDataEight(int position, View convertView) {
		LinearLayout[] mLineArrays = { (LinearLayout) convertView
				.findViewById(2131692245),
		(LinearLayout) convertView
				.findViewById(2131692246),
		(LinearLayout) convertView
				.findViewById(2131692247),
		(LinearLayout) convertView
				.findViewById(2131692248) };

		TextView[] mTvArrays = {
				(TextView) convertView.findViewById(2131691207),
				(TextView) convertView.findViewById(2131691208),
				(TextView) convertView.findViewById(2131691209),
				(TextView) convertView.findViewById(2131691210),
				(TextView) convertView.findViewById(2131691211),
				(TextView) convertView.findViewById(2131691212),
				(TextView) convertView.findViewById(2131692249),
				(TextView) convertView.findViewById(2131692250)

		};
		// Same pairing over four lines: 7 or 8 indexes both give 4 lines, and indexes past the
		// eighth are not shown.
		int lineCount = (mIndexList.size() + 1) / 2;
		for (int i = 0; i < 4; i++) {
			if (i < lineCount&& mTradeQuery!=null) {
				mLineArrays[i].setVisibility(View.VISIBLE);
			} else {
				mLineArrays[i].setVisibility(View.GONE);
			}
		}
		if (mTradeQuery!=null) {
			mTradeQuery.setIndex(transPosition(position));

			for (int i = 0; i < 8; ++i) {
				if (i < mIndexList.size()) {
					mTvArrays[i].setText(mTradeQuery.getTradeContent(mIndexList.get(i)));
					mTvArrays[i].setTextColor(checkColor(mTradeQuery, colorType));
				}
			}
		}
	}

	/**
	 * Replaces the query and the index list; a non-null indexs list is kept by reference, so later
	 * changes to it show up in the rows.
	 */
	public void setList(TradeQuery query, List<Integer> indexs) {
		mTradeQuery = query;
		// When indexs is null, the query must be non-null. If getListIndexs returns null,
		// the first six fields are used.
		if (indexs==null) { // 如果模板列表索引未设置，则显示默认前6个简要
			int[] r = mTradeQuery.getListIndexs();
			if (r == null) {
				mIndexList = new ArrayList<Integer>(6);
				mIndexList.add(0);
				mIndexList.add(1);
				mIndexList.add(2);
				mIndexList.add(3);
				mIndexList.add(4);
				mIndexList.add(5);
			} else {
				mIndexList = new ArrayList<Integer>(r.length);
				for (int idx : r) {
					mIndexList.add(idx);
				}
			}
		}else {
			mIndexList=indexs;
		}
	}
	public void setListEight(TradeQuery query, List<Integer> indexs) {
		mTradeQuery = query;
		if (indexs==null) { // 如果模板列表索引未设置，则显示默认前8个简要
			// When the query reports an index array, the fixed fields 0 to 7 are installed; when
			// it reports none, mIndexList keeps its earlier value.
			int[] r = mTradeQuery.getListIndexs();
			if (r != null) {
				mIndexList = new ArrayList<Integer>(8);
				mIndexList.add(0);
				mIndexList.add(1);
				mIndexList.add(2);
				mIndexList.add(3);
				mIndexList.add(4);
				mIndexList.add(5);
				mIndexList.add(6);
				mIndexList.add(7);
			}
		}else {
			mIndexList=indexs;
		}
	}
	
	public void setColorType(int colorType){
		this.colorType = colorType;
	}
	
	/**
	 * 子类需要按照对应的行，调整点击位置
	 */
	public int transPosition(int position) {
		return position;
	}
	
	/**
	 * 根据传入的值来判断颜色
	 * @param tq
	 * @param colortype	0表示按买入/卖出着色，1表示按盈亏着色
	 * @return
	 */
	public int checkColor(TradeQuery tq , int colortype){
		// upColor marks buys and positive profit; downColor marks sells and zero or negative
		// profit.
		int upColor = -4060661;
		int downColor = -16155611;
		if (colortype == 1) {
			// Falls back to hold_profit when income_balance is empty.
			String profit = tq.getInfoByParam("income_balance");
			if (profit.length()==0) {
				profit = tq.getInfoByParam("hold_profit");
			}
			if (profit.length() != 0) {
				try {
					// Zero counts as a loss: "0.00" parses to 0 and returns downColor.
					if (Double.parseDouble(profit) > 0) {
						return upColor;
					} else {
						return downColor;
					}
				} catch (NumberFormatException e) {
					// Unparseable text is judged by its leading sign: "-1,200" gives downColor and
					// "1,200" gives upColor.
					if (profit.startsWith("-")){
						return downColor;
					}else {
						return upColor;
					}
					
				}
			}
		}else if (colortype == 0) {
			// Uses the direction code first, then bs_name if the code is empty.
			String bS = tq.getInfoByParam("entrust_bs");
			if (Tool.isEmpty(bS)) {
				bS = tq.getInfoByParam("bs_name");
			}
			if (!Tool.isTrimEmpty(bS)) {
				// Any other non-blank value, such as "3", falls through to black.
				if ("1".equals(bS) || "买入".equals(bS) || "买".equals(bS)) {
					return upColor;
				} else if ("2".equals(bS) || "卖出".equals(bS) || "卖".equals(bS)) {
					return downColor;
				}
			}else {
				// Only reached when both entrust_bs and bs_name are blank.
				bS = tq.getInfoByParam("entrust_bs_name");
				if (!Tool.isTrimEmpty(bS)) {
					if ("买入".equals(bS)) {
						return upColor;
					} else if ("卖出".equals(bS)) {
						return downColor;
					}
				}
			}
		}
		// Also the result for an unknown colortype or when both profit fields are empty.
		return Color.BLACK;
	}
	
}
