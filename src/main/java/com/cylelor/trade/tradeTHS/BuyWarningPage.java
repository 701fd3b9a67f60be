/*
 * Drives a buy order screen that shows a stock warning notice before the order is sent.
 * showMessage sends an eligibility query for the current stock and price, and onQueryResult
 * dispatches each reply by its function id, refreshing the warning fields and the enabled amount.
 * onSelect builds the order packet, stores it and starts the entrustHelper sign flow; that flow's
 * confirm callback calls initLevel2, which sends the stored packet and marks submitPopup pending.
 * The warning fields and bizFlag are shared state that onSelect reads, so an eligibility reply
 * must arrive before a selection for the confirm and risk-match flags to be set.
 */
package com.cylelor.trade.tradeTHS;

import android.content.Context;

import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.packet.service.system.version.VersionRequest;
import com.wellebex.armo.sdk.common.trade.request.product.EnableAmountResponse;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.StockNoticeDialogs;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

import org.apache.commons.lang.StringUtils;

/**
 * 买入页面，提交前先弹出警示股票提示
 */
public class BuyWarningPage extends AbstractTradeTHSView {
	/**
	 * Overwritten only by updateWarningInfo. A reply without rows clears them, so no previous
	 * stock's values remain.
	 */
	protected String residualDays;
	protected String delistDate;
	protected String stockPlate;
	protected String warningInfo;
	protected String bizFlag;
	protected ArmoPacket requestPacket;
	/**
	 * Built once in the constructor. Its DialogHost reads currentStock and the warning fields at
	 * call time, so the dialogs always show what the latest reply stored.
	 */
	protected final StockNoticeDialogs entrustHelper;

	public BuyWarningPage(Context context, TabPageController controller) {
		super(context, controller);
		setIsBuyPage(true);
		entrustHelper = new StockNoticeDialogs(context, new StockNoticeDialogs.DialogHost(){

			@Override
			public String getBranchNo() {
				return accountSelector.getSelectedStockAccount().getStockAccount();
			}

			@Override
			public String getClientId() {
				// The stock-based getters fall back to an empty string, or to null code info,
				// while no stock is selected.
				return currentStock != null ? currentStock.getExchangeType() : "";
			}

			@Override
			public String getLastTradeDate() {
				return delistDate;
			}

			@Override
			public String getMarketType() {
				return stockPlate;
			}

			@Override
			public String getNoticeMessage() {
				return warningInfo;
			}

			@Override
			public SecurityCode getStockInfo() {
				return currentStock != null ? currentStock.getCodeInfo() : null;
			}

			@Override
			public String getStockName() {
				return currentStock != null ? currentStock.getName() : "";
			}

			@Override
			public void onCancel() {
				submitPopup.dismiss();
			}

			@Override
			public void onConfirm() {
			    // Confirming the notice sends the packet that setRequestPacket stored. Cancelling
			    // only dismisses the submit popup, and nothing is sent.
			    initLevel2();
			}

		}, queryHandler);
	}

    /**
     * Handles a credit-account reply. A non-empty error number other than "0" puts the error text
     * in the activity title, which assumes the context is a WinnerBaseActivity. An empty or "0"
     * error number sets the enabled amount instead.
     */
    private void handleEnableAmountReply(MarginEnabledAmountQuery tech_request) {
        String error_no = tech_request.getErrorNo();

        if (!StringUtils2.isEmpty(error_no)
                && !"0".equals(error_no))
        {
            String moneyErrorMessage = tech_request.getErrorInfo();

            // An error reply with no text changes nothing on screen.
            if (!StringUtils2.isEmpty(moneyErrorMessage))
            {
                ((WinnerBaseActivity) getContext()).updateTitleState(moneyErrorMessage);
            }
        }
        else
        {
           this.setStockEnableAmount(tech_request.getEnableAmount());  
        }
    }

    /**
     * Treats an empty or "0" error code as success. Success stores the account flag and then sends
     * the stored order packet through initLevel2. Any other code goes to the popup's error
     * display.
     */
    private void handleEntrustReply(BatchOperation batch) {
        String errorNo = batch.getErrorCode();

        if ("0".equals(errorNo) || StringUtils2.isEmpty(errorNo))
        {
            TradeAccountHelper.storeFlagOther(currentStock.getExchangeType(), accountSelector
                                .getSelectedStockAccount().getStockAccountNo());

            initLevel2();
        }
        else
        {
            submitPopup.onError(batch.getErrorResult());
        }

        // Reloads the account helper after both success and failure.
        TradeAccountHelper.reload();
    }

    /**
     * Success needs two things: empty error info, and an error number that is empty or "0". Text
     * in the error info alone counts as failure, even when the number is "0".
     */
    private void handleBuyReply(DelistingSubscribePacket tech_request) {
        if (StringUtils2.isEmpty(tech_request.getErrorInfo())
                && (StringUtils2.isEmpty(tech_request.getErrorNo()) || tech_request
                                .getErrorNo().equals("0")))
        {
            TradeAccountHelper.storeFlag(currentStock.getExchangeType(), accountSelector
                                .getSelectedStockAccount().getStockAccountNo());

            // Sends the same packet as initLevel2 but does not record the buy start time.
            int requestId = TradeRequestSender.sendBizRequest(requestPacket,
                                queryHandler);
            submitPopup.setPending(requestId);

            Analytics.onEvent("400223");
        }
        else
        {
            submitPopup.onError(tech_request.getErrorResult());
        }

        TradeAccountHelper.reload();
    }

    /**
     * Records the start time, sends the stored packet, and keeps the returned request id in
     * submitPopup so that a later reply can be matched to this submit.
     */
    private void initLevel2() {
        setBuyStartTime(System.currentTimeMillis());
        int id = TradeRequestSender.sendBizRequest(requestPacket, queryHandler);
        submitPopup.setPending(id);
        Analytics.onEvent("400223");
    }

    @Override
	protected void onSelect(BusinessStock stock) {
		ClientSession session = WinnerApplication.getInstance().getTradeManager()
				.getCurrentSession();
		if (session != null && stock != null) {
			// The confirm flag is set only when function "1-27" is enabled and the last warning
			// reply gave stock_plate "Z" or "S". A null plate, left by an empty reply, never sets
			// it.
			int flag = 0;
			EntrustOrderRequest2 tech_request = null;
			if (WinnerApplication.getInstance().getFunctionConfig().isEnabled("1-27")
					&& ("Z".equals(stockPlate) || "S".equals(stockPlate))) {
				flag = 1;
			}
			// Only account type 1 builds an order. Any other type leaves tech_request null, and
			// that null is stored.
			if (session.getClientRight().getAccountType() == 1) {
				tech_request = new EntrustOrderRequest2();
				tech_request.setExchangeType(stock.getExchangeType());
				tech_request.setStockCode(stock.getCode());
				tech_request.setEntrustAmount(stock.getAmount());
				tech_request.setEntrustPrice(stock.getPrice());
				tech_request.setEntrustBs("1");
				tech_request.setEntrustProp(stock.getEntrustProp());
				tech_request.setStockAccount(stock.getAccount());
				if (WinnerApplication.getInstance().getFunctionConfig().isEnabled("1-21-4-27")) {
					// The risk-match flag comes from the last eligibility reply, through bizFlag.
					tech_request.setEligRiskmatchFlag(bizFlag);
				}
				if (flag != 0) {
					tech_request.setConfirmFlag("1");
				}
			} 
			// Runs for every non-null session and stock, so the sign flow restarts on each
			// selection.
			setRequestPacket(tech_request);
		}
	}

	@Override
	protected void setLevel2Prices(String newPriceStr, String salePrice1Str,
			String salePrice2Str, String buyPrice1Str, String buyPrice2Str) {

		// Prices are filled in only while the price field is empty, so a price the user typed is
		// never overwritten.
		boolean isTradeEmpty = StringUtils.isEmpty(priceValueSetView
				.getTradeValue());

		try {
			if (isTradeEmpty) {
				// An empty string parses as 0, which fails every tolerance check below.
				float salePrice1 = StringUtils2.isEmpty(salePrice1Str) ? 0f : Float.parseFloat(salePrice1Str);
				float salePrice2 = StringUtils2.isEmpty(salePrice2Str) ? 0f : Float.parseFloat(salePrice2Str);
				float buyPrice1 = StringUtils2.isEmpty(buyPrice1Str) ? 0f : Float.parseFloat(buyPrice1Str);
				float buyPrice2 = StringUtils2.isEmpty(buyPrice2Str) ? 0f : Float.parseFloat(buyPrice2Str);
				// Uses the first of sell 1, sell 2, buy 1 and buy 2 that is above priceTolerance.
				// If none qualifies, the views are only rebound.
				if (!StringUtils2.isEmpty(salePrice1Str) && salePrice1 > priceTolerance) {

					priceValueSetView.setPriceValue(salePrice1Str);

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
				// This check is separate from the chain above. For example, with sell 1 empty and
				// sell 2 "10.50", and priceTolerance below 10.5, the field gets 10.50 and the
				// stock's new price also becomes 10.5.
				if (!StringUtils2.isEmpty(salePrice2Str)
						&& salePrice2 > priceTolerance) {

					currentStock.setNewPrice(Float
							.parseFloat(salePrice2Str));
				}
			}
		} catch (Exception e) {
			// A value that cannot be parsed, for example in sell 1, stops the method before any
			// price is set.
			e.printStackTrace();
		}
	}

	@Override
	protected void onQueryResult(ResponseMessage res) {
		if (res != null) {
			// Replies with id 301 are parsed differently for non-credit and credit accounts. Both
			// paths refresh the warning fields before the amount is handled.
			if (301 == res.getFunctionId() && !TradeAccountHelper.isCreditAccount()) {
				EntrustEligibilityRequest enableAmount = new EntrustEligibilityRequest(
						res.getMessageBody());
				updateWarningInfo(enableAmount);
				this.handleStockQueryReply(enableAmount);
			} else if (819207 == res.getFunctionId()) {
				VersionRequest tech_res = new VersionRequest(res.getMessageBody());
				this.setStockEnableAmount(tech_res.getEnableAmount());
			} else if (301 == res.getFunctionId()
					&& TradeAccountHelper.isCreditAccount()) {
				MarginEnabledAmountQuery creditQuery = new MarginEnabledAmountQuery(
						res.getMessageBody());
				updateWarningInfo(creditQuery);
				this.handleEnableAmountReply(creditQuery);
			} else if (262 == res.getFunctionId()) {
				DelistingSubscribePacket tech_request = new DelistingSubscribePacket(res.getMessageBody());
				this.handleBuyReply(tech_request);
			} else if (264 == res.getFunctionId()) {
				BatchOperation tech_request = new BatchOperation(res.getMessageBody());
				this.handleEntrustReply(tech_request);
			} else if (13001 == res.getFunctionId()) { 
				// This reply only refreshes the warning fields. It does not change the enabled
				// amount.
				EnableAmountResponse enableAmount = new EnableAmountResponse(
						res.getMessageBody());
				updateWarningInfo(enableAmount);
			}
		}
	}
	
	/**
	 * A null packet clears the fields in the same way as a packet with no rows.
	 */
	protected void updateWarningInfo(ArmoPacket packet) {
		if (packet != null && packet.getRowCount() > 0) {
			stockPlate = packet.getInfoByParam("stock_plate");
			delistDate = packet.getInfoByParam("delist_date");
			residualDays = packet.getInfoByParam("residual_days");
			warningInfo = packet.getInfoByParam("warning_info");
		} else {
			stockPlate = null;
			delistDate = null;
			residualDays = null;
			warningInfo = null;
		}
	}
	
	protected void setRequestPacket(ArmoPacket request) {
		requestPacket = request;
		// Starts the notice and sign dialogs. The order is sent only later, from onConfirm.
		entrustHelper.startSignFlow();
	}

	protected void handleStockQueryReply(EntrustEligibilityRequest enableAmount) {
		// bizFlag is stored before the error check, so a failed reply still replaces it.
		bizFlag = enableAmount.getEligRiskmatchFlag();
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
	protected void showMessage(String str) {
		if (currentStock == null) {
			return;
		}
		StockAccount stockAccount = accountSelector.getSelectedStockAccount();

		if (stockAccount == null || stockAccount.getStockAccountNo() == null
				|| stockAccount.getStockAccountNo().length() <= 0) {
			// Shows a dialog instead of querying when no stock account number is selected.
			warningDialog.showMessage("证券账户控制表字段不存在!");
			return;
		}

		String buy_prop = entrustSelector.getEntrustProp();
		
		// Any entrust property other than code0 sends the fixed price "1". Otherwise the typed
		// price must be numeric, or no query is sent.
		if (!StringUtils2.isEmpty(buy_prop) && !TradeConstants.code0.equals(buy_prop)) {
			str = "1";
		} else if (StringUtils2.isEmpty(str) || !StringUtils2.isNumeric(str)) {
			return;
		}
		EntrustEligibilityRequest enableAmount = new EntrustEligibilityRequest();

		ClientSession sessionObj = WinnerApplication.getInstance().getTradeManager()
				.getCurrentSession();
		if (sessionObj != null && sessionObj.isMarginTrade()) {
			// Margin sessions send the query under subsystem 112.
			enableAmount.setSubSystemNo(112);
		}
		
		enableAmount.setStockAccount(stockAccount.getStockAccountNo());
		enableAmount.setExchangeType(currentStock.getExchangeType());
		enableAmount.setStockCode(currentStock
				.getCode());
		enableAmount.setEntrustPrice(str);
		enableAmount.setEntrustProp(buy_prop);
		enableAmount.setEntrustBs("1");
		TradeRequestSender.sendBizRequest(enableAmount, queryHandler);
	}

}
