/*
 * Opens the page picked from the multi-bank menu, passing its title and, for two page ids, a
 * key_bank flag of true or false. fromActivity is then set to the page id for every page,
 * replacing the value written for 1-21-7-8.
 */
package com.wellebex.winner.application.hsactivity.trade.multibank;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class MultiBankActivity extends TradeMainActivity {

    @Override
    protected void openPage(String activityStr, String title) {

        Intent intent = new Intent();
        intent.putExtra("title", title);

        if (activityStr.equals("1-21-7-2")) {
            intent.putExtra("key_bank", true);
        }
        else if (activityStr.equals("1-21-7-3")) {
            intent.putExtra("key_bank", false);
        }
        else if (activityStr.equals("1-21-7-8")) {
            intent.putExtra("fromActivity", "1-21-7-8");
        }

        intent.putExtra("fromActivity",
            activityStr);
        ActivityNavigator.navigateWithIntent((Context) this,
            activityStr, intent);

    }

}
