/*
 * A trade form with two code inputs, a quantity input and an available-amount display. The stock
 * group's listener stores the looked-up component stock in stockInfo or selectedStock and selects
 * accounts for its exchange. It then reports the stock to statusListener and starts a
 * ComponentQueryTask that loads the available amount into enableNumText. The subscribe group's
 * listener stores its found stock in offlineStock, which supplies the order's exchange type and
 * account. getCode reads the subscribe group, the component getters read the stock group, and
 * getAmount and getPrice both read priceInput.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * ETF交易   股份换购
 *
 */
public class TradeETFgufenhuangouView extends TradeItemView {

    /**
     * Component stock input; its lookups fill stockInfo or selectedStock.
     */
    private LinkageViewGroup stockLinkedGroup;
    /**
     * Subscribe code input; a found stock is kept in offlineStock.
     */
    private OfflineLinkageViewGroup subscribeLinkedGroup;

    private TextView enableNumText;
    /**
     * Read by both getAmount and getPrice and checked with NumberValidator.checkAmount.
     */
    private EditText priceInput;

    /**
     * Set by onStockFound; preferred over selectedStock by the component getters.
     */
    ExchangeStockRequest stockInfo;
    /**
     * Set by onStockDetail; used when stockInfo is null.
     */
    StockInfoRequest selectedStock;

    /**
     * Last stock found by the subscribe group; the group's onCleared callback does nothing, so
     * this keeps its value.
     */
    StockInfoRequest offlineStock;

    public TradeETFgufenhuangouView(Context context) {
        super(context);
    }

    public TradeETFgufenhuangouView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.etf_gufenhuangou_view, this);
        enableNumText = (TextView) findViewById(R.id.enable_num);
        priceInput = (EditText) findViewById(R.id.price_amount);
        subscribeLinkedGroup = (OfflineLinkageViewGroup) findViewById(R.id.rengouLinkedGroup);
        subscribeLinkedGroup.setCodeLabel("\u8ba4\u8d2d\u4ee3\u7801");
        subscribeLinkedGroup.setNameLabel("\u8ba4\u8d2d\u540d\u79f0");

        stockLinkedGroup = (LinkageViewGroup) findViewById(R.id.stockLinkedGroup);
        stockLinkedGroup.setCodeLabel("\u80a1\u7968\u4ee3\u7801");
        stockLinkedGroup.setNameLabel("\u80a1\u7968\u540d\u79f0");
        stockLinkedGroup.setStatusChangedListener(new LinkageViewGroup.StatusListener() {
            @Override
            public void onCleared() {
                // Clears the displayed amount and quantity and drops both lookup results.
                enableNumText.setText("");
                priceInput.setText("");
                selectedStock = null;
                stockInfo = null;
            }

            @Override
            public void onStockFound(ExchangeStockRequest stock) {
                // stockInfo is set before the query starts, because ComponentQueryTask reads
                // getComponentExchangeType.
                stockInfo = stock;
                setAccountsForCode(stockInfo.getExchangeType());
                Stock tradingStock = new Stock();
                tradingStock.setSecurity(new SecurityCode(stockInfo.getStockCode(), (int) stockInfo.getStockType()));
                tradingStock.setName(stockInfo.getStockName());
                if (statusListener != null) {
                    statusListener.onStockSelected(tradingStock);
                }
                ComponentQueryTask task = new ComponentQueryTask();
                task.setView(enableNumText);
                task.query();
            }

            @Override
            public void onStockDetail(StockInfoRequest stock) {
                selectedStock = stock;
                setAccountsForCode(selectedStock.getExchangeType());
                Stock tradingStock = new Stock();
                // This path builds the SecurityCode from the code alone, with no stock type.
                SecurityCode securityCode = new SecurityCode();
                securityCode.setCode(selectedStock.getStockCode());
                tradingStock.setSecurity(securityCode);
                tradingStock.setName(selectedStock.getStockName());
                if (statusListener != null) {
                    statusListener.onStockSelected(tradingStock);
                }
                ComponentQueryTask task = new ComponentQueryTask();
                task.setView(enableNumText);
                task.query();
            }
        });

        subscribeLinkedGroup.setCodeChangedListener(new OfflineLinkageViewGroup.CodeChangedListener() {

            @Override
            public void onCleared() {
            }

            @Override
            public void onStockFound(StockInfoRequest stock) {
                offlineStock = stock;
            }
        });
    }

    public void setSubscribeEnabled(boolean enabled) {
        subscribeLinkedGroup.clearInput(enabled);
    }

    @Override
    public void resetAll(boolean isClearCode) {
        // Clears only the stock group, the quantity and the available amount; the subscribe group
        // and offlineStock stay as they are.
        stockLinkedGroup.clearInput(isClearCode);
        priceInput.setText("");
        enableNumText.setText("");
    }

    public boolean isAmountValid() {
        boolean result = true;
        int rs = NumberValidator.checkAmount(priceInput.getText().toString());
        // A nonzero result code from checkAmount is shown as an error resource and fails
        // validation.
        if (rs != 0) {
            showErrorRes(rs);
            result = false;
        }
        return result;
    }

    @Override
    public String getAmount() {
        return priceInput.getText().toString();
    }

    @Override
    public String getCode() {
        return subscribeLinkedGroup.getCode();
    }

    public String getComponentCode() {
        return stockLinkedGroup.getCode();
    }

    public String getComponentExchangeType() {
        // The onStockFound result is preferred over the onStockDetail one.
        return stockInfo != null ? stockInfo.getExchangeType() : selectedStock.getExchangeType();
    }

    public String getComponentStockAccount() {
        String stockAccounts = null;
        if (accountSpinner.getSelectedItem() != null) {
            stockAccounts = accountSpinner.getSelectedItem().toString();
            // Keeps the text after the first "-" when the dash is not first and something follows
            // it: "A-12345" gives "12345", while "-12345" and "A-" are returned whole. The result
            // is null when nothing is selected.
            if (stockAccounts.indexOf("-") > 0 && stockAccounts.length() > stockAccounts.indexOf("-") + 1) {

                stockAccounts = stockAccounts.substring(stockAccounts.indexOf("-") + 1);
            }
        }
        return stockAccounts;

    }

    @Override
    public String getExchangeType() {
        // Exchange type of the subscribe stock, null until one is found.
        return offlineStock != null ? offlineStock.getExchangeType() : null;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    @Override
    public String getPrice() {
        return priceInput.getText().toString();
    }

    @Override
    public String getStockAccount() {
        // Account resolved for the subscribe stock's exchange, null until one is found.
        return offlineStock != null ? resolveAccount(offlineStock.getExchangeType()) : null;
    }

    @Override
    public String getStockName() {
        // Prefers stockInfo, then selectedStock, else null.
        return stockInfo != null ? stockInfo.getStockName() : selectedStock != null ? selectedStock.getStockName() : null;
    }

    @Override
    public String getSubmitConfirmMessage() {
        // Combines the stock group's code and name, the subscribe stock's account and the quantity
        // from priceInput.
        String result = "\u80a1\u7968\u4ee3\u7801\uff1a" + stockLinkedGroup.getCode();
        result += "\n\u80a1\u7968\u540d\u79f0:" + stockLinkedGroup.getName();
        result += "\n\u80a1\u4e1c\u8d26\u53f7:" + getStockAccount();
        result += "\n\u6362\u8d2d\u6570\u91cf:" + getPrice();
        return result;
    }

    @Override
    public boolean validateAll() {
        // && stops at the first failing check, so later checks and any messages they show are
        // skipped.
        return checkStockAccount() && isAmountValid()
                && stockLinkedGroup.isValid()
                && subscribeLinkedGroup.isValid();
    }

    @Override
    public void setCode(String code) {
        // Sets the component stock code, not the subscribe code.
        stockLinkedGroup.setCode(code);
    }

    @Override
    public void setEnableAmount(String enableAmount) {

    }

    @Override
    public void setExchangeType(String exchangeType) {

    }

    @Override
    public void setKeyBoard(MySoftKeyBoard keyBoard) {
        // All three inputs share the same soft keyboard.
        keyBoard.bindEditText(priceInput);
        keyBoard.bindEditText(stockLinkedGroup.getEditText());
        keyBoard.bindEditText(subscribeLinkedGroup.getEditText());
    }

    class ComponentQueryTask extends EnableAmountHelper {

        @Override
        public void query() {
            // Sends the component code, the account parsed from the spinner, the credit-account
            // flag and the component exchange type.
            TradeRequestSender.sendCodeRequest(handler,
                    getComponentCode(), getComponentStockAccount(),
                    TradeAccountHelper.isCreditAccount(), getComponentExchangeType());
        }
    }
}
