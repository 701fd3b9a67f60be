/*
 * Runs the margin sell order page with sell styling. It implements TradeViewContract so the page
 * itself can be handed to SellAmountHandler as its view. Setting a price queries the sellable
 * quantity, either through a direct eligibility request for certain codes or through the handler's
 * startQuery. Submitting hands the amount and the prepared stock to the handler. Replies reach
 * onResponse by function id and end in setStockEnableAmount, while the handler's own results go to
 * the submit presenter or appear as toasts.
 */
package com.cylelor.trade.margin.assetdetail;

import android.content.Context;
import android.os.Message;

import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.SellAmountHandler;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSellableQuery;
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

public class MarginSellPage extends MarginTradePage implements TradeViewContract {
    /**
     * Routes SellAmountHandler results. A reply or message whose id the presenter marks as pending
     * goes to the presenter. Any other result is only toasted, and only when its text is not
     * blank. Raw messages go to onQueryResult.
     */
    private final SellAmountHandler.ResultHandler callbackListener = new SellAmountHandler.ResultHandler() {
        @Override
        public void onResult(int functionId) {
            submitPresenter.setPending(functionId);
        }

        @Override
        public void onResponse(ResponseMessage response, int functionId, int status) {
            if (submitPresenter.isPending(status)) {
                submitPresenter.handleResult(response, functionId);
            } else if (!StringUtils2.isBlank(response.getErrorInfo())) {
                HomeToast.showToast(getContext(), -1, -1, response.getErrorInfo(), true);
            }
        }

        @Override
        public void onMessage(String message, int functionId) {
            if (submitPresenter.isPending(functionId)) {
                submitPresenter.onError(message);
            } else if (!StringUtils2.isBlank(message)) {
                HomeToast.showToast(getContext(), -1, -1, message, true);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            onQueryResult(msg);
        }
    };
    /**
     * This must stay below callbackListener. Field initializers run in textual order, so moving
     * this line up would pass null to the handler.
     */
    private final SellAmountHandler orderService = new SellAmountHandler(getContext(), callbackListener);

    public MarginSellPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        setMarginState(new SellStyle());
    }

    /**
     * Handles function 703 replies. An empty or "0" error number shows the sellable quantity;
     * otherwise a non-empty error text is toasted.
     */
    private void handleEntrustResponse(MarginSloSellableQuery entrustResponse) {
        String str = entrustResponse.getErrorNo();
        if (StringUtils2.isEmpty(str) || "0".equals(str)) {
            String amountStr = entrustResponse.getEnableAmount();
            setStockEnableAmount(amountStr);
        } else {
            if (!StringUtils2.isEmpty(entrustResponse.getErrorInfo())) {
                str = entrustResponse.getErrorInfo();
                StringUtils2.showToast(str);
            }
        }
    }

    @Override
    protected void onOrderPrepared(BusinessStock businessStock) {
        // Without a session, the order is dropped silently. The amount reaches the handler before
        // loadConfig receives the prepared stock.
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            orderService.distributeSellAmount(amountPanel.getTradeValue());
            orderService.loadConfig(businessStock);
        }
    }

    @Override
    protected void onResponse(ResponseMessage response) {
        if (response.getData() != null) {
            // For 300, a reply with any row, or with no error, takes the enable amount from row 0
            // once setIndex(0) selects it. Otherwise the quantity shows "0". For example, error
            // number "1" with zero rows gives "0".
            if (300 == response.getFunctionId()) {
                StockEntrustRequest stockEntrustResponse = new StockEntrustRequest(response.getData());
                String str = stockEntrustResponse.getErrorNo();
                if (stockEntrustResponse.getRowCount() > 0 || StringUtils2.isEmpty(str) || "0".equals(str)) {
                    stockEntrustResponse.setIndex(0);
                    setEnableAmount(stockEntrustResponse.getEnableAmount());
                } else {
                    setEnableAmount("0");
                }
            } else if (819206 == response.getFunctionId()) {
                AmountVersionRequest amountResponse = new AmountVersionRequest(response.getData());
                // The error number here is read from the message itself, not from the parsed
                // packet.
                String str = response.getErrorNo();
                if (StringUtils2.isEmpty(str) || "0".equals(str)) {
                    setEnableAmount(amountResponse.getEnableAmount());
                } else {
                    setEnableAmount("0");
                }
            } else if (301 == response.getFunctionId()) {
                EntrustEligibilityRequest eligibilityResponse = new EntrustEligibilityRequest(response.getData());
                // Uses the same success and toast rule as the 703 handler, applied to eligibility
                // replies.
                handleMarginInfoResponse(eligibilityResponse);
            } else if (703 == response.getFunctionId()) {
                MarginSloSellableQuery entrustResponse = new MarginSloSellableQuery(response.getData());
                handleEntrustResponse(entrustResponse);
            }
        }
    }

    protected void handleMarginInfoResponse(EntrustEligibilityRequest eligibilityResponse) {
        String str = eligibilityResponse.getErrorNo();
        if (StringUtils2.isEmpty(str) || "0".equals(str)) {
            String amountStr = eligibilityResponse.getEnableAmount();
            setStockEnableAmount(amountStr);
        } else if (!StringUtils2.isEmpty(eligibilityResponse.getErrorInfo())) {
            str = eligibilityResponse.getErrorInfo();
            StringUtils2.showToast(str);
        }
    }

    @Override
    protected void onPriceSet(String type) {
        // Unlike the buy page, a missing stock, account or account number returns without any
        // error tip.
        if (this.currentStock == null)
            return;
        if (accountSelector.getSelectedStockAccount() == null)
            return;
        String stockAccount = accountSelector.getSelectedStockAccount().getStockAccountNo();
        if (stockAccount == null || stockAccount.length() <= 0)
            return;

        // An empty or code0 property needs a numeric price; any other property sends "1" as the
        // price.
        String limitStop = getEntrustProp();
        if (StringUtils2.isEmpty(limitStop) || TradeConstants.code0.equals(limitStop)) {
            if (StringUtils2.isEmpty(type) || !StringUtils2.isNumeric(type)) {
                return;
            }
        } else {
            type = "1";
        }

        // Stock accounts whose cached "bond_repo_circuit" is 0 query codes beginning "131" or
        // "204" with an eligibility request. That request uses property "4" and EntrustBs "2" and
        // carries no price. Every other case goes through the handler, with this page as its view.
        int number = WinnerApplication.getInstance().getDataCache().getInt("bond_repo_circuit");
        if (TradeAccountHelper.isStockAccount() && number == 0 && (this.currentStock.getCode().startsWith("131") || this.currentStock.getCode().startsWith("204"))) {
            EntrustEligibilityRequest eligibilityRequest = new EntrustEligibilityRequest();
            eligibilityRequest.setStockAccount(stockAccount);
            eligibilityRequest.setExchangeType(this.currentStock.getExchangeType());
            eligibilityRequest.setStockCode(this.currentStock.getCode());
            eligibilityRequest.setEntrustProp("4");
            eligibilityRequest.setEntrustBs("2");
            TradeRequestSender.sendRequest(eligibilityRequest, resultHandler);
        } else {
            orderService.startQuery(resultHandler, this, currentStock.getCode(), stockAccount, currentStock.getExchangeType(), limitStop, type);
        }
    }

    @Override
    protected void onEntrustInfoReady(String buyPrice,String sellPrice,String upperPrice,String lowerPrice,String currentPrice){
        // Auto-fill runs only when the price box is empty. Empty values are skipped; one
        // unparsable value ends the fill through the catch.
        boolean isPriceEmpty = StringUtils.isEmpty(pricePanel.getTradeValue());
        try {
            if (isPriceEmpty) {
                float type1T = StringUtils2.isEmpty(buyPrice) ? 0 : Float.parseFloat(buyPrice);
                float type2T = StringUtils2.isEmpty(upperPrice) ? 0 : Float.parseFloat(upperPrice);
                float type3T = StringUtils2.isEmpty(lowerPrice) ? 0 : Float.parseFloat(lowerPrice);
                float type4T = StringUtils2.isEmpty(currentPrice) ? 0 : Float.parseFloat(currentPrice);

                // The order of preference is buyPrice, upperPrice, lowerPrice, then currentPrice,
                // and the first above priceEpsilon fills the box. For example, buyPrice "" and
                // upperPrice "12.3" fill "12.3", and the block below then sets the stock's new
                // price to 12.3.
                if (!StringUtils2.isEmpty(buyPrice) && type1T > priceEpsilon) {
                    pricePanel.setPriceValue(buyPrice);
                } else if (!StringUtils2.isEmpty(upperPrice) && type2T > priceEpsilon) {
                    pricePanel.setPriceValue(upperPrice);
                } else if (!StringUtils2.isEmpty(lowerPrice) && type3T > priceEpsilon) {
                    pricePanel.setPriceValue(lowerPrice);
                } else if (!StringUtils2.isEmpty(currentPrice) && type4T > priceEpsilon) {
                    pricePanel.setPriceValue(currentPrice);
                } else {
                    pricePanel.bindViews();
                }
                // A positive upperPrice, the latest price, becomes the stock's new price.
                if (!StringUtils2.isEmpty(upperPrice) && type2T > priceEpsilon) {
                    currentStock.setNewPrice(Float.parseFloat(upperPrice));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Of the contract's setters, only setEnableAmount changes the page; the others accept their
     * value and do nothing.
     */
    @Override
    public void setUseDay(String useDay) {
    }

    @Override
    public void setCode(String code) {
    }

    @Override
    public void setPriceAndFocusAmount(String price) {
    }

    @Override
    public void setKeyBoard(MySoftKeyBoard keyBoard) {
    }

    @Override
    public void setPrice(String price) {
    }

    @Override
    public void setEnableAmountLabel(String label) {
    }

    /**
     * onResponse also uses this for 300 and 819206 replies, so every quantity update on this page
     * ends in setStockEnableAmount.
     */
    @Override
    public void setEnableAmount(String enableAmount) {
        setStockEnableAmount(enableAmount);
    }

    @Override
    public void setDividedMod(int mode) {
    }

    @Override
    public void setPassStockAccount(String stockAccount) {
    }

    @Override
    public void setUseDayLayoutVisible(boolean visible) {
    }

    @Override
    public void resetAll(boolean visible) {
    }

    @Override
    public void setExchangeType(String exchangeType) {

    }

    @Override
    public boolean validateAll() {
        // Validation is the parent's entrust check, unchanged.
        return super.validateEntrust();
    }

    /**
     * Of the contract's getters, only getEntrustProp returns page data; the others return null or
     * false.
     */
    @Override
    public String getAmount() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    public String getEnableAmount() {
        return null;
    }

    @Override
    public String getEntrustProp() {
        // Reads the selector's current property. onPriceSet uses it to decide whether a typed
        // price is needed.
        return this.entrustSelector.getEntrustProp();
    }

    public String getEntrustPropName() {
        return null;
    }

    @Override
    public String getExchangeType() {
        return null;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return false;
    }

    @Override
    public boolean isPriceShown() {
        return false;
    }

    @Override
    public void setStatusChangedListener(TradeNormalEntrustView.StatusListener listener) {

    }


    @Override
    public String getStockAccount() {
        return null;
    }

    @Override
    public String getStockName() {
        return null;
    }

    @Override
    public String getSubmitConfirmMessage() {
        return null;
    }
}
