/*
 * Tab strip that lays tab labels in a row, with weighted spacer views between them, above an arrow
 * view. setTabItems() builds the row, and a pre-draw listener turns the laid-out widths into
 * tabOffsets, the distance from each tab's text centre to the previous one. setArrowIndex() sums
 * those distances to place the arrow and recolours the chosen tab, while setArrowOffset() moves
 * the arrow between tabs during a swipe. Tab clicks switch the attached TabViewPager, and
 * setSelectIndex() also tells its TabPagerAdapter, so setTabPager() must be called before either.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

import java.util.List;

public abstract class TabIndicatorView extends LinearLayout {

	private LinearLayout tabContainer;
	private List<String> tabItems;
	/**
	 * Entry 0 is measured from the container's left edge; each later entry is measured from the
	 * previous tab's centre. Nothing is set until setTabItems() runs.
	 */
	private int[] tabOffsets;
	private int initialPaddingLeft;
	private int arrowHalfWidth;
	private int selectIndex = 0;
	/**
	 * Stays false until the pre-draw listener has measured the tabs; arrow moves are skipped until
	 * then.
	 */
	private boolean ready = false;
	private View arrow;
	private TabViewPager tabPager;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	public int getSelectIndex() {
		return selectIndex;
	}

	public TabIndicatorView(Context context) {
		super(context);
		init();
	}

	public TabIndicatorView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	protected void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.tabContainer = new LinearLayout(this.getContext());

		// Height 0 with weight 1 gives the container the space left over by the arrow. The view's
		// own horizontal padding becomes the container's margins.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
		lp.leftMargin = getPaddingLeft();
		lp.rightMargin = getPaddingRight();
		tabContainer.setLayoutParams(lp);
		this.arrow = this.getFocusView();
		this.arrow.setVisibility(View.INVISIBLE);
		this.addView(tabContainer);
		this.addView(this.arrow);
		this.initialPaddingLeft = this.getPaddingLeft();
		// The left padding is saved and then cleared, so the arrow's padding can be measured from
		// the same edge as the container.
		this.setPadding(0, 0, 0, 0);
		this.preDrawListener =
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (arrow != null) {
							int width = arrow.getWidth();
							if (width == 0)
								return true;
							getViewTreeObserver().removeOnPreDrawListener(this);
							arrowHalfWidth = width / 2;
						}
						// turn the laid-out widths of tabs and spacers into
						// the arrow distance between neighbouring tabs
						int count = tabContainer.getChildCount();
						int offset = 0;
						for (int i = 0; i < count; i++) {
							View child = tabContainer.getChildAt(i);
							if (i == 0) {
								// Example with three tabs, each 100 wide, spacers 20 wide and text
								// widths 40, 60 and 50 (tabOffsets start as 20, 0, 25): offset
								// becomes 100 - 20 = 80, which is the distance from the
								// left-aligned text centre to the tab's right edge.
								offset = child.getWidth() - tabOffsets[i];
							} else if (i % 2 == 1) {
								// Children at odd positions are spacers; their width is added to
								// the running distance, making it 100 in the example.
								offset += child.getWidth();
							} else {
								if (i == count - 1) {
									// The last tab is right-aligned, so its text centre sits at
									// width minus half the text width. Example: 100 + 70 - 25 =
									// 145, giving tabOffsets 20, 150, 145 and centres at 20, 170
									// and 315.
									tabOffsets[i / 2] = child.getWidth()
											+ offset - tabOffsets[i / 2];
								} else {
									int off = (child.getWidth() / 2);
									// A middle tab is centred, so its text centre is half its
									// width in. Example: 100 + 50 = 150, and the half width of 50
									// carries on to the next gap.
									tabOffsets[i / 2] = offset + off;
									offset = off;
								}
							}
						}
						ready = true;
						setArrowIndex(selectIndex);
						return false;
					}
				};
		this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	protected abstract View getFocusView();

	protected abstract TextView getTabItemView();

	protected void onItemWidthChanged(int width) {
	}

	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tab = (TextView) v;
			int index = (Integer) tab.getTag();
			if (tabPager != null) {// use tabPager to change tab
				tabPager.setCurrentItem(index, false);
				setArrowIndex(index);
			}
		}
	};

	private void setArrowIndex(int index) {
		this.selectIndex = index;
		if (this.ready) {
			if (tabOffsets != null) {
				// Starting at minus half the arrow width centres the arrow under the tab. Example:
				// index 1 gives -arrowHalfWidth + 20 + 150.
				int off = -arrowHalfWidth;
				for (int i = 0; i <= index; i++) {
					off += tabOffsets[i];
				}
				arrow.setPadding(off + initialPaddingLeft, 0, 0, 0);
				arrow.postInvalidate();
			}

			int count = tabContainer.getChildCount();
			int index2 = -1;
			for (int i = 0; i < count; i++) {
				View v = tabContainer.getChildAt(i);
				if (v instanceof TextView) {
					// Only TextViews are counted, so spacers do not shift the tab numbering.
					if (++index2 == index) {// redraw
						((TextView) v).setTextColor(getResources().getColor(
								R.color._b4a46b));
					} else {
						((TextView) v).setTextColor(getResources().getColor(
								R.color.black));
					}
				}
			}
		}
	}

	public void setArrowOffset(float arrowIndex) {
		if (ready) {
			int off = -arrowHalfWidth;
			// The loop runs to the whole part of arrowIndex, giving that tab's centre.
			// TabViewPager passes position plus the swipe fraction from onPageScrolled.
			for (int i = 0; i <= arrowIndex; i++) {
				off += tabOffsets[i];
			}
			float offset = arrowIndex - selectIndex;
			int newIndex = offset > 0 ? selectIndex + 1 : selectIndex;
			newIndex = newIndex > tabItems.size() - 1 ? tabItems.size() - 1
					: newIndex;
			// Example: selectIndex 1 and arrowIndex 0.7 give a base at tab 0's centre (20) and
			// offset -0.3, which becomes 0.7. The arrow then lands at 20 + 0.7 * 150 = 125, the
			// same point a forward swipe from tab 0 reaches.
			offset = offset < 0 ? 1f - Math.abs(offset) : offset;
			off = (int) (off + offset * tabOffsets[newIndex]);
			arrow.setPadding(off + initialPaddingLeft, 0, 0, 0);
			arrow.postInvalidate();
		}
	}

	public void setSelectIndex(int index) {
		setArrowIndex(index);
		if (tabPager.getAdapter() instanceof TabPagerAdapter) {
			((TabPagerAdapter) tabPager.getAdapter()).selectItem(index);
		}
	}

	public void setTabItems(List<String> items) {
		if (items != null) {
			this.tabItems = items;

			// Rebuilding resets the offsets and re-arms the listener; it is removed first so it is
			// not registered twice.
			tabContainer.removeAllViews();
			tabOffsets = new int[tabItems.size()];
			ready = false;
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			// WRAP_CONTENT is negative, so any measured text width replaces it.
			int maxWidth = LayoutParams.WRAP_CONTENT;
			for (int index = 0; index < tabItems.size(); index++) {
				if (index > 0) {
					View space = new View(getContext());
					LayoutParams lp = new LayoutParams(0,
							LayoutParams.MATCH_PARENT, 1f);
					space.setLayoutParams(lp);
					tabContainer.addView(space);
				}
				TextView tab = getTabItemView();
				tab.setText(items.get(index));
				int width = (int) tab.getPaint().measureText(items.get(index));
				maxWidth = Math.max(width, maxWidth);
				// Only the first and last offsets are seeded with half the text width, because
				// those tabs' text is pushed to the container edges.
				if (index == 0) {// toLeft
					tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					tabOffsets[index] = width / 2;
				} else if (index == tabItems.size() - 1) {
					tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					tabOffsets[index] = width / 2;
				} else {
					tab.setGravity(Gravity.CENTER);
				}
				tab.setTag(index);
				tab.setOnClickListener(tabClickListener);
				tabContainer.addView(tab);
			}
			
			int count = tabContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child  = tabContainer.getChildAt(i);
				if(child instanceof TextView){
					// Every tab gets the width of the widest label, so the tabs are spaced evenly
					// by the equal spacers.
					LayoutParams lh = new LayoutParams(maxWidth,
							LayoutParams.MATCH_PARENT);
					child.setLayoutParams(lh);
				}
			}
			onItemWidthChanged(maxWidth);
			this.arrow.setVisibility(View.VISIBLE);
			// A single tab hides the whole strip.
			if (items.size() == 1) {
				this.setVisibility(View.GONE);
			}
		}
	}

	public void setTabPager(TabViewPager pager) {
		this.tabPager = pager;
	}
}
