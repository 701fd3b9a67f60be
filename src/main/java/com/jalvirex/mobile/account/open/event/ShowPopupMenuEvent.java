/*
 * Event holding a Class object. It has a getter and no setter.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 显示POPUDIALOG的事件
 */
public class ShowPopupMenuEvent {
    
    private Class<?> popupMenu;

    public Class<?> getPopupMenu() {
        return popupMenu;
    }
    
}
