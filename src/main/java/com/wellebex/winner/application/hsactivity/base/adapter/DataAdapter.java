/*
 * Builds the rows of a quote list. Each row is a horizontal LinearLayout with a fixed column of
 * two stacked lines, followed by a drag layout that holds the remaining columns, all scrolled
 * together by offsetX. Row data comes from one of three sources, chosen by its setter: a sort
 * packet, a forex query or a global index query. Each setter clears the others and resets sortMap.
 * getView calls createDataElement, which calls getContent and then SortListFactory to turn a
 * position into a DataElement array. createDataConvertView then reuses or builds the row via
 * initConvertView and fills its text. preIndex carries the element count from createDataElement to
 * initConvertView, where it decides whether a recycled view can be reused.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoForexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoGlobalStockIndexQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.winner.application.hsactivity.base.model.DataElement;
import com.wellebex.winner.tools.SortListFactory;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

/**
 * 行情列表的adapter：左侧固定两行，右侧为可横向拖拉的数据列
 * 数据的填充和布局的产生相分离
 */
public class DataAdapter extends BaseAdapter {

	/**
	 * -1 means unset; only values above 0 are applied, and only to single drag cells when they are
	 * created.
	 */
	private float textSize = -1;

	protected Context mContext;
	protected byte[] fields;
	/**
	 * Number of columns that fit across the screen; 0 or more than 3 falls back to 4.
	 */
	private int column;

	protected LayoutParams layoutParams;
	protected LayoutParams titleLayoutParams;
	protected LayoutParams fixedLayoutParams;
	protected LayoutParams dragLayoutParams;

	/** 全局指数 **/
	protected InfoGlobalStockIndexQuery mGlobalDataSet;

	private int width;
	/**
	 * -1 means not yet computed; getMaxLength() computes it once and nothing here resets it.
	 */
	private int MaxLength = -1;
	/**
	 * Applied to every drag layout through scrollTo as it is rendered, so recycled rows line up
	 * with the current horizontal position.
	 */
	private int offsetX = 0;// 滚动参数

	/**
	 * Scratch references reassigned for every rendered row; they do not hold per-row state.
	 */
	LinearLayout dragLayout = null;
	LinearLayout fixedLayout = null;

	/**
	 * Every data setter nulls this. When it is non-null and its size equals mCount, positions are
	 * read directly rather than through sortMap.
	 */
	private ArrayList<CodeInfo> list;
	private QuoteMacsSortPacket macsSortPacket;
	/**
	 * Maps a displayed position to an index in the current data source.
	 */
	private int[] sortMap;

	private int top = 0;
	private int bottom = 0;
	private int left = 0;
	private int right = 0;
	private int mCount = 0;

	/** 外汇 **/
	protected InfoForexQuery ansInfoForexQuery;

	public DataAdapter(Context context, byte[] field, int col) {
		mContext = context;
		fields = field;
		column = col;
		initLayoutParams();
	}

	private void initLayoutParams() {

		// Example: with widthPixels 1080, column 3 gives 360 px per column, and column 0 or 5
		// gives 270.
		if (column == 0 || column > 3) {
			width = mContext.getResources().getDisplayMetrics().widthPixels / 4;
		} else {
			width = mContext.getResources().getDisplayMetrics().widthPixels / column;
		}
		layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		fixedLayoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		fixedLayoutParams.weight = 1;
		// Height 0 with weight 1 makes the two title lines split the fixed column's height
		// equally.
		titleLayoutParams = new LayoutParams(width, 0);
		titleLayoutParams.weight = 1;
	}

	public void setQuoteMacsSortPacket(QuoteMacsSortPacket quoteMacsSortPacket, int num) {
		macsSortPacket = quoteMacsSortPacket;
		// Only one source may be set, because getContent and getItem test the sources in order and
		// would otherwise read the wrong one.
		ansInfoForexQuery = null;
		mGlobalDataSet = null;
		list = null;
		mCount = num;
		initMap(mCount);
	}

	public void setInfoForexQuery(InfoForexQuery ansInfoForexQuery, int num) {
		this.ansInfoForexQuery = ansInfoForexQuery;
		macsSortPacket = null;
		mGlobalDataSet = null;
		list = null;
		mCount = num;
		initMap(mCount);
	}

	public void setInfoGlobalStockIndexQuery(InfoGlobalStockIndexQuery infoGlobalStockIndexQuery, int num) {
		mGlobalDataSet = infoGlobalStockIndexQuery;
		macsSortPacket = null;
		ansInfoForexQuery = null;
		list = null;
		mCount = num;
		initMap(mCount);
	}

	private void initMap(int num) {
		// Identity mapping; for example num 3 gives {0,1,2}. With num 0 the array is empty, so
		// every position falls through to the "--" placeholder row.
		sortMap = new int[num];
		for (int i = 0; i < sortMap.length; i++) {
			sortMap[i] = i;
		}
	}

	/**
	 * Element count of the last row built by createDataElement. It is stored as the view tag so
	 * that rows with a different count are rebuilt rather than reused.
	 */
	private int preIndex = 0;

	protected View initConvertView(View convertView, DataElement[] contentElements) {
		if(convertView == null || (Integer)convertView.getTag() != preIndex){
			// 无可复用视图或列数变化时重建布局
			convertView = new LinearLayout(mContext);
			convertView.setTag(preIndex);
			AbsListView.LayoutParams noPaddingLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(noPaddingLayoutParams);
			convertView.setMinimumHeight(Tool.dpToPx(50));
			// Padding is set here and again on every call below, so later setPadding values reach
			// recycled views too.
			convertView.setPadding(left, top, right, bottom);
			((LinearLayout) convertView).setGravity(Gravity.CENTER_VERTICAL);

			fixedLayout = new LinearLayout(mContext);
			fixedLayout.setLayoutParams(layoutParams);
			fixedLayout.setOrientation(LinearLayout.VERTICAL);
			fixedLayout.setGravity(Gravity.CENTER);

			TextView textViewUp = new TextView(mContext);
			textViewUp.setEllipsize(TruncateAt.END);
			textViewUp.setLayoutParams(titleLayoutParams);
			textViewUp.setSingleLine();
			// contentElements needs at least two entries: index 0 and index 1 feed the two fixed
			// lines.
			textViewUp.setGravity(contentElements[0].getGravity());
			textViewUp.setPadding(2, 6, 2, 0);
			
			TextView textViewDown = new TextView(mContext);
			textViewDown.setEllipsize(TruncateAt.END);
			textViewDown.setLayoutParams(titleLayoutParams);
			textViewDown.setSingleLine();
			textViewDown.setGravity(contentElements[1].getGravity());
			textViewDown.setPadding(2, 0, 2, 6);
			
			fixedLayout.addView(textViewUp);
			fixedLayout.addView(textViewDown);

			((LinearLayout) convertView).addView(fixedLayout);

			// 拖拽列表
			dragLayout = new LinearLayout(mContext);
			dragLayout.setId(-6709249);

			LayoutParams lp = getDragLayoutparams(contentElements.length);
			dragLayout.setLayoutParams(lp);
			// From index 2 on, an element with a sub-list becomes a vertical column with one
			// TextView per sub-element; any other element becomes a single TextView.
			// createDataConvertView relies on this order, reading child i-2 for element i.
			for (int i = 2; i < contentElements.length; i++) {

				DataElement[] elements = contentElements[i].getDataElementList();
				if (elements != null) {

					LinearLayout l = new LinearLayout(mContext);
					l.setLayoutParams(layoutParams);
					l.setOrientation(LinearLayout.VERTICAL);
					l.setGravity(Gravity.CENTER);

					for (int j = 0; j < elements.length; j++) {
						TextView txt = new TextView(mContext);
						txt.setEllipsize(TruncateAt.END);
						txt.setLayoutParams(fixedLayoutParams);
						txt.setGravity(elements[j].getGravity());
						txt.setSingleLine();

						l.addView(txt);
					}

					dragLayout.addView(l);

				} else {

					TextView textView = new TextView(mContext);
					textView.setEllipsize(TruncateAt.END);
					textView.setLayoutParams(layoutParams);
					textView.setSingleLine();
					textView.setGravity(contentElements[i].getGravity());
					if (textSize > 0)
						textView.setTextSize(textSize);
					dragLayout.addView(textView);
				}
			}
			((LinearLayout) convertView).addView(dragLayout);
		}
		convertView.setPadding(left, top, right, bottom);
		return convertView;
	}

	/**
	 * The incoming array is only a holder that gets replaced. Example: after
	 * setQuoteMacsSortPacket(p, 10) and then setCount(20), positions 10 to 19 lie beyond sortMap
	 * and show a two-element "--" row. temp stays 2 when getContent returns null. An out-of-bounds
	 * index yields null, and getView then returns convertView untouched.
	 */
	protected DataElement[] createDataElement(DataElement[] contentElements, int position) {
		int temp = 2;
		try {
			// 数据不完整用“--”填充
			if (list != null && list.size() == mCount) {
				contentElements = getContent(position);
				if (contentElements != null)
					temp = contentElements.length;
			} else {
				if (position < sortMap.length)
					contentElements = getContent(sortMap[position]);
				else {
					DataElement dataElement = new DataElement("--");
					contentElements = new DataElement[] { dataElement, dataElement };
					
				}
				if (contentElements != null)
					temp = contentElements.length;
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return null;
		}
		// A change in element count drops the cached drag width, so the next new row sizes its
		// drag layout for the new length.
		if (temp != preIndex)
			dragLayoutParams = null;
		
		preIndex = temp;
		return contentElements;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataElement[] contentElements = null;
		contentElements = createDataElement(contentElements, position);
		if (contentElements != null) {
			convertView = createDataConvertView(convertView, contentElements);
			convertView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		}
		return convertView;
	}

	/**
	 * 创建两部分显示，主体拖拉部分&固定
	 */
	protected View createDataConvertView(View convertView, DataElement[] contentElements) {
		convertView = initConvertView(convertView, contentElements);
		// Children 0 and 1 are the fixed and drag layouts, in the order initConvertView added
		// them.
		fixedLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(0);
		dragLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(1);
		dragLayout.scrollTo(offsetX, 0);
		for (int j = 0; j < fixedLayout.getChildCount() && j < contentElements.length; j++) {

			TextView tempTextView = (TextView) fixedLayout.getChildAt(j);

			// A blank element hides its line. The VISIBLE reset below is needed because a recycled
			// view may have been hidden for an earlier row.
			if (contentElements[j].getContent().trim().length() == 0) {
				tempTextView.setVisibility(View.GONE);
				continue;
			}

			tempTextView.setVisibility(View.VISIBLE);
			tempTextView.setText(contentElements[j].getContent());
			tempTextView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
			if (j == 0) {
				// The first line's size depends on its length: more than 6 characters, 5 to 6, or
				// up to 4. For example, "ABCDE" (length 5) takes the middle dimension.
				if (contentElements[j].getContent().length() > 6) {
					tempTextView.setTextSize(Tool.pxToDp(Tool.getDimensionPixelSize(2131230862)));
				} else if (contentElements[j].getContent().length() > 4) {
					tempTextView.setTextSize(Tool.pxToDp(Tool.getDimensionPixelSize(2131230859)));
				} else
					tempTextView.setTextSize(Tool.pxToDp(Tool.getDimensionPixelSize(2131230720)));
			}else if(j == 1){
				tempTextView.setTextSize(Tool.pxToDp(Tool.getDimensionPixelSize(2131230859)));
			}
		}

		for (int i = 2; i < contentElements.length; i++) {
			if (dragLayout.getChildAt(i - 2) instanceof TextView) {
				TextView textView = (TextView) dragLayout.getChildAt(i - 2);
				textView.setText(contentElements[i].getContent());
				textView.setTextSize(contentElements[i].getTextSize());
				textView.setTextColor(contentElements[i].getColor());
			} else {
				if (dragLayout.getChildCount() == 0) {
					continue;
				}
				LinearLayout l = (LinearLayout) dragLayout.getChildAt(i - 2);
				// Child m takes sub-element m; the child count was fixed from the sub-list length
				// when the view was built.
				for (int m = 0; m < l.getChildCount(); m++) {
					TextView tv = (TextView) l.getChildAt(m);
					tv.setText(contentElements[i].getDataElementList()[m].getContent());
					tv.setTextSize(contentElements[i].getDataElementList()[m].getTextSize());
					tv.setTextColor(contentElements[i].getDataElementList()[m].getColor());
				}
			}
		}
		return convertView;
	}

	/**
	 * Example: width 270, padding 0, len 6 gives 270 * 5 = 1350 px. The result stays cached until
	 * createDataElement clears it or setWidthPadding shrinks it.
	 */
	private LayoutParams getDragLayoutparams(int len) {
		if (dragLayoutParams == null)
			dragLayoutParams = new LayoutParams((width-padding/4) * (len - 1), LayoutParams.MATCH_PARENT);

		return dragLayoutParams;
	}

	// 设置滚动的左右偏移量
	public void setOffsetX(int units) {
		offsetX = units;
	}

	public int getOffsetX() {
		return offsetX;
	}

	// 获取最大移动距离
	public int getMaxLength() {
		if (MaxLength == -1) {
			if (ansInfoForexQuery != null) { // 外汇
				MaxLength = 0;
			} else if (mGlobalDataSet != null) {
				MaxLength = width * 11 - right - left;
			} else if (fields != null) {
				MaxLength = width * (fields.length - 4 - 1) - right - left;
			}
			if (MaxLength < 0)
				MaxLength = 0;
		}
		return MaxLength;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the shared packet with its cursor moved, not a copy, so callers must read the
		// row before the next setIndex. Only the sort packet maps through sortMap; forex and
		// global data use the position directly.
		if (macsSortPacket != null) {
			if (position >= 0 && sortMap != null)
				if (position < sortMap.length) {
					macsSortPacket.setIndex(sortMap[position]);
					return macsSortPacket;
				} else {
					return null;
				}
		} else if (ansInfoForexQuery != null) {
			ansInfoForexQuery.setIndex(position);
			return ansInfoForexQuery;
		} else if (mGlobalDataSet != null) {
			mGlobalDataSet.setIndex(position);
			return mGlobalDataSet;
		} else {
			return null;
		}
		// Reached only with a sort packet when the position is negative or sortMap is null.
		return null;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		// A non-null list overrides the given count. A count of 0 drops the forex and global
		// sources but keeps the sort packet. sortMap is not resized here.
		if (list != null) {
			count = list.size();
		}
		if (count == 0) {
			ansInfoForexQuery = null;
			mGlobalDataSet = null;
		}
		mCount = count;
	}

	/**
	 * @param contentTextSize
	 *            the contentTextSize to set
	 */
	public void setTextSize(float contentTextSize) {
		textSize = contentTextSize;
	}

	// 子类可重写此方法
	protected DataElement[] getContent(int position) {
		// Sources are tried in this order: list, sort packet, forex, global. The sort packet is
		// locked because setIndex moves a cursor shared with other readers of the packet.
		if (list != null && list.size() != 0) {
			return SortListFactory.create(list, position);
		}
		
		if (macsSortPacket != null) {
			synchronized (macsSortPacket) {
				macsSortPacket.setIndex(position);
				return SortListFactory.create(macsSortPacket, fields);
			}
		}
		if (ansInfoForexQuery != null) {
			ansInfoForexQuery.setIndex(position);
			return SortListFactory.create(ansInfoForexQuery);
		}
		if (mGlobalDataSet != null) {
			mGlobalDataSet.setIndex(position);
			return SortListFactory.create(mGlobalDataSet);
		}
		return null;

	}

	public void setPadding(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = 0;
	}

	public QuoteMacsSortPacket getMacsSortPacket() {
		return macsSortPacket;
	}

	/**
	 * Needs a sort packet already set. Walks the first mCount rows, and for each row whose code
	 * the auto packet accepts, SortListFactory.updateData merges the new values into the sort
	 * packet.
	 */
	public void setAutoPacket(QuoteRtdAutoPacket quoteRtdAutoPacket,
			 byte sortField, byte sortType, Integer currentTempEnv) {

		for (int i = 0; i < mCount; i++) {
			macsSortPacket.setIndex(i);
			if (quoteRtdAutoPacket
					.setAnsCodeInfo(macsSortPacket.getCodeInfo())) {
				SortListFactory.updateData(macsSortPacket, quoteRtdAutoPacket,
						fields);
			}
		}

	}

	private int padding = 0;
	/**
	 * Each call takes padding/4+1 px off the widths again; for example, padding 40 removes 11 px.
	 * The stored padding also shrinks the drag width the next time it is rebuilt.
	 */
	public void setWidthPadding(int padding) {
		this.padding = padding;
		if(layoutParams!=null)
			layoutParams.width -= padding/4+1;
		if(layoutParams!=null)
			fixedLayoutParams.width -= padding/4+1;
		if(dragLayoutParams!=null)
			dragLayoutParams.width -= padding/4+1;
	}
	
	/**
	 * Returns the field itself, which is null after any data setter.
	 */
	public ArrayList<CodeInfo> getList() {
		return list;
	}

}
