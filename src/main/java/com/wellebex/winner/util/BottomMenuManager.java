/*
 * Singleton that builds the bottom menu once from a fixed id list, inserting a message entry when
 * the home-page network config enables it.
 */
package com.wellebex.winner.util;

import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.MenuItems;

import java.util.ArrayList;

public class BottomMenuManager {

    private static BottomMenuManager instance;
    /**
     * Static but assigned by the constructor, so it is filled on the first getInstance call.
     */
    private static ArrayList<MenuItem2> menuItems;

    /**
     * Maps each known id to a MenuItems constant and returns null for any other id.
     */
    private MenuItem2 getMenuItem(String id) {
        if (id.equals("1-4"))
            return MenuItems.HOME;
        else if (id.equals("1-21-31"))
            return MenuItems.MY_STOCK;
        else if (id.equals("1-21"))
            return MenuItems.TRANSACTION;
        else if (id.equals("1-18"))
            return MenuItems.ZIXUN;
        else if (id.equals("1-50"))
            return MenuItems.FINANCIAL;
        else if (id.equals("1-52"))
            return MenuItems.QUANYOUHUI;
        else if (id.equals("financial"))
            return MenuItems.FINANCIAL_TAB;
        else if(id.equals("message")){
        	return MenuItems.MESSAGE;
        }
        return null;
    }

    private BottomMenuManager() {
        String menuString = "1-4,1-21-31,";
        final boolean showMessage = WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig()
                .get("bottomMessageMenu").getAsBoolean();
        if(showMessage)
        	menuString += "message,";
        // The resulting order is 1-4, 1-21-31, message when enabled, financial, 1-21; every id
        // here maps to an item, so no null is added.
        menuString += "financial" + "," + "1-21";
        if (!StringUtils2.isEmpty(menuString)) {
            menuItems = new ArrayList<MenuItem2>();
            String[] buttons = menuString.split(",");
            for (String button : buttons) {
                menuItems.add(getMenuItem(button));
            }
        }
    }

    /**
     * Created on first use, and the config flag is read only at that point, so later config
     * changes do not alter the menu.
     */
    public static BottomMenuManager getInstance() {
        if (instance == null) {
            instance = new BottomMenuManager();
        }
        return instance;
    }

    public ArrayList<MenuItem2> getMenuItems() {
        return menuItems;
    }

}
