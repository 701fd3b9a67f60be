/*
 * Process-wide countdown that locks the trading session when it expires. getInstance lazily builds
 * a single timer that ticks every second and whose length comes from the trade_timeinterval config
 * value; nothing here starts it, and activity is whatever setActivity stored last. On expiry the
 * timer marks the session locked, notifies the trade config manager, and may open the lock screen
 * over that activity, recording in pending whether it did. reset clears this state and drops the
 * instance, so the next getInstance reads the config again.
 */
package com.wellebex.winner.application.hsactivity.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.app.xf.shop.base.LoadingActivity;
import com.cylelor.trade.common.TradeListPageActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.state.bond.base.BaseTradeActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.util.StringUtils2;

public class LockTimer extends CountDownTimer {

    private static LockTimer instance;
    private Activity activity;
    private Context context;
    private boolean locked;
    private boolean pending = true;

    private LockTimer(long mills, long countDownInterval) {
        super(mills, countDownInterval);
    }

    public static LockTimer getInstance() {
        if (instance == null) {
            synchronized (LockTimer.class) {
                if (instance == null) {
                    // Double-checked creation; the duration is read only when the instance is
                    // built.
                    instance = new LockTimer(WinnerApplication.getInstance().getFlowStore().getConfigInt("trade_timeinterval"), 1000L);
                }
            }
        }
        return instance;
    }

    /**
     * Stops the countdown but keeps the instance and its locked and pending flags.
     */
    public static void cancelTimer() {
        if (instance != null) {
            instance.cancel();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public Activity getActivity() {
        return activity;
    }

    /** 立即锁定 */
    public void lock() {
        setLocked(true);
    }

    /** 重置锁定状态 */
    public void reset() {
        setLocked(false);
        setPending(true);
        setActivity(null);
        cancel();
        // Dropping the instance makes the next getInstance build a new timer, so a changed config
        // interval takes effect.
        instance = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Expiry while already locked does nothing, so calling lock() before expiry suppresses
        // both the timeout callback and the lock screen.
        if (!isLocked()) {
            setLocked(true);
            WinnerApplication.getInstance().getTradeConfigManager().onTradeTimeout();
            // The lock screen is shown only over an activity whose package or class name contains
            // one of the listed prefixes, or that is of one of the listed types. It is never shown
            // over a login or lock screen or their subclasses.
            if (activity != null && (activity.getClass().getPackage().getName().contains("com.wellebex.winner.application.hsactivity.trade") || activity.getClass().getPackage().getName().contains("com.wellebex.winner.trade.bus")
                || activity.getClass().getPackage().getName().contains("com.cylelor.app.live") || activity.getClass().getName().contains("com.cylelor.app.xf.robo.advisor")
                || activity instanceof TradeAccountActivity || activity instanceof HsMainActivity || activity instanceof LoadingActivity || activity instanceof NewShareOneKeyPurchaseActivity
                || activity instanceof MyAccountActivity || activity instanceof TradeListPageActivity || activity instanceof BaseTradeActivity) && !TradeLoginActivity.class.isAssignableFrom(activity.getClass())
                && !LockActivity.class.isAssignableFrom(activity.getClass())) {
                // pending ends true when the lock screen was launched and false when
                // shouldShowLock declined; it keeps its old value when the activity did not
                // qualify.
                if (StringUtils2.shouldShowLock(activity)) {
                    Intent intent = new Intent(activity, LockActivity.class);
                    activity.startActivity(intent);
                    setPending(true);
                } else {
                    setPending(false);
                }
            }
        }
    }
}
