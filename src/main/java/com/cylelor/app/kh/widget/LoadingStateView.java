/*
 * Switches a FrameLayout between a loading layer, a message text and one custom view by
 * visibility, each show method hiding the other two. The frame must already contain the ll_loading
 * and tv_message views; the custom view is added to it when first shown. Tapping the message text
 * calls the retry listener, read at tap time.
 */
package com.cylelor.app.kh.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.res.R;

/**
 * 加载状态试图，使用FrameLayout作为容器，可实现不同加载状态的直接切换
 */
public class LoadingStateView {

    private LinearLayout container; //加载进度的背景层
    private TextView messageView; //加载失败或空数据时的提示信息
    /**
     * At most one at a time; it is the only view this class adds to or removes from the frame.
     */
    private View customView; //自定义视图

    private FrameLayout loadingLayout;
    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingStateView(FrameLayout layout) {
        loadingLayout = layout;
        bindViews(layout);
    }

    private void bindViews(View layout) {
        container = (LinearLayout) layout.findViewById(R.id.ll_loading);
        messageView = (TextView) layout.findViewById(R.id.tv_message);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * 加载和加载中状态显示
     */
    public void showLoading() {
        container.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        if (customView != null) customView.setVisibility(View.GONE);
    }

    /**
     * 自定义视图显示
     */
    public void showCustomView(View view) {
        // A null view is ignored and the current state is kept.
        if (view == null) return;
        container.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        // The same view is just shown again; a different one replaces the previous, which is
        // removed from the frame, and is added at full size.
        if (view.equals(customView)) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (customView != null) {
                loadingLayout.removeView(customView);
            }
            customView = view;
            loadingLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 错误信息显示
     */
    public void showMessage(String msg) {
        container.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
        if (customView != null) customView.setVisibility(View.GONE);
    }
}
