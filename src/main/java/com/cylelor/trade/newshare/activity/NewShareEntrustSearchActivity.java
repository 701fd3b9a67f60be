/*
 * Builds a screen from its layout and puts a fixed title into the shared title view. onCreate must
 * call setContentView before onAmountChanged, because the title lookup searches that layout.
 */
package com.cylelor.trade.newshare.activity;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareTitleView;

public class NewShareEntrustSearchActivity extends BaseTradeActivity {
    private NewShareTitleView titleView;

    private void onAmountChanged() {
        titleView = (NewShareTitleView) findViewById(R.id.new_share_title);
        titleView.setTitle("新股委托查询");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_share_enturst_search);
        onAmountChanged();
    }
}
