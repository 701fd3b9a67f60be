/*
 * A list whose rows share one horizontal offset kept in a DataAdapter. Dragging or flinging
 * sideways scrolls the content part of every row and of the title row together, while vertical
 * motion goes to the list as usual. All touches are intercepted here: a GestureDetector turns
 * horizontal drags into offset changes, a VelocityTracker starts a Scroller fling on release, and
 * computeScroll feeds the fling back through alignItem. A fast downward fling at the top, or on an
 * empty list, asks the PagerListener for the previous page. Scrolling or flinging suppresses item
 * clicks, context menus and pressed highlights until the next touch down.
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

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;

import java.lang.reflect.Field;

public class MyContainner extends MovePageListView implements MovePageListView.OnPageMovedListener {
	private DataAdapter dataAdapter;
	int offset = 0;
	Scroller scroller;
	private float contentTextSize;
	private GestureDetector mGestureDetector;
	private boolean gestureScroll = false;
	private boolean isFling = false;
	/**
	 * Pixels taken off the adapter's maximum length to bound the offset; for example, maxLength
	 * 800 and margin 100 allow offsets up to 700.
	 */
	private int margin = 0;
	private boolean shouldShowContextMenu = false;
	
	private PagerListener pagerListener;
	private SinglePagerListener singlePagerListener;
	private View selectView;
	/** tracks the touch velocity to detect horizontal flings **/
	VelocityTracker velocityTracker;
	/**
	 * Cleared by a horizontal scroll or fling so the release does not count as an item click;
	 * reset on each ACTION_DOWN.
	 */
	private boolean needPerform = true;

	public MyContainner(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageMovedListener(this);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.HListView);
		// Text size handed to the adapter, read from the contentTextSize attribute, with 18 when
		// it is absent.
		contentTextSize = a.getFloat(R.styleable.HListView_contentTextSize, 18);
		a.recycle();
		scroller = new Scroller(context);
		mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				boolean result = true;
				int temp = dataAdapter.getOffsetX();
				shouldShowContextMenu = false;
				// Only a mostly horizontal drag moves the offset and returns true, which keeps the
				// event from super; vertical drags return false and scroll the list.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					cancelSelect(e2);
					temp = temp + (int) distanceX;
					// A negative result is ignored rather than clamped: offset 10 with distanceX
					// -30 gives -20, so the offset stays 10.
					if (temp >= 0) {
						if (temp > dataAdapter.getMaxLength() - margin) {
							temp = dataAdapter.getMaxLength() - margin;
						}
						// A fling that is still running is stopped at its end position first, so
						// the drag continues from there.
						if (!scroller.isFinished()) {
							scroller.abortAnimation();
							dataAdapter.setOffsetX(scroller.getFinalX());
							alignItem();
						}
						dataAdapter.setOffsetX(temp);
						alignItem();
						gestureScroll = true;
						requestLayout();
						invalidate();
					}
				} else {
					result = false;
				}
				return result;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				shouldShowContextMenu = true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
		
				int currentBottom = getFirstVisiblePosition();
				
				// Requests the previous page only on a fast, mostly vertical downward fling with
				// the first row at the top and loading not yet set.
				if (currentBottom == 0 && Math.abs(velocityY) > 200
						&& Math.abs(velocityX) < 200 && velocityY > 0
						&& getScrollY() == 0
						&& !loading) {

					// loading is set at once, so later flings make no request while it stays set;
					// isFling stops the empty-list check in ACTION_UP, which runs in the same
					// event, from requesting again.
					loadPreviousPage();
					loading = true;
					isFling = true;
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof DataAdapter) {
			dataAdapter = (DataAdapter) adapter;
			dataAdapter.setTextSize(contentTextSize);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			// A new DataAdapter starts scrolled to the left edge, with any running fling stopped.
			dataAdapter.setOffsetX(0);
			alignItem();
		}
		super.setAdapter(adapter);
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setPageListener(PagerListener pagerListener) {
		this.pagerListener = pagerListener;
	}

	public void setSinglePagerListener(SinglePagerListener singlePagerListener) {
		this.singlePagerListener = singlePagerListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is handled by onTouchEvent below instead of by the row views.
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Fling positions below zero are held at zero before being applied to the rows.
			int temp = scroller.getCurrX();
			if (temp < 0) {
				temp = 0;
			}
			dataAdapter.setOffsetX(temp);
			alignItem();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		isFling = false;
		boolean result = false;
		boolean needCancel = false;
		boolean needCallSuper = true;
		// When the detector consumed the event as a horizontal scroll, the list's own handling is
		// skipped.
		if (mGestureDetector.onTouchEvent(ev)) {
			needCallSuper = false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Velocities are in pixels per second, the unit of the 200 and 50 thresholds.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			float velocityY = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (gestureScroll) {
				shouldShowContextMenu = false;
				needCancel = true;
				needPerform = false;
			}
			// 列表为空时向下快速滑动，翻到上一页
			if (dataAdapter.getCount() == 0 && Math.abs(velocityY) > 200
					&& Math.abs(velocityX) < 200 && velocityY > 0 && !isFling) {
				loadPreviousPage();
			}

			// A release faster than 50 px/s horizontally, and more horizontal than vertical,
			// starts a fling within 0 to maxLength - margin and returns at once, skipping super
			// and cancelSelect.
			if (Math.abs(velocityX) > 50) {
				if (Math.abs(velocityY) < Math.abs(velocityX)) {
					scroller.fling(dataAdapter.getOffsetX(), 0, -(int) velocityX,
							0, 0, dataAdapter.getMaxLength() - margin, 0, 0);
					shouldShowContextMenu = false;
					postInvalidate();
					needPerform = false;
					result = true;
					return result;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			needCancel = true;
			break;
		case MotionEvent.ACTION_DOWN:
			gestureScroll = false;
			needPerform = true;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				dataAdapter.setOffsetX(scroller.getFinalX());
				needCancel = true;
			}
			alignItem();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int motionPosition = pointToPosition(x, y);
			// Remembers the pressed row so cancelSelect can clear its highlight if this touch
			// turns into a scroll.
			if (selectView == null) {
				selectView = getChildAt(motionPosition - getFirstVisiblePosition());
			}
			// Returning true on down for an empty list keeps the later events of this gesture
			// coming here.
			if (dataAdapter.getCount() == 0) {
				result = true;
			}
			break;
		}

		// Super is skipped for an empty list; any exception it throws is printed and result stays
		// false.
		if (dataAdapter.getCount() != 0) {
			if (needCallSuper) {
				try {
					result = super.onTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (needCancel)
			cancelSelect(ev);
		return result;
	}

	/**
	 * Rows already on screen get the padding now, and the adapter stores it for rows it builds
	 * later; arguments arrive top, bottom, left, right and are reordered for View.setPadding.
	 */
	public void setContentPadding(int topPadding, int bottomPadding,
			int leftPadding, int rightPandding) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup group = (ViewGroup) getChildAt(i);
			group.setPadding(leftPadding, topPadding, rightPandding,
					bottomPadding);
		}
		dataAdapter.setPadding(topPadding, bottomPadding, leftPadding,
				rightPandding);
		dataAdapter.setWidthPadding(leftPadding + rightPandding);
	}

	/**
	 * Scrolls the second child of each row, and the title layout's second child, to the shared
	 * offset; each row must be a ViewGroup with at least two children.
	 */
	private void alignItem() {
		boolean hasScroll = false;
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup group = (ViewGroup) getChildAt(i);
			View view = group.getChildAt(1);
			if (view.getScrollX() != dataAdapter.getOffsetX()) {
				hasScroll = true;
			}
			view.scrollTo(dataAdapter.getOffsetX(), 0);
		}
		// The title is moved only when some row was out of step, or when there are no rows to
		// compare against.
		if (hasScroll || dataAdapter.getCount() == 0) {
			if (titleLayout != null && titleLayout.getChildAt(1) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) titleLayout.getChildAt(1);
				group.scrollTo(dataAdapter.getOffsetX(), 0);
			}
		}
		postInvalidate();
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		// Only a long press not followed by a scroll or fling shows the menu.
		if (shouldShowContextMenu)
			super.createContextMenu(menu);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (needPerform)
			return super.performItemClick(view, position, id);
		else
			return false;
	}

	LinearLayout titleLayout;

	public void setTitle(LinearLayout view) {
		titleLayout = view;
	}

	private void cancelSelect(MotionEvent ev) {
		Field f;
		this.setPressed(false);
		this.setSelected(false);

		int nowPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		View nowSelect = getSelectedView();
		View temp = getChildAt((nowPosition - getFirstVisiblePosition()));
		if (temp != null) {
			temp.setPressed(false);
			temp.setSelected(false);
		}
		if (nowSelect != null) {
			nowSelect.setSelected(false);
			nowSelect.setPressed(false);
		}
		if (selectView != null) {
			selectView.setPressed(false);
			selectView.setSelected(false);
			selectView = null;
		}
		// 取消 AbsListView 中尚未执行的按下检测，避免滑动时出现按下状态
		try {
			f = AbsListView.class.getDeclaredField("mPendingCheckForTap");
			f.setAccessible(true);
			Runnable r = (Runnable) f.get(this);
			if (r != null)
				this.removeCallbacks(r);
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

	/**
	 * Asks the PagerListener for the previous page through up(); without a listener nothing
	 * happens.
	 */
	@Override
	public void loadPreviousPage() {
		if (pagerListener != null) {
			pagerListener.up();
		}
	}

	@Override
	public void loadNextPage() {
		if (pagerListener != null) {
			pagerListener.down();
		}
	}

	@Override
	public void onVisibleRangeChanged(int startPosition, int endPositon) {
		if (singlePagerListener != null) {
			singlePagerListener.onPageScrolled(startPosition, endPositon);
		}
	}
}
