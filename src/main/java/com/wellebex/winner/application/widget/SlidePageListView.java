/*
 * A list whose rows share a horizontally scrolling section. Each row is a ViewGroup whose child at
 * index 1 is scrolled to the adapter's scrollX, and a title strip's child 1 follows it. All
 * touches are intercepted and first go through a GestureDetector, whose onScroll handles
 * horizontal drags. A sideways release starts a Scroller fling that computeScroll applies frame by
 * frame, while other movement goes to the base list. A strong downward fling at the top, or on an
 * empty list, asks for the previous page through OverScrollListener, and sideways gestures
 * suppress item clicks and context menus.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.wellebex.winner.application.hsactivity.base.adapter.QuoteRowAdapter;

import java.lang.reflect.Field;

public class SlidePageListView extends MovePageListView implements MovePageListView.OnPageMovedListener {
	/**
	 * Header row; only its child at index 1 is scrolled, and only if that child is a ViewGroup.
	 */
	LinearLayout titleView;
	/**
	 * Row captured on ACTION_DOWN; resetPressState clears its pressed state and drops it.
	 */
	private View pressedView;
	private SinglePagerListener singlePagerListener;
	public void setSinglePagerListener(SinglePagerListener singlePagerListener) {
		this.singlePagerListener = singlePagerListener;
	}
	public void setTitle(LinearLayout titleView) {
		this.titleView = titleView;
	}
	private OverScrollListener pageListener;
	private QuoteRowAdapter pageAdapter;
	Scroller scroller;
	int scrollOffset = 0;
	/**
	 * True once onScroll has moved the rows sideways in the current gesture; it is reset on
	 * ACTION_DOWN and disables item clicks on ACTION_UP.
	 */
	private boolean pageScrolled = false;
	private boolean flingDetected = false;
	/**
	 * Subtracted from the adapter's max scroll, so drags and flings stop margin pixels short of
	 * the end.
	 */
	private int margin = 0;
	private GestureDetector gestureDetector;
	private boolean longPressed = false;
	private boolean itemClickable = true;
	private float scrollFactor;

	public SlidePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageMovedListener(this);
		TypedArray attributes = context.obtainStyledAttributes(attrs, com.cylelor.app.xf.res.StockOrderStyleable.HListView);
		// Styleable index 2, default 18; setAdapter hands this value to the adapter's setTextSize.
		scrollFactor = attributes.getFloat(2, 18f);
		attributes.recycle();
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
			}
			
	
			@Override
			public void onLongPress(MotionEvent e) {
				longPressed = true;
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// This fires only at the top of the list with the view unscrolled, and only for a
				// mostly vertical downward fling. For example, vy 800 and vx 50 load once, and the
				// loading flag blocks repeats. It returns false so onTouchEvent still passes the
				// event to the base list.
				if (getFirstVisiblePosition() == 0) {
					if ((Math.abs(velocityY) > 200) && (Math.abs(velocityX) < 200) && velocityY > 0) {
						if (getScrollY() == 0 && !loading) {
							loadPreviousPage();
							loading = true;
							flingDetected = true;
						}
					}
				}
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous position minus the new one, so a leftward finger move
				// increases scrollX. For example, scrollX 100 and distanceX 30 give 130, capped at
				// max minus margin. A move that would go below 0 is dropped rather than clamped:
				// scrollX 10 with distanceX -30 stays at 10.
				int scrollX = SlidePageListView.this.pageAdapter.getScrollX();
				longPressed = false;
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					resetPressState(e2);
					if (((int) distanceX + scrollX) < 0) {
						return true;
					}
					int newScrollX = (int) distanceX + scrollX;
					if (newScrollX > pageAdapter.getMaxScrollX() - margin) {
						newScrollX = pageAdapter.getMaxScrollX() - margin;
					}
					// A running fling is first stopped at its end point so the drag continues from
					// where the fling would have settled.
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
						pageAdapter.setScrollX(scroller.getFinalX());
						syncScroll();
					}
					pageAdapter.setScrollX(newScrollX);
					syncScroll();
					pageScrolled = true;
					requestLayout();
					invalidate();
					return true;
				}
				// A mostly vertical move returns false, which lets onTouchEvent pass it to the
				// base list for normal scrolling.
				return false;
			}
		});

	}

	
	/**
	 * Precondition: every child is a ViewGroup with at least two children. The title is only
	 * rescrolled when some row was out of step, or when the adapter is empty and there are no rows
	 * to compare.
	 */
	private void syncScroll() {
		boolean needUpdateTitle = false;
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup currentRow = (ViewGroup) getChildAt(i);
			View pagedView = currentRow.getChildAt(1);
			if (pagedView.getScrollX() != pageAdapter.getScrollX()) {
				needUpdateTitle = true;
			}
			pagedView.scrollTo(pageAdapter.getScrollX(), 0);
		}
		if ((needUpdateTitle || pageAdapter.getCount() == 0) && titleView != null) {
			if (titleView.getChildAt(1) instanceof ViewGroup) {
				ViewGroup titleContainer = (ViewGroup) titleView.getChildAt(1);
				titleContainer.scrollTo(pageAdapter.getScrollX(), 0);
			}
		}
		postInvalidate();

	}

	private void resetPressState(MotionEvent e2) {
		setPressed(false);
		setSelected(false);
		int position = pointToPosition((int) e2.getX(), (int) e2.getY());
		View v = getSelectedView();
		// pointToPosition can return an invalid position, giving an out-of-range index; getChildAt
		// then returns null, which the check below handles.
		View cView = getChildAt(position - getFirstVisiblePosition());
		if (cView != null) {
			cView.setPressed(false);
			cView.setSelected(false);
		}
		if (v != null) {
			v.setSelected(false);
			v.setPressed(false);
		}
		if (pressedView != null) {
			pressedView.setPressed(false);
			pressedView.setSelected(false);
			pressedView = null;
		}

		// 取消列表中待执行的点击检测，避免横向滑动时出现按下效果
		try {
			Field pf = AbsListView.class.getDeclaredField("mPendingCheckForTap");
			pf.setAccessible(true);
			// If the field lookup fails, the exception is only printed; the press state above has
			// already been cleared.
			Runnable pendingCheckForTap = (Runnable) pf.get(this);
			if (pendingCheckForTap != null) {
				removeCallbacks(pendingCheckForTap);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVisibleRangeChanged(int firstVisibleItem, int totalItemCount) {
		if(singlePagerListener!=null){
			singlePagerListener.onPageScrolled(firstVisibleItem, totalItemCount);
		}

	}

	public void setPagePadding(int top, int bottom, int left, int right) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup curentRow = (ViewGroup) getChildAt(i);
			// The method takes top, bottom, left, right, but View.setPadding takes left, top,
			// right, bottom, hence the reordering. The adapter gets the method's own order.
			curentRow.setPadding(left, top, right, bottom);
		}
		pageAdapter.setPadding(top, bottom, left, right);
		pageAdapter.setScreenPadding(left + right);
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame clamps X at 0, applies it and syncs; syncScroll's
		// postInvalidate schedules the next frame.
		if (scroller.computeScrollOffset()) {
			int newScrollX = scroller.getCurrX();
			newScrollX = newScrollX < 0 ? 0 : newScrollX;
			pageAdapter.setScrollX(newScrollX);
			syncScroll();
		}
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		// Only a long press that no later scroll or fling cancelled produces a menu.
		if (longPressed) {
			super.createContextMenu(menu);
		}
	}

	/**
	 * Obtained on the first event of a gesture, then recycled and set to null on ACTION_UP.
	 */
	VelocityTracker velocityTracker;

	@Override
	public void loadPreviousPage() {
		if (pageListener != null) {
			pageListener.onOverScrollStart();
		}
	}

	@Override
	public void loadNextPage() {
		if (pageListener != null) {
			pageListener.onOverScrollEnd();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true sends every touch inside the rows here, so horizontal drags work over any
		// child. The super call keeps the base list's own touch tracking up to date.
		super.onInterceptTouchEvent(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed;
		// 不交给父类处理时返回的结果
		boolean consumedWithoutSuper = false;
		flingDetected = false;
		boolean finishWhenUp = false;
		boolean touchedSuper = false;
		// If the detector consumed the event (a horizontal drag), it is kept from the base list
		// below.
		if (!gestureDetector.onTouchEvent(ev)) {
			touchedSuper = true;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pageScrolled = false;
			itemClickable = true;
			// A tap during a fling stops it at its final position, and the press state is reset
			// for this event.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				pageAdapter.setScrollX(scroller.getFinalX());
				finishWhenUp = true;
			}
			syncScroll();
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());

			if (pressedView == null) {
				pressedView = this.getChildAt(position - getFirstVisiblePosition());
			}
			// With no rows, DOWN is consumed anyway so the rest of the gesture still arrives and
			// UP can detect a pull-down.
			if (pageAdapter.getCount() == 0) {
				consumedWithoutSuper = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			finishWhenUp = true;
			break;
		case MotionEvent.ACTION_UP:
			// Velocity unit: 1000 gives pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float xVelocity = velocityTracker.getXVelocity();
			float yVelocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (pageScrolled) {
				longPressed = false;
				itemClickable = false;
				finishWhenUp = true;
			}
			// An empty list has no fling callback path through the base list, so the same
			// pull-down thresholds as onFling are checked here.
			if (pageAdapter.getCount() == 0) {
				if ((Math.abs(yVelocity) > 200) && (Math.abs(xVelocity) < 200) && yVelocity > 0 && !loading) {
					loadPreviousPage();
					loading = true;
				}
			}
			// A sideways release needs |vx| over 50 and above |vy|. The velocity is negated, so a
			// leftward flick of vx -1200 flings scrollX forward at 1200, bounded to 0..max minus
			// margin. Returning early skips the base list and the press reset.
			if (Math.abs(xVelocity) > 50 && Math.abs(yVelocity) < Math.abs(xVelocity)) {
				scroller.fling(pageAdapter.getScrollX(), 0, (int) -xVelocity, 0, 0, pageAdapter.getMaxScrollX()
						- margin, 0, 0);
				longPressed = false;
				postInvalidate();
				itemClickable = false;
				return true;
			}

			break;
		}
		// Exceptions from the base list are caught and printed, and the result falls back to
		// consumedWithoutSuper.
		if (pageAdapter.getCount() != 0 && touchedSuper) {
			try {
				consumed = super.onTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
				consumed = consumedWithoutSuper;
			}
		} else {
			consumed = consumedWithoutSuper;
		}

		if (finishWhenUp) {
			resetPressState(ev);
		}

		return consumed;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Item clicks are refused after a sideways drag or fling in the current gesture.
		if (itemClickable) {
			return super.performItemClick(view, position, id);
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only a QuoteRowAdapter becomes pageAdapter. The scroll resets to 0 and syncs before
		// super.setAdapter, so rows still on screen move back too.
		if (adapter instanceof QuoteRowAdapter) {
			pageAdapter = (QuoteRowAdapter) adapter;
			pageAdapter.setTextSize(scrollFactor);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			pageAdapter.setScrollX(0);
			syncScroll();
		}
		super.setAdapter(adapter);
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setPageListener(OverScrollListener pageListener) {
		this.pageListener = pageListener;
	}

}
