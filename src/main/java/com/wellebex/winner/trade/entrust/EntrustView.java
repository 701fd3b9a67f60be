/*
 * Interface for an entrust entry view, based on TradeViewContract. It redeclares that contract's
 * methods for the stock account, code, name, price, amount, enable amount, submit state, entrust
 * property, exchange type, loading state and keyboard. It adds two methods of its own, one to
 * register a status listener and one to show a message.
 */
package com.wellebex.winner.trade.entrust;

import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;

public interface EntrustView extends TradeViewContract {

    @Override
    String getStockAccount();

    @Override
    void setPassStockAccount(String stockAccount);

    @Override
    String getCode();

    @Override
    void setCode(String code);

    @Override
    String getStockName();

    @Override
    String getPrice();

    @Override
    void setPrice(String price);

    @Override
    String getAmount();

    @Override
    void setEnableAmountLabel(String enableAmountLabel);

    @Override
    void setEnableAmount(String enableAmount);

    @Override
    void setPriceAndFocusAmount(String price);

    @Override
    boolean isSubmitEnabled();

    @Override
    String getSubmitConfirmMessage();

    @Override
    boolean getPriceEditorEnabled();

    @Override
    boolean isAmountEditable();

    @Override
    void setLoading(boolean enabled);

    @Override
    String getEntrustProp();

    @Override
    void setExchangeType(String exchangeType);

    @Override
    String getExchangeType();

    @Override
    void setKeyBoard(MySoftKeyBoard keyBoard);

    /**
     * Registers the listener type declared inside HsTradeNormalEntrustView for status changes.
     */
    void setStatusChangedListener(HsTradeNormalEntrustView.StatusChangedListener listener);

    /**
     * Shows a message given both as a numeric id and as text.
     */
    void showMessage(int messageId, String message);
}
