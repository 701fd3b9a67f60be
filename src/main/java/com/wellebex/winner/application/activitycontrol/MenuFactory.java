/*
 * Builds the menu set for the main screen. The bottom menu comes from BottomMenuUtils when the
 * bottom_menu_function config is not blank, and from Menus.XN_MENUS_ONE_LEVEL otherwise.
 */
package com.wellebex.winner.application.activitycontrol;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.BottomMenuUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

public class MenuFactory {
    private static MenuFactory mInstance;

    private MenuFactory() {
    }

    public static MenuFactory getInstance() {
        if (mInstance == null) {
          mInstance = new MenuFactory();
        }
        return mInstance;
    }

    public MenusContent createMenuContent() {
        MenusContent menu = new MenusContent();
        String menuStr = WinnerApplication.getInstance().getParamConfig().getConfig("bottom_menu_function");
        MenuItem[] menus;
        if (!Tool.isTrimEmpty(menuStr)) {
            ArrayList<MenuItem> items = BottomMenuUtils.getInstance().getBottomMenuItems();
            menus = items.toArray(new MenuItem[items.size()]);
        } else {
            menus = Menus.XN_MENUS_ONE_LEVEL;
        }
        // Every field except twoLevelMenusGeGu points at the same array, so changing an element
        // through one field shows through all of them, including the shared static default.
        menu.oneLevelMenus = menus;
        menu.twoLevelMenusGangGu = menus;
        menu.twoLevelMenusGangGuIndex = menus;
        menu.twoLevelMenusQiHuo = menus;
        menu.twoLevelMenusStockIndex = menus;
        menu.twoLevelMenusGeGu = null;
        return menu;
    }
}
