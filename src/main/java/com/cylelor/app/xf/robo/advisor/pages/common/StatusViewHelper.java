/*
 * Switches a FrameLayout between a loading indicator, a no-data message, an error message and a
 * caller-supplied content view. The constructor looks up the status layout, progress bar, icon and
 * text views by id inside the container, so the container must already hold them with those types.
 * Each show method records the current state, which the click handler on the status layout reads
 * so that taps call the retry listener only while an error is shown. The content view is added to
 * the container lazily and kept for later show calls.
 */
package com.cylelor.app.xf.robo.advisor.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class StatusViewHelper {

    protected final static int LOADING = 1;

    protected final static int NO_DATA = 2;

    protected final static int CONTENT = 3;

    protected final static int ERROR = 4;

    /**
     * Starts at 0, which matches no constant, so taps before any show call do nothing.
     */
    private int state = 0;

    private FrameLayout container;

    private View contentView;

    private LinearLayout loadingLayout;

    private ProgressBar progressBar;

    private ImageView iconView;

    private TextView textView;

    /**
     * May be null; it is checked before each call.
     */
    private OnRetryListener retryListener;

    public StatusViewHelper(FrameLayout container) {
        this.container = container;
        this.loadingLayout = (LinearLayout) container.findViewById(R.id.ll_other);
        this.progressBar = (ProgressBar) container.findViewById(R.id.progress_bar);
        this.iconView = (ImageView) container.findViewById(R.id.iv_icon);
        this.textView = (TextView) container.findViewById(R.id.tv_text);

        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ERROR == state) {
                    if (retryListener != null) retryListener.onRetry();
                }
            }
        });
    }

    /**
     * Hides any content view so only the spinner and loading text are visible.
     */
    public void showLoading() {
        state = LOADING;
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.loading);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void showNoData(CharSequence message) {
        state = NO_DATA;
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.zntg_nodata_small);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void showError(CharSequence message) {
        state = ERROR;
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.zntg_warning);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Enters the error state with the standard reload message, so a tap on it triggers the retry
     * listener.
     */
    public void showLoadFailure() {
        String message = container.getResources().getString(R.string.load_failure_click_reload);
        showError(message);
    }

    /**
     * The content fills the container by default.
     */
    public void showContent(View v) {
        showContent(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Re-showing the same view only makes it visible again and ignores params; a different view
     * replaces the old one in the container.
     */
    public void showContent(View v, FrameLayout.LayoutParams params) {
        state = CONTENT;
        // The content view itself is not hidden here; hiding it is left to the other show methods.
        loadingLayout.setVisibility(View.GONE);
        if (contentView == null) {
            contentView = v;
            container.addView(contentView, params);
        } else {
            if (contentView.equals(v)) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                container.removeView(contentView);
                container.addView(v, params);
                contentView = v;
            }
        }
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
