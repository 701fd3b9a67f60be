/*
 * Drives a sell order screen and implements TradeViewContract so that SellAmountHandler can report
 * to it. Most of the contract methods are empty or return fixed values. onSelect hands the chosen
 * stock to entrustService. showMessage sends either a bond-repo eligibility query or an
 * entrustService query, and onQueryResult turns the replies into the enabled amount.
 * serviceCallback links entrustService to submitPopup: results whose request id is pending go to
 * the popup, and errors from other requests are shown as toasts.
 */
package com.cylelor.trade.tradeTHS;

import android.content.Context;
import android.os.Message;

import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.SellAmountHandler;
import com.cylelor.trade.stock.model.StockAccount;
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

public class SellEntrustPage extends AbstractTradeTHSView implements TradeViewContract {
	/**
	 * Routes each handler result by request id. When submitPopup is waiting on that id, the result
	 * goes to the popup. Otherwise only non-blank error text is shown as a toast, and other
	 * results are dropped.
	 */
	private final SellAmountHandler.ResultHandler serviceCallback = new SellAmountHandler.ResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			onQueryMessage(msg);
		}

		@Override
		public void onResponse(ResponseMessage response, int shareholderMsgCount, int requestId) {
			if (submitPopup.isPending(requestId)) {
				submitPopup.handleResult(response, shareholderMsgCount);
			}
			else if (!StringUtils2.isTrimEmpty(response.getErrorInfo())) {
				HomeToast.showToast(getContext(), -1, -1, response.getErrorInfo(), true);
			}
		}

        @Override
        public void onResult(int shareholderCount) {
            submitPopup.setPending(shareholderCount);
        }

		@Override
		public void onMessage(String errorMessage, int requestId) {
			if (submitPopup.isPending(requestId)) {
				submitPopup.onError(errorMessage);
			}
			else if (!StringUtils2.isTrimEmpty(errorMessage)) {
				HomeToast.showToast(getContext(), -1, -1, errorMessage, true);
			}
		}
	};
	/**
	 * This field initialiser runs after the superclass constructor, so getContext() already
	 * returns the page's context here.
	 */
	private final SellAmountHandler entrustService = new SellAmountHandler(getContext(), serviceCallback);
	
	public SellEntrustPage(Context context, TabPageController controller) {
		super(context, controller);
		setIsBuyPage(false);
	}
	
	@Override
	protected void onSelect(BusinessStock stock) {
		if (stock != null && WinnerApplication.getInstance().getTradeManager()
				.getCurrentSession() != null) {
			// Passes the amount before loading the stock's config; both happen only while a trade
			// session exists.
			entrustService.distributeSellAmount(stock.getAmount());
			entrustService.loadConfig(stock);
		}
	}

	@Override
	public void setPriceAndFocusAmount(String str) {
		
	}

	/**
	 * A non-empty result code other than "0" shows the error text as a toast, if there is any.
	 * Otherwise the reply sets the enabled amount.
	 */
	protected void handleStockQueryReply(
			EntrustEligibilityRequest enableAmount) {
		String error_no = enableAmount.getResultCode();

		if (!StringUtils2.isEmpty(error_no) && !"0".equals(error_no)) {
			String moneyErrorMessage = enableAmount.getErrorInfo();

			if (!StringUtils2.isEmpty(moneyErrorMessage)) {
				StringUtils2.showToast(moneyErrorMessage);
			}

		} else {
			setStockEnableAmount(enableAmount.getEnableAmount());
		}
	}

	@Override
	protected void setLevel2Prices(String newPriceStr, String salePrice1Str,
			String salePrice2Str, String buyPrice1Str, String buyPrice2Str) {
		
		// As on the buy page, prices are filled in only while the price field is empty.
		boolean isTradeEmpty = StringUtils.isEmpty(priceValueSetView
				.getTradeValue());

		try {
			if (isTradeEmpty) {
				float newPrice = StringUtils2.isEmpty(newPriceStr) ? 0f : Float.parseFloat(newPriceStr);
				float salePrice2 = StringUtils2.isEmpty(salePrice2Str) ? 0f : Float.parseFloat(salePrice2Str);
				float buyPrice1 = StringUtils2.isEmpty(buyPrice1Str) ? 0f : Float.parseFloat(buyPrice1Str);
				float buyPrice2 = StringUtils2.isEmpty(buyPrice2Str) ? 0f : Float.parseFloat(buyPrice2Str);
				// Priority is latest price, then sell 2, buy 1 and buy 2, each taken only if it is
				// above priceTolerance. If none qualifies, the views are only rebound.
				if (!StringUtils2.isEmpty(newPriceStr) && newPrice > priceTolerance) {

					priceValueSetView.setPriceValue(newPriceStr);

				} else if (!StringUtils2.isEmpty(salePrice2Str)
						&& salePrice2 > priceTolerance) {

					priceValueSetView.setPriceValue(salePrice2Str);

				} else if (!StringUtils2.isEmpty(buyPrice1Str)
						&& buyPrice1 > priceTolerance) {

					priceValueSetView.setPriceValue(buyPrice1Str);
				} else if (!StringUtils2.isEmpty(buyPrice2Str)
						&& buyPrice2 > priceTolerance) {

					priceValueSetView.setPriceValue(buyPrice2Str);
				} else {

					priceValueSetView.bindViews();
				}
				// Sell 2 also becomes the stock's new price whenever it is above priceTolerance,
				// whichever price was chosen above.
				if (!StringUtils2.isEmpty(salePrice2Str)
						&& salePrice2 > priceTolerance) {

					currentStock.setNewPrice(Float
							.parseFloat(salePrice2Str));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onQueryResult(ResponseMessage res) {
		if (null != res.getMessageBody()) {
			if (300 == res.getFunctionId()) {
				StockEntrustRequest tech_request = new StockEntrustRequest(res.getMessageBody());
				String moneyErrorMsg = tech_request.getResultCode();
				// Rows in the reply take precedence over the result code. With at least one row,
				// the amount is read from row 0 even if the code shows an error. Without rows, an
				// error code gives "0".
				if (tech_request.getRowCount() > 0 || StringUtils2.isEmpty(moneyErrorMsg)
						|| "0".equals(moneyErrorMsg)) {
					tech_request.setIndex(0);
					setEnableAmount(tech_request.getEnableAmount());
				}
				else {
					setEnableAmount("0");
				}
			}
			else if (819206 == res.getFunctionId()) {
				AmountVersionRequest tech_request = new AmountVersionRequest(res.getMessageBody());
				
				// This branch checks the response's error number rather than the parsed packet's.
				String moneyErrorMsg = res.getErrorNo();

				if (!StringUtils2.isEmpty(moneyErrorMsg)
						&& !"0".equals(moneyErrorMsg))
					setEnableAmount("0");
				else
					setEnableAmount(tech_request.getEnableAmount());
			}
			else if (301 == res.getFunctionId()) {
				EntrustEligibilityRequest enableAmount = new EntrustEligibilityRequest(
						res.getMessageBody());
				this.handleStockQueryReply(enableAmount);
			}
		}
	}
	
	@Override
	protected void showMessage(String single_text) {
		if (currentStock == null) {
			return;
		}
		StockAccount stockAccount = accountSelector.getSelectedStockAccount();
		if (stockAccount == null) {
			return;
		}
		String shareAccount = stockAccount.getStockAccountNo();
		if (shareAccount == null || shareAccount.length() <= 0) {
			return;
		}

		String entrustProp = getEntrustProp();
		String queryValue;
		// Any entrust property other than code0 queries with "1". Otherwise the typed text must be
		// numeric, or the method returns without a query.
		if (!StringUtils2.isEmpty(entrustProp)
				&& !TradeConstants.code0.equals(entrustProp)) {
			queryValue = "1";
		} else {
			if (StringUtils2.isEmpty(single_text)
					|| !StringUtils2.isNumeric(single_text))
				return;
			queryValue = single_text;
		}
		int sellRepo = WinnerApplication
				.getInstance().getParamConfig().getConfigInt("bond_repo_circuit");
		// Takes the bond-repo path only when bond_repo_circuit is 0, the account is a stock
		// account, and the code starts with "131" or "204".
		if (TradeAccountHelper.isStockAccount() && sellRepo == 0
				&& (currentStock.getCode().startsWith("131")
				|| currentStock.getCode().startsWith("204"))) {
			EntrustEligibilityRequest enableAmount = new EntrustEligibilityRequest();
			enableAmount.setStockAccount(shareAccount);
			enableAmount.setExchangeType(currentStock.getExchangeType());
			enableAmount.setStockCode(currentStock.getCode());
			enableAmount.setEntrustProp("4");
			enableAmount.setEntrustBs("2");

			// The repo query uses fixed property "4" and direction "2" and carries no price, so
			// queryValue is not used on this path.
			TradeRequestSender.sendQueryRequest(enableAmount, queryHandler);
		}
		else {
		// All other stocks go through entrustService, and its results come back through
		// serviceCallback.
		entrustService.startQuery(queryHandler, this, currentStock.getCode(), shareAccount,
				currentStock.getExchangeType(), entrustProp, queryValue);
		}
	}

	@Override
	public void setDividedMod(int value) {
	}

	@Override
	public void setKeyBoard(MySoftKeyBoard keyBoard) {
		
	}

	@Override
	public void setPrice(String price) {
		
	}

	@Override
	public void setStatusChangedListener(TradeNormalEntrustView.StatusListener listener) {
		
	}

	@Override
	public boolean validateAll() {
		// Validation is delegated to the base page's order input check.
		return super.checkOrderInput();
	}
	@Override
	public boolean isPriceShown() {
		return false;
	}
	@Override
	public void resetAll(boolean changeByInput) {
		
	}

	@Override
	public String getFXPrice() {
		return null;
	}

	@Override
	public void setEnableAmount(String enableAmout) {
		// Both the contract and onQueryResult set the amount through this method.
		setStockEnableAmount(enableAmout);
	}

	@Override
	public void setUseDayLayoutVisible(boolean visible) {
		
	}

	@Override
	public void setUseDay(String label) {
		
	}

	@Override
	public String getEntrustProp() {
		return this.entrustSelector.getEntrustProp();
	}

	public String getEntrustPropName() {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public void setCode(String code) {
		
	}

	@Override
	public String getStockAccount() {
		return null;
	}

	@Override
	public boolean getPriceEditorEnabled() {
		return false;
	}

	public String getEnableAmount() {
		return null;
	}

	@Override
	public String getAmount() {
		return null;
	}

	@Override
	public String getPrice() {
		return null;
	}
	
	@Override
	public void setPassStockAccount(String account) {
        
	}

	@Override
	public String getSubmitConfirmMessage() {
		return null;
	}

	@Override
	public String getStockName() {
		return null;
	}

	@Override
	public void setEnableAmountLabel(String label) {
	}

	@Override
	public void setExchangeType(String exchange_type) {
		
	}

	@Override
	public String getExchangeType() {
		return null;
	}
}
