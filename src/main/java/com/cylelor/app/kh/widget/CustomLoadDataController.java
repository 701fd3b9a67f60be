/*
 * Switches a FrameLayout between three states: a loading indicator, a clickable message, and one
 * content view that it adds to the frame itself. Each show method hides the other states, so only
 * one is visible at a time. A content view stays attached while hidden and is shown again, not
 * re-added, when it is passed back to showView. Tapping the message calls the reload listener, so
 * the owner can retry whatever failed.
 */
package com.cylelor.app.kh.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;

/**
 * 加载数据视图控制器
 */
public class CustomLoadDataController {

    /**
     * 定义重新加载接口
     */
    public interface OnReloadListener {
        /**
         * 重新加载
         */
        void onReload();
    }

    private FrameLayout parent;
    private LinearLayout llLoading;
    private TextView tvMessage;
    private OnReloadListener onReloadListener;
    private View viewContent;

    /**
     * The frame must already contain views with ids ll_loading and tv_message; otherwise the
     * lookup returns null and setting the click listener throws.
     */
    public CustomLoadDataController(FrameLayout view) {
        this.parent = view;
        initView(view);
    }

    //初始化视图
    private void initView(View view) {
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may still be unset when the message is tapped; then the tap does
                // nothing.
                if (onReloadListener != null) {
                    onReloadListener.onReload();
                }
            }
        });
    }

    /**
     * 显示加载视图
     */
    public void showLoading() {
        llLoading.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        if (viewContent != null) {
            viewContent.setVisibility(View.GONE);
        }
    }

    /**
     * 显示信息
     *
     * @param message
     */
    public void showMessage(String message) {
        llLoading.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        if (viewContent != null) {
            viewContent.setVisibility(View.GONE);
        }
    }

    /**
     * 显示页面
     *
     * @param view
     */
    public void showView(View view) {
        if (view != null) {
            llLoading.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);

            // The same instance is only made visible again, since it is still a child of parent
            // after showLoading or showMessage hid it.
            if (view.equals(viewContent)) {
                view.setVisibility(View.VISIBLE);
            } else {
                if (viewContent != null) {
                    // Only one content view is kept: the previous one is detached before the new
                    // one is added. The new view must not already have a parent of its own, or
                    // addView throws.
                    parent.removeView(viewContent);
                }
                viewContent = view;
                parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 设置重新加载监听
     *
     * @param onReloadListener
     */
    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

}
