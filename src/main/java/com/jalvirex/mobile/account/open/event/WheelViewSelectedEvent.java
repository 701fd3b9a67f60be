/*
 * Reports a wheel choice as both the chosen BaseItem and its position. Both values are fixed at
 * construction.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;

/**
 * 当WHEEL VIEW被选中时调用
 */
public class WheelViewSelectedEvent {
    /**
     * Wheelview 选中的选项
     */
    private BaseItem item;
    
    /**
     * 选中项的下标
     */
    private int selectedIndex;

    public BaseItem getItem() {
        return item;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Nothing here checks that selectedIndex matches item, so callers must pass a consistent pair.
     */
    public WheelViewSelectedEvent(BaseItem item, int selectedIndex){
        this.item = item;
        this.selectedIndex = selectedIndex;
    }
    
}
