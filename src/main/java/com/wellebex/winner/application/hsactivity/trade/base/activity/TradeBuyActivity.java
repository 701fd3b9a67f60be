/*
 * Drives the buy side of an order screen. It sets the submit label and amount divisor and asks the
 * server for the buyable amount once the price or order type is usable. Server replies are routed
 * by function id to handlers that fill stock details, show the amount or report errors. Submitting
 * does not send at once: submitOrder stores the packet in pendingOrderPacket and starts the
 * StockNoticeDialogs flow. The dialog's confirm callback, a passing risk check or a successful
 * batch reply then hands that same packet to the base submit. The stock detail fields filled from
 * replies feed the dialog host, and clearSelection resets them.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Bundle;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade.request.product.EnableAmountResponse;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.trade.request.response.ErrorResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.StockNoticeDialogs;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

public class TradeBuyActivity extends BaseEntrustActivity {

	/**
	 * 证券名称
	 */
	protected String stockName;
	/**
	 * 股票板块
	 */
	protected String stockPlate;
	/**
	 * 退市日期
	 */
	protected String delistDate;
	/**
	 * 剩余交易日
	 */
	protected String residualDays;
	/**
	 * 提示信息
	 */
	protected String warningInfo;

	/**
	 * Runs the notice and signing dialogs before an order is sent. It is created in initContent,
	 * so it is null until initContent has run.
	 */
	protected StockNoticeDialogs tradeController;

	/**
	 * Holds the order between submitOrder and the point where a confirm, a risk check or a batch
	 * reply forwards it to the base submit; each new submit overwrites it.
	 */
	protected ArmoPacket pendingOrderPacket;

	/**
	 * While true, maskAccount returns before sending any buyable-amount query.
	 */
	public boolean requesting = false;

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		submitLabel = "委托买入";
		setSubmitButton(0, "买入");
		entrustView.setDividedMod(100);
		// The host getters read this activity's fields at call time, so values filled later by
		// fillStockInfo are seen when the dialogs open. Confirming resumes the pending order, and
		// cancelling re-enables the submit button.
		tradeController = new StockNoticeDialogs(this, new StockNoticeDialogs.DialogHost() {

			@Override
			public void onConfirm() {
				TradeBuyActivity.this.reloadQuery();
			}

			@Override
			public void onCancel() {
				TradeBuyActivity.this.setButtonEnabled(true);
			}

			@Override
			public String getMarketType() {
				return TradeBuyActivity.this.stockPlate;
			}

			@Override
			public String getLastTradeDate() {
				return TradeBuyActivity.this.delistDate;
			}

			@Override
			public String getNoticeMessage() {
				return TradeBuyActivity.this.warningInfo;
			}

			@Override
			public SecurityCode getStockInfo() {
				// Null until a stock is selected.
				return TradeBuyActivity.this.stockItem != null ? TradeBuyActivity.this.stockItem
						.getSecurityCode() : null;
			}

			@Override
			public String getStockName() {
				return TradeBuyActivity.this.entrustView.getStockName();
			}

			@Override
			public String getClientId() {
				return TradeBuyActivity.this.entrustView.getExchangeType();
			}

			@Override
			public String getBranchNo() {
				return TradeBuyActivity.this.entrustView.getStockAccount();
			}
		}
				, requestCallback);
	}

	/**
	 * Copies plate, delisting date, remaining days and warning text from the reply. A null packet
	 * or one with no rows leaves the earlier values in place.
	 */
	protected void fillStockInfo(ArmoPacket packet) {
		if (packet == null) {
			return;
		}

		int count = packet.getRowCount();
		if (count <= 0) {
			return;
		}
		stockPlate = packet.getString("stock_plate");
		delistDate = packet.getString("delist_date");
		residualDays = packet.getString("residual_days");
		warningInfo = packet.getString("warning_info");
	}


	/**
	 * An empty or "0" result code counts as success and shows the enable amount. Otherwise the
	 * error text is shown only if there is some, so a failure without text shows nothing.
	 */
	protected void handleQuoteReply(EnableAmountResponse response) {
		if (StringUtils2.isEmpty(response.getResultCode())
				|| "0".equals(response.getResultCode())) {
			entrustView.setEnableAmount(response.getEnableAmount());
		} else if (!StringUtils2.isEmpty(response.getErrorInfo())) {
			showMessage(response.getErrorInfo());
		}
	}

	/**
	 * 处理普通帐号的可买数量查询应答
	 *
	 * @param response
	 */
	protected void handleMaxBuyReply(EntrustEligibilityRequest response) {
		stockName = response.getEligRiskmatchFlag();
		if (StringUtils2.isEmpty(response.getResultCode())
				|| "0".equals(response.getResultCode())) {
			entrustView.setEnableAmount(response.getEnableAmount());
		} else if (!StringUtils2.isEmpty(response.getErrorInfo())) {
			showMessage(response.getErrorInfo());
		}
	}

	/**
	 * 最大可买
	 */
	@Override
	protected void maskAccount(String entrustPrice) {
		// Skips the query while requesting is set or no stock is selected.
		if (requesting || stockItem == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (stockAccount != null && stockAccount.length() > 0) {

			String entrustProp = entrustView.getEntrustProp();
			// An empty or code0 order type needs a numeric typed price and is sent as code0. Any
			// other order type sends the fixed price "1", so it can query even with the price box
			// blank.
			if (StringUtils2.isEmpty(entrustProp) || TradeConstants.code0.equals(entrustProp)) {
				if (StringUtils2.isEmpty(entrustPrice) || !StringUtils2.isNumeric(entrustPrice)) {
					// 委托方式、价格均需要有效输入才行
					return;
				}
				entrustProp = TradeConstants.code0.toString();
			} else {
				entrustPrice = "1";
			}
			// Ordinary accounts query via EntrustEligibilityRequest and credit accounts via
			// EntrustConfirmPacket. Other account types send nothing.
			if (TradeAccountHelper.isStockAccount()) {
				// 普通帐户
				EntrustEligibilityRequest request = new EntrustEligibilityRequest();
				request.setStockAccount(stockAccount);
				request.setExchangeType(entrustView.getExchangeType());
				request.setStockCode(stockItem.getCode());
				request.setEntrustPrice(entrustPrice);
				request.setEntrustProp(entrustProp);
				request.setEntrustBs("1");
				TradeRequestSender.sendTrade(request, requestCallback, false);

			} else if (TradeAccountHelper.isCreditAccount()) {
				// 融资融券
				EntrustConfirmPacket request = new EntrustConfirmPacket();
				request.setStockAccount(stockAccount);
				request.setExchangeType(entrustView.getExchangeType());
				request.setStockCode(stockItem.getCode());
				request.setEntrustPrice(entrustPrice);
				request.setEntrustProp(entrustProp);
				request.setEntrustBs("1");
				TradeRequestSender.sendTrade(request, requestCallback, false);
			}
		} else {
			showMessage("股东代码不存在!");
		}
	}

	/**
	 * 重载此方法,填充输入框
	 */
	@Override
	protected void onPriceFilled(String lastPrice, String buy, String buyamount, String sell, String sellamount) {
		super.onPriceFilled(lastPrice, buy, buyamount, sell, sellamount);
		// 价格自动取最优价
		// 只有在未输入价格时，才自动修改
		if (StringUtils2.isEmpty(entrustView.getPrice())) {
			try {
				float price1 = StringUtils2.isEmpty(buy) ? 0 : Float.parseFloat(buy);
				float price2 = StringUtils2.isEmpty(buyamount) ? 0 : Float.parseFloat(buyamount);
				float price3 = StringUtils2.isEmpty(sell) ? 0 : Float.parseFloat(sell);
				float price4 = StringUtils2.isEmpty(sellamount) ? 0 : Float.parseFloat(sellamount);
				if (!StringUtils2.isEmpty(buy) && price1 > 0.00001) {
					entrustView.setPriceAndFocusAmount(buy);
				} else if (!StringUtils2.isEmpty(buyamount) && price2 > 0.00001) {
					entrustView.setPriceAndFocusAmount(buyamount);
				} else if (!StringUtils2.isEmpty(sell) && price3 > 0.00001) {
					entrustView.setPriceAndFocusAmount(sell);
				} else if (!StringUtils2.isEmpty(sellamount) && price4 > 0.00001) {
					entrustView.setPriceAndFocusAmount(sellamount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void clearSelection(boolean hasCancel) {
		// These are reset to empty strings rather than null, so the dialog host getters return
		// empty text after a reset.
		stockPlate = "";
		delistDate = "";
		residualDays = "";
		warningInfo = "";
		super.clearSelection(hasCancel);
	}

	@Override
	protected boolean shouldHandle(ResponseMessage responsePacket) {
		// Only the two function-301 branches return true. The 262, 264 and 13001 branches are
		// processed but still return false, and any other id is left untouched.
		boolean isHandled = false;
		if (responsePacket != null) {
			// How function 301 is decoded depends on the account type: ordinary accounts read it
			// as EntrustEligibilityRequest and credit accounts as EntrustConfirmPacket. Other
			// account types leave it unhandled.
			if (301 == responsePacket.getFunctionId()
					&& TradeAccountHelper.isStockAccount()) {
				EntrustEligibilityRequest response = new EntrustEligibilityRequest(responsePacket
						.getBody());
				fillStockInfo(response);
				handleMaxBuyReply(response);
				isHandled = true;
			} else if (301 == responsePacket.getFunctionId()
					&& TradeAccountHelper.isCreditAccount()) {
				EntrustConfirmPacket creditResponse = new EntrustConfirmPacket(responsePacket.getBody());
				fillStockInfo(creditResponse);
				handleBuyableAmount(creditResponse);
				isHandled = true;
			} else if (262 == responsePacket.getFunctionId()) {
				handleStockCheck(new ErrorResponse(responsePacket.getBody()));
			} else if (264 == responsePacket.getFunctionId()) {
				handleOrderReply(new BatchOperation(responsePacket.getBody()));
			} else if (13001 == responsePacket.getFunctionId()) {
				EnableAmountResponse response = new EnableAmountResponse(responsePacket.getBody());
				fillStockInfo(response);
				handleQuoteReply(response);
			}
		}
		return isHandled;
	}

	@Override
	protected void submitOrder(final ArmoPacket packet) {
		// Stores the packet and defers sending; the dialog flow or a later reply calls the base
		// submitOrder with it.
		this.pendingOrderPacket = packet;
		tradeController.startSignFlow();
	}

	/**
	 * 处理风险检查应答，通过后提交委托
	 *
	 * @param queryResponse
	 */
	private void handleStockCheck(ErrorResponse queryResponse) {
		// The check passes only with empty error info, an empty or "0" error number, and an empty
		// or "0" error code. Only then is the flag stored and the pending order sent; otherwise
		// the button is re-enabled and the error result shown. reload runs in every outcome.
		if (StringUtils2.isEmpty(queryResponse.getErrorInfo())
				&& (StringUtils2.isEmpty(queryResponse.getErrorNo()) || queryResponse
				.getErrorNo().equals("0"))) {
			if ("0".equals(queryResponse.getErrorCode())
					|| StringUtils2.isEmpty(queryResponse.getErrorCode())) {
				TradeAccountHelper.storeFlag(entrustView.getExchangeType(), entrustView.getStockAccount());
				super.submitOrder(pendingOrderPacket);
			} else {
				setButtonEnabled(true);
				showMessage(queryResponse.getErrorResult());
			}
		} else {
			setButtonEnabled(true);
			showMessage(queryResponse.getErrorResult());
		}
		TradeAccountHelper.reload();
	}

	/**
	 * 处理应答，成功后重新提交委托
	 *
	 * @param response
	 */
	private void handleOrderReply(BatchOperation response) {
		// On success, stores the other flag and resends the pending order through reloadQuery. On
		// failure, re-enables the button and shows the error; reload runs either way.
		if ("0".equals(response.getErrorCode())
				|| StringUtils2.isEmpty(response.getErrorCode())) {
			TradeAccountHelper.storeFlagOther(entrustView.getExchangeType(), entrustView.getStockAccount());
			reloadQuery();
		} else {
			setButtonEnabled(true);
			showMessage(response.getErrorResult());
		}
		TradeAccountHelper.reload();
	}

	/**
	 * Shared by the dialog confirm callback and handleOrderReply. It sends whatever
	 * pendingOrderPacket holds at that moment.
	 */
	private void reloadQuery() {
		// 重新下单
		super.submitOrder(pendingOrderPacket);
	}

	/**
	 * The credit-account variant judges success by the error number instead of the result code,
	 * using the same empty-or-"0" rule.
	 */
	private void handleBuyableAmount(EntrustConfirmPacket queryResponse) {
		if (StringUtils2.isEmpty(queryResponse.getErrorNo())
				|| "0".equals(queryResponse.getErrorNo())) {
			entrustView.setEnableAmount(queryResponse.getEnableAmount());
		} else if (!StringUtils2.isEmpty(queryResponse.getErrorInfo())) {
			showMessage(queryResponse.getErrorInfo());
		}
	}
}
