/*
 * Plain holder for the menu arrays that MenuConfigManager fills; unset fields stay null.
 */
package com.wellebex.winner.application.navigation;

import com.wellebex.winner.account.MenuItem2;

public class MenuConfig {
    public MenuItem2[] mainMenu;
    public MenuItem2[] secondaryMenu;
    public MenuItem2[] homeMenu;
    public MenuItem2[] tradeMenu;
    public MenuItem2[] quickMenu;
    public MenuItem2[] extraMenu;
}
