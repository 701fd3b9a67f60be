package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * Pull-to-refresh layout: a notice header at index 0, hidden by a top margin of minus its height,
 * and the content after it. Pulling the content down from its top shows the header; releasing it
 * once the header is fully shown starts a refresh (OnRefreshListener.onRefresh), which lasts until
 * finishRefreshing. States go DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    private static final int HEADER_HEIGHT_DIP = 50;

    private final TextView noticeText;
    private final int touchSlop;
    private final int headerHeight;
    private View contentView;
    private OnRefreshListener refreshListener;
    private OnPullStartListener pullStartListener;
    private OnFinishRefreshListener finishRefreshListener;
    private int state = DONE;
    private int marginTopForRefreshing;
    private float downY;
    private boolean pullStarted;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullStartListener {
        void onPullStart();
    }

    public interface OnFinishRefreshListener {
        void onFinishRefresh();
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (HEADER_HEIGHT_DIP * context.getResources().getDisplayMetrics().density);
        noticeText = new TextView(context);
        noticeText.setGravity(Gravity.CENTER);
        noticeText.setTextColor(context.getResources().getColor(R.color.bg_82898c));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(noticeText, 0, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != noticeText) {
            attachContent();
        }
    }

    private void attachContent() {
        if (getChildCount() > 1) {
            contentView = getChildAt(1);
            contentView.setOnTouchListener(this);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnPullStartListener(OnPullStartListener listener) {
        this.pullStartListener = listener;
    }

    public void setOnFinishRefreshListener(OnFinishRefreshListener listener) {
        this.finishRefreshListener = listener;
    }

    public void setNoticeTextColor(int color) {
        noticeText.setTextColor(color);
    }

    /**
     * The top margin of the header while a refresh runs (for a header that must show below a bar).
     */
    public void setMarginTopForRefreshing(int margin) {
        this.marginTopForRefreshing = margin;
    }

    /**
     * Shows the header and starts a refresh as a release would.
     */
    public void startRefreshing() {
        if (state == REFRESHING) {
            return;
        }
        state = REFRESHING;
        showHeader(marginTopForRefreshing);
        noticeText.setText("正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh: hides the header and tells the finish listener.
     */
    public void finishRefreshing() {
        state = DONE;
        showHeader(-headerHeight);
        if (finishRefreshListener != null) {
            finishRefreshListener.onFinishRefresh();
        }
    }

    private void showHeader(int topMargin) {
        LayoutParams params = (LayoutParams) noticeText.getLayoutParams();
        params.topMargin = topMargin;
        noticeText.setLayoutParams(params);
    }

    private boolean contentAtTop() {
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return contentView == null || contentView.getScrollY() == 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (state == REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                pullStarted = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getRawY() - downY);
                if (distance < touchSlop || !contentAtTop()) {
                    return false;
                }
                if (!pullStarted) {
                    pullStarted = true;
                    if (pullStartListener != null) {
                        pullStartListener.onPullStart();
                    }
                }
                int topMargin = distance / 2 - headerHeight;
                state = topMargin > 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                noticeText.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉可以刷新");
                showHeader(topMargin);
                view.setPressed(false);
                return true;
            default:
                if (state == RELEASE_TO_REFRESH) {
                    state = DONE;
                    startRefreshing();
                    return true;
                } else if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    showHeader(-headerHeight);
                    return true;
                }
                return false;
        }
    }
}
