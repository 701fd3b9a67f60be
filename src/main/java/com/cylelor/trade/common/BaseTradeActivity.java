/*
 * Base activity for trade screens that ties each instance to a page config and to a shared
 * ActivityStack. onCreate reads the "activity_id" extra, looks it up through PageRegistry and
 * pushes the activity onto the stack only when a config is found, and finish removes it again.
 * When CrashHandler reports a lock file, creation instead cancels a notification and kills the
 * process.
 */
package com.cylelor.trade.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.ActivityConfigProvider;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.CrashHandler;

public abstract class BaseTradeActivity extends AnalyticsActivity
        implements ActivityConfigProvider{
    private String activityId;


    @Override
    public ActivityConfig getConfig() {
        return PageRegistry.getInstance().getPage(activityId);
    }

    public String getActivityId() {
        return activityId;
    }

    @Override
    public void finish() {
        // Called even for activities never pushed because their config was null.
        ActivityStack.getInstance().remove(this);
        super.finish();
    }

    /**
     * The (View) signature is the form an android:onClick layout attribute needs; going through
     * finish also drops the stack entry.
     */
    public void onBack(View v) {
        finish();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CrashHandler.hasLockFile(getApplicationContext())) {
            onAmountChanged();
            // Ends the whole process, so the activity is never pushed onto the stack.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // requestWindowFeature must come before any content view is set, or the platform
            // rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            activityId = getIntent().getStringExtra("activity_id");
            if (getConfig() != null)
                ActivityStack.getInstance().push(this);
        }
    }

    private void onAmountChanged() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id cancelled is the int value of R.drawable.about_logo, so it matches only a
        // notification posted under that same id.
        notificationManager.cancel(R.drawable.about_logo);
    }
}
