/*
 * Opens a menu page by its title key, passing the menu id as the "title" extra and the key as
 * "fromActivity". Keys starting with 1-21-33 or 1-21-34 add a "type" of "1" or "2".
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class RZDXTradeMainActivity extends TradeMainActivity {

    @Override
    protected void openPage(String title, String menuId) {
        Intent intent = new Intent();
        intent.putExtra("title", menuId);
        if (title.startsWith("1-21-33")) {
            intent.putExtra("type", "1");
        }
        else if (title.startsWith("1-21-34")) {
            intent.putExtra("type", "2");
        }
        intent.putExtra("fromActivity", title);
        // Keys with neither prefix are opened with no "type" extra.
        ActivityNavigator.navigateWithIntent((Context) this, title, intent);
    }
}
