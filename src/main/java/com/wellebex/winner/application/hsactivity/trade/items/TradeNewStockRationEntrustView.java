/*
 * A new-stock subscription form built on TradeNormalEntrustView: it uses its own layout, hides the
 * price row and shows an issue-price row instead. queryNewStock asks for the issue price. The 107
 * reply stores mExchangeType, sends quota queries, fills the price and name, and then
 * queryEnableAmount asks for the buyable amount with a stock or margin packet. The 301 replies go
 * to setEnableAmount, and the 28525 replies fill the quota field. The issue price shown in
 * fxpriceTV is then read back by checkPrice, getXGFXPrice and the confirm message.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.tools.TradeValidator;

import java.util.ArrayList;

/**
 * 购买新股申购
 */
public class TradeNewStockRationEntrustView extends TradeNormalEntrustView {
	private TextView marketQuotaTv;
	private TextView fxpriceTV;

	public TradeNewStockRationEntrustView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TradeNewStockRationEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeNewStockRationEntrustView(Context context) {
		super(context);
	}

	/**
	 * Sets the XGSG_FLAG field before inflating. loadViews must follow inflation because it looks
	 * up the inflated views.
	 */
	protected void inflate(Context context) {
		XGSG_FLAG = true;
		inflate(context, R.layout.trade_newstock_buy_activity, this);
		loadViews();
	}

	@Override
	protected void loadViews() {
		super.loadViews();
		findViewById(R.id.priceRow).setVisibility(View.GONE);
		findViewById(R.id.fx_price_tablerow).setVisibility(View.VISIBLE);
		marketQuotaTv = (TextView) findViewById(R.id.market_quota_et);
		fxpriceTV = (TextView) findViewById(R.id.fxpriceTV);
	}

	/**
	 * After the parent's handling, asks for the quota using the first account for mExchangeType;
	 * that account may be null when none is found.
	 */
	@Override
	protected void onCodeInfoLoaded() {

		super.onCodeInfoLoaded();
		RequestAPI.queryNewStockQarketQuota(
				getStockAccountByType(mExchangeType), mExchangeType, handler);

	}

	/**
	 * Returns the first account for the given exchange type, or null when the list is null or
	 * empty. The parameter hides the field of the same name.
	 */
	public String getStockAccountByType(String mExchangeType) {

		ArrayList<String> accountList = null;

		accountList = TradeAccountUtils
				.getStockAccountByExchangeType(mExchangeType);

		if (accountList == null || accountList.size() == 0)
			return null;

		return (String) accountList.get(0);
	}

	private HsHandler handler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// The quota reply writes enable_amount into marketQuotaTv on the UI thread.
			if (event.getFunctionId() == 28525) {
				TablePacket tp = new TablePacket(event.getMessageBody());
				final String amount = tp.getInfoByParam("enable_amount");

				post(new Runnable() {
					@Override
					public void run() {
						marketQuotaTv.setText(amount);
					}
				});
			} else if (event.getFunctionId() == 107) {
				TablePacket tp = new TablePacket(event.getMessageBody());
				final String price = tp.getInfoByParam("last_price");
				final String codeName = tp.getInfoByParam("stock_name");
				final String exchangeType = tp.getInfoByParam("exchange_type");
				// mExchangeType is set before onCodeInfoLoaded, so its quota query uses the new
				// type. The explicit call below then sends a second quota query.
				mExchangeType = exchangeType;
				onCodeInfoLoaded();
				RequestAPI.queryNewStockQarketQuota(
						getStockAccountByType(mExchangeType), exchangeType,
						handler);

				post(new Runnable() {
					@Override
					public void run() {
						fxpriceTV.setText(price);

						// Name and exchange type must both be non-blank, or the toast is shown.
						// The amount query is skipped when the price is "0" or "".
						if (codeName.trim().length() > 0
								&& exchangeType.trim().length() > 0) {
							if ((TextView) findViewById(R.id.name_et) != null) {
								((TextView) findViewById(R.id.name_et))
										.setText(codeName);
							}
							if (!price.equals("0") && !price.equals(""))
								queryEnableAmount(price);
						} else {
							showToast("无此新股代码");
						}
					}
				});

			} else if (301 == event.getFunctionId()
					&& TradeAccountUtils.isStockTrade()) {

				final EntrustPricePacket buyablePacket = new EntrustPricePacket(
						event.getMessageBody());
				post(new Runnable() {

					@Override
					public void run() {
						processEnableAmountResults(buyablePacket);

					}
				});

			} else if (301 == event.getFunctionId()
					&& TradeAccountUtils.isMarginTrade()) {

				final MarginEnabledAmountQuery tp = new MarginEnabledAmountQuery(
						event.getMessageBody());

				post(new Runnable() {

					@Override
					public void run() {
						processMarginEnableAmountResults(tp);

					}
				});

			}
		}

		@Override
		public void errorResult() {
		}

		// Shows a dialog only when the error text is non-blank. Any exception while reading it is
		// printed, and the empty errorResult still runs.
		@Override
		protected void netWorkError(INetworkEvent event) {

			try {
				if (event.getErrorInfo().trim().length() != 0) {
					Tool.showSimpleDialog(getContext(), event.getErrorInfo());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			errorResult();
		}

	};

	/**
	 * A non-blank error number other than "0" shows the error text, if present, and leaves the
	 * amount untouched. A blank or "0" error number sets the enable amount.
	 */
	protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {
		if (!Tool.isTrimEmpty(buyablePacket.getErrorNum())
				&& !"0".equals(buyablePacket.getErrorNum())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				showToast(buyablePacket.getErrorInfo());
			}
		} else {
			String enableAmount = buyablePacket.getEnableAmount();
			setEnableAmount(enableAmount);
		}
	}

	private void processMarginEnableAmountResults(
			MarginEnabledAmountQuery buyablePacket) {

		if (!Tool.isTrimEmpty(buyablePacket.getErrorNo())
				&& !"0".equals(buyablePacket.getErrorNo())) {
			if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
				showToast(buyablePacket.getErrorInfo());
			}
		} else {
			String enableAmount = buyablePacket.getEnableAmount();
			setEnableAmount(enableAmount);
		}
	}

	/**
	 * Besides the parent's fields, clears the quota, the issue price and, when the layout has one,
	 * the name field.
	 */
	public void doClearData(boolean isClearCode) {
		super.doClearData(isClearCode);
		clearText(marketQuotaTv);
		clearText(fxpriceTV);
		if ((TextView) findViewById(R.id.name_et) != null) {
			clearText((TextView) findViewById(R.id.name_et));
		}

	}

	@Override
	public void queryNewStock() {
		RequestAPI.queryFXPrice(getCode(), handler);
	}

	/**
	 * Returns without a request when the price is blank or not a float, or when no account exists
	 * for mExchangeType. The packet takes its exchange type from getExchangeType() instead.
	 */
	protected void queryEnableAmount(String price) {

		if (Tool.isTrimEmpty(price)) {
			return;
		}

		if (!Tool.isFloat(price)) {
			return;
		}

		String stockAccount = getStockAccountByType(mExchangeType);
		if (stockAccount == null || stockAccount.length() <= 0)
			return;

		if (TradeAccountUtils.isStockTrade()) {
			com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket buyablePacket = new com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket();
			buyablePacket.setStockAccount(stockAccount);
			buyablePacket.setExchangeType(getExchangeType());
			buyablePacket.setStockCode(getCode());
			buyablePacket.setEntrustPrice(price);
			// Both the stock and margin packets use the same fixed entrust property "0" and
			// direction "1".
			buyablePacket.setEntrustProp("0");// 新股申购委托属性便写死为 0
			buyablePacket.setEntrustBs("1");

			RequestAPI.queryStockEnableAmount(buyablePacket, handler);

		} else if (TradeAccountUtils.isMarginTrade()) {
			MarginEnabledAmountQuery buyablePacket = new MarginEnabledAmountQuery();
			buyablePacket.setStockAccount(stockAccount);
			buyablePacket.setExchangeType(getExchangeType());
			buyablePacket.setStockCode(getCode());
			buyablePacket.setEntrustPrice(price);
			buyablePacket.setEntrustProp("0");
			buyablePacket.setEntrustBs("1");
			RequestAPI.sendJYrequest(buyablePacket, handler);
		}
	}

	@Override
	public String getXGFXPrice() {
		return fxpriceTV.getText().toString().trim();
	}

	/**
	 * Validates the issue-price text, not the hidden price row. A non-zero validator code is shown
	 * as a toast and blocks the submit.
	 */
	@Override
	public boolean checkPrice() {
		// 发行价格
		String price = fxpriceTV.getText().toString();

		int msg = TradeValidator.validatePrice(price);
		if (msg != 0) {
			showToast(msg);

			return false;
		}

		return true;
	}

	/**
	 * Builds lines for the account, the name (left empty when blank), the code, getFXPrice and
	 * getAmount, joined by newlines.
	 */
	@Override
	public String getSubmitConfirmMessage() {
		StringBuilder builder = new StringBuilder();
		String stockName = "\n证券名称：";
		String prdCode = "\n申购代码：";
		String userCode = "股东代码：";
		builder.append(userCode).append(getStockAccount()).append(stockName);
		if (!Tool.isTrimEmpty(getStockName())) {
			builder.append(getStockName());
		}
		builder.append(prdCode).append(getCode()).append("\n发行价格：")
				.append(getFXPrice()).append("\n申购数量：").append(getAmount());
		return builder.toString();
	}
}
