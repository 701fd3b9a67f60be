/*
 * Buy-side entrust tab for the hugangtong trade pages, built on BuyEntrustPage. initView requests
 * a spread table, and the 7761 reply to it is kept in stockInfo. submitWithPrice sends an
 * EntrustOrderRequest and passes the typed price and stockInfo to the entrust view's spread
 * update. Replies arrive in two places: handleOtherResponse turns a 7763 reply into eligibility
 * data, and showEntrustResult shows a dialog whose button resets the form and requeries balances
 * through queryLimitPrice.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.BuyEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

public class HkBuyPage extends BuyEntrustPage {
    /**
     * Spread table from the latest 7761 reply. It stays null until that reply arrives and is
     * passed as it is to updateSpread.
     */
    private PriceSpreadRequest stockInfo;
    public HkBuyPage(Context context, TabPageController controller) {
        super(context, controller);
    }

    @Override
    public void onDeactivated() {
        // Builds a buy request from the current form values and hands it to showConfirmDialog. The
        // inherited entrustFunctionId is set to 7764 before the request is built.
        this.entrustFunctionId = 7764;
        com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest request = new com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest();
        request.setExchangeType(entrustView.getExchangeType());
        request.setStockCode(entrustView.getCode());
        request.setEntrustAmount(entrustView.getAmount());
        request.setEntrustPrice(entrustView.getPrice());
        // Entrust side "1" marks a buy; the sell tab sends "2".
        request.setEntrustBs("1");
        request.setStockAccount(entrustView.getStockAccount());
        request.setEntrustProp(entrustView.getEntrustProp());
        showConfirmDialog(request);
    }

    @Override
    protected void updateQuote(MarketSnapshot data, RatioReport ratio) {
        // The superclass handles the quote first. Then the latest price is copied onto stock and
        // its change ratio is cleared, so the five-price view's two limit slots show current and
        // previous price, matching the hints set in initView.
        super.updateQuote(data, ratio);
        if (stock != null && data != null) {
            stock.setLatestPrice(data.getNewPrice());
            stock.setChangeRatio(null);
            fivePriceView.setLimitPrices(stock.getNewPriceStr(), stock.getPrevPriceStr());
        }
    }

    @Override
    protected void handleQueryResult(EntrustEligibilityRequest rquest) {
        // A null query result is dropped. Otherwise the amount_per_hand value goes to
        // setMeishougushu before the superclass processes the rest.
        if (rquest != null) {
            ((TradeHKEntrustView) entrustView).setMeishougushu(rquest.getValue("amount_per_hand"));
            super.handleQueryResult(rquest);
        }
    }

    @Override
    protected void submitWithPrice(String price) {
        // Nothing is sent without a selected stock. A null or empty account shows a toast, and an
        // empty or non-numeric price is dropped without any message.
        if (stock != null) {
            String accountStr = entrustView.getStockAccount();
            if (accountStr != null && accountStr.length() > 0) {
                if (!StringUtils2.isEmpty(price) && StringUtils2.isNumber(price)) {
                    com.wellebex.armo.sdk.common.trade.request2.EntrustOrderRequest request = new com.wellebex.armo.sdk.common.trade.request2.EntrustOrderRequest();
                    request.setExchangeType(entrustView.getExchangeType());
                    request.setStockAccount(accountStr);
                    request.setStockCode(stock.getCode());
                    request.setEntrustPrice(price);
                    request.setEntrustProp(entrustView.getEntrustProp());

                    // The spread display is updated right after sending, from the typed price,
                    // without waiting for the reply. Double.parseDouble runs only after the
                    // isNumber check, so "3.50" becomes 3.5. stockInfo is still null if no 7761
                    // reply has arrived.
                    TradeRequestSender.sendTradeRequest(request, tradeHandler);
                    ((TradeHKEntrustView) entrustView).updateSpread(stockInfo, Double.parseDouble(price));
                }
            } else {
                StringUtils2.showToast(getContext(), "股东代码不存在");
            }
        }
    }

    @Override
    protected boolean handleOtherResponse(com.wellebex.armo.sdk.net.message.ResponseMessage pack) {
        // Both 7763 and 7761 are handled here only when isStockAccount() is true. A 7763 body gets
        // quote fields through loadQuoteFields before handleQueryResult and is consumed. A 7761
        // body only replaces stockInfo and then still reaches the superclass, like any other
        // reply.
        if (7763 == pack.getFunctionId() && TradeAccountHelper.isStockAccount()) {
            EntrustEligibilityRequest request = new EntrustEligibilityRequest(pack.getMessageBody());
            loadQuoteFields(request);
            handleQueryResult(request);
            return true;
        } else if (7761 == pack.getFunctionId() && TradeAccountHelper.isStockAccount()) {
            stockInfo = new PriceSpreadRequest(pack.getMessageBody());
        }
        return super.handleOtherResponse(pack);
    }

    @Override
    public void initView() {
        super.initView();
        fivePriceView.setLimitHints("现价", "昨收价");
        // Requests the spread table once at view setup, with spread type "2". Its 7761 reply fills
        // stockInfo in handleOtherResponse.
        PriceSpreadRequest request = new PriceSpreadRequest();
        request.setSpreadType("2");
        TradeRequestSender.sendTradeRequest(request, tradeHandler);
    }

    @Override
    protected void showEntrustResult(com.wellebex.armo.sdk.net.message.ResponseMessage respMsg) {
        String messag = "委托失败！";
        com.wellebex.armo.sdk.common.trade2.TradeRequest request = new com.wellebex.armo.sdk.common.trade2.TradeRequest(respMsg.getMessageBody());

        // Success means the error number is empty or "0". Otherwise the server message is shown when present,
        // else the default failure text.
        if (StringUtils2.isEmpty(request.getErrorNo()) || "0".equals(request.getErrorNo())) {
            messag = "委托提交成功！";
            // On success, entrust_no is appended when present. For example, entrust_no 12345 gives
            // "委托提交成功！ 委托号：12345".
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
                // Closing the dialog calls onSubmitComplete, reruns the balance query and clears
                // the stock code, so the next order starts from an empty code.
                onSubmitComplete();
                queryLimitPrice();
                entrustView.setCode("");

            }
        });

    }

    @Override
    protected void initLayout() {
        inflate(getContext(),
                R.layout.trade_stock_hk_buy_layout, this);
    }

    @Override
    protected void queryLimitPrice() {
        // queryFunctionId is set to 7766 before the StockAccountRequest for exchange "G" and the
        // form's account goes out to tradeHandler.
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
        // Submits only when the entrust view allows it. The page is handed to the view before
        // confirmEntrust. Both casts need entrustView to be a TradeHKEntrustView, or a
        // ClassCastException is thrown.
        if (entrustView.isSubmitEnabled()) {
            ((TradeHKEntrustView) entrustView).setTabPage(this);
            ((TradeHKEntrustView) entrustView).confirmEntrust();
        }
    }
}
