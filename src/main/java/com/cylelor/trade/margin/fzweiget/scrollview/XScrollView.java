/*
 * Builds one vertical LinearLayout inside the ScrollView holding, top to bottom, a zero-height
 * header text, the page content and a hidden footer text. Pulling down at the top grows the header
 * by half the finger's travel. On release the header either holds at full height and starts a
 * refresh, or collapses to nothing. The refreshing and loading flags keep refresh and load-more
 * from overlapping, and only stopRefresh clears both. The footer click and reaching the bottom
 * with auto load both pass the same checks before onLoadMore.
 */
package com.cylelor.trade.margin.fzweiget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * ScrollView with pull-to-refresh and load-more. The page's content (setView) sits under a
 * refresh header; pulling the page down at its top past the header's height and releasing starts
 * a refresh (ScrollViewListener.onRefresh) that lasts until stopRefresh. Reaching the bottom with
 * load enabled asks for more (onLoadMore), at once when auto load is on. A list inside the content
 * (setListView) is given the height of all its rows, so the page scrolls as one.
 */
public class XScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * This height in dip is scaled by screen density into headerHeight. That is the pull distance
     * past which a release starts a refresh, the height the header keeps while refreshing, and the
     * footer's height.
     */
    private static final int HEADER_HEIGHT_DIP = 50;

    /**
     * The single child of the ScrollView: index 0 is the header, the last index is the footer, and
     * setView keeps the content at index 1.
     */
    private final LinearLayout layout;
    private final TextView headerView;
    private final TextView footerView;
    private final int headerHeight;
    private ListView listView;
    private ScrollViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2.0, 50 dip gives 100 pixels.
        headerHeight = (int) (HEADER_HEIGHT_DIP * context.getResources().getDisplayMetrics().density);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // The header starts at zero height, so it stays hidden until pulled.
        layout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the same guards as the auto-load path in onScrollChanged, so a click
                // during a refresh or an unfinished load is ignored. Loading stays true until
                // stopRefresh.
                if (pullLoadEnable && !loading && !refreshing && listener != null) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
        layout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the page's content under the refresh header, in place of any earlier content.
     */
    public void setView(View content) {
        // With more than the header and footer present, index 1 holds earlier content, which is
        // dropped before the new content goes in.
        if (layout.getChildCount() > 2) {
            layout.removeViewAt(1);
        }
        // A view can have only one parent, and addView throws for a child that still has one, so
        // the content is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        layout.addView(content, 1);
    }

    /**
     * The list should already have its adapter here. Without one, the height is left alone until
     * stopRefresh measures again.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        expandListView();
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        footerView.setText("查看更多");
    }

    public void setAutoLoadEnable(boolean enable) {
        this.autoLoadEnable = enable;
    }

    public void setIXScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    /**
     * The time of the last refresh, shown in the header while pulling.
     */
    public void setRefreshTime(String time) {
        this.refreshTime = time;
    }

    /**
     * Ends a refresh (and a load): hides the header and sizes the list to its new rows.
     */
    public void stopRefresh() {
        refreshing = false;
        loading = false;
        setHeaderHeight(0);
        // Rows may have changed with the refresh, so the list height is measured again.
        expandListView();
    }

    private void expandListView() {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // Once the list is laid out, rows are measured at its exact width. Before layout the width
        // is 0 and rows are measured without a width limit.
        int width = MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0), listView.getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the cost grows with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            // Dividers sit only between rows. For example, 3 rows of 40 px with 2 px dividers give
            // 120 + 2 × 2 = 124. With zero rows, the max keeps the divider count at 0.
            params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
            listView.setLayoutParams(params);
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Negative heights, as from pushing back up past zero, clamp to 0.
        params.height = Math.max(height, 0);
        headerView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move whose down was not seen here starts tracking now, giving a delta of 0.
                if (lastY == -1) {
                    lastY = event.getRawY();
                }
                float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // This acts only at the very top and when not refreshing. Once the header is open,
                // upward moves (negative delta) shrink it too. Returning true consumes the event
                // so the page does not scroll meanwhile.
                if (pullRefreshEnable && !refreshing && getScrollY() == 0
                        && (deltaY > 0 || headerView.getHeight() > 0)) {
                    // The header grows by half the finger's travel, so a 120 px drag grows it by
                    // 60 px. getHeight is the last laid-out height, so each step builds on what is
                    // on screen.
                    setHeaderHeight((int) (headerView.getHeight() + deltaY / 2));
                    // Past headerHeight the text asks to release to refresh. Below it, it asks to
                    // pull, plus the last refresh time if one was set.
                    headerView.setText(headerView.getHeight() > headerHeight ? "松开刷新数据" : "下拉刷新" + (refreshTime == null ? "" : "\n最后更新: " + refreshTime));
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture, so the next move starts fresh.
                lastY = -1;
                if (!refreshing && headerView.getHeight() > 0) {
                    // A release past full height with refresh enabled holds the header at
                    // headerHeight while the listener refreshes. A shorter release collapses it.
                    if (pullRefreshEnable && headerView.getHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        headerView.setText("正在加载...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The bottom is reached when scroll offset plus visible height covers the content's
        // measured height. For 1000 px of content in a 600 px view, that happens at y = 400.
        boolean atBottom = getChildAt(0) != null && y + getHeight() >= getChildAt(0).getMeasuredHeight();
        if (pullLoadEnable && autoLoadEnable && atBottom && !loading && !refreshing && listener != null) {
            // Setting loading before the call stops repeated scroll events at the bottom from
            // asking again until stopRefresh.
            loading = true;
            listener.onLoadMore();
        }
    }
}
