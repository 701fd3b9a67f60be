/*
 * Builds the menu configuration. MenuItems.DEFAULT_MENU is used unless the cached
 * "bottom_menu_function" string is non-empty; in that case the items returned by BottomMenuManager
 * replace it. Every menu field except secondaryMenu receives that same array object, and
 * secondaryMenu is left null.
 */
package com.wellebex.winner.application.navigation;

import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.BottomMenuManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class MenuConfigManager {

    private static MenuConfigManager instance;
    private MenuConfigManager(){}

    public static MenuConfigManager getInstance() {
        if(instance == null) {
            instance = new MenuConfigManager();
        }
        return instance;
    }

    public MenuConfig buildMenuConfig() {
        MenuConfig config = new MenuConfig();

        MenuItem2[] defaultMenu = MenuItems.DEFAULT_MENU;

        if(!StringUtils2.isEmpty(WinnerApplication.getInstance().getDataCache().getString("bottom_menu_function"))){
            ArrayList<MenuItem2> itemArray = BottomMenuManager.getInstance().getMenuItems();//用户定义menu
            defaultMenu = itemArray.toArray(new MenuItem2[itemArray.size()]);
        }
        // All five fields share one array instance, so changing an element through one of them
        // changes it for all.
        config.mainMenu = defaultMenu;
        config.homeMenu = defaultMenu;
        config.tradeMenu = defaultMenu;
        config.quickMenu = defaultMenu;
        config.extraMenu = defaultMenu;

        config.secondaryMenu = null;

        return config;
    }

}
