/*
 * Carries what a wheel picker needs: the host activity, the item list, the selected item, its
 * previous index and a string resource id for the title. Every value is fixed by the single
 * constructor and read back through getters.
 */
package com.jalvirex.mobile.account.open.event;

import android.support.v4.app.FragmentActivity;

import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;

import java.util.List;

public class ShowWheelViewEvent {
    private FragmentActivity fragmentActivity;
    
    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public List<BaseItem> getValues() {
        return values;
    }

    /**
     * The list is stored by reference, so later changes made by the sender show through getValues.
     */
    private List<BaseItem> values;
    
    private BaseItem selectedItem;
    
    public BaseItem getSelectedItem() {
        return selectedItem;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getTitleStrId() {
        return titleStrId;
    }

    private int oldIndex;

    private int titleStrId;

    /**
     * The activity parameter named view is stored as fragmentActivity. titleStrId is a resource
     * id, not text.
     */
    public ShowWheelViewEvent(FragmentActivity view, List<BaseItem> values, BaseItem selectedItem, int oldIndex, int titleStrId){
        this.fragmentActivity = view;
        this.values = values;
        this.selectedItem = selectedItem;
        this.oldIndex = oldIndex;
        this.titleStrId = titleStrId;
    }
}
