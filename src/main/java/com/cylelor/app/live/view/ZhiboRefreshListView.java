/*
 * Extends ListView with a load-more footer. A footer row is inflated, measured and hidden with
 * negative top padding, and the list listens to its own scroll events. When scrolling goes idle or
 * into a fling while the last row is visible, it shows the footer, starts the spinning icon and
 * calls the registered OnRefreshListener. The isRefreshing flag blocks further triggers until the
 * caller ends the load with hideFooter, or with showNoMoreHint or showNoDataHint, which show a
 * message and hide the footer one second later.
 */
package com.cylelor.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.live.R;

public class ZhiboRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private View footerView;
    private ImageView loadingIcon;
    private TextView noticeText;

    private Context context;
    private Animation loadingAnimation;

    /**
     * Natural height of the footer, measured in initFooter; hideFooter uses it as negative top
     * padding so the footer takes no space.
     */
    private int footerHeight;
    private OnRefreshListener refreshListener;
    /**
     * True from the moment a load is triggered until hideFooter runs; while true, reaching the
     * bottom again starts nothing.
     */
    private boolean isRefreshing = false;
    /**
     * Updated on every onScroll call and read when the scroll state changes.
     */
    private boolean isAtBottom;

    public ZhiboRefreshListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFooter();
        // The list registers itself as its own scroll listener; a later setOnScrollListener call
        // by a user of this view would replace it and stop load-more triggering.
        setOnScrollListener(this);
    }

    private void initFooter() {
        footerView = View.inflate(getContext(), R.layout.zhibo_listview_footer, null);
        loadingIcon = (ImageView) footerView.findViewById(R.id.pb_listview_footer);
        noticeText = (TextView) footerView.findViewById(R.id.notice_tv);
        noticeText.setText(getResources().getString(R.string.refresh_now));
        loadingIcon.setVisibility(View.VISIBLE);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.home_loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);

        // 测量底部View的高度
        footerView.measure(0, 0);
        // Read right after measure(0, 0), whose zero spec means UNSPECIFIED mode, so this is the
        // footer's natural height; a footer 60 px tall gets top padding -60 and takes no visible
        // space.
        footerHeight = footerView.getMeasuredHeight();
        // 将底部View全部隐藏
        footerView.setPadding(0, -footerHeight, 0, 0);
        // 添加底部的View
        addFooterView(footerView);
    }

    /**
     * Ends a load: the footer collapses and the next arrival at the bottom can trigger onRefresh
     * again; the caller must reach this, directly or through a hint method, or no further load
     * happens.
     */
    public void hideFooter() {
        // Stops the spin started in onScrollStateChanged before collapsing.
        loadingIcon.clearAnimation();

        footerView.setPadding(0, -footerHeight, 0, 0);
        // 让正在刷新为false
        isRefreshing = false;
    }

    /**
     * Shows the message in place of the icon; isRefreshing stays true during the one-second delay,
     * so scrolling then triggers no load, and the icon is made visible again by the next trigger.
     */
    public void showNoMoreHint() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        noticeText.setText(getResources().getString(R.string.up_pull_not1));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFooter();
            }
        }, 1000);
    }

    /**
     * Same flow as showNoMoreHint, with a different message.
     */
    public void showNoDataHint() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        noticeText.setText(getResources().getString(R.string.up_pull_not2));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFooter();
            }
        }, 1000);
    }

    // 滑动监听器
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer row, so the bottom is reached when the footer's
        // position is the last visible one; with 20 data rows plus the footer, the total is 21 and
        // the last visible position must be 20.
        if (getLastVisiblePosition() == totalItemCount - 1) {
            isAtBottom = true;
        } else {
            isAtBottom = false;
        }
    }

    // 滑动监听器
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch-scroll state is excluded, so a drag to the bottom starts loading only once the
        // finger lifts and the list goes idle or flings.
        if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)
                && isAtBottom) {
            if (isRefreshing) {
                return;
            }
            isRefreshing = true;

            // Zero padding shows the footer at full height.
            footerView.setPadding(0, 0, 0, 0);

            // 将选中定在ListView的最底下
            setSelection(getCount());
            // Text and icon are reset because a hint method may have replaced the text and hidden
            // the icon during the previous load.
            noticeText.setText(getResources().getString(R.string.refresh_now));
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadingAnimation);
            // Without a listener the footer stays shown and isRefreshing stays true until
            // hideFooter is called.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    // 设置刷新监听器
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    // 向上抬以后的接口。
    public interface OnRefreshListener {
        public void onRefresh();
    }

}
