/*
 * Lists stocks in rows whose second child scrolls sideways in lockstep, with one shared horizontal
 * offset kept in the StockListAdapter. Each touch goes to a GestureDetector first. The press marks
 * a row, the first scroll step locks the gesture to horizontal or vertical, and a horizontal drag
 * moves the offset. A tap opens the stock's detail page, and a long press opens a buy, sell, top
 * and delete popup. On lift the offset either flings under the Scroller and then snaps, or snaps
 * at once to a column boundary, with computeScroll applying each animation frame and
 * syncChildScroll copying the offset to the visible rows, the title view and the listener.
 */
package com.cylelor.mystock.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.data.StockListAdapter;
import com.cylelor.mystock.data.StockListManager;
import com.cylelor.mystock.data.StockQuote;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DragToScrollItemListView extends ListView {

	/**
	 * NONE between gestures, DOWN from the press until the first scroll step, then SCROLL_X or
	 * SCROLL_Y for the rest of the gesture, because onScroll only picks an axis while the state is
	 * DOWN.
	 */
	public static enum TouchState {
		NONE, DOWN, SCROLL_X, SCROLL_Y,
	};

	public interface OnOffsetXChangedListener {
		public void onOffsetXChanged(int mode, int offset);
	}

	public interface OnGuideCloseListener {
		public void onGuideClose();
	}

	/**
	 * Static, so it is shared by every instance; it is cleared on each ACTION_DOWN and set back to
	 * true in computeScroll once a snap animation ends.
	 */
	public static boolean scrollEnabled = true;
	private final Scroller scroller;
	private StockListAdapter adapter;
	/**
	 * Subtracted from adapter.getMaxScroll() to give the largest offset a drag or fling may reach.
	 */
	private int margin = 0;
	private LinearLayout titleView;
	private final GestureDetector gestureDetector;
	private TouchState touchState = TouchState.NONE;
	private VelocityTracker velocityTracker;
	/**
	 * Set when a fling starts, so that computeScroll starts a snap once the fling stops.
	 */
	private boolean pendingSnap = false;
	/**
	 * True from snapToNearestItem until the scroller stops, at which point scrollEnabled is
	 * restored.
	 */
	private boolean snapping = false;
	/**
	 * Filled from the adapter on the first clearItemBackgrounds call and kept after that.
	 */
	private List<MyStockListItem> itemViews;
	private StockListManager stockManager = StockListManager.getInstance();
	private Context context;
	/**
	 * onDown only fills this when it is null; the ACTION_DOWN branch of onTouchEvent then
	 * reassigns it to the row under the finger.
	 */
	private View pressedView;
	private PopupWindow popupWindow;
	private OnOffsetXChangedListener offsetXChangedListener;
	private OnGuideCloseListener onGuideCloseListener;

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			// pointToPosition gives INVALID_POSITION (-1) off the rows, and getChildAt then
			// returns null for the out-of-range index.
			int position = pointToPosition(x, y);
			if (pressedView == null) {
				pressedView = getChildAt(position - getFirstVisiblePosition());
				if (pressedView != null) {
					pressedView.setPressed(true);
				}
			}
			touchState = TouchState.DOWN;
			// Returning false leaves the down unconsumed, so onTouchEvent also hands it to
			// ListView.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

			int x = (int) e.getX();
			int y = (int) e.getY();
			int position = pointToPosition(x, y);
			// A local lookup shadowing the field, so the long press does not depend on
			// pressedView.
			View pressedView = getChildAt(position - getFirstVisiblePosition());
			if (position >= 0 && pressedView != null) {
				DragToScrollItemListView.this.showPopupMenu(pressedView,
						position);
			}

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (adapter != null) {
				// Once the swipe hint has been shown (MyStockGuide sets "zixuan_page_zuohua" to
				// "true"), any scroll step asks the listener to close the guide.
				if (onGuideCloseListener != null) {
					if (WinnerApplication.getInstance().getFlowStore()
							.getConfig("zixuan_page_zuohua")
							.equals("true")) {
						onGuideCloseListener.onGuideClose();
					}
				}
				int oldOffset = adapter.getScrollOffset();
				if (touchState == TouchState.DOWN) {
					// distanceX and distanceY are the movement since the previous onScroll call;
					// for example 25 and 10 lock to SCROLL_X, while 15 and 5 lock to SCROLL_Y
					// because 15 is not above 20.
					if (Math.abs(distanceX) >= Math.abs(distanceY)
							&& Math.abs(distanceX) > 20) {
						touchState = TouchState.SCROLL_X;
					} else {
						touchState = TouchState.SCROLL_Y;
					}
				}

				if (touchState == TouchState.SCROLL_X) {

					cancelPendingTapCallbacks();
					// distanceX is positive when the finger moves left, so the offset grows; for
					// example 100 plus 30 gives 130, which is then capped at getMaxScroll() -
					// margin.
					int newOffset = oldOffset + (int) distanceX;
					if (newOffset < 0) {
						// A step that would go below zero is consumed but leaves the offset
						// unchanged.
						return true;
					} else if (newOffset > adapter.getMaxScroll() - margin) {
						newOffset = adapter.getMaxScroll() - margin;
					}

					// While a fling or snap is still running, the step stops it and jumps to where
					// it would have ended instead of applying the drag.
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
						adapter.setScrollOffset(scroller.getFinalX());
					} else {
						adapter.setScrollOffset(newOffset);
					}
					syncChildScroll();
					invalidate();
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			int position = pointToPosition(x, y);
			if (pressedView != null) {
				pressedView.setPressed(false);
			}
			if (position >= 0) {
				DragToScrollItemListView.this.openStockDetail(position);
			}

			return true;
		}

	};

	/**
	 * If the popup is open, a tap only dismisses it. Otherwise the position indexes the manager's
	 * display list, the same list the popup actions give the adapter. Every code in the manager's
	 * code list is wrapped as a Stock and stored as the application's holder list before the
	 * detail page opens.
	 */
	private void openStockDetail(int position) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			Stock stock = new Stock();
			StockQuote stockQuote = stockManager.getDisplayList()
					.get(position);
			if (stockQuote != null && stockQuote.getStock() != null) {

				stock.setSecurity(stockQuote.getStock());

				ArrayList<SecurityCode> list = stockManager.getCodeList();
				ArrayList<Stock> stockList = new ArrayList<Stock>();
				Iterator<SecurityCode> iterator = list.iterator();
				while (iterator.hasNext()) {
					SecurityCode code = iterator.next();
					Stock stockItem = new Stock();
					stockItem.setSecurity(code);
					stockList.add(stockItem);
				}
				WinnerApplication.getInstance().setHolderList(stockList);

				ActivityNavigator.openStockDetail(context, stock);

			}
		}

	}

	public DragToScrollItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * Builds a new focusable 264 by 44 dp popup on each long press, replacing the popupWindow
	 * field that openStockDetail checks.
	 */
	private void showPopupMenu(View v, final int position) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.stock_list_window_view, null);
		popupWindow = new PopupWindow(layout,
				StringUtils2.dipToPx((float) 264),
				StringUtils2.dipToPx((float) 44), true);
		final TextView tv_buy = ((TextView) layout
				.findViewById(R.id.tv_stock_buy));
		final TextView tv_sell = ((TextView) layout
				.findViewById(R.id.tv_stock_sell));
		final TextView tv_top = ((TextView) layout
				.findViewById(R.id.tv_stock_top));
		final TextView tv_del = ((TextView) layout
				.findViewById(R.id.tv_stock_del));

		layout.setBackgroundResource(ResourceManager.getResourceId("stockDragItemPopBg"));
		tv_buy.setTextColor(ResourceManager.getColorValue("stockDragItemPopBuy"));
		tv_sell.setTextColor(ResourceManager.getColorValue("stockDragItemPopSell"));
		tv_top.setTextColor(ResourceManager.getColorValue("stockDragItemPopTop"));
		tv_del.setTextColor(ResourceManager.getColorValue("stockDragItemPopDel"));

		popupWindow.setContentView(layout);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// An empty background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		if (v != null) {
			// showAsDropDown places the popup below the anchor's bottom edge, and the y offset
			// lifts it: with a 60 px row and 10 dp equal to 30 px, it moves up 120 - 30 = 90 px.
			popupWindow.showAsDropDown(v,StringUtils2.dipToPx(16F), -v.getHeight() * 2 + StringUtils2.dipToPx(10F));
		}

		final Stock stock = new Stock();
		// The quote is fixed when the popup opens, and the buttons later act on that quote.
		final StockQuote selectedQuote = stockManager.getDisplayList().get(position);
		stock.setSecurity(selectedQuote
				.getStock());
		tv_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				StringUtils2.openBuy(context,
						stock);
			}
		});
		tv_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				StringUtils2.openSell(context,
						stock);
			}
		});
		tv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				StockQuote quote = selectedQuote;
				// After reordering, the adapter is given the manager's new display list and
				// refreshed, so rows and positions match again.
				stockManager.moveToTop(quote);
				adapter.setStockList(stockManager.getDisplayList());
				adapter.notifyDataSetChanged();
			}
		});
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				StockQuote quote = selectedQuote;
				// Removal follows the same refresh as moving to the top, keeping adapter positions
				// in step with the display list used for lookups.
				stockManager.removeStock(quote);
				adapter.setStockList(stockManager.getDisplayList());
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Removes the pending tap and long-press callbacks of AbsListView, so that a
	 * horizontal drag does not end in a click or long press.
	 */
	private void cancelPendingTapCallbacks() {
		try {
			Field f = AbsListView.class.getDeclaredField("mPendingCheckForTap");
			f.setAccessible(true);
			Runnable mPendingCheckForTap = (Runnable) f.get(this);
			if (mPendingCheckForTap != null) {
				removeCallbacks(mPendingCheckForTap);
			}

			Field longPressField = AbsListView.class
					.getDeclaredField("mPendingCheckForLongPress");
			longPressField.setAccessible(true);
			Runnable mPendingCheckForLongPress = (Runnable) longPressField.get(this);

			if (mPendingCheckForLongPress != null) {
				removeCallbacks(mPendingCheckForLongPress);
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

	/**
	 * Rounds the offset to the nearest multiple of MyStockWidget.columnWidth over 500 ms. With a
	 * width of 200, an offset of 350 (remainder 150, at least 100) moves +50 to 400, and 420
	 * (remainder 20) moves -20 to 400.
	 */
	private void snapToNearestItem() {
		snapping = true;
		int offset = adapter.getScrollOffset();
		final int snapDistance;
		final int mod = offset % MyStockWidget.columnWidth;
		if (mod >= MyStockWidget.columnWidth / 2) {
			snapDistance = MyStockWidget.columnWidth - mod;
		} else {
			snapDistance = -mod;
		}
		scroller.startScroll(offset, 0, snapDistance, 0, 500);

		invalidate();
	}

	/**
	 * Each child is taken as a ViewGroup whose child at index 1 is the scrolling part, and that
	 * part is moved to the shared offset. The title view follows when the list has items, and the
	 * listener gets mode 1 when two columns are visible and mode 2 otherwise.
	 */
	public void syncChildScroll() {
		if (adapter != null) {
			boolean firstAlign = false;
			for (int i = 0; i < getChildCount(); i++) {
				ViewGroup layout = (ViewGroup) getChildAt(i);
				View secondRow = layout.getChildAt(1);
				if (secondRow.getScrollX() == adapter.getScrollOffset()) {
					firstAlign = true;
				}
				secondRow.scrollTo(adapter.getScrollOffset(), 0);
			}

			if ((firstAlign || adapter.getCount() != 0) && titleView != null) {
				int scrollX = adapter.getScrollOffset();
				titleView.scrollTo(scrollX, 0);
				if (offsetXChangedListener != null) {
					if (MyStockWidget.visibleColumnCount == 2)
						offsetXChangedListener.onOffsetXChanged(1, scrollX);
					else
						offsetXChangedListener.onOffsetXChanged(2, scrollX);
				}
			}
		}
	}

	/**
	 * Clears the background of the scrolling part of each cached item view. The first call needs
	 * the adapter to be set, and onTouchEvent calls it only after checking that.
	 */
	public void clearItemBackgrounds() {
		if (itemViews == null) {
			itemViews = adapter.getViews();
		}
		for (MyStockListItem itemView : itemViews) {
			View s = itemView.getChildAt(1);
			s.setBackgroundResource(0);

		}
	}

	/**
	 * Run by the framework while drawing after invalidate. On each frame of a running animation it
	 * writes the scroller's x, clamped at 0, to the adapter and invalidates again to request the
	 * next frame.
	 */
	@Override
	public void computeScroll() {
		if (adapter != null && scroller.computeScrollOffset()) {
			int newOffset = scroller.getCurrX();
			if (newOffset < 0)
				newOffset = 0;
			adapter.setScrollOffset(newOffset);
			syncChildScroll();
			invalidate();
		}

		// When a fling ends with pendingSnap set, the snap starts; the scroller is then busy, so
		// the check below waits until the snap itself ends.
		if (!scroller.computeScrollOffset() && pendingSnap && adapter != null) {
			pendingSnap = false;
			snapToNearestItem();
		}

		if (snapping && !scroller.computeScrollOffset()) {
			snapping = false;
			scrollEnabled = true;
		}

	}

	/**
	 * Always intercepts, so every event, including ones over row children, reaches onTouchEvent;
	 * the result of super is ignored.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent events) {
		super.onInterceptTouchEvent(events);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (adapter != null) {
			// The detector sees each event first; ListView gets the event later only if the
			// detector did not consume it.
			boolean superAlso = !gestureDetector.onTouchEvent(event);
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// scrollEnabled stays false until the snap that follows this gesture finishes.
				scrollEnabled = false;
				clearItemBackgrounds();
				int position = pointToPosition((int) event.getX(),
						(int) event.getY());
				pressedView = getChildAt(position - getFirstVisiblePosition());
				if (pressedView != null) {
					pressedView.setBackgroundColor(ResourceManager.getColorValue("stockWidgetListViewSelectorPress"));

				}

				touchState = TouchState.DOWN;
				// A press during a fling or snap stops it at its final position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
					adapter.setScrollOffset(scroller.getFinalX());
					cancelPendingTapCallbacks();
				}

				// 处理数据为零情况
				if (adapter.getCount() == 0) {
					// With an empty list the down is consumed here and, by the check below, never
					// reaches ListView.
					handled = true;
				}
			}
				break;

			case MotionEvent.ACTION_UP: {
				if (pressedView != null) {
					pressedView.setBackgroundColor(ResourceManager.getColorValue("stockWidgetListViewSelector"));
				}

				// Velocities are in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				final float xVelocity = velocityTracker.getXVelocity();
				final float yVelocity = velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;

				// A fast horizontal swipe flings instead of snapping, with bounds of 0 to
				// getMaxScroll() - margin. The velocity is negated because a leftward swipe is
				// negative but must grow the offset. touchState stays SCROLL_X until the next
				// down, and ListView does not see this up.
				if (touchState == TouchState.SCROLL_X
						&& Math.abs(xVelocity) > 50
						&& Math.abs(yVelocity) < Math.abs(xVelocity)) {
					pendingSnap = true;
					cancelPendingTapCallbacks();
					scroller.fling(adapter.getScrollOffset(), 0,
							(int) -xVelocity, 0, 0, adapter.getMaxScroll()
									- margin, 0, 0);
					invalidate();
					return true;
				}

				// Lifts after taps, vertical scrolls and slow drags snap at once; an already
				// aligned offset gives a zero-length snap.
				snapToNearestItem();
				touchState = TouchState.NONE;

			}
				break;

			case MotionEvent.ACTION_MOVE: {
				// A horizontal drag consumes moves itself; otherwise ListView handles them for
				// vertical scrolling, and this return also skips the shared super call below.
				return touchState == TouchState.SCROLL_X ? true : super
						.onTouchEvent(event);
			}

			case MotionEvent.ACTION_CANCEL: {
				snapToNearestItem();
				if (pressedView != null) {
					pressedView.setBackgroundColor(ResourceManager.getColorValue("stockWidgetListViewSelector"));
				}
				touchState = TouchState.NONE;
			}
				break;
			}

			// Exceptions thrown by ListView's handling are printed, and the event is then reported
			// as not handled.
			if (adapter.getCount() != 0) {
				if (superAlso) {
					try {
						return super.onTouchEvent(event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		return handled;
	}

	/**
	 * Adapters other than StockListAdapter are ignored and never reach ListView. A new adapter
	 * stops any animation and starts at offset 0.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StockListAdapter) {
			this.adapter = (StockListAdapter) adapter;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			this.adapter.setScrollOffset(0);

			super.setAdapter(adapter);
		}
	}

	/**
	 * A larger margin lowers the horizontal scroll limit for both drags and flings.
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setOffsetXChangedListener(OnOffsetXChangedListener listener) {
		offsetXChangedListener = listener;
	}

	public void setOnGuideCloseListener(OnGuideCloseListener listener) {
		onGuideCloseListener = listener;
	}

	/**
	 * The header row that syncChildScroll scrolls along with the columns.
	 */
	public void setTitle(LinearLayout view) {
		titleView = view;
	}
}
