/*
 * Drives a stock order panel by wiring an entry panel, a five-level price view, a holdings list
 * and an OK button, all found by resource id in initViews25. Choosing a stock sends a combined
 * quote query, and taskCallback routes its reply and order replies by function id. A quote reply
 * fills the limit prices, the suggested prices and the price ladder, and registers this view for
 * quote pushes that keep the ladder current. showConfirmDialog disables the OK button until a
 * cancel, a reply's onComplete or an order result enables it again. bindListeners must run before
 * any reply or push arrives, because the handlers use the views it assigns.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeQueryListView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class EntrustView extends TradeAbstractView implements QuoteListener{

	/**
	 * Resolved in initViews25, so it is null until bindListeners has run; most handlers here
	 * dereference it.
	 */
	protected TradeViewContract entrustView;//委托面板
	protected FivePriceInfoView fivePriceView;//5档报价界面
	protected TradeQueryListView positionListView;//持仓列表
	protected boolean priceEditable;
	protected boolean inputLocked;
	/**
	 * Last RatioReport bound by bindQueryResult; its B and C text values become the limit prices
	 * on the price ladder.
	 */
	protected RatioReport queryResult;
	/**
	 * Price taken from the arguments bundle in onPause; setStockInfo writes it into the panel once
	 * when a stock is next set, then clears it.
	 */
	protected String pendingPrice;

	protected Stock stockInfo;
	protected MySoftKeyBoard keyBoard; //自定义键盘
	protected String entrustDirection;//委托方向
	/**
	 * handleResult compares each successful reply with this id and sends matches to
	 * onEntrustResult.
	 */
	protected int successFuncId;//委托申报的功能号
	/**
	 * dispatchReply sends replies with this id to showPositionList.
	 */
	protected int failFuncId; //持仓查询的功能号
	/**
	 * Only in mode "1" does a quote reply's unit reach entrustView.setDividedMod; setTradeMode
	 * ignores empty values.
	 */
	private String tradeMode = "1";
	 protected TradeNormalEntrustView.StatusListener statusListener;

	/**
	 * Defaults to the buy direction with function ids 302 and 403; subclasses change the direction
	 * in bindListeners.
	 */
	public EntrustView(Context context, String innerTitle, Bundle arguments) {
		super(context, innerTitle, arguments);
		priceEditable = true;
		inputLocked = false;
		entrustDirection = "委托买入";
		successFuncId = 302;
		failFuncId = 403;
		  // Forwards panel events: an input change clears the stock but keeps the amount, a chosen
		  // stock is loaded, an account id goes to onPriceFilled, and onCodeChanged passes its
		  // value to onPriceInput.
		  statusListener = new TradeNormalEntrustView.StatusListener() {
              @Override
              public void onInputChanged() {

                  clearStockInfo(false);

              }

              @Override
              public void onStockSelected(Stock info) {
                  setStockInfo(info);
              }

              @Override
              public void onAccountSelected(String accountId) {
                  onPriceFilled(accountId);
              }

              @Override
              public void onCodeChanged(String price) {

                  onPriceInput(price);
              }
          };
	}
	/**
	 * Shared by queryStockData, submitOrder and subclass requests, so one handler sees quote and
	 * order replies alike.
	 */
	protected ResponseHandler taskCallback = new ResponseHandler() {

		@Override
		public void onComplete() {
			// The context must be a WinnerBaseActivity; the loading dialog is dismissed only if it
			// is showing.
			if(((WinnerBaseActivity)context).isLoadingShowing()) {
				((WinnerBaseActivity)context).dismissLoadingDialog();
			}

			// Re-enables OK on the UI thread, so a failed or empty reply still lets the user
			// retry.
			if(!isOkEnabled()) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setOkEnabled(true);
					}
				});
			}
		}

		@Override
		public void handleResult(Message msg) {
			// A null reply is treated as finished, with no message shown.
			ResponseMessage rm = (ResponseMessage) msg.obj;
			if(rm == null) {
				onComplete();
				return;
			}
			// A nonzero return code stops routing here; onErrorMessage shows the text and then
			// calls onComplete.
			if(rm.getReturnCode() != 0) {
				onErrorMessage(rm);
				return;
			}

			// Order replies re-enable OK before the body is parsed; every other function id goes
			// to dispatchReply.
			if (rm.getFunctionId() == successFuncId) {
				setOkEnabled(true);
				onEntrustResult(rm);
			} else {
				dispatchReply(rm);
			}
		}

		@Override
		protected void onErrorMessage(ResponseMessage rm) {
		    new ArmoPacket(rm.getMessageBody()).getErrorInfo();
		    rm.getErrorNo();

		    // Errors with function id 7766 appear as a toast and all others as an alert dialog.
		    if (rm.getFunctionId() == 7766)
		        StringUtils2.showToast(rm.getErrorInfo());
		    else
		        showMessage(rm.getErrorInfo());
			onComplete();
		}
	};

	@Override
	protected void initViews() {
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		initViews25();
	}

	/**
	 * The loading dialog shown here is dismissed by onComplete or onEntrustResult.
	 */
	protected void submitOrder(final ArmoPacket packet) {
		((WinnerBaseActivity)context).showLoadingDialog();
		TradeRequestSender.sendBizRequest(packet, taskCallback);
	}

	/**
	 * Hook with no body here; SellEntrustView overrides it to send a request carrying the price.
	 */
	protected void submitByPrice(String price) {

	}

	/**
	 * Posts to the UI thread so that reply threads can call it; the final copy lets the anonymous
	 * Runnable capture the value.
	 */
	protected void setOkEnabled(boolean enabled) {
		final boolean enabled1 = enabled;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				okButton.setEnabled(enabled1);
			}
		});
	}
	/**
	 * Receives replies that dispatchReply does not match; its result is returned as
	 * dispatchReply's result.
	 */
	protected boolean handleExtraReply(ResponseMessage rm) {
		return false;
	}

	/**
	 * Routes 36862 to quote parsing, failFuncId to the holdings list and 105 to onOtherReply, and
	 * returns false for these three; any other id is left to handleExtraReply.
	 */
	protected boolean dispatchReply(ResponseMessage rm) {
		if (rm.getFunctionId() == 36862) {
			handleQueryReply(rm);
		}  else if (rm.getFunctionId() == failFuncId)
			showPositionList(rm);
		else if (rm.getFunctionId() == 105) {
			onOtherReply(rm);
		} else {
			return handleExtraReply(rm);
		}
		return false;
	}

	/**
	 * Drops the reply when no stock is selected, for example when it was cleared while the query
	 * was in flight.
	 */
	private void handleQueryReply(ResponseMessage rm) {
		if(stockInfo == null) {
			return;
		}
		QuotePushManager.registerListener(this);

		RatioReport ratioReport = null;

		CombinedPacket cp = new CombinedPacket(rm.getMessageBody());
		int count = cp.getSubPacketCount();
		MarketSnapshot snapShot = null;
		// Of several MarketSnapshot or RatioReport sub-packets, the last of each kind is kept.
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				byte[] data = cp.getSubPacket(i);

				BasePacket packet = MessageFactory.parse(data);
				if (packet instanceof MarketDataMessage) {
					MarketDataMessage mkm = (MarketDataMessage) packet;
					if (mkm.getPacket() == null)
						continue;
					// Skips market data for securities other than the selected one.
					if (!mkm.selectKey(stockInfo.getSecurity()))
						continue;
					int unit = mkm.getUnit();
					// A unit of 0 leaves the panel's divided mode unchanged.
					if (unit != 0 && getTradeMode().equals("1")) {
						entrustView.setDividedMod(unit);
					}
				} else if (packet instanceof MarketSnapshot) {
					snapShot = (MarketSnapshot)packet;
					if(stockInfo != null)
						snapShot.loadSecurity(stockInfo.getSecurity());
				} else if (packet instanceof RatioReport)
					ratioReport = (RatioReport)packet;
			}

			// Previous close must be set before the change is computed below. Example: new price
			// 10.50 and value A of 10.00 give a change of 0.50, formatted for the security.
			if (ratioReport != null && ratioReport.setSecurityAndDecode(stockInfo.getSecurity())) {
				stockInfo.setPrevClose(ratioReport.getValueA());
				bindQueryResult(snapShot, ratioReport);
			}

			SecurityCode sc = stockInfo.getSecurity();
			if (snapShot != null) {
			    // Arguments in order: latest price, change, up limit, down limit, previous close.
			    onSuggestPricesReady(
			            StringUtils2.formatDecimal(sc, snapShot.getNewPrice()),
                        StringUtils2.formatDecimal(sc, snapShot.getNewPrice() - stockInfo.getPrevClose()),
			            StringUtils2.formatDecimal(sc, snapShot.getUpLimitPrice()),
                        StringUtils2.formatDecimal(sc, snapShot.getDownLimitPrice()),
			            StringUtils2.formatDecimal(sc, stockInfo.getPrevClose()));
			    fivePriceView.updateFivePrices(stockInfo, snapShot);
			}

		}

	}

	protected void onSuggestPricesReady(String zx, String zd, String zt, String dt, String zs) {

	}

	private void onOtherReply(ResponseMessage rm) {
	}

	public void showMessage(String message) {
		if(message != null)
			StringUtils2.showAlert(context, message);
	}

	/**
	 * Clears the stock and also the amount.
	 */
	public void reset() {
		clearStockInfo(true);
	}

	/**
	 * The pending price is applied before the query, and a null stock clears the panel but keeps
	 * the amount.
	 */
	protected void setStockInfo(Stock info) {
		stockInfo = info;
		if(!StringUtils2.isEmpty(pendingPrice)) {
			entrustView.setPrice(pendingPrice);
			pendingPrice = null;
		}

		if(info != null) {
			queryStockData();
		} else {
			clearStockInfo(false);
		}
	}

	/**
	 * The ladder is cleared only when a stock was set, but the panel is always reset, clearing the
	 * amount only when asked.
	 */
	protected void clearStockInfo(boolean clearAmount) {
		if(stockInfo != null) {
			stockInfo = null;
			fivePriceView.clearPrices();
		}
		entrustView.resetAll(clearAmount);
	}

	protected boolean isOkEnabled() {
		return okButton.isEnabled();
	}

	/**
	 * Parses on the calling thread and hands the result to the list on the UI thread.
	 */
	protected void showPositionList(ResponseMessage rm) {
		final QueryResponse qr = new QueryResponse(rm.getMessageBody());
		((Activity)context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				positionListView.setDataSet(qr);
			}
		});
	}

	protected void bindQueryResult(MarketSnapshot snapShot, RatioReport ratioReport) {
		this.queryResult = ratioReport;

		fivePriceView.setLimitPrices(queryResult.getValueBText(), queryResult.getValueCText());
	}

	@Override
	public void onQuotePush(final MainPushData md) {
	    // Checked again inside the Runnable because stockInfo may be cleared before it runs.
	    if (md != null && md.getPacket() != null && stockInfo != null) {

	        ((Activity)context).runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if (md == null || stockInfo == null)
						return;
	            	// A false result means the push is for another security, and it is ignored.
	            	boolean ret = md.loadSecurity(stockInfo.getSecurity());
	            	if (ret) {
	            		stockInfo.setChangeRatio(md.formatDeviation(stockInfo.getPrevClose()));
	            		fivePriceView.updateFivePrices(stockInfo, (MarketSnapshot)md);
	            	}
	            }
	        });
	    }
	}

	/** An empty or non-numeric price counts as 0. */
	protected static float parsePriceOrZero(String value) {
		// Float.parseFloat throws on null as well, so a null value also yields 0.
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * Hook run on pause and after the user confirms the success alert.
	 */
	protected void onReset() {

	}

	/**
	 * Adds the direction on its own line, for example "委托卖出" once SellEntrustView has bound.
	 */
	protected String getConfirmMessage() {
		String result = entrustView.getSubmitConfirmMessage();
		if (!StringUtils2.isEmpty(entrustDirection))
			result += "\n买卖方向：" + entrustDirection;
		return result;
	}

	protected boolean isSubmitAllowed() {
		return entrustView.validateAll();
	}

	/**
	 * When the price editor is shown and enabled, an empty value clears the available amount, and
	 * unparsable values or values below 1e-05 are ignored. Example: "0" returns and "12.3" calls
	 * submitByPrice("12.3"). Otherwise submitByPrice receives "1".
	 */
	protected void onPriceInput(String value) {
		if (entrustView.isPriceShown() && entrustView.getPriceEditorEnabled()) {
			if (StringUtils2.isEmpty(value)) {
				entrustView.setEnableAmount("");
				return;
			}

			if (priceEditable || entrustView.isPriceShown()) {
				float price;
				try {
					price = Float.parseFloat(value);

					if (1e-05 > price)
						return;
				} catch (Exception e) {
					return;
				}
				submitByPrice(value);
			}
		} else {
			String price = "1";
			submitByPrice(price);
		}
	}

	/**
	 * Receives the account id that statusListener passes on an account selection.
	 */
	protected void onPriceFilled(String price) {
	}

	/**
	 * Unregisters from pushes, resets the panel with its amount, and hides the keyboard if it is
	 * showing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		QuotePushManager.unregisterListener(this);

		reset();
		if (keyBoard != null)
			if (keyBoard.isShowing())
				keyBoard.dismiss();
	}

	/**
	 * Consumes the hand-off values in the arguments bundle and removes them, so each is applied
	 * only once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		onReset();

		QuotePushManager.registerListener(this);

		if(entrustView instanceof TradeNormalEntrustView) {
			((TradeNormalEntrustView)entrustView).loadAccounts();
		}

		// getDouble returns 0 for a missing key, which skips this. Example: 10.5 gives
		// pendingPrice "10.5", while a negative value gives null.
		if (arguments.getDouble("stock_price_key") != 0) {
			float price = (float)arguments.getDouble("stock_price_key");
			if (price > 1e-05)
				pendingPrice = "" + price;
			else
				pendingPrice = null;
			arguments.remove("stock_price_key");
		}
		// Replaced by the bundle value, which is null when the key is absent or already removed.
		stockInfo = (Stock) arguments.getSerializable("stock_key");
		if(stockInfo != null) {
			entrustView.setExchangeType("" + stockInfo.getCodeType());
			entrustView.setCode(stockInfo.getCode());
			arguments.remove("stock_key");
		}
		fivePriceView.setDarkBg(false);
	}

	/**
	 * Packs market data, ratio and snapshot requests for the selected security into one combined
	 * request, whose reply is parsed in handleQueryReply.
	 */
	protected void queryStockData(){
	    if (stockInfo != null) {
	        MarketDataMessage s = new MarketDataMessage();
	        s.setKey(stockInfo.getSecurity());
	        s.setFilterType((byte) 72);

	        MarketSnapshot sn = new MarketSnapshot();
	        sn.setSecurityAndDecode(stockInfo.getSecurity());

	        RatioReport ratio = new RatioReport();
	        ratio.setCode(stockInfo.getSecurity());

	        CombinedPacket cp = new CombinedPacket();
	        cp.addReport(s);
	        cp.addReport(ratio);
	        cp.addReport(sn);
	        WinnerApplication.getInstance().getTradeMacs().sendRequest(cp, taskCallback);
	    }
	}

	public void onEntrustSuccess() {
	}
	/**
	 * An error number that is non-empty and not "0" gives a failure toast. Otherwise the stock and
	 * amount are cleared and an alert is shown; its button runs onEntrustSuccess and then onReset.
	 */
	protected void onEntrustResult(ResponseMessage rm) {
		((WinnerBaseActivity)context).dismissLoadingDialog();
		EntrustOrderRequest2 request = new EntrustOrderRequest2(rm.getMessageBody());
		if (!StringUtils2.isEmpty(request.getErrorNo()) && !"0".equals(request.getErrorNo())) {
			if (!StringUtils2.isEmpty(request.getErrorInfo())) {
				String errorMessage = request.getErrorInfo();
				StringUtils2.showToast("委托失败. " + (errorMessage == null ? "" : errorMessage));
			} else {

					StringUtils2.showToast("委托失败. " + "委托失败！");
			}
		} else {
			clearStockInfo(true);
			String message = "委托提交成功！";
			// getEntrustNo returns null here, so no order number is appended unless a subclass
			// supplies one.
			if (!StringUtils2.isEmpty(getEntrustNo(rm)))
				message += " 委托号：" + getEntrustNo(rm);
			StringUtils2.showAlertDialog(context, message, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onEntrustSuccess();
					onReset();
				}
			});
		}
	}
	protected String getEntrustNo(ResponseMessage rm) {
		return null;
	}

	/**
	 * Returns "" here, so the confirm message gets only a blank line for the price.
	 */
	protected String formatPrice(String price) {
		return "";
	}
	public String getTradeMode() {
		return tradeMode;
	}
	public void setTradeMode(String tradeMode) {
		if(!TextUtils.isEmpty(tradeMode)){
			this.tradeMode = tradeMode;
		}
	}

	/**
	 * Empty when no stock or security is set, otherwise holds exactly that one security.
	 */
	@Override
	public List<SecurityCode> getCodeInfos() {
		List<SecurityCode> result = new ArrayList<SecurityCode>();
		if(stockInfo != null && stockInfo.getSecurity() != null) {
		    result.add(stockInfo.getSecurity());
		}
		return result;
	}

	protected void onBuyPricesReady(String code, String code2, String price) {

    }

	/**
	 * Disables OK first, so it stays disabled until the dialog is cancelled or the order reply
	 * arrives. The price line is added only for code types where needShowPrice is true.
	 */
	protected void showConfirmDialog(final ArmoPacket packet) {
		setOkEnabled(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.tradeconfirm_dialog_title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Guards against repeated taps on this dialog sending the order twice.
					private boolean confirmed = false;
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if(!confirmed) {
							confirmed = true;
							dialog.dismiss();
							submitOrder(packet);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setOkEnabled(true);
					}
				})
				.setIcon(android.R.drawable.ic_menu_agenda);
		String message = getConfirmMessage();
		if(stockInfo != null && StringUtils2.needShowPrice(stockInfo.getCodeType())) {
			message += "\n" + formatPrice(entrustView.getPrice());
		}
		LinearLayout layout = new LinearLayout(context);
	     LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                                       LinearLayout.LayoutParams.MATCH_PARENT,
	                                       LinearLayout.LayoutParams.MATCH_PARENT, 1);
	     lp.setMargins(5, 5, 5, 5);
	     layout.setLayoutParams(lp);
	     layout.setOrientation(LinearLayout.VERTICAL);


	     TextView tv = new TextView(context);
	     tv.setText(message);
	     tv.setPadding(20, 10, 10, 0);
	     tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	     tv.setTextColor(0xfff8f8f8);

	     layout.addView(tv);
	     builder.setView(layout);
		builder.show();
	}


	private Button okButton;
	
	/**
	 * Sets the colors and label of the OK button; it requires initViews25 to have assigned
	 * okButton.
	 */
	protected final void setButtonStyle(int entrustBs, String str) {
		okButton.setBackgroundColor(context.getResources().getColor(R.color._b4a46b));
		okButton.setText(str);
		okButton.setTextColor(context.getResources().getColor(R.color.white));
	}

    /**
     * Only the trade OK button triggers onSubmit.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.trade_ok_btn: {
                    onSubmit();
                    break;
                }
                default:
                    break;
            }
        }
    };


	protected void onSubmit() {

	}

	/**
	 * entrustView must be resolved first, since the listener and keyboard are attached to it.
	 */
	protected void initViews25() {
		entrustView = (TradeViewContract)findChildView(R.id.tradenormalentrustview);//获取委托view

        entrustView.setStatusChangedListener(statusListener);
		ScrollView sv = (ScrollView)findChildView(R.id.sv);//获取滚动view
		keyBoard = new MySoftKeyBoard((Activity)context, 0);
		keyBoard.setScrollView(sv);
		entrustView.setKeyBoard(keyBoard);

		fivePriceView = (FivePriceInfoView)findChildView(R.id.fiveprice_view);

		positionListView = (TradeQueryListView) findChildView(R.id.chicang_view);
		positionListView.init();
		// A holdings row resets the whole panel, then fills code and account and passes the row's
		// market value to onBuyPricesReady.
		positionListView.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {

			@Override
			public void onClick(String code, String stockAccount,
									String price, String marketValue) {
				entrustView.resetAll(true);
				entrustView.setCode(code);
				entrustView.setPassStockAccount(stockAccount);
				onBuyPricesReady(code, stockAccount, marketValue);
			}
		});

		fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {

			@Override
			public void onPriceSelected(String price, int priceType) {
				// A ladder price is applied only with a stock selected and only when it parses as
				// a number.
				if(stockInfo != null) {
					try {
						// 价格能解析成数字时才填入
						Double.parseDouble(price);
						entrustView.setPrice(price);
					} catch(Exception e) {
                        //ignore
					}
				}
			}
		});

		okButton =  (Button) findChildView(R.id.trade_ok_btn);
		okButton.setOnClickListener(okClickListener);
	}

}
