/*
 * Vertical layout of a header row of column titles, a 1dip divider, and a pull-to-refresh list
 * that fills the rest of the height. The pull-to-refresh wrapper is handed the SlidePageListView
 * in listView. Adapter, selection, click and empty-view calls made here therefore reach the list
 * the wrapper shows, while refresh-state calls go to pullList. The header keeps the first title as
 * a direct child and the other titles in a nested row, and the cell methods index them on that
 * basis.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.base.adapter.QuoteRowAdapter;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 *    描述：带标题栏的可下拉刷新的列表
 *
 */

public class PullHListView extends LinearLayout {
	/**
	 * Used for the default column width and for splitting horizontal padding. setcolumn changes
	 * the width but not this count.
	 */
	final private int columnCount = 4;
	LinearLayout titleLayout;
	private LinearLayout contentLayout;

	SlidePageListView listView;
	ContentListView pullList;
	
	private QuoteRowAdapter adapter;
	private int columnWidth;
	private LinearLayout.LayoutParams columnParams;
	private float defaultTextSize;
	private float textSize;

	private int textColor;
	private Drawable titleDrawable;

	public PullHListView(Context context) {
		super(context);
	}

	public PullHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute indexes read: 0 is text size, 1 is text color, 3 is the header background.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullHListView);
		// Default size is the font_small dimension converted from pixels to sp.
		defaultTextSize = StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_small));

		textSize = a.getFloat(0, defaultTextSize);
		textColor = a.getColor(1, context.getResources()
				.getColor(android.R.color.black));
		Drawable drawable = a.getDrawable(3);
		titleDrawable = drawable;
		a.recycle();
		// Example: a 1080-pixel-wide screen gives 270 pixels per column.
		columnWidth = getResources().getDisplayMetrics().widthPixels / columnCount;
		columnParams = new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);
		// listView is built before pullList, so the field is already set when ContentListView
		// hands it to the wrapper.
		listView = new SlidePageListView(context, attrs);
		titleLayout = new LinearLayout(context);
		if (drawable != null) {
			titleLayout.setBackgroundDrawable(drawable);
		}
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				(int) getResources().getDimension(R.dimen.title_height)));
		// The list gets a reference to the header row.
		listView.setTitle(titleLayout);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		addView(titleLayout);
		// 分割线
		View bottomLine = new View(getContext());
		bottomLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, StringUtils2.dipToPx(1.0F)));
		bottomLine.setBackgroundColor(StockColors.getColor(R.color._b3b3b3));
		addView(bottomLine);
		pullList = new ContentListView(context, attrs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		addView(pullList, params);
		// When layout params are already present, the sum of the left and right margins is passed
		// to the list.
		LayoutParams lps = (LayoutParams) this.getLayoutParams();
		if (lps != null) {
			int margin = lps.leftMargin;
			listView.setMargin(margin + lps.rightMargin);
		}
		applyTheme();
	}

	/**
	 * Recurses into nested LinearLayouts and casts every other child to TextView, so the header
	 * must hold only those two kinds.
	 */
	private void applyTextColor(LinearLayout layout) {
		if (layout != null) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				if (view instanceof LinearLayout) {
					applyTextColor((LinearLayout) view);
				} else {
					((TextView) view).setTextColor(textColor);
				}
			}
		}
	}

	/**
	 * setTextSize(float) uses sp, while setTitles sets sizes in pixels.
	 */
	private void applyTextSize(LinearLayout layout) {
		if (layout != null) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				if (view instanceof LinearLayout) {
					applyTextSize((LinearLayout) view);
				} else {
					((TextView) view).setTextSize(textSize);
				}
			}
		}
	}

	public View getCell(int index) {
		// Index 1 is the nested row holding titles 1 and up, so cell n is that row's child n-1;
		// this needs setTitles to have run.
		return ((ViewGroup) titleLayout.getChildAt(1)).getChildAt(index - 1);
	}

	/**
	 * 停止刷新
	 */
	public void finishRefresh() {
		pullList.stopRefresh();
	}

	public void setTitlePadding(int top, int bottom, int left, int right) {
		titleLayout.setPadding(left, top, right, bottom);
		// The same params object is shared by the labels using it. Example: 270 - (20 + 20) / 4 -
		// 1 = 259 pixels.
		columnParams.width = columnWidth - (left + right) / columnCount - 1;
		listView.setPagePadding(top, bottom, left, right);

	}
	
	public void setCellText(int cellIndex, String text) {
		// Cell 0 is the header's first label and cell n is child n-1 of the nested row. The
		// underline is added to the existing paint flags.
		if(cellIndex >= 0 && text != null){
			if(cellIndex == 0){
				int flag = ((TextView)titleLayout.getChildAt(cellIndex)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
				((TextView)titleLayout.getChildAt(cellIndex)).setText(text);
				((TextView)titleLayout.getChildAt(cellIndex)).setPaintFlags(flag);
			}else{
				int flag = ((TextView) contentLayout.getChildAt(cellIndex - 1)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
				((TextView) contentLayout.getChildAt(cellIndex - 1)).setText(text);
				((TextView) contentLayout.getChildAt(cellIndex - 1)).setTextColor(StockColors.getColor(R.color.quote_title_sortable_color));
				((TextView) contentLayout.getChildAt(cellIndex - 1)).setPaintFlags(flag);
			}
		}
	}
	
	public void setPullState(int state, boolean hasMore, boolean isEmpty) {
		pullList.setPullState(state, hasMore, isEmpty);
	}

	/**
	 * titles must be non-empty. When both a listener and isSortable are given, isSortable must
	 * cover every title index from 1. Without a listener, labels get no tag, click handler or
	 * underline.
	 */
	public void setTitles(String[] titles, int[] isSortable, OnClickListener onClickListener) {
		Context context = getContext();
		titleLayout.removeAllViews();
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		TextView columnLabel = new TextView(context);
		columnLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		columnLabel.setEllipsize(TextUtils.TruncateAt.END);
		columnLabel.setSingleLine(true);
		columnLabel.setLayoutParams(columnParams);
		columnLabel.setTextColor(StockColors.getColor(R.color._666666));
		columnLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
				R.dimen.font_smaller));
		columnLabel.setText(titles[0]);
		titleLayout.addView(columnLabel);
		boolean isSortableTitle = onClickListener != null ? true : false;
		for (int i = 1; i < titles.length; i++) {
			columnLabel = new TextView(context);
			columnLabel.setEllipsize(TextUtils.TruncateAt.END);
			columnLabel.setSingleLine(true);
			columnLabel.setLayoutParams(columnParams);
			columnLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			columnLabel.setText(titles[i]);
			columnLabel.setTextColor(textColor);
			columnLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
					R.dimen.font_smaller));
			if (isSortableTitle) {
				if (isSortable != null) {
					columnLabel.setTag(i);
					// -1 marks a column that is not sortable; it keeps the tag and listener but
					// gets no underline.
					if (isSortable[i] != -1) {
						columnLabel.getPaint().setFlags(
								columnLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						columnLabel.getPaint().setAntiAlias(true);
					}
					columnLabel.setTextColor(StockColors.getColor(R.color._666666));
				}
				columnLabel.setOnClickListener(onClickListener);
			}
			contentLayout.addView(columnLabel);
		}
		titleLayout.setMinimumHeight((int) context.getResources().getDimension(
				R.dimen.quote_title_height));
		titleLayout.addView(contentLayout);
	}

	public void applyTheme() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		titleLayout.setBackgroundColor(ResourceManager
				.getColorValue("optionTMarketContentBg"));
		// A drawable from the attributes overrides the theme background color.
		if (titleDrawable != null) {
			titleLayout.setBackgroundDrawable(titleDrawable);
		}
		listView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		pullList.setBackgroundColor(ResourceManager
				.getColorValue("optionTMarketContentBg"));
		pullList.setDarkOrLightBackground(ResourceManager
				.getDrawable("optionTMarketContentBg"));

	}

	public void setCellTextPlain(final int cellIndex, final String text) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (cellIndex >= 0 && text != null) {
					if (cellIndex == 0) {
						// Clears only the underline bit and keeps the other paint flags.
						int flag = ((TextView) titleLayout.getChildAt(cellIndex)).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG);
						((TextView) titleLayout.getChildAt(cellIndex)).setText(text);
						((TextView) titleLayout.getChildAt(cellIndex)).setPaintFlags(flag);
					} else {
						int flag = ((TextView) contentLayout.getChildAt(cellIndex - 1)).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG);
						((TextView) contentLayout.getChildAt(cellIndex - 1)).setText(text);
						((TextView) contentLayout.getChildAt(cellIndex - 1)).setTextColor(0xFFD80C18);
						((TextView) contentLayout.getChildAt(cellIndex - 1)).setPaintFlags(flag);
					}
				}
			}
		};
		// Runs at once on the main thread, otherwise posts to this view's queue so the label is
		// changed on the UI thread.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			runnable.run();
		} else {
			post(runnable);
		}
	}
	
	
	/**
	 * Counts the header's direct children: 0 before setTitles, and 2 after it (the first label
	 * plus the nested row).
	 */
	public int getItems() {
		return titleLayout.getChildCount();
	}

	public long getSelectedItemId() {
		return listView.getSelectedItemId();
	}

	public int getSelectedItemPosition() {
		return listView.getSelectedItemPosition();
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);

	}

	public void setAdapter(ListAdapter adapter) {
		// The adapter must be a QuoteRowAdapter or this cast throws; applyTheme refreshes it.
		this.adapter = (QuoteRowAdapter) adapter;
		listView.setAdapter(adapter);
	}

	public void setEmptyView(View emptyView) {
		listView.setEmptyView(emptyView);
	}

	@Override
	public void setOnCreateContextMenuListener(android.view.View.OnCreateContextMenuListener onCreateContextMenuListener) {
		listView.setOnCreateContextMenuListener(onCreateContextMenuListener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

	public void setPageChangListener(OverScrollListener onOverScrollListener) {
		pullList.setPageChangListener(onOverScrollListener);
	}

	public void setSelection(int position) {
		listView.setSelection(position);
	}

	public void setTextFilterEnabled(boolean textFilterEnabled) {
		listView.setTextFilterEnabled(textFilterEnabled);
	}

	public void setTitle(String[] titles) {
		setTitles(titles, null, null);
	}

	public void setTitleBackgroud(int drawableRes) {
		titleLayout.setBackgroundResource(drawableRes);
	}

	public void setTitleBackgroud(Drawable drawable) {
		titleLayout.setBackgroundDrawable(drawable);
	}

	public void setTitleBackgroudColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	public void setTitleTextColor(int color) {
		this.textColor = color;
		applyTextColor(titleLayout);
	}

	public void setTitleTextSize(float textSize) {
		this.textSize = textSize;
		applyTextSize(titleLayout);
	}

	public void setcolumn(int size) {
		// Accepts a size of at most 3 other than 0; example: 3 on 1080 pixels gives 360. A new
		// params object is made, so only labels from a later setTitles get the width.
		if (size != 0 && size <= 3) {
			columnWidth = getResources().getDisplayMetrics().widthPixels / size;
			columnParams = new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);
		}
	}

	class ContentListView extends PullToRefreshListView {
		public ContentListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected ListView createListView(Context context, AttributeSet attrs) {
			// Hands the wrapper the outer list with the standard list id instead of building a new
			// list.
			listView.setId(android.R.id.list);
			return listView;
		}

		@Override
		protected View createContentView(Context context, AttributeSet attrs) {
			// The content view is that same list, so no other view sits in the wrapper's content
			// area.
			return createListView(context, attrs);
		}

	}

}
