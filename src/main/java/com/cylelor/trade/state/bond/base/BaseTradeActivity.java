/*
 * Base activity for trade screens that ties each screen to the app's lock timer, page registry and
 * trade connection status. onCreate reads the page id from the intent and pushes the activity onto
 * ActivityStack when the registry knows it; finish removes it again. While a user is logged in,
 * touches and resumes restart the lock timer, and a resume after the timer has locked opens
 * LockActivity once. A status view bound through showNetworkStatus or bindStatusView gets a
 * receiver that onResume registers with the trade connection tracker and onDestroy unregisters.
 */
package com.cylelor.trade.state.bond.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.StatusView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.ActivityConfigProvider;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.PageRegistry;

public abstract class BaseTradeActivity extends Activity implements ActivityConfigProvider {

    protected StatusView statusView;
    /**
     * Set in onCreate from the "activity_id" extra; getConfig looks the page up by it.
     */
    private String activityId;
    protected ConnectionStatusReceiver statusListener;

    /**
     * Registers only when a status view was bound earlier, so screens without one skip this step.
     */
    private void showLoading() {
        if (statusListener != null) {
            ConnectionTracker.TRADE.registerReceiver(statusListener);
        }
    }

    @Override
    public ActivityConfig getConfig() {
        return PageRegistry.getInstance().getPage(activityId);
    }

    public void showNetworkStatus() {
        View statusView = LayoutInflater.from(BaseTradeActivity.this).inflate(R.layout.gznhg_netstante, null);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();//获取到activity对应的根View
        ViewGroup exactContainer = (ViewGroup) decorView.findViewById(android.R.id.content);
        // The inflated layout is added over the content frame, and the StatusView is then looked
        // up across the whole window.
        exactContainer.addView(statusView);
        StatusView customView = (StatusView) findViewById(R.id.trade_macs_status);
        bindStatusView(customView);
    }

    protected void bindStatusView(StatusView statusView) {
        if (statusView != null) {
            this.statusView = statusView;
            // Only creates the receiver; it is registered in onResume, so binding must happen
            // before the screen resumes.
            statusListener = new ConnectionStatusReceiver() {
                @Override
                public StatusView getCallback() {
                    return BaseTradeActivity.this.statusView;
                }
                @Override
                public void onSuccessful() {
                    BaseTradeActivity.this.onStatusRefresh();
                }
            };
        }
    }

    protected void onStatusRefresh() {
    }


    protected void unregisterStatusListener() {
        if (statusListener != null) {
            ConnectionTracker.TRADE.unregisterReceiver(statusListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch while logged in, with locking enabled for the session, restarts the lock
        // timer and clears the locked flag.
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn() && !WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isLockDisabled()) {
            LockTimer.getInstance().setActivity(this);
            LockTimer.getInstance().setContext(getApplicationContext());
            LockTimer.getInstance().start();
            LockTimer.getInstance().setLocked(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        ActivityStack.getInstance().remove(this);
        super.finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockTimer.getInstance();
        LockTimer.getInstance().setContext(getApplicationContext());
        activityId = getIntent().getStringExtra("activity_id");
        if (getConfig() != null) {
            // Only pages the registry knows are pushed onto the stack.
            ActivityStack.getInstance().push(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStatusListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果锁屏,跳到锁屏页面
        if (LockTimer.getInstance().getActivity() instanceof LockActivity && LockTimer.getInstance().isPending())
            return;
        // Reached unless LockActivity is current with a lock pending; a logged-in screen then
        // either opens the lock screen or restarts the timer.
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            if (LockTimer.getInstance().isLocked() && !LockTimer.getInstance().isPending()) {
                startActivity(new Intent(BaseTradeActivity.this, LockActivity.class));
                // Marking the lock as pending keeps later resumes from starting LockActivity
                // again.
                LockTimer.getInstance().setPending(true);
            } else {
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
            LockTimer.getInstance().setActivity(this);
        }

        showLoading();
    }
}
