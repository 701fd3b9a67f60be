/*
 * Runs a margin order tab that joins an entrust form, a five- or ten-level price panel and a
 * holdings list; subclasses supply the amount query, the submit and the price display. A stock
 * arrives through the page bundle or through the form's status callbacks. onCodeChanged then sends
 * a combo quote request and, when Level2 is active, a Level2 detail request and a push
 * subscription. Network replies come back through mHandler, which routes them by function id to
 * entrust, quote or holdings processing, or to handleResponseData. mStock is the shared current
 * security: reset clears it, and onResume and onStop start and stop auto-push and the Level2
 * controller.
 */
package com.cylelor.trade.tradeMargin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.hsinterface.HsEntrusViewAction;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract: subclasses must implement queryEnableAmount, submit and onPriceReceived, and may
 * override the empty hooks onAccountChanged, onEntrustPropChanged, onEntrustSuccess and
 * handleResponseData.
 */
@SuppressLint("ViewConstructor")
public abstract class TradeMarginBusinessBasePage extends TabPage implements AutoPushListener {

	protected TitleListView listView;
	protected TitleListViewAdapter mAdapter;
	/**
	 * Only processStocksHolds assigns this, so onListMenu can run only after a holdings reply has
	 * arrived.
	 */
	protected TradeQuery holdPacket;
	protected TradeQueryBusiness mQueryBiz;
	/**
	 * Read by onPriceChanged together with whether the price editor is shown.
	 */
	protected boolean mAutoQueryEnableAmount = true;
	protected int tempStock = 0;
	/**
	 * When set, this code stands in for the stock's own CodeInfo in HK real-time and trend
	 * requests. initViewData clears it on every call.
	 */
	protected CodeInfo tempCode = null;
	protected Stock mStock;
	protected HsEntrusViewAction mTradeNormalEntrustView;
	protected FivePriceInfoView mTradeFivePriceView;
	protected String riskFlag;
	/**
	 * These defaults can be changed by subclasses. mEntrustFuncId is matched in mHandler,
	 * mStockHoldFuncId in doHandle, and an entrustBsType of "1" or "2" enables the lot-size rule
	 * in processQuoteQuery.
	 */
	protected String mEntrustBsName = "委托买入";
	protected int mEntrustFuncId = 302;
	protected int mStockHoldFuncId = 403;
	protected String entrustBsType = "1";
	/**
	 * A price passed in through the bundle. It is applied to the form once, on the next
	 * onCodeChanged, and then set back to null.
	 */
	protected String mEntrustPrice;

	/**
	 * Nothing here reassigns this field, so whether Level2 is used depends on isLevel2 alone.
	 */
	private boolean isLevel2Available = true;
	private boolean isLevel2 = false;
	protected TenPriceInfoView tenPriceInfoView;
	/**
	 * Holds at most one live subscription: startLevel2AutoPush replaces it and stopLevel2Listener
	 * unsubscribes it and sets it to null.
	 */
	private Level2PushHandler<Level2Store> mPushHandler = null;
	private QuoteResponseHandler mResponseHandler = null;
	private myLevel2Controller mController = null;

	/**
	 * Receives Level2 authorization outcomes from Level2Base and switches the page between the
	 * five-level and ten-level panels.
	 */
	private class myLevel2Controller extends Level2Base {

		public myLevel2Controller(Activity activity) {
			super(activity);
		}

		/**
		 * When Level2 is already active, this drops the current subscription. Switching panels is
		 * left to onAuthStatus.
		 */
		@Override
		protected void onAuthResult(boolean level2Availability) {
			// Get Level2 Availability from other thread
			if (isLevel2 && isLevel2Available) {
				stopLevel2Listener();
			}
		}

		/**
		 * The null check on both views covers a status that arrives before onCreate has looked
		 * them up. With a stock selected, the data request is posted through mHandler rather than
		 * made inline.
		 */
		@Override
		protected void onAuthStatus(final boolean level2Availability) {
			// Get Level2 Availability in UI thread
			isLevel2 = level2Availability;
			if (mTradeFivePriceView != null && tenPriceInfoView != null) {
				if (isLevel2 && isLevel2Available) {
					showFivePriceInfo(false);
					if (mStock != null) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								requestLevel2Data();
							}
						});
					}
				} else {
					showFivePriceInfo(true);
				}
			}
		}

	}

	/**
	 * The controller is built here with the context cast to Activity, so this page must be created
	 * with an Activity context.
	 */
	public TradeMarginBusinessBasePage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
		this.mContext = context;
		initLevel2Contorller();
	}

	private void initLevel2Contorller() {
		mController = new myLevel2Controller((Activity) mContext);
		mResponseHandler = new QuoteResponseHandler(mController);
	}

	/**
	 * Subclasses can override this to use another layout, but onCreate expects the same view ids
	 * to be present.
	 */
	protected void inflate() {
		inflate(getContext(), 2130969308, this);
	}

	@Override
	protected void onCreate() {
		// Seeds the Level2 state from the certification result. onAuthStatus may change it later.
		isLevel2 = Level2CertificationManager.getInstance(mContext)
				.isSuccess();
		mQueryBiz = BusinessFactory.getQuery("");
		this.inflate();
		mTradeNormalEntrustView = (HsEntrusViewAction) this
				.findViewById(R.id.order_base_page);
		// The form reports account, price, stock and code changes through mIStatusChanged. That
		// listener forwards them to this page's hooks.
		mTradeNormalEntrustView.setStatusChangedListener(mIStatusChanged);
		ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
		if (sv != null) {
			keyBoard.setScrollView(sv);
		}
		mTradeNormalEntrustView.setKeyBoard(keyBoard);

		mTradeFivePriceView = (FivePriceInfoView) findViewById(R.id.level5_info_view);
		tenPriceInfoView = (TenPriceInfoView) findViewById(R.id.level10_info_view);

		mTradeFivePriceView.setTableRowBackground(2130837703);
		tenPriceInfoView.setTableRowBackground(2130837703);

		// Tapping a price level copies the price into the form only when a stock is selected. Text
		// that Double.parseDouble rejects is ignored.
		mTradeFivePriceView
				.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
					@Override
					public void onPriceSelected(String price, int bsFlag) {
						if (mStock == null) {
							return;
						}
						try {
							Double.parseDouble(price);
							mTradeNormalEntrustView.setPrice(price);
						} catch (Exception e) {
							return;
						}
					}
				});
		tenPriceInfoView
				.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
					@Override
					public void onPriceSelected(String price, int bsFlag) {
						if (mStock == null) {
							return;
						}
						try {
							Double.parseDouble(price);
							mTradeNormalEntrustView.setPrice(price);
						} catch (Exception e) {
							return;
						}
					}
				});

		mOKBtn = (Button) this.findViewById(R.id.btn_trade_ok);
		mOKBtn.setOnClickListener(mClickListener);

		mTradeFivePriceView.setDarkBg(false);
		tenPriceInfoView.setDarkBg(false);

		// Registering the ten-level view lets the controller render Level2 data into it.
		mController.register(tenPriceInfoView);

		// The five-level panel is shown unless Level2 is both authorized and available.
		showFivePriceInfo(!isLevel2 || !isLevel2Available);

		// Bundle data is read here and again in every onResume.
		initViewData();

		// The list shows holdings rows, and tapping a row goes to onListMenu.
		listView = (TitleListView) this.findViewById(R.id.condition_list);
		mAdapter = new TitleListViewAdapter(this.getContext());
		listView.setAdapter(mAdapter);
		listView.setOnItemMenuClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViewData();

		if (mStock != null) {
			AutoPushUtil.registerAutoPush(this);
		}

		if (isLevel2 && isLevel2Available) {
			startLevel2AutoPush();
		}

		if (mController != null) {
			mController.start();
		}

		// Holdings are queried again on every resume.
		requestChiCang(); // 查询
	}

	/**
	 * 初始化界面数据、动作
	 */
	private void initViewData() {
		// Bundle.getDouble returns 0 for a missing key, so values at or below 0.00001 mean no
		// price. For example, 12.5 becomes "12.5".
		tempCode = null;
		Bundle bundle = getBundle();
		float priceObj = (float) bundle.getDouble("stock_price_key");
		if (priceObj > 0.00001) {
			mEntrustPrice = priceObj + "";
		} else {
			mEntrustPrice = null;
		}

		// Each key is removed after it is read, so a later resume does not apply the same stock or
		// price again.
		bundle.remove("stock_price_key");

		// stock_key takes precedence over stock_code. Only the stock_code path can set tempCode,
		// and only when temp_stock_key is present.
		if (bundle.containsKey("stock_key")) {
			mStock = (Stock) bundle.get("stock_key");
			bundle.remove("stock_key");
			if (mStock != null) {
				if (mTradeNormalEntrustView instanceof TradeHKEntrustView) {
					((TradeHKEntrustView) mTradeNormalEntrustView)
							.setIsFromOther(true);
				}
				mTradeNormalEntrustView.setExchangeType(mStock.getCodeType()
						+ "");

				mTradeNormalEntrustView.setCode(mStock.getCode());
			}
		} else if (bundle.containsKey("stock_code")) {
			if (mTradeNormalEntrustView instanceof TradeHKEntrustView) {
				((TradeHKEntrustView) mTradeNormalEntrustView)
						.setIsFromOther(true);
			}
			String code = bundle.getString("stock_code");
			if (bundle.containsKey("temp_stock_key")) {
				tempStock = bundle.getInt("temp_stock_key");
				tempCode = new CodeInfo(code, tempStock);
			}
			bundle.remove("stock_code");
			mTradeNormalEntrustView.setCode(code);
		}
		AutoPushUtil.registerAutoPush(this);
	}

	private Context mContext;

	/**
	 * stop the dynamic data pushing
	 */
	@Override
	protected void onStop() {
		// The teardown mirrors onResume: unsubscribe Level2, stop the controller, then unregister
		// auto-push.
		if (isLevel2 && isLevel2Available) {
			stopLevel2Listener();
		}

		if (mController != null) {
			mController.stop();
		}
		super.onStop();
		AutoPushUtil.unRegisterAutoPush(this);
	}

	/**
	 * unsubscribe Level2 data
	 */
	private void stopLevel2Listener() {
		if (mPushHandler != null) {
			mPushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
			mPushHandler = null;
		}
	}

	/**
	 * The request id is "code.market". For example, code ABC in market M gives "ABC.M". The detail
	 * request passes 10 as PARAM2, sends its answer to mResponseHandler, and is followed by a push
	 * subscription.
	 */
	private void requestLevel2Data() {
		if (mStock != null) {

			Map<String, Object> map = new HashMap<String, Object>();
			String param = new StringBuilder()
					.append(mStock.getCodeInfo().getCode()).append(".")
					.append(mStock.getMarket()).toString();
			map.put(Level2Access.PARAM1, param);
			map.put(Level2Access.PARAM2, 10);
			Level2Access access = new Level2Access.Builder()
					.setType(Level2RequestType.QUOTE_DETAIL).setParams(map)
					.setHandler(mResponseHandler).build();
			access.execute();

			startLevel2AutoPush();
		}
	}

	/**
	 * Subcribe Level2 data
	 */
	private void startLevel2AutoPush() {
		// Any earlier handler is unsubscribed before the new one is built, so switching stocks
		// keeps a single subscription. Pushed items go through mController.dispatchPacker and are
		// rendered by onStockData.
		if (mStock == null || mStock.getCodeInfo() == null) {
			return;
		}
		final String param = new StringBuilder()
				.append(mStock.getCodeInfo().getCode()).append(".")
				.append(mStock.getMarket()).toString();

		if (mPushHandler != null) {
			mPushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
			mPushHandler = null;
		}

		mPushHandler = new Level2PushHandler<Level2Store>(
				(Activity) mContext) {

			@Override
			public String getPushID() {
				return param;
			}

			@Override
			public Level2Store onPrepareQuoteItemPush(
					ItemPacker<QuoteItem> packer) {
				return mController.dispatchPacker(packer);
			}

			@Override
			public Level2Store onPrepareOrderListPush(
					ItemPacker<OrderListArrCouple> packer) {
				return mController.dispatchPacker(packer);
			}

			@Override
			protected void onRender(Level2Store renderData) {
				mController.onStockData(renderData);
			}
		};
		// Only the QUOTE push type is subscribed here.
		mPushHandler.subscribe(Level2PushHandler.PushType.QUOTE);
	}

	/**
	 * Only whole-row taps are acted on; menu clicks do nothing.
	 */
	private OnItemMenuClickListener listener = new OnItemMenuClickListener() {

		@Override
		public void onItemMenu(TitleListViewAdapter adapter, TitleListMenuItem menuItem, int idx, int childIdx) {

		}

		@Override
		public void onItem(int idx) {
			onListMenu(idx);
		}
	};

	/**
	 * Selects row idx in the last holdings packet, clears the form, then fills in that row's stock
	 * code and shareholder account.
	 */
	protected void onListMenu(int idx) {
		holdPacket.setIndex(idx);
		String stockCode = holdPacket.getInfoByParam("stock_code");
		String stockAccount = holdPacket.getInfoByParam("stock_account");

		mTradeNormalEntrustView.doClearData(true);
		mTradeNormalEntrustView.setCode(stockCode);
		mTradeNormalEntrustView.setPassStockAccount(stockAccount);
	}

	/** 股东账户变化 **/
	protected void onAccountChanged(String account) {

	}

	public void onEntrustPropChanged(String entrustProp) {

	}

	/**
	 * onCodeChanged : 代码变化
	 * 
	 * @param stock
	 */
	protected void onCodeChanged(Stock stock) {
		mStock = stock;
		if (!Tool.isTrimEmpty(mEntrustPrice)) {
			mTradeNormalEntrustView.setPrice(mEntrustPrice);
			mEntrustPrice = null;
		}
		if (mStock != null) {
			if (isLevel2 && isLevel2Available) {
				requestLevel2Data();
			}
			requestQuote();
		} else {
			reset(false);
		}
	}

	/**
	 * onPriceChanged : 价格变化
	 * 
	 * @param price
	 */
	protected void onPriceChanged(String price) {
		if ((!mTradeNormalEntrustView.isPriceEditorShown())
				|| (!mTradeNormalEntrustView.getPriceEditorEnabled())) {
			queryEnableAmount("1");// 查询可用数量,价格为市价
			return;
		}
		if (Tool.isTrimEmpty(price)) {
			mTradeNormalEntrustView.setEnableAmount("");
			return;
		}
		if (!mAutoQueryEnableAmount && !mTradeNormalEntrustView.isPriceEditorShown()) {
			return;
		}
		try {
			if (0.00001 > Float.parseFloat(price)) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		queryEnableAmount(price);// 查询可用数量
	}

	protected abstract void queryEnableAmount(String price);

	/** 提交 **/
	protected abstract void submit();

	/**
	 * The OK button is disabled before the dialog opens. Cancel and back re-enable it. Confirm
	 * keeps it disabled until mHandler sees the reply, and the keydown flag stops a second tap
	 * from sending twice.
	 */
	protected void showAlterBeforeTradeSubmit(final TablePacket tablePacket) {
		setEntrustEnable(false);
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
				.setTitle(2131297804)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					/**
					 * protect from double click
					 */
					private boolean keydown = false;

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (!keydown) {
							keydown = true;
							dialog.dismiss();
							sendSubmitRequest(tablePacket);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						setEntrustEnable(true);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						setEntrustEnable(true);
					}
				}).setIcon(android.R.drawable.ic_menu_agenda);

		// The warning line is added only when a stock is set and the price editor is shown.
		String message = getSubmitConfirmMessage();
		// The limit warning is added only for code types that Tool.isStock accepts, on a form that shows a price.
		if (mStock != null && Tool.isStock(mStock.getCodeType()) && mTradeNormalEntrustView.isPriceEditorShown()) {
			message = message + "\n"
					+ getWaringMessage(mTradeNormalEntrustView.getPrice());
		}
		// The message is shown in a custom vertical layout with light text, not with the builder's
		// own message.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		lp.setMargins(5, 5, 5, 5);
		LinearLayout self = new LinearLayout(getContext());
		self.setLayoutParams(lp);
		self.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(getContext());
		textView.setText(message);
		textView.setPadding(20, 10, 10, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(0xFFF8F8F8);
		self.addView(textView);
		alert.setView(self);
		alert.show();
	}

	/**
	 * The reply reaches mHandler, where the entrust function id re-enables the button.
	 */
	protected void sendSubmitRequest(TablePacket tablePacket) {
		RequestAPI.sendJYrequest(tablePacket, mHandler);
	}

	/**
	 * get the waring message according to the price your entrusted is higher
	 * than the highest price or lower than the lowest price
	 * 
	 * @param userPrice
	 *            your entrusted for this operation
	 */
	protected String getWaringMessage(String userPrice) {
		String message = "";
		if (quoteSimpleStockInfoPacket != null
				&& quoteSimpleStockInfoPacket.getUpperLimit() != 0
				&& quoteSimpleStockInfoPacket.getLowerLimit() != 0) {
			float uPrice = Float.valueOf(userPrice);
			if (uPrice > quoteSimpleStockInfoPacket.getUpperLimit()) {
				message = "委托价格高于涨停价，交易可能不会成功";
			} else if (uPrice < quoteSimpleStockInfoPacket.getLowerLimit()) {
				message = "委托价格低于跌停价，交易可能不会成功";
			}
		}
		return message;
	}

	/**
	 * Adds a direction line taken from mEntrustBsName when that name is not blank.
	 */
	protected String getSubmitConfirmMessage() {
		String message = mTradeNormalEntrustView.getSubmitConfirmMessage();
		if (!Tool.isTrimEmpty(mEntrustBsName)) {
			message += "\n买卖方向：" + mEntrustBsName;
		}
		return message;
	}

	/**
	 * Routes each reply in order: a null event goes to errorResult, a non-zero return code to
	 * netWorkError, the entrust id re-enables the button and goes to processEntrustResult, and
	 * everything else goes to doHandle.
	 */
	protected HsHandler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {

			INetworkEvent networkEvent = (INetworkEvent) msg.obj;// 返回数据

			if (networkEvent == null) {
				errorResult();
				return;
			}

			// 返回码不等于0
			if (networkEvent.getReturnCode() != 0) {
				/**
				 ** 说明：服务器返回码非零。<br>
				 **/
				netWorkError(networkEvent);
				return;
			}

			if (networkEvent.getFunctionId() == mEntrustFuncId) {
				// 委托
				setEntrustEnable(true);
				processEntrustResult(networkEvent);
				return;
			}
			doHandle(networkEvent);
		}

		@Override
		public void errorResult() {
			if (!getEntrustEnable()) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						setEntrustEnable(true);
					}
				});

			}

		}

		@Override
		protected void netWorkError(INetworkEvent networkEvent) {

			TablePacket tp = new TablePacket(networkEvent.getMessageBody());
			// 错误信息
			tp.getErrorInfo();
			// 错误码
			networkEvent.getErrorNo();
			if (networkEvent.getFunctionId() == 7766) {
				Tool.showToast(networkEvent.getErrorInfo());
			} else if (819206 == networkEvent.getFunctionId()) {

			} else {
				showInfoDialog(networkEvent.getErrorInfo());
			}

			errorResult();
		}

	};

	/**
	 * Hook for function ids that doHandle does not recognise. The base version handles nothing and
	 * returns false.
	 */
	protected boolean handleResponseData(INetworkEvent event) {
		return false;
	}

	/**
	 * Both recognised branches return false. Only handleResponseData's result is passed through.
	 */
	protected boolean doHandle(INetworkEvent networkEvent) {
		if (networkEvent.getFunctionId() == 36862) {
			// 行情
			processQuoteQuery(networkEvent);
		} else if (networkEvent.getFunctionId() == mStockHoldFuncId) {
			processStocksHolds(networkEvent);
		} else {
			return handleResponseData(networkEvent);
		}

		return false;
	}

	/**
	 * process entrust result
	 * 
	 * @param networkEvent
	 */
	protected void processEntrustResult(INetworkEvent networkEvent) {
		EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket(
				networkEvent.getMessageBody());
		String errorNo = entrustCfmPacket.getErrorNum();
		String msg = entrustCfmPacket.getErrorInfo();

		if (!Tool.isTrimEmpty(errorNo) && !"0".equals(errorNo)) {
			if (!Tool.isTrimEmpty(msg)) {
				Tool.showToast("委托失败. " + (msg == null ? "" : msg));
			} else {
				Tool.showToast("委托失败. ");
			}
		} else {// 委托成功

			msg = "委托提交成功！";
			reset(true);

			if (!Tool.isTrimEmpty(getEntrustNo(networkEvent))) {
				msg += " 委托号：" + getEntrustNo(networkEvent);
			}

			Tool.showSimpleDialog(getContext(), msg,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TradeMarginBusinessBasePage.this.onEntrustSuccess();
							TradeMarginBusinessBasePage.this.requestChiCang();
						}
					});
		}
	}

	protected void processStocksHolds(INetworkEvent networkEvent) {

		// List rows and holdPacket are built from the same message body. onListMenu relies on a
		// row's index also selecting that row in holdPacket.
		List<TitleListViewItem> ItemList = mQueryBiz.getItems(networkEvent);
		mAdapter.setItems(ItemList);
		mAdapter.setTitle(mQueryBiz.getTitle());
		listView.initTitle(mAdapter);
		mAdapter.notifyDataSetChanged();
		holdPacket = new TradeQuery(networkEvent.getMessageBody());
	}

	/**
	 * Replies that arrive with no stock selected are dropped. Each answer packet is classified: a
	 * fields packet gives the lot size, a trend or real-time packet becomes realtimePkt (a later
	 * one replaces an earlier one), and a simple-info packet carries the limits. The ext packet is
	 * tested before QuoteRealTimePacket, so it is skipped rather than used.
	 */
	private void processQuoteQuery(INetworkEvent networkEvent) {
		if (mStock == null) {
			return;
		}
		// 自动推送请求重定向
		AutoPushUtil.requestReOrder(this);

		QuoteRealTimePacket realtimePkt = null;
		QuoteSimpleStockInfoPacket packetStockInfo = null;
		QuoteComboPacket comboPacket = new QuoteComboPacket(
				networkEvent.getMessageBody());
		int size = comboPacket.getAnsSize();
		if (size <= 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			byte[] buffer = comboPacket.getAnsPacket(i);
			QuotePacket qp = QuoteReponsePacketFactory.getQuotePacket(buffer);
			if (qp instanceof QuoteFieldsPacket) {
				QuoteFieldsPacket stockPacket = (QuoteFieldsPacket) qp;

				if (stockPacket == null || stockPacket.getAnsDataObj() == null) {
					continue;
				}
				if (!stockPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
					continue;
				}
				// A non-zero lot size is passed to the form only for entrustBsType "1" or "2".
				int minBuySellUnit = stockPacket.getHand();// 交易最小买卖单位
				if (minBuySellUnit != 0
						&& (entrustBsType.equals("2") || entrustBsType
								.equals("1"))) {// 交易买卖参考手数限制处理
					mTradeNormalEntrustView.setDividedMod(minBuySellUnit,
							entrustBsType);// 买入股票相关限制
				}

			} else if (qp instanceof QuoteTrendAbstractPacket) {
				realtimePkt = (QuoteTrendAbstractPacket) qp;
			} else if (qp instanceof QuoteRealTimeExtPacket) {
				continue;// do nothing
			} else if (qp instanceof QuoteRealTimePacket) {
				realtimePkt = (QuoteRealTimePacket) qp;
				if (mStock != null && !realtimePkt.setAnsCodeInfo(mStock.getCodeInfo())) {
					realtimePkt = null;
				}
			} else if (qp instanceof QuoteSimpleStockInfoPacket) {
				packetStockInfo = (QuoteSimpleStockInfoPacket) qp;
			}
		}

		// The previous close is stored on mStock before the limits are applied. onPriceReceived
		// below reads that value.
		if (packetStockInfo != null
				&& packetStockInfo.setAnsCodeInfo(mStock.getCodeInfo())) {
			mStock.setPrevClosePrice(packetStockInfo.getPrevClose());
			dealWithPrice(realtimePkt, packetStockInfo);
		}

		CodeInfo codeinfo = mStock.getCodeInfo();
		if (realtimePkt != null) {

			onPriceReceived(
					Tool.formatPrice(codeinfo, realtimePkt.getBuyPrice1()),
					Tool.formatPrice(codeinfo, realtimePkt.getSellPrice1()),
					Tool.formatPrice(codeinfo, realtimePkt.getNewPrice()),
					Tool.formatPrice(codeinfo, realtimePkt.getOpenPrice()),
					Tool.formatPrice(codeinfo, mStock.getPrevClosePrice()));

			// For HK with tempCode, the five-level view is fed a stock that temporarily carries
			// tempCode. The stock's own CodeInfo is restored right after, so mStock keeps its real
			// code.
			if (tempCode != null && Tool.isHK(tempCode)) {
				Stock stock = mStock;
				CodeInfo ownCode = stock.getCodeInfo();
				stock.setCodeInfo(tempCode);
				mTradeFivePriceView.setRealTimeData(stock, realtimePkt);
				stock.setCodeInfo(ownCode);
			} else {
				mTradeFivePriceView.setRealTimeData(mStock, realtimePkt);
			}
		}
	}

	/**
	 * Receives the prices already formatted for the current stock's CodeInfo.
	 */
	protected abstract void onPriceReceived(String buyPrice, String sellPrice,
			String newPrice, String openPrice, String prevClosePrice);

	/**
	 * Latest simple-info packet. getWaringMessage checks the entered price against its limits.
	 */
	protected QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket;

	/**
	 * The cast requires the entrust form to be an HsTradeNormalEntrustView.
	 */
	protected void dealWithPrice(QuoteRealTimePacket packetPriceInfo,
			QuoteSimpleStockInfoPacket packetStockInfo) {
		quoteSimpleStockInfoPacket = packetStockInfo;
		mTradeFivePriceView.setLimitPrices(
				packetStockInfo.getUpperLimitStr(),
				packetStockInfo.getLowerLimitStr());
		// the form's own 涨停/跌停 row
		((HsTradeNormalEntrustView) mTradeNormalEntrustView).updateUpDownPrice(
				packetStockInfo.getUpperLimitStr(), packetStockInfo.getLowerLimitStr());
	}

	/**
	 * 查询持仓
	 */
	protected void requestChiCang() {
		// No request is sent without a current session. The session's margin flag is passed with
		// the holdings query.
		Session session = WinnerApplication.getInstance().getTradeConfig()
				.getCurrentSession();
		if (session != null) {
			RequestAPI.querySTStocks(mHandler, null, session.isMarginType());
		}
	}

	/**
	 * Builds one combo request with a trend packet, a fields packet, a simple-info packet and a
	 * real-time packet. The reply comes back to mHandler under function 36862. An HK stock with
	 * tempStock 0 gets a tempCode of type 8451, which switches the real-time part to the ext
	 * packet.
	 */
	private void requestQuote() {
		if (mStock != null) {
			QuoteComboPacket comboPacket = new QuoteComboPacket();
			QuoteFieldsPacket stockPkt = new QuoteFieldsPacket();
			stockPkt.addCodeInfo(mStock.getCodeInfo());
			stockPkt.addField((byte) 72); // 交易参考手数（单位：股）
			if (Tool.isHK(mStock.getCodeInfo()) && tempStock == 0) {
				tempCode = new CodeInfo(mStock.getCode(), 8451); // 港股用实时行情
			}

			QuoteRealTimePacket realTimePkt = null;
			if (tempCode != null && Tool.isHK(tempCode)) {
				// The shared protocol type is set to 64 only while the ext packet is constructed,
				// then restored, so later packets are built with the previous type.
				short type = DtkConfig.getInstance().getProtocolType();
				DtkConfig.getInstance().setProtocolType((short) 64);
				QuoteRealTimeExtPacket pkt = new QuoteRealTimeExtPacket();
				pkt.setReqCodeInfo(tempCode);
				realTimePkt = pkt;
				DtkConfig.getInstance().setProtocolType(type);
				comboPacket.addReqPacket(pkt);
			} else {
				realTimePkt = new QuoteRealTimePacket();
				realTimePkt.setReqCodeInfo(mStock.getCodeInfo());
			}
			QuoteSimpleStockInfoPacket packetStock = new QuoteSimpleStockInfoPacket();

			packetStock.setReqCodeInfo(mStock.getCodeInfo());
			QuoteTrendPacket trendPkt = new QuoteTrendPacket();
			trendPkt.setReqCodeInfo(tempCode != null ? tempCode : mStock.getCodeInfo());
			comboPacket.addReqPacket(trendPkt);

			comboPacket.addReqPacket(stockPkt);
			comboPacket.addReqPacket(packetStock);
			comboPacket.addReqPacket(realTimePkt);

			MacsNetManager.sendRequest(comboPacket, mHandler);
		}
	}

	/**
	 * Parses the message body again to read the entrust number.
	 */
	protected String getEntrustNo(INetworkEvent networkEvent) {
		EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket(
				networkEvent.getMessageBody());
		return entrustCfmPacket.getEntrustNo();
	}

	public void onEntrustSuccess() {
	}

	/**
	 * Prices are cleared only when a stock was set. The form is cleared with the negation of
	 * clearCode, so reset(true) calls doClearData(false).
	 */
	protected void reset(boolean clearCode) {
		if (mStock != null) {
			mStock = null;
			mTradeFivePriceView.clearPrices();
		}
		if (tenPriceInfoView != null) {
			tenPriceInfoView.reset();
		}
		if (isLevel2 && isLevel2Available) {
			stopLevel2Listener();
		}
		mTradeNormalEntrustView.doClearData(!clearCode);
	}

	/**
	 * Only the OK button id triggers submit.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case BTN_OK_ID:
				submit();
				break;
			}
		}
	};

	/**
	 * Bridges form events to this page's protected hooks.
	 */
	private HsTradeNormalEntrustView.StatusChangedListener mIStatusChanged = new HsTradeNormalEntrustView.StatusChangedListener() {

		@Override
		public void onAccountChanged(String account) {
			TradeMarginBusinessBasePage.this.onAccountChanged(account);
		}

		@Override
		public void onPriceChanged(String price) {
			TradeMarginBusinessBasePage.this.onPriceChanged(price);
		}

		@Override
		public void onStockResolved(com.wellebex.winner.account.Stock stock) {
			// The entrust view resolves an account Stock; this page keeps the quote model's Stock.
			Stock quoteStock = new Stock(new CodeInfo(stock.getCode(), stock.getCodeType()));
			quoteStock.setStockName(stock.getName());
			TradeMarginBusinessBasePage.this.onCodeChanged(quoteStock);
		}

		@Override
		public void onCodeChanged() {
			reset(false);
		}

		@Override
		public void onEntrustPropChanged(String entrustProp) {
			TradeMarginBusinessBasePage.this.onEntrustPropChanged(entrustProp);
		}

		@Override
		public void onError(String error) {
		}
	};

	/**
	 * A null message shows no dialog.
	 */
	private void showInfoDialog(String message) {
		if (message != null) {
			Tool.showSimpleDialog(getContext(), message);
		}
	}

	private static final int BTN_OK_ID = R.id.btn_trade_ok;
	private Button mOKBtn;

	/**
	 * Reads the OK button state directly. errorResult uses it to decide whether to re-enable the
	 * button.
	 */
	private boolean getEntrustEnable() {
		return mOKBtn.isEnabled();
	}

	/**
	 * The change is posted through mHandler rather than applied directly to the button.
	 */
	protected void setEntrustEnable(final boolean value) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mOKBtn.setEnabled(value);
			}
		});
	}

	/**
	 * set the ok button background and text,text color
	 * 
	 * @param index
	 *            0 for the first background, otherwise the second
	 * @param text
	 *            text to display
	 */
	protected final void setOkButtonStyle(final int index, final String text) {
		int bgResId;
		if (index == 0) {
			bgResId = 2130838844;
		} else {
			bgResId = 2130838841;
		}
		mOKBtn.setBackgroundResource(bgResId);
		mOKBtn.setText(text);
		mOKBtn.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void ReceiveAuto(final QuoteRtdAutoPacket rtdAutoPacket) {

		if (rtdAutoPacket != null && rtdAutoPacket.getAnsDataObj() != null
				&& mStock != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (rtdAutoPacket == null || mStock == null) {
						return;
					}
					final CodeInfo codeInfo = mStock.getCodeInfo();
					if (codeInfo == null) {
						return;
					}
					if (!rtdAutoPacket.setAnsCodeInfo(codeInfo)) {
						return;
					}
					mStock.setNewPrice(rtdAutoPacket.getNewPrice());

					// 刷新页面
					mStock.setAnyPersent(null);
					mTradeFivePriceView.setRealTimeData(mStock, rtdAutoPacket);
				}
			});
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		ArrayList<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
		if (mStock != null && mStock.getCodeInfo() != null) {
			if (Tool.isHK(mStock.getCodeInfo())) {// 港股查实时
				CodeInfo tempInfo = new CodeInfo(mStock.getCode(),
						8451);
				codeInfos.add(tempInfo);
			} else {
				codeInfos.add(mStock.getCodeInfo());
			}
		}
		return codeInfos;
	}

	/**
	 * 提交完成后的刷新过程应该在这里处理
	 */
	@Override
	public void submitOk() {

	}

	/**
	 * Exactly one of the two panels is visible after each call.
	 */
	private void showFivePriceInfo(boolean isShowFive) {
		if (isShowFive) {
			mTradeFivePriceView.setVisibility(View.VISIBLE);
			tenPriceInfoView.setVisibility(View.GONE);
		} else {
			tenPriceInfoView.setVisibility(View.VISIBLE);
			mTradeFivePriceView.setVisibility(View.GONE);
		}
	}

}
