/*
 * Base Android activity that hides the title bar and reads an activity id from the launching
 * intent. It uses that id to look up its struct, registers itself in the HsActivityManager history
 * on create, and removes itself from that history on finish.
 */
package com.cylelor.trade.newshare.activity;

import android.os.Bundle;
import android.view.Window;

import com.cylelor.utilities.base.AnalyticsActivity;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.activitycontrol.IActivityStruct;

public abstract class AbstractBaseActivity extends AnalyticsActivity implements IActivityStruct {
    private String activityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        // This must be read before getActivityStruct is called, because that lookup uses it; a
        // missing extra leaves it null.
        activityId = getIntent().getStringExtra("activity_id");// 从其他activity传递activity_id过来

        // Only activities whose id maps to a struct enter the history, while finish always asks
        // for removal.
        if (getActivityStruct() != null) {
            HsActivityManager.getInstance().addActivityToHistory(this);
        }
    }

    @Override
    public ActivityStruct getActivityStruct() {
        return ActivityMapping.getInstance().getAcitiActivityStruct(activityId);
    }

    @Override
    public void finish() {
        HsActivityManager.getInstance().removeActivityFromHistory(this);
        super.finish();
    }
}
