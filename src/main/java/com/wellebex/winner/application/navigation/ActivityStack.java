/*
 * Keeps one process-wide list of open activities, ordered from oldest at index 0 to newest, and
 * finishes groups of them by page level, class or trade type. push appends a new activity after
 * finishing an earlier one of the same class. findActivity walks down from the top, using levels
 * from PageRegistry configs, to find an activity to reuse for a page while closing deeper ones.
 * findActivity and finishHighLevelTrade cast entries to ActivityConfigProvider, so every pushed
 * activity must implement it.
 */
package com.wellebex.winner.application.navigation;

import android.app.Activity;

import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;

    private List<Activity> activities;

    private ActivityStack() {
        activities = new ArrayList<Activity>();
    }

    /**
     * Created lazily on the first call.
     */
    public static ActivityStack getInstance() {
        if(instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Example with a target level of 10 and a stack of levels [5, 10, 20] scanned from the top:
     * the 20 is finished and removed, the 10 is remembered only if its class matches the request,
     * and the 5, being lower, is returned at once, so the remembered match is discarded. An entry
     * whose config is the requested object, or whose level is 100, is also returned immediately.
     * The remembered match, or null, is returned only when the scan reaches the bottom.
     */
    public Activity findActivity(String pageId) {
        ActivityConfig request = PageRegistry.getInstance().getPage(pageId);
        int targetLevel = request.getLevel();
        Activity ret = null;
        // Scanning downward lets the current entry be removed without skipping the next one.
        for(int i = activities.size() - 1; i >= 0; i--) {
            Activity cur = activities.get(i);
            ActivityConfig curConfig = ((ActivityConfigProvider) cur).getConfig();
            if (curConfig == null) {
                cur.finish();
                remove(cur);
                // Passing zero for both animations suppresses the closing transition.
                cur.overridePendingTransition(0,0);
                continue;
            }
            int curLevel = curConfig.getLevel();
            if(curLevel == 100) { // homepage(winner home) is a special case
                return cur;
            }
            if(curConfig == request) {
                return cur;
            }
            else if(curLevel > targetLevel) {	//finish low level
                cur.finish();
                remove(cur);
                cur.overridePendingTransition(0,0);
            }
            else if(curLevel == targetLevel) { //remember the same-level activity of the requested class
                if(curConfig.getActivityClass() == request.getActivityClass())
                    ret = cur;
            }
            else { //stop if find a high level activity
                return cur;
            }
        }
        return ret;
    }

    /**
     * Finishing the older instance of the same class before appending keeps one entry per class,
     * as long as every addition goes through push.
     */
    public void push(Activity activity) {
        removeSameType(activity);
        activities.add(activity);
    }

    public Activity getTop() {
        if(activities == null || activities.size() < 1) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    //移除同类型Activity
    public void removeSameType(Activity activity) {
        // Stops after the first match, so only one earlier entry of the class is finished.
        for (int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i);
            if (a.getClass() == activity.getClass()) {
                a.finish();
                activities.remove(a);
                break;
            }
        }
    }

    public void finishActivitiesOf(String pageId) {
        ActivityConfig config = PageRegistry.getInstance().getPage(pageId);
        // The index advances only when nothing is removed, because a removal shifts the next entry
        // into index i.
        for (int i = 0; i < activities.size();) {
            Activity activity = activities.get(i);
            if (activity.getClass() == config.getActivityClass()) {
                activity.finish();
                ActivityStack.getInstance().remove(activity);
            } else {
                i++;
            }
        }
    }

    public Activity getBottom() {
        if(activities == null || activities.size() < 1) {
            return null;
        }
        return activities.get(0);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Calls finish on every entry, newest first, but leaves them all in the list.
     */
    public void finishAll() {
        for(int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            a.finish();
        }
    }

    public void finishTradeActivities() {
        for(int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i);
            // Trade login activities are kept even if they also match the trade types checked
            // below.
            if (a instanceof TradeLoginActivity) {
                continue;
            }
            if(a instanceof AbstractTradeActivity
                    || a instanceof TradeAccountActivity
                    || a instanceof AbstractTradeActivity2) {
                a.finish();
                ActivityStack.getInstance().remove(a);
                // the next activity has moved to index i
                i--;
            }
        }
    }

    public void finishHighLevelTrade() {
        // Walking backward lets entries be removed without adjusting the index. Trade pages with a
        // config level of 15 or less are kept; pages with a higher level or with no config are
        // finished and removed.
        for(int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if(a instanceof AbstractTradeActivity
                    || a instanceof TradeAccountActivity) {
                ActivityConfig config = ((ActivityConfigProvider) activities.get(i)).getConfig();
                if(config != null && config.getLevel() <= 15) {	//只结束层级大于15的交易页面
                    continue;
                } else {
                    a.finish();
                    ActivityStack.getInstance().remove(a);
                }
            }
        }
    }
}
