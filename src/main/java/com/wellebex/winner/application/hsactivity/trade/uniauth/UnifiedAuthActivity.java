/*
 * A trade menu screen that opens each entry by class name, passing the entry's title as an intent
 * extra. Before the items are bound, it removes the entry named "1-21-20-3" unless the session's
 * "entrust_safety" attribute is "6".
 */
package com.wellebex.winner.application.hsactivity.trade.uniauth;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;

public class UnifiedAuthActivity extends TradeMainActivity {
    @Override
    protected void openPage(String className, String packageTitle) {
        Intent intent = new Intent();
        intent.putExtra("title", packageTitle);

        // A null class name opens nothing.
        if (className != null) {
            ActivityNavigator.navigateWithIntent((Context) this, className, intent);
        }
    }

    @Override
    protected void onItemsBound(ArrayList<TradeSysConfig.TradeSysConfigItem> items) {
        if (items != null) {
            String authType = WinnerApplication.getInstance().getSessionManager().getCurrentSession().getAttributes().get("entrust_safety");
            // Calling equals on the constant handles a missing attribute: a null value counts as
            // not "6", so the entry is removed.
            if (!"6".equals(authType)) {
                for (TradeSysConfig.TradeSysConfigItem item : items) {
                    if (item.getName().equals("1-21-20-3")) {
                        // Breaking right after the remove stops the for-each from touching its
                        // iterator again, which would otherwise throw a
                        // ConcurrentModificationException. As a result, only the first matching
                        // entry is removed.
                        items.remove(item);
                        break;
                    }
                }
            }

        }
    }
}
