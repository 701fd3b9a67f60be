package com.wellebex.winner.application.widget.pulllist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.winner.application.widget.OverScrollListener;
import com.wellebex.winner.application.widget.PagerListener;

/**
 * A paged list: pulling down past the first row asks the listener for the previous page, pulling
 * up past the last row for the next one, while the page has one. A hint above and below the list
 * tells which pages there are and that a page is loading, until stopRefresh.
 */
public class PullToRefreshListView extends LinearLayout {

	/** Distance in pixels a pull must go past the end of the list to turn the page. */
	private static final int PULL_DISTANCE = 80;

	protected ListView lv;

	private TextView previousHint;

	private TextView nextHint;

	private OverScrollListener pageListener;

	private boolean hasPrevious = false;

	private boolean hasNext = false;

	private boolean refreshing = false;

	private float downY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		previousHint = createHint(context);
		nextHint = createHint(context);
		View content = createContentView(context, attrs);
		lv = content instanceof ListView ? (ListView) content : (ListView) content.findViewById(android.R.id.list);
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		addView(previousHint);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(nextHint);
		lv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				trackPull(event);
				return false;
			}
		});
	}

	private TextView createHint(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, 10, 0, 10);
		hint.setVisibility(GONE);
		return hint;
	}

	protected ListView createListView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	protected View createContentView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	private void trackPull(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && pageListener != null) {
			float distance = event.getY() - downY;
			if (distance > PULL_DISTANCE && hasPrevious && atTop()) {
				startRefresh(previousHint);
				pageListener.onOverScrollStart();
			} else if (-distance > PULL_DISTANCE && hasNext && atBottom()) {
				startRefresh(nextHint);
				pageListener.onOverScrollEnd();
			}
		}
	}

	private boolean atTop() {
		return lv.getFirstVisiblePosition() == 0 && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	private boolean atBottom() {
		int count = lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
		return count == 0 || (lv.getLastVisiblePosition() == count - 1
				&& lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	private void startRefresh(TextView hint) {
		refreshing = true;
		hint.setText("加载中...");
		hint.setVisibility(VISIBLE);
	}

	/**
	 * Ends the loading state of a page turn and shows the page hints again.
	 */
	public void stopRefresh() {
		refreshing = false;
		showHints();
	}

	/**
	 * The current page and whether a previous and a next page can be pulled.
	 */
	public void setPullState(int page, boolean hasPrevious, boolean hasNext) {
		this.hasPrevious = hasPrevious;
		this.hasNext = hasNext;
		refreshing = false;
		showHints();
	}

	private void showHints() {
		previousHint.setText("下拉加载上一页");
		previousHint.setVisibility(hasPrevious ? VISIBLE : GONE);
		nextHint.setText("上拉加载下一页");
		nextHint.setVisibility(hasNext ? VISIBLE : GONE);
	}

	public void setPageChangListener(OverScrollListener listener) {
		this.pageListener = listener;
	}

	/**
	 * A PagerListener's up is the previous page and its down the next one.
	 */
	public void setPageChangListener(final PagerListener listener) {
		this.pageListener = new OverScrollListener() {
			@Override
			public void onOverScrollStart() {
				listener.up();
			}

			@Override
			public void onOverScrollEnd() {
				listener.down();
			}
		};
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		lv.setOnItemClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter) {
		lv.setAdapter(adapter);
	}

	public void setSelection(int position) {
		lv.setSelection(position);
	}

	public ListAdapter getAdapter() {
		return lv.getAdapter();
	}

	/**
	 * The background of the page hints, dark or light with the skin.
	 */
	public void setDarkOrLightBackground(Drawable background) {
		previousHint.setBackground(background);
		nextHint.setBackground(background == null ? null : background.getConstantState() == null ? background
				: background.getConstantState().newDrawable());
	}
}
