/*
 * Runs a buy order screen. A checked price sends an eligibility query for a stock account, or an
 * enable-amount query for a credit account. Replies arriving through handleExtraReply fill in the
 * buyable amount and the risk notice fields. submitOrder keeps the packet it receives and starts
 * StockNoticeDialogs: confirming hands that packet to the parent's submitOrder, and cancelling
 * re-enables the OK button. Replies with function ids 262 and 264 store an account flag on
 * success, and account data is reloaded every time either one arrives.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.trade.request.product.EnableAmountResponse;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.StockNoticeDialogs;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

public class BuyEntrustView extends EntrustView {
	// 市场类别
	protected String stockPlate;
	// 最后一次交易日
	protected String delistDate;
	// 剩余交易天数
	protected String residualDays;
	// 警示信息
	protected String warningInfo;
	// 额外信息
	protected String extraInfo;

	// 风险警告处理类
	protected final StockNoticeDialogs entrustHelper;
	// ARMO包缓存
	protected ArmoPacket queryResult2;

	public BuyEntrustView(Context context, String moduleNo, Bundle extras) {
		super(context, moduleNo, extras);
		// The dialog host reads the notice fields and entry values at the moment of each call, so
		// the dialogs see whatever the latest reply or clearStockInfo left there; getStockInfo
		// gives null when no stock is selected.
		this.entrustHelper = new StockNoticeDialogs(context,
				new StockNoticeDialogs.DialogHost() {

					@Override
					public void onConfirm() {
						refreshAfterEntrust();
					}

					@Override
					public void onCancel() {
						setOkEnabled(true);
					}

					@Override
					public String getMarketType() {
						return stockPlate;
					}

					@Override
					public String getLastTradeDate() {
						return delistDate;
					}

					@Override
					public String getNoticeMessage() {
						return warningInfo;
					}

					@Override
					public SecurityCode getStockInfo() {
						return (stockInfo != null) ? stockInfo.getSecurityCode() : null;
					}

					@Override
					public String getStockName() {
						return entrustView.getStockName();
					}

					@Override
					public String getClientId() {
						return entrustView.getExchangeType();
					}

					@Override
					public String getBranchNo() {
						return entrustView.getStockAccount();
					}
				}, taskCallback);
	}

	protected void parseStockNotice(ArmoPacket packet) {
		// The packet must have rows; a null or empty packet leaves the previous notice values in
		// place, and only clearStockInfo resets them.
		if (packet != null && packet.getRowCount() > 0) {
			stockPlate = packet.getString("stock_plate");
			delistDate = packet.getString("delist_date");
			residualDays = packet.getString("residual_days");
			warningInfo = packet.getString("warning_info");
		}
	}

	protected void handleInfoResult(EnableAmountResponse resp) {
		// An empty or "0" error number counts as success; an error without text changes nothing on
		// screen.
		if (StringUtils2.isEmpty(resp.getErrorNo()) || "0".equals(resp.getErrorNo())) {
			entrustView.setEnableAmount(resp.getEnableAmount());
		} else {
			if (!StringUtils2.isEmpty(resp.getErrorInfo())) {
				((WinnerBaseActivity) context).updateTitleState(resp.getErrorInfo());
			}
		}
	}

	/**
	 * 股票账户可买数量查询应答
	 * 
	 * @param stockResp
	 */
	protected void handlePriceResult(EntrustEligibilityRequest stockResp) {
		// extraInfo is taken before the error check, so a failed reply still sets it.
		extraInfo = stockResp.getEligRiskmatchFlag();
		if (StringUtils2.isEmpty(stockResp.getErrorNo())
				|| "0".equals(stockResp.getErrorNo())) {
			entrustView.setEnableAmount(stockResp.getEnableAmount());
		} else {
			if (!StringUtils2.isEmpty(stockResp.getErrorInfo())) {
				((WinnerBaseActivity) context).updateTitleState(stockResp.getErrorInfo());
			}
		}
	}

	/**
	 * 信用账户可买数量查询应答
	 * 
	 * @param creditResp
	 */
	private void handleEnableAmount(MarginEnabledAmountQuery creditResp) {
		// Same rule as the stock reply, except that the result code is checked instead of an error
		// number.
		if (StringUtils2.isEmpty(creditResp.getResultCode())
				|| "0".equals(creditResp.getResultCode())) {
			entrustView.setEnableAmount(creditResp.getEnableAmount());
		} else {
			if (!StringUtils2.isEmpty(creditResp.getErrorInfo())) {
				((WinnerBaseActivity) context)
						.updateTitleState(creditResp.getErrorInfo());
			}
		}
	}

	/**
	 * 处理委托结果
	 * 
	 * @param entrustResp
	 */
	private void handleOrderResult(DelistingSubscribePacket entrustResp) {
		// Goes on only when the reply has no error text and its result code is empty or "0". A
		// non-empty error code other than "0" then re-enables OK and shows the error result;
		// otherwise the account flag is stored and the cached packet goes to the parent.
		if (StringUtils2.isEmpty(entrustResp.getErrorInfo())
				&& (StringUtils2.isEmpty(entrustResp.getResultCode()) || entrustResp
						.getResultCode().equals("0"))) {

			if (!"0".equals(entrustResp.getErrorCode())
					&& !StringUtils2.isEmpty(entrustResp.getErrorCode())) {
				setOkEnabled(true);
				((WinnerBaseActivity) context)
						.updateTitleState(entrustResp.getErrorResult());
			} else {
				TradeAccountHelper.storeFlag(entrustView.getExchangeType(),
						entrustView.getStockAccount());
				super.submitOrder(queryResult2);
			}
		}
		// The reload runs for every reply, including replies that fail the checks above.
		TradeAccountHelper.reload();
	}

	/** 处理委托结果 */
	private void handleWithdrawResult(BatchOperation withdrawResp) {
		// An empty or "0" error code is success: the other account flag is stored and the cached
		// packet is passed on. Any other code re-enables OK and shows the error result.
		if ("0".equals(withdrawResp.getErrorCode())
				|| StringUtils2.isEmpty(withdrawResp.getErrorCode())) {
			TradeAccountHelper.storeFlagOther(entrustView.getExchangeType(),
					entrustView.getStockAccount());
			refreshAfterEntrust();
		} else {
			setOkEnabled(true);
			((WinnerBaseActivity) context)
					.updateTitleState(withdrawResp.getErrorResult());
		}
		TradeAccountHelper.reload();
	}

	/** 交由父类提交缓存的委托 */
	private void refreshAfterEntrust() {
		// queryResult2 must already have been set by submitOrder; the packet goes to the parent
		// unchanged.
		super.submitOrder(queryResult2);
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		entrustDirection = "委托买入";
		setButtonStyle(0, "买入");
		entrustView.setDividedMod(100);

	}

	// 价格为空时依次填入第一个有效的建议价
	@Override
	protected void onSuggestPricesReady(String sell, String buy, String latest,
			String up, String down) {
		// 买入委托
		super.onSuggestPricesReady(sell, buy, latest, up, down);

		// Only fills an empty price, using the first value above 0.00001 in the order buy, latest,
		// up, down. An empty or non-numeric value counts as 0 and is skipped.
		if (StringUtils2.isEmpty(entrustView.getPrice())) {
			try {
				float buyValue = parsePriceOrZero(buy);
				float latestValue = parsePriceOrZero(latest);
				float upValue = parsePriceOrZero(up);
				float downValue = parsePriceOrZero(down);

				if (!StringUtils2.isEmpty(buy) && (buyValue > 0.00001)) {
					entrustView.setPriceAndFocusAmount(buy);
				} else if (!StringUtils2.isEmpty(latest)
						&& (latestValue > 0.00001)) {
					entrustView.setPriceAndFocusAmount(latest);
				} else if (!StringUtils2.isEmpty(up)
						&& (upValue > 0.00001)) {
					entrustView.setPriceAndFocusAmount(up);
				} else if (!StringUtils2.isEmpty(down)
						&& (downValue > 0.00001)) {
					entrustView.setPriceAndFocusAmount(down);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void clearStockInfo(boolean clearCode) {
		// The notice fields are blanked before the parent clears the rest, so dialogs for the next
		// stock cannot show the previous stock's plate, date or warning.
		stockPlate = "";
		delistDate = "";
		residualDays = "";
		warningInfo = "";
		super.clearStockInfo(clearCode);
	}

	// 额外的应答处理
	@Override
	protected boolean handleExtraReply(ResponseMessage armoMsg) {

		if (armoMsg != null) {
			// Function 301 is read as a stock reply when a stock account is active and as a credit
			// reply when a credit account is; if both hold, the stock check wins. Only these two
			// branches return true. The 262, 264 and 13001 branches handle their reply but still
			// return false, as does any other id.
			if (301 == armoMsg.getFunctionId()
					&& TradeAccountHelper.isStockAccount()) {
				EntrustEligibilityRequest stockResp = new EntrustEligibilityRequest(
						armoMsg.getMessageData());
				parseStockNotice(stockResp);
				handlePriceResult(stockResp);
				return true;

			} else if (301 == armoMsg.getFunctionId()
					&& TradeAccountHelper.isCreditAccount()) {
				MarginEnabledAmountQuery creditResp = new MarginEnabledAmountQuery(
						armoMsg.getMessageData());
				parseStockNotice(creditResp);
				handleEnableAmount(creditResp);
				return true;

			} else if (262 == armoMsg.getFunctionId()) {
				DelistingSubscribePacket entrustResp = new DelistingSubscribePacket(
						armoMsg.getMessageData());
				handleOrderResult(entrustResp);
			} else if (264 == armoMsg.getFunctionId()) {
				BatchOperation reply = new BatchOperation(
						armoMsg.getMessageData());
				handleWithdrawResult(reply);
			} else if(13001 == armoMsg.getFunctionId()){
				EnableAmountResponse info = new EnableAmountResponse(armoMsg.getMessageData());
				parseStockNotice(info);
				handleInfoResult(info);
			}
		}
		return false;
	}

	// 委托提交
	@Override
	protected void submitOrder(ArmoPacket reply) {
		// The packet is not submitted at once but held until the sign flow ends: confirming
		// submits it through refreshAfterEntrust, and cancelling re-enables OK.
		this.queryResult2 = reply;

		entrustHelper.startSignFlow();

	}

	@Override
	protected void submitByPrice(String price) {
		// Nothing is sent while no stock is selected.
		if (stockInfo == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (stockAccount == null || stockAccount.length() <= 0) {
			((WinnerBaseActivity) context)
					.updateTitleState("股东代码不存在!");
			return;
		}
		String entrustProp = entrustView.getEntrustProp();

		// A non-empty entrust property other than code0 sends the fixed price "1". Otherwise the
		// price must be non-empty and numeric, and the property becomes code0. For example, an
		// empty property with price "10.5" sends "10.5" with code0, while a blank price sends
		// nothing.
		if (!StringUtils2.isEmpty(entrustProp)
				&& !TradeConstants.code0.equals(entrustProp)) {
			price = "1";
		} else {
			if (StringUtils2.isEmpty(price)) {
				return;
			}
			if (!StringUtils2.isNumber(price)) {
				return;
			}
			entrustProp = TradeConstants.code0.toString();
		}
		// Both queries carry the same account, exchange, code, price, property and side "1"; when
		// neither account type applies, no query goes out.
		if (TradeAccountHelper.isStockAccount()) {
			EntrustEligibilityRequest reqstockRisk = new EntrustEligibilityRequest();
			reqstockRisk.setStockAccount(stockAccount);
			reqstockRisk.setExchangeType(entrustView.getExchangeType());
			reqstockRisk.setStockCode(stockInfo.getStockCode());
			reqstockRisk.setEntrustPrice(price);
			reqstockRisk.setEntrustProp(entrustProp);
			reqstockRisk.setEntrustBs("1");
			TradeRequestSender.sendEligibilityRequest(reqstockRisk, taskCallback);
		} else if (TradeAccountHelper.isCreditAccount()) {
			MarginEnabledAmountQuery reqCreditAmount = new MarginEnabledAmountQuery();
			reqCreditAmount.setStockAccount(stockAccount);
			reqCreditAmount.setExchangeType(entrustView.getExchangeType());
			reqCreditAmount.setStockCode(stockInfo.getStockCode());
			reqCreditAmount.setEntrustPrice(price);
			reqCreditAmount.setEntrustProp(entrustProp);
			reqCreditAmount.setEntrustBs("1");
			TradeRequestSender.sendTrade(reqCreditAmount, taskCallback, false);
		}
	}
}
