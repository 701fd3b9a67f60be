/*
 * The sell-side trade page: it fills in a default price from the incoming quote, asks the server
 * how much of the stock can be sold, and sends the sell order. submit passes the amount, price,
 * entrust property and selected account to seatHandler, and the result comes back through
 * submitHandler. Sellable-amount queries go either to RequestAPI or to seatHandler, and both
 * report to the shared `handler`. handleResponseData then picks a parser by function id, and every
 * branch ends in setEnableAmount or setStockEnableAmount. The entrust property from
 * entrustSelector controls both the query price and the submitted order.
 */
package com.cylelor.trade.tradeTHS;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cylelor.trade.stock.model.StockBusinessSellSeatHandler;
import com.wellebex.armo.sdk.common.busi.mdb.trade.stock.MdbStockSaleAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.views.tab.TabViewPagerController;

import org.apache.commons.lang.StringUtils;

public class TradeTHSBusinessSellPage extends TradeTHSBusinessBasePage implements EntrusViewAction {

    public TradeTHSBusinessSellPage(Context context, TabViewPagerController controller) {
        super(context, controller);
        // Tells the base page this is the sell side as soon as the page is built.
        setIsBuyPage(false);
    }

    /**
     * Shared by submit and querySellable. submit sets its amount and result handler before each
     * sell, so the latest values are the ones sent.
     */
    StockBusinessSellSeatHandler seatHandler = new StockBusinessSellSeatHandler(getContext()) {
    };

    /**
     * Gets the messages seatHandler posts after doSell and hands them to processEntrustResult. It
     * is built with the no-argument constructor, so it runs on the looper of the thread that
     * creates the page.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            processEntrustResult(msg);
        }
    };

    @Override
    protected void onPriceReceived(String priceBuy, String priceSell, String newPrice, String priceOpen, String priceClose) {

        String price = priceValue.getTradeValue();
        boolean priceIsEmpty = StringUtils.isEmpty(price);
        try {
            if (priceIsEmpty) {

                // 价格为空时尝试取价格，取不到不设值
                float priceSellFloat = Tool.isTrimEmpty(priceBuy) ? 0 : Float.parseFloat(priceBuy);
                // All four strings are parsed before any check, blank ones are skipped. A
                // non-numeric value in any of them throws, and the catch leaves the price unset.
                float newPriceFloat = Tool.isTrimEmpty(newPrice) ? 0 : Float.parseFloat(newPrice);
                float priceOpenFloat = Tool.isTrimEmpty(priceOpen) ? 0 : Float.parseFloat(priceOpen);
                float priceCloseFloat = Tool.isTrimEmpty(priceClose) ? 0 : Float.parseFloat(priceClose);
                if (!Tool.isTrimEmpty(priceBuy)&&
                        priceSellFloat > mixPrice) {
                    priceValue.setPriceValue(priceBuy);
                } else if (!Tool.isTrimEmpty(newPrice)&&
                        newPriceFloat > mixPrice) {
                    priceValue.setPriceValue(newPrice);
                } else if (!Tool.isTrimEmpty(priceOpen)&&
                        priceOpenFloat > mixPrice) {
                    priceValue.setPriceValue(priceOpen);
                } else if (!Tool.isTrimEmpty(priceClose)&&
                        priceCloseFloat > mixPrice) {
                    priceValue.setPriceValue(priceClose);
                } else {
                    priceValue.requestEditFocus();
                }

                // Whichever price was chosen above, the stock's cached new price is updated
                // whenever newPrice is above mixPrice.
                if (!Tool.isTrimEmpty(newPrice) && newPriceFloat > mixPrice) {
                    mStock.setNewPrice(Float.parseFloat(newPrice));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submit() {
        if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession() != null) {

            seatHandler.initAmount(amountValue.getTradeValue());
            seatHandler.setSubmitHandler(submitHandler);

            seatHandler.doSell(
                    getEntrustProp(),
                    accountSelector.getSelectedStockAccount().getExchangeType(),
                    mStock.getCode(),
                    amountValue.getTradeValue(),
                    priceValue.getTradeValue(),
                    accountSelector.getSelectedStockAccount().getStockAccountNo());

        }

    }

    @Override
    protected void handleResponseData(INetworkEvent networkEvent) {
        if (networkEvent.getMessageBody() != null) {
            if (819206 == networkEvent.getFunctionId()) {
                MdbStockSaleAmountPacket mdbPacket = new MdbStockSaleAmountPacket(networkEvent.getMessageBody());
                String errorNo = networkEvent.getErrorNo();

                // A blank or "0" error number counts as success. Any other error shows "0" so an
                // old amount does not stay on screen.
                if (Tool.isTrimEmpty(errorNo) || "0".equals(errorNo)) {
                    setEnableAmount(mdbPacket.getEnableAmount());
                } else {
                    setEnableAmount("0");
                }
            } else if (301 == networkEvent.getFunctionId()) {
                EntrustPricePacket buyablePacket = new EntrustPricePacket(networkEvent.getMessageBody());
                // Unlike the other branches, errors here go through processEnableAmountResults,
                // which shows a toast and leaves the amount as it was.
                processEnableAmountResults(buyablePacket);
            } else if (300 == networkEvent.getFunctionId()) {
                EntrustStockPacket stockPacket = new EntrustStockPacket(networkEvent.getMessageBody());
                // "0" is set whenever there are no rows.
                // Otherwise the first row is read, so the cursor is moved to index 0 first.
                if (stockPacket.getRowCount() <= 0) {
                    setEnableAmount("0");
                } else {
                    stockPacket.setIndex(0);
                    setEnableAmount(stockPacket.getEnableAmount());
                }
            }
        }
    }

    @Override
    protected void queryEnableAmount(String price) {

        if (mStock == null || accountSelector.getSelectedStockAccount() == null) {
            return;
        }

        String account = accountSelector.getSelectedStockAccount().getStockAccountNo();

        if (account == null || account.length() <= 0) {
            return;
        }
        String prop = getEntrustProp();

        // If the property is non-blank and not Keys.PROP_VALUE_0, the price is replaced with "1",
        // so the typed price is not needed. Otherwise the typed price must be non-blank and a
        // float, or no query is sent.
        if (!Tool.isTrimEmpty(prop) && !Keys.PROP_VALUE_0.equals(prop)) {
            price = "1";
        } else if (Tool.isTrimEmpty(price) || !Tool.isFloat(price)) {
            return;
        }

        // When this config value is 0, a stock trade whose code starts with "131" or "204" is
        // queried directly with fixed entrust property "4" and direction "2". All other cases go
        // to seatHandler.querySellable with the price worked out above.
        int circuit_type = WinnerApplication.getInstance().getParamConfig().getConfigInt("bond_repo_circuit");

        if (TradeAccountUtils.isStockTrade() && circuit_type == 0
                && (mStock.getCode().startsWith("131") || mStock.getCode().startsWith("204"))) {
            //逆回购

            EntrustPricePacket buyablePacket = new EntrustPricePacket();
            buyablePacket.setStockAccount(account);
            buyablePacket.setExchangeType(mStock.getExchangeType());
            buyablePacket.setStockCode(mStock.getCode());
            buyablePacket.setEntrustProp("4");
            buyablePacket.setEntrustBs("2");

            RequestAPI.queryStockEnableAmount(buyablePacket, handler);
        } else {
            // 发出可卖数量查询请求
            seatHandler.querySellable(handler, this, mStock.getCode(), account, mStock.getExchangeType(), prop, price);
        }

    }

    /**
     * On success the amount is written through setStockEnableAmount. On error the amount is left
     * unchanged, and a toast appears only if the packet has error text.
     */
    protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {
        if (Tool.isTrimEmpty(buyablePacket.getErrorNum()) || "0".equals(buyablePacket.getErrorNum())) {
            setStockEnableAmount(buyablePacket.getEnableAmount());
        } else {
            if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
                Tool.showToast(buyablePacket.getErrorInfo());
            }
        }
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public String getCode() {
        return null;
    }

    public String getEntrustPropName() {
        return null;
    }

    @Override
    public void setUseDay(String useDayVal) {

    }

    @Override
    public void setUseDayLayoutVisible(boolean visible) {

    }

    @Override
    public String getExchangeType() {
        return null;
    }

    @Override
    public void setExchangeType(String exchangeType) {

    }

    @Override
    public void setPrice(String price) {

    }

    @Override
    public boolean isPriceEditorShown() {
        return false;
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return false;
    }

    @Override
    public void setStatusChangedListener(TradeNormalEntrustView.StatusListener mIStatusChanged) {

    }

    @Override
    public void setKeyBoard(MySoftKeyBoard keyboard) {

    }

    @Override
    public void setPriceAndFocusAmount(String price) {

    }

    @Override
    public void doClearData(boolean isClearCode) {

    }

    @Override
    public void setPassStockAccount(String code) {

    }

    @Override
    public String getSubmitConfirmMessage() {
        return null;
    }

    @Override
    public String getAmount() {
        return null;
    }

    public String getEnableAmount() {
        return null;
    }

    /**
     * Checking is left to the base page's test that every input value is set.
     */
    @Override
    public boolean validate() {

        return super.validateWhetherAllValueSet();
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
    public void setDividedMod(int status) {

    }

    /**
     * Comes from entrustSelector, so changing the selection changes both the sellable query and
     * the submitted order.
     */
    @Override
    public String getEntrustProp() {
        return entrustSelector.getEntrustProp();
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    /**
     * All three response branches in handleResponseData route their amount through here into the
     * base page's setStockEnableAmount.
     */
    @Override
    public void setEnableAmount(String amount) {
        super.setStockEnableAmount(amount);
    }

    @Override
    public void setEnableAmountLabel(String label) {

    }

}
