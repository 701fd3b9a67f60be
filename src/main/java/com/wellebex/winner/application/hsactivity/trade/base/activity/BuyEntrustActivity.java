/*
 * Buy-order screen that routes each order by the stock plate found in the buyable-amount reply
 * before submitting it. A 301 reply fills the delisting fields and the enable amount.
 * sendSubmitRequest then submits normally, shows a delisting notice, or starts a risk match. The
 * risk match's continue callback leads to a risk warning, a signed-status check, an agreement
 * dialog and a sign request. The pending order waits in mSubmitTablePacket through those dialogs
 * and replies, and a successful 262 or 264 sign reply finally submits it; each cancel button and
 * each failed sign reply re-enables entrust.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginRiskSignPacket;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCGainCanBuyCount;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuSignRiskPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.base.RiskWarnTool;

/**
 *         买入委托界面
 */
public class BuyEntrustActivity extends EntrustActivity {

	/**
	 * Delisting details copied from the last reply by getDelistInfo; reset clears them to empty
	 * strings.
	 */
	protected String mDelistDate;
	protected String mResidualDays;
	/**
	 * Plate code that picks the submit route: "Z" leads to the delisting notice, "S" to the risk
	 * match, anything else to a normal submit.
	 */
	protected String mStockPlate;
	/**
	 * Order waiting to be sent, stored on every submit so dialog callbacks and sign replies can
	 * send it later.
	 */
	protected TablePacket mSubmitTablePacket;
	/**
	 * Risk match flag from the last stock buyable-amount reply, stored even when that reply
	 * carries an error.
	 */
	protected String riskFlag;
	/**
	 * Created in onWellebexCreate; its continue callback shows the risk warning and its exit
	 * callback re-enables entrust.
	 */
	protected RiskWarnTool riskWarnTool;

	/**
	 * While true, queryEnableAmount returns at once and no buyable amount is queried.
	 */
	public boolean XGSG_FLAG = false;
	protected String mWarningInfo;

	/**
	 * Only a reply with at least one row updates the fields, so an empty reply keeps the previous
	 * values.
	 */
	protected void getDelistInfo(TablePacket tablePacket) {
		if (null != tablePacket && tablePacket.getRowCount() > 0) {
			mStockPlate = tablePacket.getInfoByParam("stock_plate");
			mDelistDate = tablePacket.getInfoByParam("delist_date");
			mResidualDays = tablePacket.getInfoByParam("residual_days");
			mWarningInfo = tablePacket.getInfoByParam("warning_info");
		}
	}

	@Override
	protected void reset(boolean bCodeChanged) {
		// 清除退市信息
		mStockPlate = "";
		mDelistDate = "";
		mResidualDays = "";
		mWarningInfo = "";
		super.reset(bCodeChanged);
	}

	@Override
	protected void sendSubmitRequest(TablePacket tablePacket) {
		// Kept first because every branch, including the asynchronous ones, may later submit this
		// packet.
		mSubmitTablePacket = tablePacket;
		// Plate checks apply only when requirement "1-27" is configured; without it every order
		// goes straight to the parent submit.
		if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27")
				&& "Z".equals(mStockPlate)) {
			// The trade_enable_delist setting decides whether a delisting stock can be bought
			// after confirmation or is refused outright.
			boolean bDelistEnabled = WinnerApplication.getInstance().getParamConfig().getConfigBoolean("trade_enable_delist");
			if (bDelistEnabled) {
				showDelistWarnning();
			} else {
				showForbiddenDelistWarnning();
			}
		} else if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-27")
				&& "S".equals(mStockPlate)) {
			// Risk match runs for the current code and exchange; the callbacks set in
			// onWellebexCreate continue or stop the flow.
			riskWarnTool.request300(mTradeNormalEntrustView.getCode(), mTradeNormalEntrustView.getExchangeType());
			riskWarnTool.toRiskMatch();
		} else {
			super.sendSubmitRequest(tablePacket);
		}
	}

	protected void checkDelistRiskSignedStatus() {
		// Once this exchange and account are recorded as signed, the order is submitted without
		// asking again.
		if (TradeAccountUtils.isSignedForRiskDelist(
				mTradeNormalEntrustView.getExchangeType(),
				mTradeNormalEntrustView.getStockAccount())) {
			super.sendSubmitRequest(mSubmitTablePacket);
		} else {
			String forbiddenInfo = WinnerApplication.getInstance().getParamConfig() .getConfig("trade_forbidden_sign");
			// An empty trade_forbidden_sign lets the user sign in the app through the agreement
			// dialog; otherwise its text is shown and the order stops.
			if (Tool.isTrimEmpty(forbiddenInfo)) {
				int market = MarketTypeUtils.MakeBourseMarket(mStock .getCodeType());
				String protocalInfo = "";
				// Only the two market values listed pick a per-market agreement text; any other
				// market leaves protocalInfo empty, so the dialog shows no text.
				switch (market) {
				case 0x1100:
					protocalInfo = WinnerApplication.getInstance()
							.getParamConfig().getConfig("special_block_sh_s");
					break;
				case 0x1200:
					protocalInfo = WinnerApplication.getInstance()
							.getParamConfig().getConfig("special_block_sz_s");
					break;
				}
				showDelistRiskSignDialog(protocalInfo);
			} else {
				// Entrust is re-enabled before the dialog because this path ends the flow without
				// submitting.
				setEntrustEnable(true);
				new AlertDialog.Builder(this).setTitle("协议签署提示").setMessage(forbiddenInfo)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
		}
	}

	protected void showDelistRiskSignDialog(final String protocalInfo) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("风险警示协议签署")
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setEntrustEnable(true);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Guards against a second tap sending the sign request twice before the dialog
					// closes.
					boolean isClicked;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isClicked) {
							isClicked = true;
							dialog.dismiss();
							sendRiskSignRequest();
						}
					}
				}).create();
		// Text starting with "http" is treated as a page and shown in a WebView; anything else
		// becomes plain dialog text.
		if (protocalInfo.startsWith("http")) {
			WebView webView = new WebView(this);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links clicked inside the agreement load in the same WebView instead of
					// leaving the dialog.
					view.loadUrl(url);
					return false;
				}
			});
			webView.loadUrl(protocalInfo);
			dialog.setView(webView);
		} else {
			dialog.setMessage(protocalInfo);
		}
		dialog.show();
	}

	/**
	 * Builds the margin or the ordinary sign packet by account type; both carry
	 * "exchange,account", so exchange "1" and account "A123" give "1,A123". A 264 reply is parsed
	 * as the ordinary sign result by handleResponseData.
	 */
	protected void sendRiskSignRequest() {
		if (TradeAccountUtils.isMarginTrade()) {
			MarginRiskSignPacket signPacket = new MarginRiskSignPacket();
			String exchange = mTradeNormalEntrustView.getExchangeType();
			String stockAccount = mTradeNormalEntrustView.getStockAccount();
			String batchInfo = exchange + "," + stockAccount;
			signPacket.setBatchInfo(batchInfo);
			RequestAPI.sendJYrequest(signPacket, mHandler);
		} else {
			SecuSignRiskPacket signPacket = new SecuSignRiskPacket();
			String exchange = mTradeNormalEntrustView.getExchangeType();
			String stockAccount = mTradeNormalEntrustView.getStockAccount();
			String batchInfo = exchange + "," + stockAccount;
			signPacket.setBatchInfo(batchInfo);
			RequestAPI.sendJYrequest(signPacket, mHandler);
		}
	}

	/**
	 * Shown from the risk match continue callback; OK moves on to the signed-status check, cancel
	 * re-enables entrust.
	 */
	private void showDelistRiskWarnning() {
		String code = mStock.getCode();
		String stockName = mTradeNormalEntrustView.getStockName();
		String warningInfo = mWarningInfo;
		new AlertDialog.Builder(this).setTitle("风险警示股票通知")
				.setMessage("股票代码：" + code + "\n股票名称：" + stockName + "\n" + warningInfo)
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setEntrustEnable(true);
					}
				}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					private boolean isClicked;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isClicked) {
							isClicked = true;
							dialog.dismiss();
							checkDelistRiskSignedStatus();
						}
					}
				}).show();
	}

	/**
	 * Used for delisting stocks when trading them is disabled: the only button re-enables entrust
	 * and nothing is sent.
	 */
	protected void showForbiddenDelistWarnning() {
		String code = mStock.getCode();
		String stockName = mTradeNormalEntrustView.getStockName();
		String delistDate = mDelistDate;
		new AlertDialog.Builder(this).setTitle("退市股票通知")
				.setMessage("股票代码：" + code + "\n股票名称：" + stockName + "\n最后交易日："
						+ delistDate + "\n" + "不允许进行委托！")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								setEntrustEnable(true);
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Notice text built from code, name, last trading day, then the warning text from the server.
	 */
	protected String getWarnningInfo() {
		return "股票代码：" + mStock.getCode() + "\n股票名称："
				+ mTradeNormalEntrustView.getStockName() + "\n最后交易日："
				+ mDelistDate + "\n" + mWarningInfo;
	}

	protected void showDelistWarnning() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("退市股票通知").setMessage(getWarnningInfo())
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setEntrustEnable(true);
					}
				}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					boolean isClicked;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isClicked) {
							isClicked = true;
							dialog.dismiss();
							// Sends the stored order directly with RequestAPI rather than through
							// the parent submit.
							RequestAPI.sendJYrequest(mSubmitTablePacket,mHandler);
						}
					}
				});
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Success needs all three checks: empty error info, error number empty or "0", and error code
	 * "0" or empty. Only then is the account marked signed for delisting and the order submitted.
	 * Any failure re-enables entrust and shows the error, and the stock account list is reloaded
	 * in every case.
	 */
	private void processSignResults(DelistingSubscribePacket signPacket) {
		if (Tool.isTrimEmpty(signPacket.getErrorInfo())) {
			if (Tool.isTrimEmpty(signPacket.getErrorNo())
					|| signPacket.getErrorNo().equals("0")) {
				if ("0".equals(signPacket.getErrorCode())
						|| Tool.isTrimEmpty(signPacket.getErrorCode())) {
					TradeAccountUtils.setSignedForDelist(
							mTradeNormalEntrustView.getExchangeType(),
							mTradeNormalEntrustView.getStockAccount());
					super.sendSubmitRequest(mSubmitTablePacket);
				} else {
					setEntrustEnable(true);
					showToast(signPacket.getErrorResult());
				}
			} else {
				setEntrustEnable(true);
				showToast(signPacket.getErrorResult());
			}
		} else {
			setEntrustEnable(true);
			showToast(signPacket.getErrorInfo());
		}
		TradeAccountUtils.loadStockAccount();
	}

	/**
	 * A code of "0" or empty marks the account signed for risk warning stocks, so later orders
	 * pass the signed check, and submits the waiting order.
	 */
	private void processRiskSignResults(SecuSignRiskPacket signPacket) {
		if ("0".equals(signPacket.getErrorCode())
				|| Tool.isTrimEmpty(signPacket.getErrorCode())) {
			TradeAccountUtils.setSignedForDelistRisk(
					mTradeNormalEntrustView.getExchangeType(),
					mTradeNormalEntrustView.getStockAccount());
			super.sendSubmitRequest(mSubmitTablePacket);
		} else {
			setEntrustEnable(true);
			showToast(signPacket.getErrorResult());
		}
		TradeAccountUtils.loadStockAccount();
	}
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		mEntrustBsName = "委托买入";

		setOkButtonStyle(0, "买入");

		mTradeNormalEntrustView.setDividedMod(100);
		riskWarnTool = new RiskWarnTool(this, new RiskWarnTool.ContinueEntruest() {
			
			@Override
			public void nextStepEntruest() {
				showDelistRiskWarnning();
			}
			
			@Override
			public void exitMatchEntruest() {
				setEntrustEnable(true);
			}
		});
	}

	@Override
	protected void queryEnableAmount(String queryPrice) {
		if (XGSG_FLAG)
			return;
		if (null == mStock)
			return;
		String stockAccount = mTradeNormalEntrustView.getStockAccount();
		// Without a shareholder account no query can be built, so a toast is shown instead.
		if (null == stockAccount || stockAccount.length() <= 0) {
			showToast("股东代码不存在!");
			return;
		}
		// 非限价委托以价格"1"查询可交易数量
		String entrustProp = mTradeNormalEntrustView.getEntrustProp();
		// Limit orders need a numeric typed price, so "abc" or an empty field stops the query; an
		// empty prop is also normalised to PROP_VALUE_0.
		if (Tool.isTrimEmpty(entrustProp) || Keys.PROP_VALUE_0.equals(entrustProp)) {
			if (Tool.isTrimEmpty(queryPrice) || !Tool.isFloat(queryPrice)) {
				return;
			}
			entrustProp = Keys.PROP_VALUE_0.toString();
		} else {
			queryPrice = "1";
		}
		// Stock accounts use the dedicated enable-amount request and margin accounts a general
		// trade request; other account types query nothing. handleResponseData reads both kinds of
		// reply from function 301.
		if(TradeAccountUtils.isStockTrade()){
			
		EntrustPricePacket buyablePacket = new EntrustPricePacket();
		buyablePacket.setStockAccount(stockAccount);
		buyablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
		buyablePacket.setStockCode(mStock.getCode());
		buyablePacket.setEntrustPrice(queryPrice);
		buyablePacket.setEntrustProp(entrustProp);
		buyablePacket.setEntrustBs("1");// 买入查询

		RequestAPI.queryStockEnableAmount(buyablePacket,mHandler);
		}else if(TradeAccountUtils.isMarginTrade()){
			MarginEnabledAmountQuery buyablePacket = new MarginEnabledAmountQuery();
			buyablePacket.setStockAccount(stockAccount);
			buyablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
			buyablePacket.setStockCode(mStock.getCode());
			buyablePacket.setEntrustPrice(queryPrice);
			buyablePacket.setEntrustProp(entrustProp);
			buyablePacket.setEntrustBs("1");// 买入查询
			RequestAPI.sendJYrequest(buyablePacket,mHandler);
		}
	}

	@Override
	protected void onPriceReceived(String buyPrice, String sellPrice,
			String currentPrice, String openPrice, String prePrice) {
		super.onPriceReceived(buyPrice, sellPrice, currentPrice, openPrice,
				prePrice);
		String entrustPrice = mTradeNormalEntrustView.getPrice();
		// 当前价格如果为空，使用卖价或者收盘价做默认价格
		if (Tool.isTrimEmpty(entrustPrice)) {
			try {
				// Each candidate must exceed 0.00001, so "0.00" falls through to the next; a value
				// that fails to parse jumps to the catch and no later candidate is tried.
				if (!Tool.isTrimEmpty(sellPrice) && Float.parseFloat(sellPrice) > 0.00001) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(sellPrice);
				}
				// 如果卖价一_1为空，使用新价
				else if (!Tool.isTrimEmpty(currentPrice) && Float.parseFloat(currentPrice) > 0.00001) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(currentPrice);
				}
				// 如果新价也为空,则使用开盘价
				else if (!Tool.isTrimEmpty(openPrice) && Float.parseFloat(openPrice) > 0.00001) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(openPrice);
				}
				// 如果开盘价也为空,则使用收盘价
				else if (!Tool.isTrimEmpty(prePrice) && Float.parseFloat(prePrice) > 0.00001) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(prePrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {
		riskFlag = buyablePacket.getEligRiskmatchFlag();
		// An error number other than empty or "0" stops here, leaving the previous enable amount
		// on screen.
		if (!Tool.isTrimEmpty(buyablePacket.getErrorNum()) && !"0".equals(buyablePacket.getErrorNum())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				showToast(buyablePacket.getErrorInfo());
			}
			return;
		}
		mTradeNormalEntrustView.setEnableAmount(buyablePacket.getEnableAmount());
	}

	protected void processCultrualEnableAmountResults(
			OTCGainCanBuyCount buyablePacket) {
		if (!Tool.isTrimEmpty(buyablePacket.getErrorNum()) && !"0".equals(buyablePacket.getErrorNum())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				showToast(buyablePacket.getErrorInfo());
			}
			return;
		}
		mTradeNormalEntrustView.setEnableAmount(buyablePacket.getEnableAmount());
	}
	
	
	private void processMarginEnableAmountResults(MarginEnabledAmountQuery buyablePacket) {
		if (!Tool.isTrimEmpty(buyablePacket.getErrorNo()) && !"0".equals(buyablePacket.getErrorNo())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				showToast(buyablePacket.getErrorInfo());
			}
			return;
		}

		mTradeNormalEntrustView.setEnableAmount(buyablePacket.getEnableAmount());
	}
	@Override
	protected boolean handleResponseData(INetworkEvent event) {
		boolean isOk = false;
		if (null != event) {
			// Function 301 is read by account type; only these two branches return true, while the
			// sign replies and 13001 return false.
			if (301 == event.getFunctionId() && TradeAccountUtils.isStockTrade()) {
				EntrustPricePacket buyablePacket = new EntrustPricePacket(event.getMessageBody());
				getDelistInfo(buyablePacket);
				processEnableAmountResults(buyablePacket);
				isOk = true;
			}else if (301 == event.getFunctionId() && TradeAccountUtils.isMarginTrade()) {
				MarginEnabledAmountQuery buyablePacket = new MarginEnabledAmountQuery(event.getMessageBody());
				getDelistInfo(buyablePacket);
				processMarginEnableAmountResults(buyablePacket);
				isOk = true;
			} else if (262 == event.getFunctionId()) {
				DelistingSubscribePacket signPacket = new DelistingSubscribePacket(event.getMessageBody());
				processSignResults(signPacket);
			} else if (264 == event.getFunctionId()) {
				SecuSignRiskPacket signPacket = new SecuSignRiskPacket(event.getMessageBody());
				processRiskSignResults(signPacket);
			} else if (13001 == event.getFunctionId()) {
				// The 13001 reply also refreshes the delisting fields before its enable amount is
				// shown.
				OTCGainCanBuyCount buyablePacket = new OTCGainCanBuyCount(event.getMessageBody());
				getDelistInfo(buyablePacket);
				processCultrualEnableAmountResults(buyablePacket);
			}
		}
		return isOk;
	}
}
