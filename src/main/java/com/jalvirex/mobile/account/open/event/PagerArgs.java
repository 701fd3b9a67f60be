/*
 * Bundles a bank-item list, the current item and its index, a total count and the hosting
 * FragmentActivity. All of them are fixed at construction.
 */
package com.jalvirex.mobile.account.open.event;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;

public class PagerArgs {

    private List<BankItem> items;
    private int currentIndex;
    private int total;
    private BankItem currentItem;
    private FragmentActivity activity;
    
    /**
     * Stores each argument exactly as given. It does not check that currentItem sits at
     * currentIndex in items, or that total matches items.size(). The list reference itself is
     * kept, so later changes to that list show through getItems().
     */
    public PagerArgs(FragmentActivity activity, List<BankItem> items, BankItem currentItem, int currentIndex, int total) {
        this.activity = activity;
        this.items = items;
        this.currentItem = currentItem;
        this.currentIndex = currentIndex;
        this.total = total;
    } 

    public FragmentActivity getActivity() {
    	return activity;
    }
    
    public List<BankItem> getItems() {
      return items;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotal() {
      return total;
    }

    public BankItem getCurrentItem() {
        return currentItem;
    }

  
}
