/*
 * Counts outstanding group completions for one pull-to-refresh round and closes the spinner when
 * the last one arrives. Both entry points lock the instance. A start during a running round is
 * ignored, and so is a finish when no round is running.
 */
package com.cylelor.market.view;

import android.app.Activity;

import com.cylelor.trade.stock.view.RefreshableView;

//内部共享的状态变量，需要同步
public class RefreshStateController {
    private boolean refreshing = false;
    private int refreshCount = 0;
    private RefreshableView refreshView;

    public synchronized void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshCount--;
        // With 3 groups, the third finish brings the count to 0 and closes the spinner.
        if (refreshCount <= 0) {
            ((Activity) refreshView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshView.finishRefreshing();
                }
            });
            refreshing = false;
        }
    }

    public synchronized void startRefresh(int refreshTabCount) {
        if (refreshing) {
            return;
        }
        refreshCount = refreshTabCount;
        if (refreshCount <= 0) {
            refreshView.finishRefreshing();
        } else {
            refreshing = true;
        }
    }

    public void setRefreshView(RefreshableView refreshView) {
        this.refreshView = refreshView;
    }
}
