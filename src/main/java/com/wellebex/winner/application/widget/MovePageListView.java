/*
 * ListView that turns a drag past its first or last row into page requests for an
 * OnPageMovedListener. The touch listener records whether the finger last moved up or down. When a
 * touch scroll starts, the scroll listener saves the screen Y of the edge row in that direction.
 * When scrolling goes idle or flings, it asks for a page if that edge row is visible and has not
 * moved since. The public loading flag blocks repeat requests until the next touch move or release
 * clears it.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MovePageListView extends ListView {

	/*
	 * listener
	 */
	protected OnPageMovedListener pageMovedListener;

	/*
	 * 显示数据的条数
	 */
	protected short pageSize = 20;

	/**
	 * Y of the last ACTION_DOWN, compared with later move and up events to tell the drag
	 * direction.
	 */
	private int touchStartY = 0;

	/*
	 * 想要翻页
	 */
	private boolean scrollUp;

	/*
	 * 标写是否正在在加载
	 */
	public boolean loading = false;

	
	/**
	 * Screen Y of the first child when a downward touch scroll began.
	 */
	int firstItemTop;
	/**
	 * Screen Y of the last child when an upward touch scroll began.
	 */
	private int lastItemTop;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MovePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor installs these listeners. Replacing the scroll listener from outside
		// would stop page requests.
		this.setOnTouchListener(touchListener);
		this.setOnKeyListener(keyListener);
		this.setOnScrollListener(scrollListener);
		resetScrollState();


	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public MovePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(touchListener);
		this.setOnKeyListener(keyListener);
		this.setOnScrollListener(scrollListener);
		resetScrollState();


	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MovePageListView(Context context) {
		super(context);
		this.setOnTouchListener(touchListener);
		this.setOnKeyListener(keyListener);
		this.setOnScrollListener(scrollListener);
		resetScrollState();

	}

	public boolean isScrollUp() {
		return scrollUp;
	}

	protected void resetScrollState() {
		// Starting as true makes the first idle check look at the bottom edge.
		scrollUp = true;
	}

	/*
	 * 设置listener
	 */
	public void setOnPageMovedListener(OnPageMovedListener l) {
		this.pageMovedListener = l;
	}

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("NewsListView", " touch Y");
				touchStartY = (int) event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				// Y growing means the finger moved down, toward the top of the list, so the next
				// check looks at the first row.
				if (event.getY() >= touchStartY) {
					scrollUp = false;
				} else {
					scrollUp = true;
				}
				loading = false;
				break;

			case MotionEvent.ACTION_UP:
				if (event.getY() >= touchStartY) {
					scrollUp = false;
				} else {
					scrollUp = true;
				}
				loading = false;
				break;
			default:
				break;
			}
			// Returning false lets the ListView still handle the touch and scroll.
			return false;
		}
	};

	private OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getRepeatCount() == 0 && event.getAction() != KeyEvent.ACTION_UP) {
				switch (keyCode) {
				default:
					break;
				}
			}
			// No key is consumed, so keys reach the ListView unchanged.
			return false;
		}
	};

	protected OnScrollListener scrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view == null)
				return;
			switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (pageMovedListener != null) {
					// The visible range is reported on every idle, whether or not a page is
					// requested.
					pageMovedListener.onVisibleRangeChanged(getFirstVisiblePosition(), getLastVisiblePosition());
				}
				int[] idleLocation = new int[2];
				if (scrollUp) {
					int lastChildIdx = view.getChildCount() - 1;
					if (view.getChildAt(lastChildIdx) != null) {
						view.getChildAt(lastChildIdx).getLocationOnScreen(idleLocation);
					}
					// Example: the list already shows its last row and the user drags up. The row
					// cannot move, so its Y still equals lastItemTop and the next page is
					// requested once. If this drag only just reached the end, the Y differs and
					// nothing loads.
					if (view.getCount() - 1 == view.getLastVisiblePosition() && idleLocation[1] == lastItemTop && loading == false) {
						loading = true;
						if (pageMovedListener != null) {
							pageMovedListener.loadNextPage();
						}
					}
				} else {
					if (view.getChildAt(0) != null) {
						view.getChildAt(0).getLocationOnScreen(idleLocation);
					}
					if (view.getFirstVisiblePosition() == 0 && idleLocation[1] == firstItemTop && loading == false) {
						loading = true;
						if (pageMovedListener != null) {
							pageMovedListener.loadPreviousPage();
						}
					}
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				int[] touchLocation = { Integer.MAX_VALUE, Integer.MAX_VALUE };
				if (scrollUp) {
					int lastChildIdx = view.getChildCount() - 1;
					if (view.getChildAt(lastChildIdx) != null) {
						view.getChildAt(lastChildIdx).getLocationOnScreen(touchLocation);
						// Stored only when a child exists; otherwise the previous value is kept.
						lastItemTop = touchLocation[1];
					}
				} else {
					if (view.getChildAt(0) != null) {
						view.getChildAt(0).getLocationOnScreen(touchLocation);
						firstItemTop = touchLocation[1];
					}
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				int[] flingLocation = new int[2];
				if (scrollUp) {
					int lastChildIdx = view.getChildCount() - 1;
					if (view.getChildAt(lastChildIdx) != null) {
						view.getChildAt(lastChildIdx).getLocationOnScreen(flingLocation);
					}
					// The same edge test runs when a fling starts, so a fling at the end also
					// requests a page.
					if (view.getCount() - 1 == view.getLastVisiblePosition() && flingLocation[1] == lastItemTop && loading == false) {
						loading = true;
						if (pageMovedListener != null) {
							pageMovedListener.loadNextPage();
						}
					}
				} else {
					if (view.getChildAt(0) != null) {
						view.getChildAt(0).getLocationOnScreen(flingLocation);
					}
					if (view.getFirstVisiblePosition() == 0 && flingLocation[1] == firstItemTop && loading == false) {
						loading = true;
						if (pageMovedListener != null) {
							pageMovedListener.loadPreviousPage();
						}
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			
		}

	};
	
	/**
	 * Receives the visible range after scrolling stops, plus requests for the previous or next
	 * page when the list is dragged past its first or last row.
	 */
	public interface OnPageMovedListener {
		void onVisibleRangeChanged(int firstVisibleIndex, int lastVisibleIndex);

		void loadPreviousPage();

		void loadNextPage();
	}
	
	
}
