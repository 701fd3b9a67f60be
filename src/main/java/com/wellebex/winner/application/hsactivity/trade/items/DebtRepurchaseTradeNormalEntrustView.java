/*
 * Entrust form for debt repurchase trading that hides the price row, skips price validation and
 * shows the account's available funds. Selecting a stock sends an asset balance query. Its reply
 * reaches onQuoteReceived, which posts the balance to the funds label through resultHandler.
 * resetAll blanks that label again.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;

public class DebtRepurchaseTradeNormalEntrustView extends TradeNormalEntrustView {

    private TextView moneyView;

    public DebtRepurchaseTradeNormalEntrustView(Context context) {
        super(context);
    }

    public DebtRepurchaseTradeNormalEntrustView(Context context,
                                                AttributeSet attrs) {
        super(context, attrs);
    }

    public DebtRepurchaseTradeNormalEntrustView(Context context,
                                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 查询可用资金，结果在 onQuoteReceived 中显示
     */
    private void initCodeWatcher() {
        AssetBalanceRequest request = new AssetBalanceRequest();
        request.setMoneyType("0");
        TradeRequestSender.sendTrade(request, resultHandler, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        moneyView = (TextView) findViewById(R.id.money_tv);//可用资金
        // With the price row hidden, checkPrice returns true, so submission is never blocked on a
        // price the user cannot enter.
        findViewById(R.id.priceRow).setVisibility(View.GONE);
    }

    @Override
    protected void initLayout(Context context) {
        // The layout must be inflated before initViews, since initViews looks up money_tv and
        // priceRow by id.
        inflate(context, R.layout.trade_debt_repurchase_entrust_view, this);
        initViews();
    }

    @Override
    protected void onQuoteReceived(ResponseMessage response) {
        // Only replies with function id 405 are parsed as asset balance data; any other response
        // is ignored here.
        if (response.getFunctionId() == 405) {
            final String balance = new AssetBalanceRequest(response.getMessageBody())
                    .getEnableBalance();
            // The label update is posted to resultHandler so the view is changed on that handler's
            // thread, not on the thread that delivered the response.
            resultHandler.post(new Runnable() {
                @Override
                public void run() {
                    moneyView.setText(balance);
                }
            });
        }
    }

    @Override
    public void resetAll(boolean enabled) {
        super.resetAll(enabled);
        // Clears the funds figure so an earlier query result is not left on screen after a reset.
        moneyView.setText("");
    }

    @Override
    public boolean checkPrice() {
        return true;
    }

    @Override
    protected void notifyStockSelected() {
        super.notifyStockSelected();
        // super runs first so the base selection handling finishes before the balance query is
        // sent.
        initCodeWatcher();
    }
}
