/*
 * Holdings page for exchange "S" that shows an asset summary view above the inherited holdings
 * list. initView must run before requestHoldData, because it sets ziChanView. Each request for
 * holding data first refreshes the asset view and then sends an async stock-account query, whose
 * reply goes to the inherited responseListener.
 */
package com.wellebex.winner.trade.bus.entrust;

import android.content.Context;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKZiChanView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.HoldMoneyTabPage;
import com.wellebex.winner.views.tab.TabPageController;

public class HkHoldPage extends HoldMoneyTabPage {
    private String accountId;
    private TradeHKZiChanView ziChanView;

    public HkHoldPage(Context context, TabPageController pageController) {
        super(context, pageController);
    }

    @Override
    protected void onMenuItemClick(int groupId, int itemId) {
        // Adds nothing; menu clicks go to the parent unchanged.
        super.onMenuItemClick(groupId, itemId);
    }

    @Override
    public void initView() {
        super.initView();
        ziChanView = (TradeHKZiChanView) findViewById(R.id.trade_zichan_view);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.hk_hold_page, this);
    }

    @Override
    protected void requestHoldData() {
        // Takes the first "S" account of the current session. A null result becomes "", so the
        // request never carries a null account.
        accountId = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount("S", 0);
        if (accountId == null) {
            accountId = "";
        }
        // Clearing first means the old figures are not shown while the new money request is
        // pending.
        ziChanView.clearMoneyInfo();
        ziChanView.requestMoneyInfo();
        StockAccountRequest request = new StockAccountRequest();
        request.setExchangeType("S");
        request.setStockAccount(accountId);
        TradeRequestSender.sendBizRequestAsync(request, responseListener, true);
    }

}
