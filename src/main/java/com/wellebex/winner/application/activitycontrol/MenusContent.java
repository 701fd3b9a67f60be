/*
 * Plain holder of menu arrays, filled by MenuFactory.createMenuContent, which points every field
 * at one shared array except twoLevelMenusGeGu, which it leaves null.
 */
package com.wellebex.winner.application.activitycontrol;

import com.wellebex.winner.model.MenuItem;

public class MenusContent {
    public MenuItem[] oneLevelMenus;//一级栏目菜单列表

    public MenuItem[] twoLevelMenusGangGu;//“港股”栏目二级下拉列表
    public MenuItem[] twoLevelMenusQiHuo;//“期货”栏目二级下拉列表
    public MenuItem[] twoLevelMenusGangGuIndex;//“港股指数”栏目二级下拉列表
    public MenuItem[] twoLevelMenusStockIndex;//“大盘指数”栏目二级下拉列表
    public MenuItem[] twoLevelMenusGeGu;//“个股行情”栏目二级下拉列表
}
