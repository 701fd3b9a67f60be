/*
 * Sell-side entrust tab for the hugangtong pages, built on SellEntrustPage and sharing the buy
 * tab's layout. initView marks the entrust view as sell and requests the spread table, whose 7761
 * reply is kept in stockInfo. readBundleArgs calls submitWithPrice once a five-character code is
 * entered. A 7762 reply fills the sellable amount and lot size. The confirmation, result dialog
 * and balance requery follow the buy tab's flow, with entrust side "2".
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.SellEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

public class HkSellPage extends SellEntrustPage {
    /**
     * Spread table from the latest 7761 reply. It is null until that reply arrives.
     */
    private PriceSpreadRequest stockInfo;
    public HkSellPage(Context context, TabPageController controller) {
        super(context, controller);
    }

    @Override
    public void onDeactivated() {
        // Builds a sell request from the form values and passes it to showConfirmDialog, with
        // entrustFunctionId set to 7764 first.
        this.entrustFunctionId = 7764;
        com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest request = new com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest();
        request.setExchangeType(entrustView.getExchangeType());
        request.setStockCode(entrustView.getCode());
        request.setEntrustAmount(entrustView.getAmount());
        request.setEntrustPrice(entrustView.getPrice());
        // Entrust side "2" marks a sell; the buy tab sends "1".
        request.setEntrustBs("2");
        request.setStockAccount(entrustView.getStockAccount());
        request.setEntrustProp(entrustView.getEntrustProp());
        showConfirmDialog(request);
    }

    @Override
    protected void sendRequest(com.wellebex.armo.sdk.common.packet.ArmoPacket request) {
        // Every packet this page sends through sendRequest goes to sendTradeRequest with
        // tradeHandler.
        TradeRequestSender.sendTradeRequest(request, tradeHandler);
    }

    @Override
    protected void updateQuote(MarketSnapshot data, RatioReport ratio) {
        // Unlike the buy tab, this does not call the superclass quote handling. Only the latest
        // price and the cleared change ratio feed the five-price view's limit slots.
        if (stock != null && data != null) {
            stock.setLatestPrice(data.getNewPrice());
            stock.setChangeRatio(null);
            fivePriceView.setLimitPrices(stock.getNewPriceStr(), stock.getPrevPriceStr());
        }
    }

    @Override
    protected void submitWithPrice(String price) {
        if (stock != null) {
            String accountStr = entrustView.getStockAccount();
            // A null or empty account shows a toast. An empty or non-numeric price sends nothing.
            if (accountStr != null && accountStr.length() > 0) {
                if (!StringUtils2.isEmpty(price) && StringUtils2.isNumber(price)) {
                    // The request carries exchange type, account, code, entrust prop and odd_flag
                    // "0". The typed price is used for the spread update below.
                    com.wellebex.armo.sdk.common.trade.request2.EntrustResultRequest request = new com.wellebex.armo.sdk.common.trade.request2.EntrustResultRequest();
                    request.setExchangeType(entrustView.getExchangeType());
                    request.setStockAccount(accountStr);
                    request.setStockCode(stock.getCode());
                    request.setEntrustProp(entrustView.getEntrustProp());
                    request.setParam("odd_flag", "0");

                    // The parse runs only after the numeric check; for example, "12.34" becomes
                    // 12.34 for updateSpread.
                    TradeRequestSender.sendTradeRequest(request, tradeHandler);
                    ((TradeHKEntrustView) entrustView).updateSpread(this.stockInfo, Double.parseDouble(price));
                }
            } else {
                StringUtils2.showToast(getContext(), "股东代码不存在");
            }
        }
    }


    @Override
    protected boolean handleOtherResponse(com.wellebex.armo.sdk.net.message.ResponseMessage pack) {
        // 查询股票可用数量等
        if (7762 == pack.getFunctionId()) {
            // A 7762 reply is handled whatever isStockAccount returns. Its first row sets the
            // sellable amount, and its amount_per_hand goes to setMeishougushu.
            com.wellebex.armo.sdk.common.trade3.StockEntrustRequest stockEntrustRequest = new com.wellebex.armo.sdk.common.trade3.StockEntrustRequest(pack.getMessageBody());

            setSellableAmount(stockEntrustRequest);
            ((TradeHKEntrustView) entrustView).setMeishougushu(stockEntrustRequest.getValue("amount_per_hand"));
            return true;

        }  else if (7761 == pack.getFunctionId() && TradeAccountHelper.isStockAccount()) {
            stockInfo = new PriceSpreadRequest(pack.getMessageBody());
        }
        // Every reply other than 7762 returns false, including 7761 after it replaces stockInfo,
        // and none is passed to the superclass.
        return false;
    }

    /**
     * 设置可卖数量
     */
    protected void setSellableAmount(com.wellebex.armo.sdk.common.trade3.StockEntrustRequest bus) {
        // A null packet leaves the view untouched.
        if (bus != null) {
            String enable_amount = bus.getErrorNo();
            // Only when rows exist and the error number is empty or "0" is the first row's value shown; any
            // other case shows "0".
            if (bus.getRowCount() > 0 && (StringUtils2.isEmpty(enable_amount) || "0".equals(enable_amount))) {
                // setIndex(0) moves to the first row before getEnableAmount reads it. For example,
                // two rows with error number "0" show the first row's amount, while error number
                // "-1" shows "0".
                bus.setIndex(0);
                enable_amount = bus.getEnableAmount();
                entrustView.setEnableAmount(enable_amount);
            } else {
                enable_amount = "0";
                entrustView.setEnableAmount(enable_amount);
            }

        }
    }

    @Override
    public void initView() {
        super.initView();
        fivePriceView.setLimitHints("现价", "昨收价");
        ((TradeHKEntrustView) entrustView).setBuyOrSell(false);
        // Spread type "2" is requested once at setup, the same as on the buy tab.
        PriceSpreadRequest request = new PriceSpreadRequest();
        request.setSpreadType("2");
        TradeRequestSender.sendTradeRequest(request, tradeHandler);
    }

    @Override
    protected void showEntrustResult(com.wellebex.armo.sdk.net.message.ResponseMessage respMsg) {
        String messag = "委托失败！";
        com.wellebex.armo.sdk.common.trade2.TradeRequest request = new com.wellebex.armo.sdk.common.trade2.TradeRequest(respMsg.getMessageBody());
        // Same success rule as the buy page: error number empty or "0".
        if (StringUtils2.isEmpty(request.getErrorNo()) || "0".equals(request.getErrorNo())) {
            messag = "委托提交成功！";
            String entrust_No = request.getValue("entrust_no");
            if (!StringUtils2.isEmpty(entrust_No)) {
                messag += " 委托号：" + entrust_No;
            }
        } else if (!StringUtils2.isEmpty(request.getErrorInfo())) {
            messag = request.getErrorInfo();
        }
        StringUtils2.showAlertDialog(getContext(), messag, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the dialog calls onSubmitComplete, requeries balances and clears the
                // code, as on the buy tab.
                onSubmitComplete();
                queryLimitPrice();
                entrustView.setCode("");

            }
        });
    }

    @Override
    protected void initLayout() {
        // Reuses the buy tab's layout, trade_stock_hk_buy_layout.
        inflate(getContext(),
                R.layout.trade_stock_hk_buy_layout, this);
    }

    @Override
    protected void queryLimitPrice() {
        // Sets queryFunctionId to 7766, then requests balances for exchange "G" with the form's
        // account.
        this.queryFunctionId = 7766;
        StockAccountRequest balanceRequest = new StockAccountRequest();
        balanceRequest.setExchangeType("G");
        balanceRequest.setStockAccount(entrustView.getStockAccount());
        TradeRequestSender.sendBizRequestAsync(balanceRequest, tradeHandler, true);
    }

    /**
     * 初始化港通委托的输入框，股东代码与股票代码需要联动
     */
    @Override
    protected void submit() {
        // Works like the buy tab: it needs the submit check to pass and entrustView to be a
        // TradeHKEntrustView.
        if (entrustView.isSubmitEnabled()) {
            ((TradeHKEntrustView) entrustView).setTabPage(this);
            ((TradeHKEntrustView) entrustView).confirmEntrust();
        }
    }

    @Override
    protected void readBundleArgs() { // 只有输入完整的5位港股代码才提交查询
        String code = entrustView.getCode();
        // Any other length, such as a four-character partial code, sends nothing. submitWithPrice
        // then applies its own stock, account and price checks.
        if (code.length() == 5) {
            submitWithPrice(entrustView.getPrice());

        }
    }
}
