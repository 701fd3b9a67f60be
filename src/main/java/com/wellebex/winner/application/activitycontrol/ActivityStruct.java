/*
 * Describes one screen for navigation: its title, the Activity class that shows it, a numeric
 * level that HsActivityManager compares when unwinding history, and optionally an icon and
 * second-level menu items. Only the title and icon can change after construction.
 */
package com.wellebex.winner.application.activitycontrol;

import android.app.Activity;

import com.wellebex.winner.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityStruct {
    private int itemImg;        // 该菜单图标
    private String title; //该界面标题
    private Class<? extends Activity> className;
    private int activityLevel;
    private MenuItem[] menuItem;//该界面对应的二级栏目列表

    public ActivityStruct(String title, Class<? extends Activity> className, MenuItem[] menuItems, int activitylevel) {
        this.title = title;
        this.className = className;
        this.menuItem = menuItems;
        this.activityLevel = activitylevel;
    }

    public ActivityStruct(String title, Class<? extends Activity> className, MenuItem[] menuItems, int activitylevel, int itemImg) {
        this.title = title;
        this.className = className;
        this.menuItem = menuItems;
        this.activityLevel = activitylevel;
        this.itemImg = itemImg;
    }

    /**
     * This and the two-argument constructor leave activityLevel at the int default 0 and menuItem
     * null, so 0 is the level HsActivityManager then compares for such screens.
     */
    public ActivityStruct(String title, Class<? extends Activity> className, int itemImg) {
        this.title = title;
        this.className = className;
        this.itemImg = itemImg;
    }

    public ActivityStruct(String title, Class<? extends Activity> className) {
        this.title = title;
        this.className = className;
    }


    public int getActivityLevel() {
        return activityLevel;
    }

    public Class<? extends Activity> getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the array into a new list on every call, so callers may add or remove entries without
     * touching this struct; a null array yields an empty list rather than null.
     */
    public List<MenuItem> getMenuItemList() {
        List<MenuItem> menuItemList = new ArrayList<MenuItem>();
        if (menuItem != null) {
            for (int i = 0; i < menuItem.length; i++) {
                menuItemList.add(menuItem[i]);
            }
        }
        return menuItemList;
    }

    public void setItemImg(int itemImg) {
        this.itemImg = itemImg;
    }
}
