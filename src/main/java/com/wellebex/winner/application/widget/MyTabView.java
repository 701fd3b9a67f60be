/*
 * Builds a vertical widget with a horizontal strip of equal-width tab labels and a content area,
 * where callers swap in a view or a shared loading view. setTabs creates one TextView per name,
 * tags each with its 1-based position and marks the default tab selected. A click updates the
 * selection state and colours and passes the tag to the registered listener. The listener must be
 * set before any tab is clicked, because the click path calls it directly. Selection by index or
 * by name goes through performClick, so it follows the same path as a tap, and a flag picks which
 * analytics event is logged.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class MyTabView extends LinearLayout {
	public static enum TabType {
		NORMAL, INDICATOR
	}

	/**
	 * A value of 1 puts the content area above the tab strip; any other value puts the strip on
	 * top. Only the two-argument constructor sets it, before initView reads it.
	 */
	private int tabLayoutType = 0;
	private TabType type;
	private int fontSize;
	private int tabHeight;
	private int defaultSelected;
	/**
	 * Set to 1 by setTabShowByIndex just before performClick, so the click handler logs the swipe
	 * event instead of the tab event and then resets it to 0.
	 */
	private int mobFlag = 0;
	private String[] tabNames;
	private LinearLayout tabLayout;
	private LinearLayout viewLayout;
	private LoadingView loadingView;
	private TextView selectedTextView;
	private OnTabViewSelectedListener onTabViewSelectedListener;

	/**
	 * Holds the tab views in display order, so position i holds the tab tagged i+1;
	 * setTabShowByIndex and reSet index into it.
	 */
	private List<TextView> viewList = new ArrayList<TextView>();
	/**
	 * When true, a click on the tab that is already selected notifies the listener again;
	 * otherwise such a click only logs analytics.
	 */
	private boolean responseDuplicateClick = false;
	/**
	 * When false, a click on the selected tab runs the full selection path and notifies the
	 * listener, just as a click on another tab does.
	 */
	private boolean isSelect = true;

	public MyTabView(Context context) {
		super(context);
		initView();
	}

	public MyTabView(Context context, int type) {
		super(context);
		tabLayoutType = type;
		initView();
	}

	public MyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		loadingView = new LoadingView(getContext());
		tabLayout = new LinearLayout(getContext());
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setBackgroundColor(getBackgroundColor());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		viewLayout = new LinearLayout(getContext());
		viewLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The bottom margin comes from getMarginBottomValue, so a subclass can change the gap
		// below the strip.
		lp.setMargins(0, 0, 0, getMarginBottomValue());
		tabLayout.setLayoutParams(lp);
		viewLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The order of addView decides which of the two layouts is drawn on top.
		if (tabLayoutType == 1) {
			addView(viewLayout);
			addView(tabLayout);
		} else {
			addView(tabLayout);
			addView(viewLayout);
		}
	}

	protected int getMarginBottomValue() {
		return Tool.dpToPx(8f);
	}

	protected int getBackgroundColor() {
		return getResources().getColor(2131624050);
	}

	/**
	 * 初始化Tab按钮
	 * 
	 * @param tabNames
	 *            Tab按钮名称
	 * @param fontSize
	 *            按钮字体大小
	 * @param tabHeight
	 *            按钮高度
	 * @param tabType
	 *            Tab类型 （普通和指引按钮背景不同）
	 * @param defaultSelect
	 *            默认选中按钮
	 */

	public void setTabs(String[] tabNames, int fontSize, int tabHeight,
			TabType tabType, int defaultSelect) {
		this.tabNames = tabNames;
		this.fontSize = fontSize;
		this.tabHeight = tabHeight;
		this.type = tabType;
		this.defaultSelected = defaultSelect;
		// Only the list is emptied here; labels already in the strip are removed only by
		// clearTabs, so call clearTabs before rebuilding the tabs.
		viewList.clear();
		for (int i = 0; i < tabNames.length; i++) {
			TextView textView = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, Tool.dpToPx(tabHeight), 1);
			textView.setLayoutParams(layoutParams);
			if ("简况F10".equals(tabNames[i])) {
				SpannableString ss = new SpannableString("简况F10");
				// Characters 2 to 4 ("F10") are raised and drawn at half size, and the first two
				// characters stay normal.
				ss.setSpan(new SuperscriptSpan(), 2, 5,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ss.setSpan(new RelativeSizeSpan((float) 0.5), 2, 5,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textView.setText(ss);
			} else {
				textView.setText(tabNames[i]);
			}
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			// Tags are 1-based, so the first tab carries 1, and listener indices and getShowIndex
			// start at 1.
			textView.setTag(i + 1);
			// Only the last tab gets the flag, so with NORMAL it gets a different background from
			// the others.
			setTabBackground(textView, i == tabNames.length - 1, tabType);
			textView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// mobFlag为1表示由setTabShowByIndex触发的切换
					if (mobFlag == 1) {
						AnalyticsUtil.onEvent(getContext(),
										"stock_detail_kline_swipe_change_click_count");
						mobFlag = 0;
					} else {
						AnalyticsUtil.onEvent(getContext(),
								"stock_detail_kline_tab_change_click_count");
					}
					TextView current = (TextView) v;
					// This is a repeat click on the current tab. Its state and colours stay as
					// they are.
					if (selectedTextView == v && isSelect) {
						if (responseDuplicateClick) {
							onTabViewSelectedListener
									.onTabViewSelected((Integer) selectedTextView
											.getTag());
						}
					} else {
						if (selectedTextView != null) {
							selectedTextView.setSelected(false);
						}
						// setTabTextColor ignores null, so the first selection works even when no
						// tab was selected before.
						setTabTextColor(selectedTextView, false);
						v.setSelected(true);
						selectedTextView = (TextView) v;
						setTabTextColor(selectedTextView, true);
						onTabViewSelectedListener
								.onTabViewSelected((Integer) v.getTag());
					}

				}
			});
			// defaultSelect is 0-based, unlike the tags; for example, 0 selects the tab tagged 1.
			// The listener is not called for this default.
			if (i == defaultSelect) {
				selectedTextView = textView;
				textView.setSelected(true);
				setTabTextColor(textView, true);
			} else {
				setTabTextColor(textView, false);
			}
			viewList.add(textView);
			tabLayout.addView(textView);

		}
	}

	public void setResponseDuplicateClick(boolean responseDuplicateClick) {
		this.responseDuplicateClick = responseDuplicateClick;
	}

	protected void setTabTextColor(TextView tabView, boolean isSelect) {
		if (tabView != null) {
			if (isSelect) {
				tabView.setTextColor(ColorUtils.getColor(
						2131624005));
			} else {
				tabView.setTextColor(getResources().getColor(
						2131623974));
			}
		}
	}

	protected void setTabBackground(TextView tabView, boolean isFation,
			TabType tabType) {
		if (tabView != null) {
			// INDICATOR uses the same background for the last tab as for the others.
			if (isFation) {
				if (tabType == TabType.NORMAL) {
					tabView.setBackgroundResource(2130838819);
				} else {
					tabView.setBackgroundResource(2130838792);
				}
			} else {
				if (tabType == TabType.NORMAL) {
					tabView.setBackgroundResource(2130838818);
				} else {
					tabView.setBackgroundResource(2130838792);
				}
			}
		}
	}

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	/** 设置tab的视图 */
	public void setTabView(List<TextView> list) {
		// Replaces the list that reSet and setTabShowByIndex use; the views in the strip are not
		// changed.
		this.viewList = list;
	}

	/** 获取显示的视图 */
	public View getShowView() {
		// Returns null when the content area is empty.
		return viewLayout.getChildAt(0);
	}

	/** 内容区显示加载中视图 */
	public void showLoadingView() {
		viewLayout.removeAllViews();
		viewLayout.addView(loadingView);
	}

	/** 内容区显示给定视图 */
	public void showView(View view) {
		viewLayout.removeAllViews();
		viewLayout.addView(view);
	}

	/** 获取tab的视图 */
	public List<TextView> GetTabView() {
		return viewList;
	}

	/** 重新选中默认Tab，不通知监听器 */
	public void reSet() {
		if (selectedTextView != null) {
			selectedTextView.setSelected(false);
			setTabTextColor(selectedTextView, false);
		}
		// defaultSelected is 0-based and checked against the list; if it is out of range, no tab
		// stays selected.
		if (defaultSelected >= 0 && defaultSelected < viewList.size()) {
			selectedTextView = viewList.get(defaultSelected);
			selectedTextView.setSelected(true);
			setTabTextColor(selectedTextView, true);
		}
	}

	/** 获取显示的TAB下标 */
	public int getShowIndex() {
		return (Integer) selectedTextView.getTag();

	}

	/** 设置显示TAB */
	public void setTabShowByIndex(int index) {
		// Takes a 1-based index; for example, 3 with five tabs clicks viewList.get(2).
		// Out-of-range values are ignored and leave mobFlag unchanged.
		if (index >= 1 && index <= viewList.size()) {
			mobFlag = 1;
			viewList.get(index - 1).performClick();
		}
	}

	/** 通过tab名称显示Tab */
	public void setTabShowByTabName(String tabName) {
		// An unknown or null name resolves to 1, so the first tab is selected.
		setTabShowByIndex(getTabIndexByTabName(tabName));
	}

	/** 设置内容区高度 */
	public void setViewLayoutHeight(int height) {
		viewLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height));
	}

	/** 设置内容区背景 */
	public void setViewLayoutBg(int bgId) {
		viewLayout.setBackgroundResource(bgId);
	}

	/** 设置点击Tab监听器 */
	public void setOnTabSelectedListener(OnTabViewSelectedListener listener) {
		this.onTabViewSelectedListener = listener;
	}

	/** 清空子视图 */
	public void clearContent() {
		viewLayout.removeAllViews();
	}

	/** 清空Tab按钮 */
	public void clearTabs() {
		clearContent();
		tabLayout.removeAllViews();
		viewList.clear();
		// With tabNames null, getTabIndexByTabName returns 1 until setTabs runs again.
		tabNames = null;
	}

	public String[] getTabNames() {
		return tabNames;
	}

	/** 获取显示的Tab名称 */
	public String getShowingTabName() {
		// The tag minus one turns the 1-based position back into an array index.
		return tabNames[getShowIndex() - 1];
	}

	/** 通过Tab名称获取Tab位置 */
	public int getTabIndexByTabName(String tabName) {
		if (tabName == null || tabNames == null) {
			return 1;
		}
		for (int i = 0; i < tabNames.length; i++) {
			if (tabName.equals(tabNames[i])) {
				return i + 1;
			}
		}
		return 1;
	}

	public static interface OnTabViewSelectedListener {
		void onTabViewSelected(int index);
	}
}
