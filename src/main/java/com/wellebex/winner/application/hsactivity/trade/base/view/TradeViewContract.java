package com.wellebex.winner.application.hsactivity.trade.base.view;

import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;

/**
 * The entrust form of a trade page (code, price, amount, shareholder account), as the pages and
 * the amount queries reach it whatever view stands behind it.
 */
public interface TradeViewContract {

	String getStockAccount();

	void setPassStockAccount(String stockAccount);

	String getCode();

	void setCode(String code);

	String getStockName();

	String getPrice();

	void setPrice(String price);

	void setPriceAndFocusAmount(String price);

	String getFXPrice();

	boolean getPriceEditorEnabled();

	String getAmount();

	void setEnableAmountLabel(String enableAmountLabel);

	void setEnableAmount(String enableAmount);

	void setDividedMod(int dividedMod);

	String getEntrustProp();

	void setExchangeType(String exchangeType);

	String getExchangeType();

	void setKeyBoard(MySoftKeyBoard keyBoard);

	void setUseDay(String useDay);

	void setUseDayLayoutVisible(boolean visible);

	void setStatusChangedListener(TradeNormalEntrustView.StatusListener listener);

	String getSubmitConfirmMessage();

	/** Whether the price field is shown, i.e. the order carries a price; by default it does. */
	default boolean isPriceShown() {
		return true;
	}

	/** Clears the form, true also the typed code; forms without their own clearing reset through setLoading. */
	default void resetAll(boolean changeByInput) {
		setLoading(changeByInput);
	}

	/** Checks the fields in turn, stopping at the first failure; forms without their own checks answer isSubmitEnabled. */
	default boolean validateAll() {
		return isSubmitEnabled();
	}

	/** Forms that cannot block the submit button leave it enabled. */
	default boolean isSubmitEnabled() {
		return true;
	}

	/** Forms without a locked amount keep it editable. */
	default boolean isAmountEditable() {
		return true;
	}

	/** Forms without a loading state ignore it. */
	default void setLoading(boolean loading) {
	}
}
