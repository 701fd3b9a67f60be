/*
 * Builds a list screen made of a fixed header row, a one-pixel separator line and a paging list
 * (SlidePageListView) stacked vertically, with the header staying in place while the list content
 * scrolls. Header columns are sized from the screen width, by default a quarter of it each.
 * addTitle fills the header: the first column sits directly in titleLayout and the remaining
 * columns go into a nested contentLayout. setColumnTitle, highlightColumn and getColumnView all
 * depend on that layout, so addTitle must run before them. Most other public methods simply
 * forward to the inner list.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.res.StockOrderStyleable;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

/**
 * 这个ListView包含一个滑动列表，和一个不会随着出屏的TitleView
 */
public class HListView extends LinearLayout {

	private final int maxColumns = 4;
	SlidePageListView pagedListView;
	/**
	 * After addTitle, child 0 is the first column's TextView and child 1 is contentLayout; the
	 * column lookups below rely on this order.
	 */
	LinearLayout titleLayout;
	/**
	 * Null until addTitle runs; every addTitle call replaces it with a fresh container.
	 */
	private LinearLayout contentLayout;

	/**
	 * Shared by every header TextView that addTitle creates; setcolumn replaces it and
	 * setTitlePadding narrows it, so both should be called before addTitle.
	 */
	private LayoutParams columnLayoutParams;
	private int columnWidth;
	private float titleTextSize;
	private float defaultTextSize;
	private int titleTextColor;

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Styled attribute indices used here: 0 is the title text size, 1 is the title colour and
		// 3 is the header background, all read before recycle().
		TypedArray a = context.obtainStyledAttributes(attrs, StockOrderStyleable.HListView);

		// Converted from pixels to sp because applyTitleTextSize passes this value to
		// TextView.setTextSize(float), which takes sp.
		defaultTextSize = StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_smaller));
		titleTextSize = a.getFloat(0, defaultTextSize);
		titleTextColor = a.getColor(1, context.getResources().getColor(android.R.color.black));
		Drawable td = a.getDrawable(3);

		a.recycle();

		// For example, on a 1080-pixel-wide screen each column is 1080 / 4 = 270 px wide and fills
		// the header's height.
		columnWidth = this.getResources().getDisplayMetrics().widthPixels / maxColumns;
		columnLayoutParams = new LayoutParams(columnWidth, ViewGroup.LayoutParams.FILL_PARENT);

		// The list is given the same XML attributes as this container.
		pagedListView = new SlidePageListView(context, attrs);

		titleLayout = new LinearLayout(context);
		if (td != null) {
			titleLayout.setBackgroundDrawable(td);
		}
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(
				R.dimen.title_height)));

		pagedListView.setTitle(titleLayout);

		pagedListView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		this.setOrientation(LinearLayout.VERTICAL);
		pagedListView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		// Children are added in this order, top to bottom: header, 1 dp separator line, list.
		this.addView(titleLayout);

		View dv = new View(getContext());
		LayoutParams los = new LayoutParams(LayoutParams.FILL_PARENT, StringUtils2.dpToPx(1.0F));
		dv.setLayoutParams(los);
		dv.setBackgroundColor(StockColors.getColor(R.color._b3b3b3));
		this.addView(dv);
		this.addView(pagedListView);

		// 用整个view的布局参数获取左右间距
		LayoutParams rootLayoutParams = (LayoutParams) getLayoutParams();
		// Margins are passed to the list only when this view already has LinearLayout params at
		// construction; otherwise the list gets no margin here.
		if (rootLayoutParams != null) {
			pagedListView.setMargin(rootLayoutParams.leftMargin + rootLayoutParams.rightMargin);
		}
	}

	/**
	 * Walks nested LinearLayouts recursively and casts every other child to TextView, so the
	 * header may contain only those two kinds of view.
	 */
	private void applyTitleTextColor(LinearLayout title) {
		if (title != null) {
			for (int i = 0; i < title.getChildCount(); i++) {
				View view = title.getChildAt(i);
				if (view instanceof LinearLayout) {
					applyTitleTextColor((LinearLayout) view);
				} else {
					((TextView) view).setTextColor(titleTextColor);
				}
			}
		}
	}

	/**
	 * Same walk as applyTitleTextColor; the size is applied in sp.
	 */
	private void applyTitleTextSize(LinearLayout title) {
		if (title != null) {
			for (int i = 0; i < title.getChildCount(); i++) {
				View view = title.getChildAt(i);
				if (view instanceof LinearLayout) {
					applyTitleTextSize((LinearLayout) view);
				} else {
					((TextView) view).setTextSize(titleTextSize);
				}
			}
		}
	}

	/**
	 * 设置标题栏内边距，并按左右边距缩小每列宽度
	 * 
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 */
	public void setTitlePadding(int top, int bottom, int left, int right) {
		titleLayout.setPadding(left, top, right, bottom);

		// Width shrinks by a quarter of the horizontal padding, minus one more pixel; with
		// columnWidth 270 and left = right = 20 this gives 270 - 10 - 1 = 259.
		columnLayoutParams.width = columnWidth - (left + right) / 4 - 1;
		pagedListView.setPagePadding(top, bottom, left, right);
	}

	/**
	 * Resizes only the header views that already exist; addTitle later sets its own pixel size
	 * from font_smaller.
	 */
	public void setTitleTextSize(float titleTextSize) {
		this.titleTextSize = titleTextSize;

		applyTitleTextSize(titleLayout);
	}

	/**
	 * 根据colunms个数重新设定每列宽度
	 */
	public void setcolumn(int colunms) {
		// Only 1 to 3 columns are accepted here; 0 and anything above 3 leave the width unchanged.
		if (colunms == 0 || colunms > 3) {
			return;
		}
		// For example, 2 columns on a 1080 px screen gives 540 px per column.
		columnWidth = this.getResources().getDisplayMetrics().widthPixels / colunms;
		// A new params object is created, so views built earlier keep the old width and only later
		// addTitle calls use this one.
		columnLayoutParams = new LayoutParams(columnWidth, ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * Column 0 is the first header view; column n ≥ 1 is child n - 1 of contentLayout. Both get
	 * the new text and an underline.
	 */
	public void setColumnTitle(int column, String title) {
		if (column >= 0 && title != null) {
			int paintFlags;
			// The first column keeps its colour; other columns are switched to the sortable
			// colour.
			if (column == 0) {
				paintFlags = ((TextView) titleLayout.getChildAt(column)).getPaintFlags();
				paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
				((TextView) titleLayout.getChildAt(column)).setText(title);
				((TextView) titleLayout.getChildAt(column)).setPaintFlags(paintFlags);
			} else {
				paintFlags = ((TextView) contentLayout.getChildAt(column - 1)).getPaintFlags();
				paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
				((TextView) contentLayout.getChildAt(column - 1)).setText(title);
				((TextView) contentLayout.getChildAt(column - 1)).setTextColor(StockColors.getColor(R.color.quote_title_sortable_color));
				((TextView) contentLayout.getChildAt(column - 1)).setPaintFlags(paintFlags);
			}
		}
	}

	/**
	 * 设置标题。clickListener不为空时各列支持点击，sortFlags中不为-1的列加下划线
	 * 
	 * @param title
	 * @param sortFlags
	 * @param clickListener
	 */
	public void addTitle(String[] title, int[] sortFlags, OnClickListener clickListener) {
		// title needs at least one entry. The first entry becomes a left-aligned view directly in
		// titleLayout, and the rest become right-aligned views in contentLayout. When a listener
		// and sortFlags are both given, sortFlags must be at least as long as title; without
		// sortFlags no column carries the index tag that the listener sorts by.
		Context context = getContext();
		// The header is rebuilt from scratch on each call, dropping earlier views and the previous
		// contentLayout.
		titleLayout.removeAllViews();
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

		TextView titleTextView = new TextView(context);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleTextView.setEllipsize(TruncateAt.END);
		titleTextView.setSingleLine(true);
		titleTextView.setLayoutParams(columnLayoutParams);
		titleTextView.setTextColor(StockColors.getColor(R.color._666666));
		// The size is given in raw pixels, unlike titleTextSize, which is applied in sp.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_smaller));
		titleTextView.setText(title[0]);
		titleLayout.addView(titleTextView);
		// Columns become clickable only when a listener is given.
		boolean support = clickListener != null;
		if (support) {
			// Column 0 gets tag 0 only when sortFlags is present, and is never underlined.
			if (sortFlags != null)
				titleTextView.setTag(Integer.valueOf(0));
			titleTextView.setOnClickListener(clickListener);
		}
		for (int i = 1; i < title.length; i++) {
			titleTextView = new TextView(context);

			titleTextView.setEllipsize(TruncateAt.END);
			titleTextView.setSingleLine(true);
			titleTextView.setLayoutParams(columnLayoutParams);
			titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			titleTextView.setText(title[i]);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_smaller));
			if (support) {
				if (sortFlags != null) {
					titleTextView.setTag(Integer.valueOf(i));
					// A flag of -1 marks a column that cannot be sorted; every other column is
					// underlined and drawn anti-aliased.
					if (sortFlags[i] != -1)
					// 支持点击排序
					{
						titleTextView.getPaint().setFlags(titleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						titleTextView.getPaint().setAntiAlias(true);
					}
					// The grey colour is set only when both a listener and sortFlags are present;
					// other content columns keep the TextView default.
					titleTextView.setTextColor(StockColors.getColor(R.color._666666));
				}
				titleTextView.setOnClickListener(clickListener);
			}

			contentLayout.addView(titleTextView);
		}
		// The minimum height comes from quote_title_height and can exceed the title_height set in
		// the constructor.
		titleLayout.setMinimumHeight((int) context.getResources().getDimension(R.dimen.quote_title_height));

		titleLayout.addView(contentLayout);
		// This replaces any header background applied earlier, including the drawable from XML.
		titleLayout.setBackground(ResourceManager.getDrawable("futurePageBg"));
	}

	public void setSinglePagerListener(SinglePagerListener singlePagerListener) {
		pagedListView.setSinglePagerListener(singlePagerListener);
	}

	public void setPageChangListener(OverScrollListener pcl) {
		pagedListView.setPageListener(pcl);
	}

	/**
	 * Plain header: no click handling, no tags, no underlines.
	 */
	public void setTitle(String[] titles) {
		addTitle(titles, null, null);
	}

	/**
	 * 设置第column列的标题并去掉下划线，非首列时高亮为当前排序列，并恢复原排序列的颜色
	 * 
	 * @param paintFlag
	 *            列序号
	 * @param columnString
	 *            标题文字
	 */
	public void highlightColumn(int paintFlag, String columnString) {
		final int column = paintFlag;
		final String title = columnString;
		// Wrapped in a Runnable so the view changes always happen on the UI thread.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if (column >= 0 && title != null) {
					int paintFlags;
					// For column 0 only the text changes and the underline is removed; sortColumn
					// stays as it was.
					if (column == 0) {
						paintFlags = ((TextView) titleLayout.getChildAt(column)).getPaintFlags();
						paintFlags &= ~Paint.UNDERLINE_TEXT_FLAG;
						((TextView) titleLayout.getChildAt(column)).setText(title);
						((TextView) titleLayout.getChildAt(column)).setPaintFlags(paintFlags);
					} else {
						paintFlags = ((TextView) contentLayout.getChildAt(column - 1)).getPaintFlags();
						paintFlags &= ~Paint.UNDERLINE_TEXT_FLAG;
						((TextView) contentLayout.getChildAt(column - 1)).setText(title);

						// The previous sort column gets its sortable colour back; for example,
						// moving from column 1 to 3 resets column 1 and then colours column 3 with
						// the fixed highlight colour.
						if (sortColumn != column) {
							((TextView) contentLayout.getChildAt(sortColumn - 1)).setTextColor(StockColors.getColor(R.color.quote_title_sortable_color));
						}
						((TextView) contentLayout.getChildAt(column - 1)).setTextColor(0xffd80c18);
						((TextView) contentLayout.getChildAt(column - 1)).setPaintFlags(paintFlags);
						// Records the column so the next call can restore it.
						sortColumn = column;
					}
				}
			}
		};
		// On the main thread the change runs immediately; otherwise it is posted to this view's
		// message queue.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			run.run();
		} else {
			this.post(run);
		}
	}

	/**
	 * Starts at the first content column and is changed only by highlightColumn for columns 1 and
	 * above.
	 */
	private int sortColumn = 1;// 排序列数，从1开始

	/**
	 * Besides setting the header drawable, this also resets the list's background colour.
	 */
	public void setTitleBackgroud(Drawable bg) {
		pagedListView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		titleLayout.setBackgroundDrawable(bg);
	}

	/**
	 * After addTitle this is 2 (the first column view plus contentLayout), whatever the number of
	 * titles.
	 */
	public int getItems() {
		return titleLayout.getChildCount();
	}

	/**
	 * The argument is used as a drawable resource id, not as a colour value.
	 */
	public void setTitleBackgroud(int color) {
		titleLayout.setBackgroundResource(color);
	}

	public void setTitleBackgroudColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	public void setAdapter(ListAdapter adapter) {
		pagedListView.setAdapter(adapter);
	}

	public void setTitleTextColor(int color) {
		this.titleTextColor = color;
		applyTitleTextColor(titleLayout);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		pagedListView.setOnItemClickListener(l);
	}

	public void setTextFilterEnabled(boolean textFilterEnabled) {
		pagedListView.setTextFilterEnabled(textFilterEnabled);
	}

	public long getSelectedItemId() {
		return pagedListView.getSelectedItemId();
	}

	public int getSelectedItemPosition() {
		return pagedListView.getSelectedItemPosition();
	}

	/**
	 * The argument is a list position that is passed straight to the inner list.
	 */
	public void setSelection(int title) {
		pagedListView.setSelection(title);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public void setEmptyView(View emptyView) {
		pagedListView.setEmptyView(emptyView);
	}

	@Override
	public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
		// Context menus are registered on the inner list rather than on this container.
		pagedListView.setOnCreateContextMenuListener(l);
	}

	public View getColumnView(int column) {
		// Column 1 maps to the first child of contentLayout; column 0 maps to index -1, for which
		// ViewGroup.getChildAt returns null.
		return ((ViewGroup) titleLayout.getChildAt(1)).getChildAt(column - 1);
	}
}
