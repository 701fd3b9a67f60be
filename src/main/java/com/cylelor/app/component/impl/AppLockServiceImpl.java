/*
 * Drives the app lock from activity lifecycle events through the shared LockTimer singleton and
 * the trade config. A pause records the activity and application context and calls start() on the
 * timer; a later resume either launches LockActivity, if the timer reports locked and nothing is
 * pending, or calls start() again. The pending flag stops a second LockActivity being launched
 * while one is already showing.
 */
package com.cylelor.app.component.impl;

import android.app.Activity;
import android.content.Intent;

import com.cylelor.app.component.contract.AppLockService;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;

public class AppLockServiceImpl implements AppLockService {
    @Override
    public void onActivityResume(Activity activity) {
        // Skips all work while LockActivity is the recorded activity and a lock is pending, so the
        // lock screen resuming does not touch the timer.
        if (LockTimer.getInstance().getActivity() instanceof LockActivity && LockTimer.getInstance().isPending()) {
            return;
        }

        // When trade config is disabled, resume neither locks nor records the activity.
        if (WinnerApplication.getInstance().getTradeConfigManager().isEnabled()) {
            // Example: locked true and pending false launches LockActivity once; because pending
            // is then true, the next resume falls to the else branch instead of launching again.
            if (LockTimer.getInstance().isLocked() && !LockTimer.getInstance().isPending()) {
                activity.startActivity(new Intent(activity, LockActivity.class));
                LockTimer.getInstance().setPending(true);
            } else {
                // Not locked, or already pending: start() is called and locked is cleared.
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }

            LockTimer.getInstance().setActivity(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Both checks must pass; with lock disabled in the config a pause leaves the timer as it
        // was.
        if (WinnerApplication.getInstance().getTradeConfigManager().isEnabled()) {
            if (!WinnerApplication.getInstance().getTradeConfigManager().getConfig().isLockDisabled()) {
                LockTimer.getInstance().setActivity(activity);
                // The application context is kept instead of the activity itself as the context.
                LockTimer.getInstance().setContext(activity.getApplicationContext());
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
        }
    }
}
