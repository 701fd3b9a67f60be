/*
 * Base Activity that forwards its lifecycle to Analytics. onStart reports the page start and may
 * send session info; onResume and onPause go to the Umeng agent; onStop flushes the stats agent.
 * Each override calls super first, so subclasses that override these methods must call super to
 * keep reporting.
 */
package com.cylelor.utilities.base;

import android.app.Activity;

/**
 * 统计信息采集的基本Activity
 */
public class AnalyticsActivity extends Activity {

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.pausePage(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.resumePage(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startPage(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        Analytics.flush();
    }
}
