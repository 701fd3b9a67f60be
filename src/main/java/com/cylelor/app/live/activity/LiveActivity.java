/*
 * Base screen for the live module that reports each lifecycle step to page analytics and tells
 * in-process listeners when it comes to the foreground or leaves it. Resume and pause send local
 * broadcasts that carry this activity itself under the "activity" extra. A monitor service, looked
 * up by class name, is told about touches and resumes whenever it is registered.
 */
package com.cylelor.app.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.monitor.LiveMonitor;
import com.cylelor.utilities.base.Analytics;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import java.io.Serializable;

public class LiveActivity extends SwipeBackActivity implements Serializable {
    private LocalBroadcastManager broadcastManager;

    /**
     * Looked up again on each call, so it returns null whenever no LiveMonitor is registered, and
     * callers check for that.
     */
    private LiveMonitor getMonitor() {
        return (LiveMonitor) ComponentManager
                .getInstance().getService(LiveMonitor.class.getSimpleName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getMonitor() != null) {
            getMonitor().onTouched(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the no-title feature is requested before any content
        // is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getResources().getDisplayMetrics();
        // Set here because onResume and onPause, which always follow onCreate, use it without a
        // null check.
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.pausePage(this);
        Intent intent = new Intent("ACTION_OFF_DUTY");
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", this);
        intent.putExtras(bundle);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.resumePage(this);
        Intent intent = new Intent("ACTION_ON_DUTY");
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", this);
        intent.putExtras(bundle);
        broadcastManager.sendBroadcast(intent);
        LiveMonitor monitor = getMonitor();
        if (monitor != null) {
            monitor.onResumed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startPage(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.flush();
    }
}
