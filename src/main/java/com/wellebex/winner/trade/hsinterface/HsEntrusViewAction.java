/*
 * Declares what an ordinary-trade entrust form offers beyond EntrusViewAction. Setters push code,
 * price, account, exchange type and available-amount text into the form, and getters read the
 * entered order back. It also has hooks for the keyboard, the submit confirmation text, validation
 * and a status-change listener.
 */
package com.wellebex.winner.trade.hsinterface;

import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;

/**
 * 普通交易委托界面动作接口
 *
 */
public interface HsEntrusViewAction extends EntrusViewAction
{

    void setExchangeType(String tag);

    void setPassStockAccount(String account);

    void setKeyBoard(MySoftKeyBoard mKeyBoard);

    boolean getPriceEditorEnabled();

    boolean isPriceEditorShown();

    void setPriceAndFocusAmount(String price);

    String getSubmitConfirmMessage();

    void setEnableAmountLabel(String label);

    void setPrice(String price);

    void setCode(String string);

    void setEnableAmount(String string);

    /**
     * The tag and price are passed through as given; their meaning is left to the implementing
     * view.
     */
    void setDividedMod(int tag, String price);

    boolean validate();

    String getAmount();

    String getCode();

    String getPrice();

    String getStockAccount();

    String getExchangeType();

    void doClearData(boolean recordCode);

    String getEntrustProp();

    String getStockName();

    /**
     * 设置委托界面状态改变监听器
     */
    void setStatusChangedListener(HsTradeNormalEntrustView.StatusChangedListener onStatusChanged);

}
