/*
 * Extends ListView to report when the user drags or flings against the first or last item, and to
 * report the visible range whenever scrolling stops. A touch listener records whether the finger
 * moved up (scrollingDown true) or down, and clears pageTriggered on every move and release. When
 * a drag starts, the scroll listener stores the screen Y of the edge child on that side. When a
 * fling begins or scrolling goes idle, the edge callback fires only if the edge item is in view
 * and its child is still at the stored Y, meaning the list did not move. pageTriggered then blocks
 * a repeat until the next touch move.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 *
 * 在列表滚动到顶端或底端时进行回调。
 */
public class MovePageListView extends ListView {

	private boolean scrollingDown;
	protected short pageSize = 20;
	int topChildY;
	private int bottomChildY;

	public MovePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors install the same three listeners; an outside call to
		// setOnScrollListener or setOnTouchListener would replace one of them and stop edge
		// detection.
		setOnTouchListener(touchListener);
		setOnKeyListener(keyListener);
		setOnScrollListener(scrollListener);
		resetScrollDirection();
	}

	 public MovePageListView(Context context, AttributeSet attrs) {
	 super(context, attrs);
	 setOnTouchListener(touchListener);
	 setOnKeyListener(keyListener);
	 setOnScrollListener(scrollListener);
	 resetScrollDirection();
	 } 

	public MovePageListView(Context context) {
		super(context);
		setOnTouchListener(touchListener);
		setOnKeyListener(keyListener);
		setOnScrollListener(scrollListener);
		resetScrollDirection();
	}

	protected void resetScrollDirection() {
		// Defaults to the bottom edge, so before any touch the scroll checks use the last child.
		scrollingDown = true;

	}

	private int touchStartY = 0;
	boolean pageTriggered = false;

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("NewsListView", " touch Y");
				// init touching in list
				touchStartY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving up pushes content toward the end, so scrollingDown selects the
				// bottom-edge checks; an unchanged Y counts as moving toward the top.
				if (event.getY() < touchStartY)
					scrollingDown = true;
				else
					scrollingDown = false;
				pageTriggered = false;
				break;
			case MotionEvent.ACTION_UP:
				if (event.getY() < touchStartY)
					scrollingDown = true;
				else
					scrollingDown = false;
				pageTriggered = false;
			}
			// return false since we do not use the touch event in the list view
			return false;
		}
	};
	private OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((event.getRepeatCount() == 0) && (event.getAction() != KeyEvent.ACTION_UP)) {
				switch (keyCode) {
				default:
					break;
				}
			}
			return false;
		}
	};

	public interface OnPageMovedListener {
		void onReachBottom();

		void onReachTop();

		/**
		 * Called with the first and last visible adapter positions each time scrolling goes idle,
		 * before the edge check.
		 */
		void onVisibleRangeChanged(int start, int end);
	}

	protected OnPageMovedListener pageMovedListener;

	public void setOnPageMovedListener(OnPageMovedListener listener) {
		this.pageMovedListener = listener;
	}

	protected OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view != null)
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					int[] location = new int[2];
					if (scrollingDown) {
						int viewCount = view.getChildCount();
						if (view.getChildAt(viewCount - 1) != null)
							view.getChildAt(viewCount - 1).getLocationOnScreen(location);
						// Example: the last child sat at screen Y 1700 when the drag began; if the
						// list was already at its end it could not scroll, so the child is still
						// at 1700, the last position is visible and onReachBottom fires. Had the
						// list scrolled, the Y would differ and nothing fires.
						if (view.getCount() - 1 == view.getLastVisiblePosition() && location[1] == bottomChildY
								&& !pageTriggered) {
							pageTriggered = true;
							if (pageMovedListener != null)
								pageMovedListener.onReachBottom();
						}
					} else {
						 if(view.getChildAt(0)!= null){
							 view.getChildAt(0).getLocationOnScreen(location);
						 }
						 if (view.getFirstVisiblePosition() == 0 && location[1] == topChildY
						 && !pageTriggered) {
							 pageTriggered = true;
							 if (pageMovedListener != null)
								 pageMovedListener.onReachTop();
						 }
					}
					break;
				 case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					 // remember the edge child's position when the drag starts
					 int[] startLocation = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
					 if (scrollingDown) {
						 int viewCount = view.getChildCount();
						 if (view.getChildAt(viewCount - 1) != null) {
							 view.getChildAt(viewCount - 1).getLocationOnScreen(startLocation);
							 bottomChildY = startLocation[1];
						 }
					 } else {
						 if(view.getChildAt(0)!=null){
							 view.getChildAt(0).getLocationOnScreen(startLocation);
							 topChildY = startLocation[1];
						 }
					 }
					 break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (pageMovedListener != null)
						pageMovedListener.onVisibleRangeChanged(getFirstVisiblePosition(), getLastVisiblePosition());
					int[] location2 = new int[2];
					if (scrollingDown) {
						 int viewCount = view.getChildCount();
						 if (view.getChildAt(viewCount - 1) != null) {
						 view.getChildAt(viewCount - 1).getLocationOnScreen(location2);
						 }
						if (view.getCount() - 1 == view.getLastVisiblePosition() && location2[1] == bottomChildY
								&& !pageTriggered) {
							pageTriggered = true;
							if (pageMovedListener != null)
								pageMovedListener.onReachBottom();
						}
					} else {
						if (view.getChildAt(0) != null) {
							view.getChildAt(0).getLocationOnScreen(location2);
						}
						if (view.getFirstVisiblePosition() == 0 && location2[1] == topChildY && !pageTriggered) {
							pageTriggered = true;
							if (pageMovedListener != null)
								pageMovedListener.onReachTop();
						}
					}
					break;
				}
		}

	};

}
