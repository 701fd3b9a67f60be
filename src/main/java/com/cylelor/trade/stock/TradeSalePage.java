/*
 * Sell-side stock order page that also fills the TradeViewContract role for SellAmountHandler.
 * Selecting a stock hands its amount and data to quoteHelper. A code or price change sends an
 * eligibility query directly for some repo-style codes and otherwise delegates to
 * quoteHelper.startQuery. quoteListener relays request ids, responses and errors into the entrust
 * view, using the message tick to check whether the view still waits for that request. Replies
 * reaching onOtherResult only update the enabled amount, and most contract getters and setters
 * here do nothing or return null.
 */
package com.cylelor.trade.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.SellAmountHandler;
import com.wellebex.armo.sdk.common.packet.service.system.version.AmountVersionRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

import org.apache.commons.lang.StringUtils;

public class TradeSalePage extends StockTradeView implements TradeViewContract {


    /**
     * Holds the constructor's context and is used for error toasts in onMessage.
     */
    private Context pageContext;
    private final SellAmountHandler.ResultHandler quoteListener = new SellAmountHandler.ResultHandler() {

        @Override
        public void onResult(int requestId) {
            entrustView.setPending(requestId);
        }

        @Override
        public void onResponse(ResponseMessage message, int requestId, int msgTick) {
            // 仍然等待该委托回报，则更新进度
            if (entrustView.isPending(msgTick)) {
                entrustView.handleResult(message, requestId);
            } else if (!StringUtils2.isTrimEmpty(message.getErrorInfo())){
                HomeToast.showToast(getContext(), -1, -1, message.getErrorInfo(), true);
            }
        }

        @Override
        public void onMessage(String errorMessage, int msgTick) {
            // 仍然等待该单笔委托，则停止该进度，还原委托界面
            if (entrustView.isPending(msgTick)) {
                entrustView.onError(errorMessage);
            }

            // This runs whether or not the view was pending, so a pending request's error appears
            // both in the view and as a toast.
            if (!StringUtils2.isTrimEmpty(errorMessage))
                HomeToast.showToast(pageContext, -1, -1, errorMessage, true);
        }

        @Override
        public void handleMessage(Message msg) {
            // Raw handler messages are passed to StockTradeView's entrust-result handling.
            handleEntrustResult(msg);
        }
    };
    /**
     * Created during field initialisation, before the constructor body assigns pageContext, so it
     * takes getContext() from the super constructor.
     */
    private final SellAmountHandler quoteHelper = new SellAmountHandler(getContext(), quoteListener) {
    };

    /**
     * This is the one contract setter that changes the page; the use-day and label setters below
     * ignore their input.
     */
    @Override
    public void setEnableAmount(String value) {
        setStockEnableAmount(value);
    }

    @Override
    public void setUseDay(String value) {

    }

    @Override
    public void setEnableAmountLabel(String value) {

    }

    @Override
    public void setUseDayLayoutVisible(boolean visible) {

    }

    @Override
    public boolean getPriceEditorEnabled(){
        return false;
    }

    public TradeSalePage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.pageContext = context;
        setIsBuyPage(false);
        onLoaded();
    }

    /**
     * Sends an empty Bundle under "1-21-4-1", where the buy page uses "1-21-4-2".
     */
    @Override
    public void switchMode() {
        Bundle arg = new Bundle();
        if (null != currentStock) {
        }
        sendData("1-21-4-1", arg);
    }

    @Override
    protected void onStockSelected(BusinessStock stockData) {
        if (stockData != null
                && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            // The amount is distributed before the config is loaded. Without a current session,
            // neither call is made.
            quoteHelper.distributeSellAmount(stockData.getAmount());
            quoteHelper.loadConfig(stockData);
        }
    }

    /**
     * Applies the same success rule as the buy page but stores no account code.
     */
    protected void handleAccountReply(EntrustEligibilityRequest response) {

        if (StringUtils2.isEmpty((CharSequence) response.getErrorNo()) || "0".equals(response.getErrorNo())) {
            setStockEnableAmount(response.getEnableAmount());
        } else {
            if (!StringUtils2.isEmpty((CharSequence) response.getErrorInfo()))
                StringUtils2.showToast(response.getErrorInfo());
        }
    }

    @Override
    protected void onEntrustParamsReady(String priceUp, String priceDn,
                                        String priceBModify, String priceCModify, String prevPrice) {
        // The sell side tries priceUp, priceBModify, priceCModify, then prevPrice, and never uses
        // priceDn. Empty values are skipped when parsing; any other bad value aborts the fill
        // through the catch.
        boolean isfirstLevel = StringUtils.isEmpty(priceEdit.getText()
                .toString());
        try {
            if (isfirstLevel) {
                // An empty value becomes 0 and fails its tolerance test, so the next level is
                // tried. A value such as "x" throws, and nothing is filled. For example, priceUp
                // "10.5" above priceTolerance puts "10.5" in the box.
                float one = StringUtils.isEmpty(priceUp) ? 0 : Float.parseFloat(priceUp);
                float three = StringUtils.isEmpty(priceBModify) ? 0 : Float.parseFloat(priceBModify);
                float four = StringUtils.isEmpty(priceCModify) ? 0 : Float.parseFloat(priceCModify);
                float five = StringUtils.isEmpty(prevPrice) ? 0 : Float.parseFloat(prevPrice);

                if (!StringUtils2.isEmpty((CharSequence) priceUp) && one > priceTolerance) {
                    setPriceValueAndFocusAmount(priceUp);
                } else if (!StringUtils2.isEmpty((CharSequence) priceBModify) && three > priceTolerance) {
                    setPriceValueAndFocusAmount(priceBModify);
                } else if (!StringUtils2.isEmpty((CharSequence) priceCModify) && four > priceTolerance) {
                    setPriceValueAndFocusAmount(priceCModify);
                } else if (!StringUtils2.isEmpty((CharSequence) prevPrice) && five > priceTolerance) {
                    setPriceValueAndFocusAmount(prevPrice);
                } else {
                    focusPrice();
                }
                // The value is parsed again for setNewPrice even though three already holds it.
                if (!StringUtils2.isEmpty((CharSequence) priceBModify) && three > priceTolerance) {
                    currentStock.setNewPrice(Float.parseFloat(priceBModify));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies without a body are ignored, and every branch only sets the enabled amount.
     */
    @Override
    protected void onOtherResult(ResponseMessage result) {

        if (result.getMessageBody() != null) {
            if (300 == result.getFunctionId()) {
                StockEntrustRequest request = new StockEntrustRequest(result
                        .getMessageBody());
                String exportEnableAmount = request.getErrorNo();
                // With no rows and a non-zero error number, the amount shows "0". For example,
                // rowCount 0 and errorNo "-1" give "0"; otherwise row 0 is selected before its
                // amount is read.
                if (request.getRowCount() <= 0
                        && !StringUtils2.isEmpty((CharSequence) exportEnableAmount)
                        && !"0".equals(exportEnableAmount)) {
                    setEnableAmount("0");
                } else {
                    request.setIndex(0);
                    setEnableAmount(request.getEnableAmount());
                }
            } else if (819206 == result.getFunctionId()) {
                AmountVersionRequest request = new AmountVersionRequest(result.getMessageBody());
                // The error number is taken from the message itself, not from the decoded packet.
                String errorNo = result.getErrorNo();
                if (!StringUtils2.isEmpty((CharSequence) errorNo) && !"0".equals(errorNo))
                {
                    setEnableAmount("0");
                } else {
                    setEnableAmount(request.getEnableAmount());
                }
            } else if (301 == result.getFunctionId()) {
                EntrustEligibilityRequest request = new EntrustEligibilityRequest(result.getMessageBody());
                handleAccountReply(request);
            }
        }
    }

    /**
     * The price rule matches the buy page: a chosen non-code0 prop forces "1", and otherwise the
     * price must be a non-empty number.
     */
    @Override
    protected void onCodeChanged(String price) {
        if (null == currentStock || this.getSelectedStockAccount() == null)
            return;

        String stockAccount = this.getSelectedStockAccount().getStockAccountNo();
        if (stockAccount != null && stockAccount.length() > 0) {
            String prop = getEntrustProp();
            String entrustPrice;
            if (!StringUtils2.isEmpty((CharSequence) prop)
                    && !TradeConstants.code0.equals(prop)) {
                entrustPrice = "1";

            } else {
                if (StringUtils2.isEmpty((CharSequence) price)
                        || !StringUtils2.isNumber(price)) {
                    return;
                }
                entrustPrice = price;
            }

            int repCircuit = WinnerApplication.getInstance().getDataCache().getInt("bond_repo_circuit");

            // Only on a stock account with bond_repo_circuit 0 and a code starting "131" or "204"
            // does the page query directly, with prop "4" and bs "2". For example, "204001" takes
            // this path and "600000" goes to quoteHelper.
            if (TradeAccountHelper.isStockAccount() && 0 == repCircuit && (currentStock.getCode().startsWith("131") || currentStock.getCode().startsWith("204"))) {
                EntrustEligibilityRequest request = new EntrustEligibilityRequest();
                request.setStockAccount(stockAccount);
                request.setExchangeType(currentStock.getExchangeType());
                request.setStockCode(currentStock.getCode());
                request.setEntrustProp("4");
                request.setEntrustBs("2");

                TradeRequestSender.sendQueryRequest(request, orderResultHandler);
            } else {
                // quoteHelper gets this page as the contract view, so its results return through
                // setEnableAmount and quoteListener.
                quoteHelper.startQuery(orderResultHandler, this, currentStock
                        .getCode(), stockAccount, currentStock.getExchangeType(), prop, entrustPrice);
            }
        }

    }

    @Override
    protected void onLoaded() {
        // Shows info view index 2, where the buy page shows 0.
        setShowingInfoViewIndex(2);
    }

    /**
     * This setter and most other contract members below are left empty or return null. Code,
     * price, exchange type and stock name therefore come from currentStock, not from these
     * accessors.
     */
    @Override
    public void setCode(String value) {

    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void setPrice(String value) {

    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public void setPriceAndFocusAmount(String value) {

    }

    public String getEnableAmount() {
        return null;
    }

    @Override
    public String getAmount() {
        return null;
    }

    @Override
    public String getEntrustProp() {
        // Delegates to StockTradeView; onCodeChanged relies on it to decide the query price.
        return super.getEntrustProp();
    }

    public String getEntrustPropName() {
        return null;
    }

    @Override
    public void setExchangeType(String value) {

    }

    @Override
    public String getExchangeType() {
        return null;
    }

    @Override
    public String getStockAccount() {
        return null;
    }

    @Override
    public void setPassStockAccount(String value) {

    }

    @Override
    public String getStockName() {
        return null;
    }

    @Override
    public boolean validateAll() {

        // Validation is handed to StockTradeView's validateOrder.
        return super.validateOrder();
    }

    @Override
    public boolean isPriceShown() {

        return false;
    }

    @Override
    public String getSubmitConfirmMessage() {
        return null;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    @Override
    public void setKeyBoard(final MySoftKeyBoard softKeyBoard) {

    }

    @Override
    public void setStatusChangedListener(final TradeNormalEntrustView.StatusListener listener) {

    }

    @Override
    public void resetAll(final boolean visible) {

    }

    @Override
    public void setDividedMod(final int type) {

    }
}
