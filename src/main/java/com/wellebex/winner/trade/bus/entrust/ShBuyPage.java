/*
 * Buy page for exchange "S". initView sends a spread query of type "2". Replies reach
 * handleOtherResponse: a 7763 reply fills the buyable amount through handleQueryResult, and a 7761
 * reply is stored as stockInfo. submitWithPrice sends an order request and refreshes the spread
 * display from stockInfo. submit hands off to the entrust view's confirmation. onDeactivated
 * builds the final submit request with side "1" and opens the confirm dialog. showEntrustResult
 * reports the outcome, and dismissing its alert re-runs queryLimitPrice (7766) and clears the
 * code.
 */
package com.wellebex.winner.trade.bus.entrust;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSHEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.BuyEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

public class ShBuyPage extends BuyEntrustPage {

    public ShBuyPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
    }

    @Override
    public void onDeactivated() {
        // The submit function id is set before the dialog, so the parent knows which reply belongs
        // to this submission.
        this.entrustFunctionId = 7764;
        EntrustSubmitRequest request = new EntrustSubmitRequest();
        request.setExchangeType(entrustView.getExchangeType());
        request.setStockCode(entrustView.getCode());
        request.setEntrustAmount(entrustView.getAmount());
        request.setEntrustPrice(entrustView.getPrice());
        // "1" is the side this page sends; the sell pages send "2" for the same field.
        request.setEntrustBs("1");
        request.setStockAccount(entrustView.getStockAccount());
        request.setEntrustProp(entrustView.getEntrustProp());
        showConfirmDialog(request);
    }

    @Override
    protected void updateQuote(MarketSnapshot notify, RatioReport report) {
        // The parent update runs first. This page then overrides the latest price, clears the
        // change ratio, and fills the two limit slots labelled "现价" and "昨收价" in initView.
        super.updateQuote(notify, report);
        if (stock != null && notify != null) {
            stock.setLatestPrice(notify.getNewPrice());
            stock.setChangeRatio(null);
            fivePriceView.setLimitPrices(stock.getNewPriceStr(), stock.getPrevPriceStr());
        }
    }

    @Override
    protected void handleQueryResult(EntrustEligibilityRequest eligibilityRequest) {
        // A null result changes nothing on screen.
        if (eligibilityRequest != null) {
            ((TradeSHEntrustView) entrustView).setMeishougushu(eligibilityRequest
                    .getValue("amount_per_hand"));
            // An empty error number or "0" counts as success.
            if (StringUtils2.isEmpty((CharSequence) eligibilityRequest.getErrorNo())
                    || "0".equals(eligibilityRequest.getErrorNo())) {
                String enable_amount;
                // Cuts at the first "." to drop any fraction; for example, "1234.00" becomes
                // "1234".
                if (eligibilityRequest.getEnableAmount().contains(".")) {
                    enable_amount = eligibilityRequest.getEnableAmount().substring(0, eligibilityRequest.getEnableAmount().indexOf("."));
                } else {
                    enable_amount = eligibilityRequest.getEnableAmount();
                }
                // 可买数量按每手股数取整
                try {
                    // Integer division rounds down to whole lots: 1234 with 100 per hand gives 12
                    // * 100 = 1200. A missing or non-numeric value, or zero per hand, throws, and
                    // the catch shows "0".
                    String am =
                            ""
                                    + Integer.valueOf(enable_amount)
                                    / Integer.valueOf(eligibilityRequest.getValue("amount_per_hand"))
                                    * Integer.valueOf(eligibilityRequest.getValue("amount_per_hand"));
                    entrustView.setEnableAmount(am);
                } catch (Exception e) {
                    entrustView.setEnableAmount("0");
                }


            } else {
                // An error with no text shows nothing.
                if (!StringUtils2.isEmpty((CharSequence) eligibilityRequest.getErrorInfo())) {
                    StringUtils2.showMessage(eligibilityRequest.getErrorInfo());
                }

            }
        }
    }

    @Override
    protected void submitWithPrice(String price) {
        String code = entrustView.getCode();
        // Without a stock code, nothing is sent and no message is shown.
        if (code == null || "".equals(code))
            return;
        String acc = entrustView.getStockAccount();
        if (acc != null && acc.length() > 0) {
            // A blank or non-numeric price is ignored silently; the isNumeric check keeps
            // parseDouble below from throwing.
            if (!StringUtils2.isEmpty((CharSequence) price) && StringUtils2.isNumeric(price)) {
                EntrustOrderRequest request = new EntrustOrderRequest();
                request.setExchangeType(entrustView.getExchangeType());
                request.setStockAccount(acc);
                request.setStockCode(entrustView.getCode());
                request.setEntrustPrice(price);
                request.setEntrustProp(entrustView.getEntrustProp());
                // stockInfo is null until a qualifying 7761 reply arrives, and updateSpread
                // receives it as is.
                TradeRequestSender.sendBizRequest(request, tradeHandler);
                ((TradeSHEntrustView) entrustView).updateSpread(stockInfo, Double.parseDouble(price));
            }
        } else {
            StringUtils2.showToast(getContext(), "股东代码不存在");
        }
    }

    /**
     * Holds the last 7761 spread reply; only handleOtherResponse sets it.
     */
    private PriceSpreadRequest stockInfo;

    @Override
    protected boolean handleOtherResponse(ResponseMessage response) {
        boolean result = false;
        // 7763: 可买数量应答；7761: 价差应答
        if (7763 == response.getFunctionId()
                && TradeAccountHelper.isStockAccount()) {
            // A 7763 reply counts only while the account helper reports a stock account; it is
            // fully handled here, and true is returned.
            EntrustEligibilityRequest eligibilityRequest = new EntrustEligibilityRequest(
                    response.getMessageBody());
            // Runs before handleQueryResult on the same parsed reply.
            loadQuoteFields(eligibilityRequest);
            handleQueryResult(eligibilityRequest);
            result = true;
        } else {
            // A 7761 reply is stored and still passed to the parent, so the parent's result is
            // what gets returned for it and for every other function id.
            if (7761 == response.getFunctionId()
                    && TradeAccountHelper.isStockAccount()) {
                stockInfo = new PriceSpreadRequest(response.getMessageBody());
            }
            result = super.handleOtherResponse(response);
        }
        return result;
    }

    @Override
    protected void initView() {
        super.initView();
        // Slot 0 of the submit buttons gets the buy label.
        setSubmitButton(0, "买入");
        fivePriceView.setLimitHints("现价", "昨收价");
        // Sent at view setup so that stockInfo can arrive before the first submitWithPrice.
        PriceSpreadRequest spreadRequest = new PriceSpreadRequest();
        spreadRequest.setSpreadType("2");
        TradeRequestSender.sendBizRequest(spreadRequest, tradeHandler);
    }

    @Override
    protected void showEntrustResult(ResponseMessage response) {
        // Success again means an empty or "0" error number. The entrust number is appended only if
        // the reply has one, for example "委托提交成功！ 委托号：123".
        TradeRequest request = new TradeRequest(response.getMessageBody());
        String message;
        if (StringUtils2.isEmpty((CharSequence) request.getErrorNo())
                || "0".equals(request.getErrorNo())) {
            resetStock(true);
            message = "委托提交成功！";
            String entrustNo = request.getValue("entrust_no");
            if (!StringUtils2.isEmpty((CharSequence) entrustNo)) {
                message += " 委托号：" + entrustNo;
            }
        } else {
            if (!StringUtils2.isEmpty((CharSequence) request.getErrorInfo()))
                message = request.getErrorInfo();
            else
                message = "委托失败！";
        }
        // The listener runs when the alert is dismissed. It finishes the submit, re-queries, and
        // empties the code field, in that order.
        StringUtils2.showAlert(getContext(), message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSubmitComplete();
                queryLimitPrice();
                entrustView.setCode("");
            }
        });
    }


    @Override
    protected void initLayout() {
        inflate(getContext(), R.layout.trade_stock_sh_buy_layout, this);
    }

    @Override
    protected void queryLimitPrice() {
        // Records 7766 as the pending query id before the async send.
        queryFunctionId = 7766;
        com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest requestQuery = new com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest();
        requestQuery.setExchangeType("S");
        // The session account is passed as is, with no null-to-"" substitution like HkHoldPage
        // has.
        requestQuery.setStockAccount(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount("S", 0));
        TradeRequestSender.sendBizRequestAsync(requestQuery, tradeHandler, true);
    }

    @Override
    protected void submit() {
        // A disabled submit does nothing. The view is linked to this page just before
        // confirmEntrust, which needs it.
        if (entrustView.isSubmitEnabled()) {
            ((TradeSHEntrustView) entrustView).setTabPage(this);
            ((TradeSHEntrustView) entrustView).confirmEntrust();
        }
    }


}
