/*
 * Holds the navigation settings for one page: a display name, the Activity class that shows it, an
 * optional array of menu items, a numeric level and an int of flags. ActivityStack compares the
 * level of a requested page with the levels of open activities to decide which ones to finish.
 */
package com.wellebex.winner.application.navigation;

import android.app.Activity;

import com.wellebex.winner.account.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfig {
    private String name;
    private Class<? extends Activity> activityClass;
    private MenuItem2[] menuItems;
    /**
     * Stays 0 in the two constructors that do not take it; ActivityStack treats 100 as a special
     * level.
     */
    private int level;
    private int flags;

    public ActivityConfig(String name, Class<? extends Activity> activityClass) {
        this.name = name;
        this.activityClass = activityClass;
    }

    public ActivityConfig(String name, Class<? extends Activity> activityClass, int flags) {
        this.name = name;
        this.activityClass = activityClass;
        this.flags = flags;
    }

    public ActivityConfig(String name, Class<? extends Activity> activityClass, MenuItem2[] menuItems, int level) {
        this.name = name;
        this.activityClass = activityClass;
        this.menuItems = menuItems;
        this.level = level;
    }

    public ActivityConfig(String name, Class<? extends Activity> activityClass, MenuItem2[] menuItems, int level, int flags) {
        this.name = name;
        this.activityClass = activityClass;
        this.menuItems = menuItems;
        this.level = level;
        this.flags = flags;
    }

    public int getLevel() {
        return level;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new ArrayList on each call, so callers can change it without touching the stored
     * array; a config built without menu items gives an empty list, not null.
     */
    public List<MenuItem2> getMenuItems() {
        List<MenuItem2> ret = new ArrayList<MenuItem2>();
        if(menuItems != null) {
            for(int i = 0; i < menuItems.length; i++) {
                ret.add(menuItems[i]);
            }
        }
        return ret;
    }
}
