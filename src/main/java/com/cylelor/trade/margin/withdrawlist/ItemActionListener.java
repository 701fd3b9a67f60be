/*
 * Callback that reports either a changed selected index or a menu item action on a given row.
 */
package com.cylelor.trade.margin.withdrawlist;

import com.wellebex.winner.trade.views.listview.MenuItem2;

public interface ItemActionListener {
    
    void onIndexChanged(int selected);
    
    void onItemAction(WithdrawListAdapter adapter, MenuItem2 item, int position, int itemIndex);
}
