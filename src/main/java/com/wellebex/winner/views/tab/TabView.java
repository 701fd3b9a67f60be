/*
 * Shows a row of equally wide tab labels with a focus indicator below them and keeps the indicator
 * under the selected or swiping tab. setTabItems lays out the labels with flexible spacers between
 * them. A one-shot pre-draw listener then turns the measured widths into distances between label
 * centers. The indicator moves through its left padding. Clicks and setSelectIndex drive the
 * paired TabViewPager, and setArrowOffset follows swipe offsets.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;

import java.util.List;

public abstract class TabView extends LinearLayout {

	private LinearLayout tabLayout;

	private int basePadding; // 初始的左内边距，作为焦点图偏移的基准
	private int halfFocusWidth; // 焦点图一半的宽度
	private List<String> tabItems;

	/**
	 * martixs[0] is the first label's center measured from the strip's left edge, and martixs[k]
	 * is the distance from label k-1's center to label k's; before the pre-draw pass only the two
	 * ends hold half text widths.
	 */
	private int[] martixs;
	private View focusView;
	private int current = 0;
	private boolean init = false;
	private TabViewPager pager;

	public TabView(Context context) {
		super(context);
		init();
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected abstract TextView getTabItemView();

	protected abstract View getFocusView();

	protected void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		tabLayout = new LinearLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		layoutParams.leftMargin = getPaddingLeft();
		layoutParams.rightMargin = getPaddingRight();
		tabLayout.setLayoutParams(layoutParams);

		focusView = getFocusView();
		focusView.setVisibility(View.INVISIBLE);
		addView(tabLayout);
		addView(focusView);

		basePadding = getPaddingLeft();

		// The original padding now lives in tabLayout's margins and in basePadding, so the focus
		// view's left padding is measured from the same edge as the labels.
		setPadding(0, 0, 0, 0);

		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				if (focusView != null) {
					int w = focusView.getWidth();
					// Lets drawing go on until the focus view is measured; the listener then
					// removes itself, so the distance table is derived in only this one pass.
					if (w == 0) {
						return true;
					}
					getViewTreeObserver().removeOnPreDrawListener(this);

					halfFocusWidth = w / 2;
				}

				int right = 0;
				int count = tabLayout.getChildCount();
				// Children alternate label, spacer, label, so even indices are labels. For
				// example, with labels 60 wide, texts of 40 and 60 and a spacer of 100, martixs
				// starts as {20, 30}. right becomes 40, then 140, then 200, and martixs[1] = 200 -
				// 30 = 170, putting the centers at 20 and 190.
				for (int i = 0; i < count; i++) {
					View v = tabLayout.getChildAt(i);
					if (i == 0) {
						right = v.getWidth() - martixs[i];
					} else if (i % 2 == 1) {
						right += v.getWidth();
					} else if (i == count - 1) {
						right += v.getWidth();
						martixs[i / 2] = right - martixs[i / 2];
					} else {
						int half = v.getWidth() / 2;
						martixs[i / 2] = right + half;
						right = half;
					}
				}
				init = true;
				setArrowIndex(current);
				return false;
			}
		});
		
		
	}
	
	/** 等待初始化Focus触发事件 */
	protected void onPrepareFocusView(int width){
		
	}

	public void setTabItems(List<String> tabItems) {
		if (tabItems == null) {
			return;
		}
		this.tabItems = tabItems;

		tabLayout.removeAllViews();
		martixs = new int[this.tabItems.size()];

		// WRAP_CONTENT is negative, so any measured width replaces it and every label ends up as
		// wide as the widest text.
		int maxWidth = LayoutParams.WRAP_CONTENT;
		for (int i = 0; i < this.tabItems.size(); i++){
			if (i > 0) {
				View viewItem = new View(getContext());
				viewItem.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
				tabLayout.addView(viewItem);
			}
			
			TextView text = getTabItemView();
			text.setText(tabItems.get(i));
			int width = (int) text.getPaint().measureText(tabItems.get(i));
			maxWidth = Math.max(width, maxWidth);

			if (i == 0) {
				text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				martixs[i] = width / 2;
			} else if (i == this.tabItems.size() - 1) {
				text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				martixs[i] = width / 2;
			} else {
				text.setGravity(Gravity.CENTER);
			}
			text.setTag(Integer.valueOf(i));
			text.setOnClickListener(listener);
			tabLayout.addView(text);
		}

		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = tabLayout.getChildAt(i);
			if (v instanceof TextView) {
				v.setLayoutParams(new LayoutParams(maxWidth, LayoutParams.MATCH_PARENT));
			}
		}
		
		onPrepareFocusView(maxWidth);

		focusView.setVisibility(View.VISIBLE);

		if (tabItems.size() == 1) {
			this.setVisibility(View.GONE);
		}

	}
	
	private OnClickListener listener = new OnClickListener() {
		
		public void onClick(View v) {
			int index = ((Integer)((TextView) v).getTag()).intValue();
			if (pager != null) {
				pager.setCurrentItem(index, false);
				setArrowIndex(index);				
			}
		}
	};

	private void setArrowIndex(int index) {
		current = index;

		// The index is stored even before layout so that the pre-draw pass can apply it.
		if (!init) {
			return;
		}

		if (martixs != null) {
			// Centers the indicator: with a focus width of 30, index 1 in the example above gives
			// a padding of basePadding - 15 + 20 + 170.
			int last = -halfFocusWidth;
			for (int i = 0; i <= index; i++) {
				last += martixs[i];
			}
			focusView.setPadding(basePadding + last, 0, 0, 0);
			focusView.postInvalidate();
		}

		int count = tabLayout.getChildCount();
		int textIndex = -1;
		for (int i = 0; i < count; i++) {
			View v = tabLayout.getChildAt(i);
			if (v instanceof TextView) {
				textIndex++;
				if (textIndex == index) {
					((TextView) v).setTextColor(getResources().getColor(R.color.tab_pane_text_bg_sel));
				} else {
					((TextView) v).setTextColor(getResources().getColor(R.color.black));
				}
			}
		}
	}

	/**
	 * The pager must be set and must hold a TabPageAdapter, or the cast or the call fails.
	 */
	public void setSelectIndex(int index) {
		setArrowIndex(index);
		((TabPageAdapter) pager.getAdapter()).resume(index);
	}

	public int getSelectIndex() {
		return current;
	}

	public void setArrowOffset(float offset) {
		if (!init) {
			return;
		}

		int last = -halfFocusWidth;
		for (int i = 0; i <= offset; i++) {
			last += martixs[i];
		}

		float d = offset - current;
		// Interpolates between tabs. With current 0 and offset 0.5, this adds all of martixs[0]
		// and half of martixs[1]. Swiping back with current 1 and offset 0.3 gives d = -0.7, which
		// adds martixs[0] plus 0.3 of martixs[1].
		int index = current + (d > 0 ? 1 : 0);
		if (index > tabItems.size() - 1) {
			index = tabItems.size() - 1;
		}
		last += martixs[index] * (d < 0 ? 1 - Math.abs(d) : d);
		focusView.setPadding(basePadding + last, 0, 0, 0);
		focusView.postInvalidate();
	}
	
	public void setTabPager(TabViewPager pager) {
		this.pager = pager;
	}


}
