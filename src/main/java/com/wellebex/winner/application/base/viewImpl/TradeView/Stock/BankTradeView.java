/*
 * Bank-securities transfer menu that reuses TradeMainView's config-driven list. Each chosen item
 * becomes an intent carrying the title plus item-specific extras, and then navigates to that
 * item's id.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.base.viewImpl.TradeView.TradeMainView;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 银证转账
 *
 */
public class BankTradeView extends TradeMainView {

    private int bankMode = 1;

    public BankTradeView(Context context, String id, Bundle query) {
        super(context, id, query);
        super.bindListeners();
    }


    /**
     * Ids 1-21-6-1 and 1-21-6-2 set key_bank to true and false respectively; these two and
     * 1-21-6-4 also record the id as fromActivity. Other ids navigate with only the title, and a
     * null id does nothing.
     */
    @Override
    protected void openTradeItem(String id, String title) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        if (id != null) {
            if (id.equals("1-21-6-1")) {
                intent.putExtra("key_bank", true);
                intent.putExtra("fromActivity", "1-21-6-1");
            } else if (id.equals("1-21-6-2")) {
                intent.putExtra("key_bank", false);
                intent.putExtra("fromActivity", "1-21-6-2");
            } else if (id.equals("1-21-6-4")) {
                intent.putExtra("fromActivity", "1-21-6-4");
            }
            ActivityNavigator.navigateWithIntent(context, id, intent);
        }

    }

}
