/*
 * Holdings tab for the hugangtong pages. It inflates hk_hold_page and uses the TradeHKZiChanView
 * found there. Each requestHoldData call clears and re-requests the asset view's money info, then
 * sends a StockAccountRequest for exchange "G" to responseListener.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKZiChanView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.HoldMoneyTabPage;
import com.wellebex.winner.views.tab.TabPageController;

public class HkHoldingsPage extends HoldMoneyTabPage {
    private TradeHKZiChanView assetView;
    private String stockAccount;
    public HkHoldingsPage(Context context, TabPageController controller) {
        super(context, controller);
    }

    @Override
    protected void onMenuItemClick(int backCount, int position) {
        super.onMenuItemClick(backCount, position);
    }

    @Override
    public void initView() {
        super.initView();
        // assetView is set only here, and requestHoldData dereferences it, so the layout must
        // contain trade_zichan_view.
        assetView = (TradeHKZiChanView) findViewById(R.id.trade_zichan_view);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.hk_hold_page, this);
    }

    @Override
    protected void requestHoldData() {
        // When the session has no "G" account at index 0, null becomes an empty string and the
        // request still goes out.
        stockAccount = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount("G", 0);
        if (stockAccount == null) {
            stockAccount = "";
        }
        assetView.clearMoneyInfo();
        assetView.requestMoneyInfo();
        StockAccountRequest stkBalance = new StockAccountRequest();
        stkBalance.setExchangeType("G");
        stkBalance.setStockAccount(stockAccount);

        TradeRequestSender.sendBizRequestAsync(stkBalance, responseListener, true);
    }
}
