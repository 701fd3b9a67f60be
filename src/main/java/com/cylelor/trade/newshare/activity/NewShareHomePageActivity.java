/*
 * Builds a hub screen. It sets the title, makes a one-key purchase block open
 * NewShareOneKeyPurchaseActivity, and fills a container with three NewShareMenuItemView entries in
 * order. This code gives click listeners only to the purchase block and the third menu item; the
 * first two items are added without one. onCreate sets the layout before onAmountChanged so that
 * every findViewById lookup can find its view.
 */
package com.cylelor.trade.newshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareMenuItemView;
import com.cylelor.trade.newshare.view.NewShareTitleView;

public class NewShareHomePageActivity extends BaseTradeActivity {
    private NewShareTitleView titleView;
    private LinearLayout oneKeyPurchaseView;
    private LinearLayout menuContainer;

    private void onAmountChanged() {
        titleView = (NewShareTitleView) findViewById(R.id.new_share_title);
        titleView.setTitle("新股申购");
        oneKeyPurchaseView = (LinearLayout) findViewById(R.id.one_key_purchase);
        oneKeyPurchaseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // Each launch sends a fixed "activity_id" string extra, which the target screen
                // can read back from its intent.
                intent.putExtra("activity_id", "1-21-4-32-2");
                intent.setClass(NewShareHomePageActivity.this, NewShareOneKeyPurchaseActivity.class);
                startActivity(intent);
            }
        });
        // Items show in the order they are added to this container, so reordering the addView
        // calls reorders the menu.
        menuContainer = (LinearLayout) findViewById(R.id.titles);
        NewShareMenuItemView myNewShare = new NewShareMenuItemView(this,
                "我的申购",
                R.drawable.icon_my_purchase);
        menuContainer.addView(myNewShare);
        NewShareMenuItemView datePresent = new NewShareMenuItemView(this,
                "新股日历",
                R.drawable.icon_calendar);
        menuContainer.addView(datePresent);
        NewShareMenuItemView silkBag = new NewShareMenuItemView(this,
                "打新锦囊",
                R.drawable.icon_silk_bag);
        // Setting the listener before or after addView makes no difference, since both act on the
        // same view object.
        silkBag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("activity_id", "1-21-4-32-4");
                intent.setClass(NewShareHomePageActivity.this, NewShareSilkBagActivity.class);
                startActivity(intent);
            }
        });
        menuContainer.addView(silkBag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_share_purchase_activity);
        onAmountChanged();
    }
}
