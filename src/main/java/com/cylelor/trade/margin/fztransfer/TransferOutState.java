/*
 * Fixed MarginState for the transfer-out page: price and quantity are read-only, the edit field
 * and button use the sell-styled drawables, auto refresh is off, submit is enabled and no extra
 * info is supplied.
 */
package com.cylelor.trade.margin.fztransfer;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginState;

public class TransferOutState implements MarginState {

	@Override
	public boolean isPriceEditable() {
		return false;
	}

	@Override
	public boolean isQuantityEditable() {
		return false;
	}

	@Override
	public boolean isOrderOnly() {
		return false;
	}

	@Override
	public int getEditBackground() {
		return R.drawable.bg_business_ths_sell_edittext;
	}

	@Override
	public String getPriceLabel() {
		return "\u5356\u51fa\u4ef7\u683c";
	}

	@Override
	public String getQuantityHint() {
		return "\u8f6c\u51fa\u6570\u91cf";
	}

	@Override
	public String getBuyPriceLabel() {
		// Returns the same buy-price label as TransferInState.
		return "\u4e70\u5165\u4ef7";
	}

	@Override
	public String getQuantityLabel() {
		return "\u8f6c\u51fa\u6570\u91cf";
	}

	@Override
	public String getAvailableLabel() {
		return "\u53ef\u8f6c";
	}

	@Override
	public int getButtonBackground() {
		return R.drawable.bg_business_ths_trade_sell_button;
	}

	@Override
	public String getButtonTitle() {
		return "\u62c5\u4fdd\u54c1\u8f6c\u51fa";
	}

	@Override
	public boolean isAutoRefresh() {
		return false;
	}

	@Override
	public boolean isSubmitEnabled() {
		return true;
	}

	@Override
	public String getExtraInfo() {
		return null;
	}

}
