/*
 * Shows an adapter's views one page at a time in a ViewFlipper, with a row of dots beneath it
 * marking the shown page. The pages are rebuilt whenever an adapter is set or reports a change,
 * staying on the shown index where it still fits. A mostly horizontal fling turns to the next or
 * previous page, wrapping at either end, and tells the listener. Each rebuild, page turn and color
 * change redraws the dots.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * Shows the views of an adapter one page at a time, with a row of points under them that marks
 * the current page. A horizontal fling turns the page.
 */
public class PointFlipper extends LinearLayout {

	/** Told the index of the page that is now shown. */
	public interface OnPageChangedListener {
		void onPageChanged(int index);
	}

	private final ViewFlipper flipper;
	private final LinearLayout points;
	private final GestureDetector gestureDetector;
	private Adapter adapter;
	private OnPageChangedListener pageChangedListener;
	private int pointColor = 0xFFFF6600;

	/**
	 * Registered on the adapter, so that any data change rebuilds every page.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillPages();
		}
	};

	public PointFlipper(Context context) {
		this(context, null);
	}

	public PointFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		flipper = new ViewFlipper(context);
		addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		points = new LinearLayout(context);
		points.setGravity(Gravity.CENTER);
		addView(points, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true keeps the gesture with the detector, so that a later fling is
				// reported.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int count = flipper.getChildCount();
				// With fewer than two pages, or a fling that is more vertical than horizontal, the
				// touch goes to the default handling.
				if (count < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				// A leftward fling (negative velocity) goes forward. Adding count - 1 instead of
				// subtracting 1 keeps the modulo from going negative: with 3 pages and page 0
				// shown, a rightward fling gives (0 + 2) % 3 = 2.
				showPage((flipper.getDisplayedChild() + (velocityX < 0 ? 1 : count - 1)) % count);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered so that its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillPages();
	}

	public void setPointBackgroundColor(int color) {
		this.pointColor = color;
		updatePoints();
	}

	public void setPageChangedListener(OnPageChangedListener listener) {
		this.pageChangedListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The detector also sees touches headed for child views, while the children still receive
		// them.
		gestureDetector.onTouchEvent(event);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void fillPages() {
		// Rebuilding stays on the shown page, clamped to the last page when the count shrinks:
		// index 4 with 3 new pages shows page 2.
		int current = flipper.getDisplayedChild();
		flipper.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			flipper.addView(adapter.getView(i, null, flipper));
		}
		if (count > 0) {
			flipper.setDisplayedChild(Math.min(current, count - 1));
		}
		updatePoints();
	}

	private void showPage(int index) {
		flipper.setDisplayedChild(index);
		updatePoints();
		if (pageChangedListener != null) {
			pageChangedListener.onPageChanged(index);
		}
	}

	private void updatePoints() {
		points.removeAllViews();
		int count = flipper.getChildCount();
		// A single page needs no points.
		if (count < 2) {
			return;
		}
		// On a density of 2, the dots are 12 px wide with 6 px margins.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			GradientDrawable point = new GradientDrawable();
			point.setShape(GradientDrawable.OVAL);
			// Dots for pages other than the shown one keep the color's RGB with alpha 0x55.
			point.setColor(i == flipper.getDisplayedChild() ? pointColor : (pointColor & 0x00FFFFFF) | 0x55000000);
			View view = new View(getContext());
			view.setBackground(point);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			points.addView(view, params);
		}
	}
}
