/*
 * Sell page for exchange "S" that adds "odd_flag"="1" to both its order query and its final submit
 * request. It follows the same request-and-reply cycle as the buy page, with 7762 replies giving
 * the sellable amount and 7761 replies storing the spread. Unlike ShSellPage, updateQuote and
 * handleOtherResponse never call the parent. queryLimitPrice sends no account, and the view is
 * linked to this page once in initView rather than on each submit. readBundleArgs runs a price
 * query straight away when the code is five characters long.
 */
package com.wellebex.winner.trade.bus.entrust;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustResultRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSHEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.SellEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

public class ShOddSellPage extends SellEntrustPage {

    public ShOddSellPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
    }

    @Override
    public void onDeactivated() {
        // Uses the submit id 7764 and side "2", as ShSellPage does; the added odd_flag is the only
        // difference in this request.
        this.entrustFunctionId = 7764;
        EntrustSubmitRequest request = new EntrustSubmitRequest();
        request.setExchangeType(entrustView.getExchangeType());
        request.setStockCode(entrustView.getCode());
        request.setEntrustAmount(entrustView.getAmount());
        request.setEntrustPrice(entrustView.getPrice());
        request.setEntrustBs("2");
        request.setStockAccount(entrustView.getStockAccount());
        request.setEntrustProp(entrustView.getEntrustProp());
        request.setParam("odd_flag", "1");
        showConfirmDialog(request);
    }

    @Override
    protected void sendRequest(ArmoPacket request) {
        // Requests from the parent go out synchronously, with replies on tradeHandler.
        TradeRequestSender.sendBizRequest(request, tradeHandler);
    }

    @Override
    protected void updateQuote(MarketSnapshot notify, RatioReport report) {
        // The parent's updateQuote is not called here, unlike ShBuyPage.
        if (stock != null && notify != null) {
            stock.setLatestPrice(notify.getNewPrice());
            stock.setChangeRatio(null);
            fivePriceView.setLimitPrices(stock.getNewPriceStr(), stock.getPrevPriceStr());
        }
    }

    @Override
    protected void submitWithPrice(String price) {
        // Without a loaded stock, nothing happens and no message is shown.
        if (stock != null) {
            String acc = entrustView.getStockAccount();
            if (acc != null && acc.length() > 0) {
                if (!StringUtils2.isEmpty((CharSequence) price) && StringUtils2.isNumeric(price)) {
                    EntrustResultRequest request = new EntrustResultRequest();
                    request.setExchangeType(entrustView.getExchangeType());
                    request.setStockAccount(acc);
                    // The code comes from the loaded stock, not from the text in the view.
                    request.setStockCode(stock.getCode());
                    request.setEntrustProp(entrustView.getEntrustProp());
                    request.setParam("odd_flag", "1");
                    // stockInfo stays null until a 7761 response arrives while
                    // TradeAccountHelper.isStockAccount() holds, so updateSpread can receive
                    // null.
                    TradeRequestSender.sendBizRequest(request, tradeHandler);
                    ((TradeSHEntrustView) entrustView).updateSpread(stockInfo, Double.parseDouble(price));
                }
            } else {
                // A missing account is reported with showMessage, not a toast.
                StringUtils2.showMessage("股东代码不存在!");
            }
        }
    }

    /**
     * Last 7761 spread reply; set only in handleOtherResponse.
     */
    private PriceSpreadRequest stockInfo;

    @Override
    protected boolean handleOtherResponse(ResponseMessage response) {
        boolean result = false;
        // 7762: 可卖数量应答；7761: 价差应答
        if (7762 == response.getFunctionId()) {
            // A 7762 reply is handled whatever the account type, and true is returned.
            StockEntrustRequest maxAmountRequest = new StockEntrustRequest(response.getMessageBody());
            setSellableAmount(maxAmountRequest);
            ((TradeSHEntrustView) entrustView).setMeishougushu(maxAmountRequest.getValue("amount_per_hand"));
            result = true;
        } else if (7761 == response.getFunctionId()
                && TradeAccountHelper.isStockAccount()) {
            // The spread is stored, but result stays false. Neither this nor any other unmatched
            // id reaches the parent's handleOtherResponse.
            stockInfo = new PriceSpreadRequest(response.getMessageBody());
        }
        return result;
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the parent's side to "2" before the view is configured for selling.
        setEntrustBsType("2");
        fivePriceView.setLimitHints("现价", "昨收价");
        ((TradeSHEntrustView) entrustView).setBuyOrSell(false);
        ((TradeSHEntrustView) entrustView).setTabPage(this);
        ((TradeSHEntrustView) entrustView).setEnableLable("可卖:");
        PriceSpreadRequest spreadRequest = new PriceSpreadRequest();
        spreadRequest.setSpreadType("2");
        TradeRequestSender.sendBizRequest(spreadRequest, tradeHandler);
    }

    @Override
    protected void showEntrustResult(ResponseMessage response) {
        // The success and error texts follow ShBuyPage.
        TradeRequest tradeRequest = new TradeRequest(response.getMessageBody());
        String message;
        if (StringUtils2.isEmpty((CharSequence) tradeRequest.getErrorNo())
                || "0".equals(tradeRequest.getErrorNo())) {
            resetStock(true);
            message = "委托提交成功！";
            String entrust = tradeRequest.getValue("entrust_no");
            if (!StringUtils2.isEmpty((CharSequence) entrust)) {
                message = message + " 委托号：" + entrust;
            }
        } else {
            if (!StringUtils2.isEmpty((CharSequence) tradeRequest.getErrorInfo()))
                message = tradeRequest.getErrorInfo();
            else
                message = "委托失败！";
        }
        StringUtils2.showAlert(getContext(), message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the other two pages, dismissing the alert leaves the stock code in place.
                onSubmitComplete();
                queryLimitPrice();
            }
        });
    }


    @Override
    protected void initLayout() {
        // Reuses the buy layout; initView switches it to selling.
        inflate(getContext(), R.layout.trade_stock_sh_buy_layout, this);
    }

    @Override
    protected void queryLimitPrice() {
        // No stock account is set on this request, unlike ShSellPage.
        queryFunctionId = 7766;
        com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest requestQuery = new com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest();
        requestQuery.setExchangeType("S");
        TradeRequestSender.sendBizRequestAsync(requestQuery, tradeHandler, true);
    }

    @Override
    protected void submit() {
        if (entrustView.isSubmitEnabled()) {
            ((TradeSHEntrustView) entrustView).confirmEntrust();
        }
    }

    @Override
    protected void readBundleArgs() {
        // Only a five-character code starts an immediate sellable-amount query, at the price
        // already in the view.
        if (entrustView.getCode().length() == 5) {
            submitWithPrice(entrustView.getPrice());
        }
    }
    /**
     * A null reply leaves the view unchanged. The first row is selected with setIndex(0) before
     * getEnableAmount reads it.
     */
    protected void setSellableAmount(StockEntrustRequest maxAmountRequest) {
        if (maxAmountRequest != null) {
            String tempMaxAmount = maxAmountRequest.getErrorNo();
            if (maxAmountRequest.getRowCount() > 0
                    && (StringUtils2.isEmpty((CharSequence) tempMaxAmount) || "0".equals(tempMaxAmount))) {
                // 查询成功且有记录时显示可卖数量，否则显示0
                maxAmountRequest.setIndex(0);
                entrustView
                        .setEnableAmount(maxAmountRequest.getEnableAmount());
            } else {
                entrustView.setEnableAmount("0");
            }
        }
    }
}
