/*
 * Abstract buy/sell order-entry page: it turns a typed or picked security code into a committed
 * stock, loads that stock's quote, price limits and holdings, and checks price and quantity before
 * handing an order to a submit popup. Code-box edits call searchStock. Replies come back through
 * orderResultHandler to dispatchResult, which routes them to handleSearchResult, handleOrderPush
 * or updateStockHold. handleStockInfo commits a match through setStock, and setStock starts the
 * quote and Level2 subscriptions. The price and amount text watchers keep priceModel and
 * amountValue in step with their boxes and set error flags that gate the submit button.
 * currentStock is mostly read and written under stockLock, and the account table under
 * accountLock; setIsBuyPage has to run before initView, because initViews reads buyPage and
 * enableLabel.
 */
package com.cylelor.trade.stock;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.uikit.keyboard.StockKeyboard;
import com.cylelor.app.uikit.keyboard.TradeAmountKeyboard;
import com.cylelor.app.uikit.keyboard.TradeNumberKeyboard;
import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.StatusView;
import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.stock.model.AmountTextWatcher;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.BusinessStockCallback;
import com.cylelor.trade.stock.model.FloatCallback;
import com.cylelor.trade.stock.model.PriceTickFormatter;
import com.cylelor.trade.stock.model.SearchHistory;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.model.TriggerCallback;
import com.wellebex.winner.request.TradeRequestSender;
import com.cylelor.trade.stock.ui.QuantityCalculator;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.cylelor.trade.stock.view.StockBusinessButtonWithLineShadowBellow;
import com.cylelor.trade.stock.view.StockBusinessFivePriceInfoView;
import com.cylelor.trade.stock.view.StockBusinessHistoryListView;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockBusinessSearchListView;
import com.cylelor.trade.stock.view.StockBusinessStockHoldListView;
import com.cylelor.trade.stock.view.StockBusinessTimeSharingChartView;
import com.cylelor.trade.stock.view.StockBusinessBaseAdapter;
import com.cylelor.trade.stock.view.StockBusinessSearchListAdapter;
import com.cylelor.trade.stock.view.StockBusinessStockHoldListAdapter;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.cylelor.trade.stock.view.StockSubmitPopup;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 交易－买卖页基类
 * 封装买入卖出共有的逻辑
 * 
 */

public abstract class StockTradeView extends BaseTabPage implements QuoteListener {

	private static final String TAG = StockTradeView.class.getSimpleName();

	/**
	 * Arrow buttons beside the two spinners; clicking one opens its spinner, and
	 * ViewUtils.rotateView turns it while open and back once an item is selected.
	 */
	protected ImageButton accountSpinnerButton, entrustSpinnerButton;

	/**
	 * accountSpinner lists the keys of accountMap, and getSelectedStockAccount maps the selected
	 * text back to a StockAccount; entrustSpinner lists order-type labels from StringUtils2.
	 */
	protected Spinner accountSpinner, entrustSpinner;

	/**
	 * The price labels show priceModel's current tick and are rewritten by updatePriceQuotes and
	 * resetStockState.
	 */
	protected TextView increasePriceQuote, reducePriceQuote, increaseAmountQuote, reduceAmountQuote;

	/**
	 * Plus/minus click targets; their clicks go through submitClickListener, and
	 * updatePriceGroupVisibility or updateAmountGroupVisibility decides when they are shown.
	 */
	protected LinearLayout reducePriceGroup, reduceAmountGroup;
	
	protected LinearLayout increasePriceGroup, increaseAmountGroup;

	/**
	 * Created lazily by initPopupWindow and reused for both the total-value tip and the amount
	 * error tips; each showing schedules an automatic hide.
	 */
	protected PopupWindow popupWindow;

	protected View popupContentView;

	protected TextView popupMessageView;

	protected Button switchButton;

	/**
	 * Custom keyboards bound to the price, amount and code boxes; the focus listeners show them on
	 * focus and dismiss them on blur.
	 */
	private TradeNumberKeyboard pricePopup;

	private TradeAmountKeyboard amountPopup;

	private StockKeyboard codePopup;

	protected EditText codeEdit;

	protected TextView stockLatestPriceView;

	protected ImageButton clearCodeButton;

	/**
	 * True only while the order type equal to Keys.PROP_0 is selected; when false the price box is
	 * disabled and getBusinessPrice reports "1" whatever the box holds.
	 */
	protected boolean priceEnabled = true;

	/**
	 * Holds the parsed price, its tick and its display format; checkPrice and the price watcher
	 * write it, and increasePrice, decreasePrice and the total tip read it.
	 */
	protected PriceTickFormatter priceModel = new PriceTickFormatter();

	/**
	 * amountStep is the fixed change applied by the amount plus/minus buttons; amountValue is the
	 * last accepted quantity from the amount box, set back to 0 when the box is empty.
	 */
	protected long amountStep = 100, amountValue;

	/**
	 * Largest quantity allowed on the buy page, set by setStockEnableAmount from the integer part
	 * of a text value; 0 when unknown.
	 */
	protected long enableAmount = 0;

	/**
	 * Quantity unit for checkLotSize; starts at 100 and is replaced in handleOrderPush by any
	 * nonzero unit from market data.
	 */
	protected long lotSize = 100;

	protected double priceTolerance = 0.00001d;

	/**
	 * One-shot flag: when set, the next code-box text change is swallowed by codeTextWatcher and
	 * the flag clears, so writing "code name" back into the box does not start a new search.
	 */
	private boolean skipSearchOnChange = false;

	/**
	 * Set when the box text was reduced from the committed stock's "code name" form; while set,
	 * handleSearchResult does not auto-commit a single match. codeTextWatcher clears it once the
	 * text differs from searchCode.
	 */
	private boolean searchFromSelection = false;

	protected EditText priceEdit;

	protected TextView growPercentView;

	protected EditText amountEdit;

	protected TextView enableAmountView;

	/**
	 * The three error flags are written through the setIs...ErrorStatus helpers;
	 * updateSubmitEnabled enables submit only when all three are false and runs when the code flag
	 * changes.
	 */
	protected boolean amountErrorStatus = false;

	protected boolean priceErrorStatus = false;

	protected boolean searchCodeErrorStatus = false;

	protected Button submitButton;

	protected Button clearButton;

	/**
	 * Turns enableAmount into the all, half, third and fourth quantities offered by the amount
	 * keyboard; handleOrderPush feeds it the lot unit.
	 */
	protected QuantityCalculator amountHelper;

	/**
	 * Index of the visible info panel: 0 order book, 1 time-sharing chart, 2 holdings list. It
	 * also indexes infoViewButtons.
	 */
	protected int selectedInfoView = 0;

	protected StockBusinessButtonWithLineShadowBellow[] infoViewButtons;

	protected StockBusinessStockHoldListView stockHoldView;

	protected StockBusinessStockHoldListAdapter stockHoldAdapter;

	protected TenPriceInfoView tenPriceView;

	protected StockBusinessFivePriceInfoView fivePriceView;

	protected StockBusinessTimeSharingChartView timeSharingView;

	/**
	 * Fuzzy-search rows keyed by SecurityCode; the LinkedHashMap keeps reply order, and rows with
	 * an equal code collapse into one.
	 */
	protected LinkedHashMap<SecurityCode, TradeStock> searchResults;

	/**
	 * Search history store; handleStockInfo adds an entry for every committed stock, and the buy
	 * page lists it in the history panel.
	 */
	protected SearchHistory stockQueryHelper;

	private LinearLayout priceInfoLayout;

	protected String enableLabel;

	/**
	 * Start times used to report search and order round-trip durations to Analytics.
	 */
	private long searchStartTime;

	private long buyStartTime;

	private final String defaultMarket = "1";

	/**
	 * Responses with this function id are treated by dispatchResult as holdings replies.
	 */
	private final int stockInfoFunctionId = 403;

	/**
	 * Responses with this function id are treated as order results: they are timed in
	 * reportOrderResult and passed to handleEntrustResult when successful.
	 */
	private final int orderFunctionId = 302;

	protected boolean buyPage = false;

	/**
	 * Stock accounts keyed by getAccountKey, which is also the text shown in accountSpinner;
	 * insertion order follows the session's account table.
	 */
	private final LinkedHashMap<String, StockAccount> accountMap = new LinkedHashMap<String, StockAccount>();

	protected ImageButton closeSearchButton;

	protected StockBusinessHistoryListView historyListView;

	protected StockBusinessSearchListView searchListView;

	protected StockBusinessBaseAdapter historyAdapter;

	protected StockBusinessSearchListAdapter searchAdapter;

	/**
	 * Code last sent as a query; a single-row reply is committed only when its stock code equals
	 * this value.
	 */
	protected String searchCode;

	/**
	 * The committed stock, or null when none; quote pushes, Level2 subscriptions and limit checks
	 * all key off it.
	 */
	protected TradeStock currentStock;

	/**
	 * A prefix that returned no match. While typed text still starts with it, searchStock clears
	 * the list and sends no request. For example, after "99" finds nothing, typing "991" sends
	 * nothing.
	 */
	protected String pendingSearchCode;

	protected StockSubmitPopup entrustView;

	/**
	 * stockLock guards currentStock across the UI thread and quote callbacks; accountLock guards
	 * accountMap during reloads and lookups.
	 */
	private final Object accountLock = new Object(), stockLock = new Object();

	/**
	 * Set when the code came from tapping a list row or a holding. handleSearchResult then matches
	 * by name and warns when nothing matches.
	 */
	private boolean searchFromList = false;

	/**
	 * Whether the committed stock supports Level2 quotes according to
	 * StringUtils2.isLevel2Supported; set back to true when the stock is cleared.
	 */
	private boolean stockSupported = true;

	private Level2StatusListener level2Listener = null;

	private Level2PushHandler<Level2Store> level2PushHandler = null;

	private QuoteResponseHandler level2Request = null;

	/**
	 * Latest certification state, filled from Level2Certification in initView and updated by
	 * Level2StatusListener.onAuthStatus.
	 */
	private boolean level2Certified = false;

	/**
	 * Cast to Activity in several places (runOnUiThread, Level2 handlers), so the page only works
	 * inside an Activity.
	 */
	private final Context context;

	/**
	 * initLevel2 runs here, before initView, because initPriceViews registers tenPriceView with
	 * level2Listener and would fail on a null listener.
	 */
	public StockTradeView(Context context, TabPageController controller) {
		super(context, controller);
		this.context = context;
		initLevel2();
	}

	/**
	 * The content view is inflated once; every popup then changes only popupMessageView's text,
	 * colours and background.
	 */
	private void initPopupView() {
		popupContentView = inflate(getContext(), R.layout.popwindow_content_view, null);
		popupMessageView = (TextView) popupContentView.findViewById(R.id.message_text);
	}

	/**
	 * The window is built once and is not focusable, so the edit box under it keeps input focus.
	 * The background drawable and the outside-touchable flag let touches outside reach the
	 * interceptor, which hides the popup and returns false so the touch is still handled normally.
	 */
	private void initPopupWindow() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupContentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置点按外面关闭Popup窗口
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					hidePopupSafely();
					return false;
				}
			});
		}
	}

	/**
	 * Shown only with a committed stock, a positive quantity and price, and both boxes non-empty,
	 * so a partly filled form shows nothing.
	 */
	private void showTotalAmountTip() {
		if (currentStock != null && 0 < amountValue && priceModel.isPositive()
				&& !StringUtils.isEmpty(amountEdit.getText().toString())
				&& !StringUtils.isEmpty(priceEdit.getText().toString())) {
			popupMessageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tip_notify));
			// Total = amountValue * price, formatted with the price format. For example, 200 *
			// 10.50 gives 2100.00 before addSeparator is applied.
			popupMessageView.setText(NumberStringFormatter.addSeparator(priceModel
					.getFormat().format(amountValue * priceModel.getValue())));
			popupMessageView.setTextColor(getResources()
					.getColor(R.color.trade_total_money_alert));

			initPopupWindow();

			// Measuring with unspecified specs gives the content's natural size before showing.
			// The x offset centres it under priceEdit: a 300-pixel box and a 120-pixel popup give
			// 150 - 60 = 90.
			popupContentView.measure(0, 0);
			// 使下拉框出现在anchor下面
			showPopupAt(priceEdit,
					priceEdit.getWidth() / 2 - popupContentView.getMeasuredWidth() / 2, 0);
		}
	}

	/**
	 * Rebuilds accountMap from the current session. Without a session the map stays empty,
	 * buildAccountAdapter returns null, and setAccountAdapter then waits for the account table.
	 */
	private void loadAccounts() {
		synchronized (accountLock) {
			accountMap.clear();
			CharSequence[][] ab = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null ? null
					: WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();

			if (ab != null && ab.length > 0) {
				// The first row sets the column count, and column i of rows 0 and 1 form one
				// StockAccount; rows past index 1 are not read.
				int size = ab[0].length;
				for (int i = 0; i < size; i++) {
					final StockAccount sa = new StockAccount(ab[0][i].toString(),
							ab[1][i].toString());
					accountMap.put(sa.getAccountKey(), sa);
				}
			}

			// 更新账号显示
			final ArrayAdapter<String> accountAdapter = buildAccountAdapter("");
			setAccountAdapter(accountAdapter);
		}
	}

	/**
	 * Hides the price buttons when price entry is disabled, or when the box is unfocused, empty
	 * and no stock is committed; otherwise shows them.
	 */
	private void updatePriceGroupVisibility() {
		if (!priceEnabled || (!priceEdit.hasFocus() && StringUtils.isEmpty(priceEdit.getText().toString())
				&& currentStock == null)) {
			increasePriceGroup.setVisibility(GONE);
			reducePriceGroup.setVisibility(GONE);
		} else {
			increasePriceGroup.setVisibility(VISIBLE);
			reducePriceGroup.setVisibility(VISIBLE);
		}
	}

	/**
	 * Shows the amount buttons when the box is focused, has text, or a stock is committed.
	 */
	private void updateAmountGroupVisibility() {
		if (amountEdit.hasFocus() || !StringUtils.isEmpty(amountEdit.getText().toString())
				|| currentStock != null) {
			increaseAmountGroup.setVisibility(VISIBLE);
			reduceAmountGroup.setVisibility(VISIBLE);
		} else {
			increaseAmountGroup.setVisibility(GONE);
			reduceAmountGroup.setVisibility(GONE);
		}
	}

	private void updateSubmitEnabled() {
		submitButton
				.setEnabled(!searchCodeErrorStatus && !priceErrorStatus && !amountErrorStatus);
	}

	private void updateSubmitBackground() {
		if (buyPage) {
			submitButton.setBackgroundResource(R.drawable.button_stock_hold_buy);
		} else {
			submitButton.setBackgroundResource(R.drawable.button_stock_hold_sale);
		}
	}

	/**
	 * Clearing the amount error writes back the enable-amount text, not a blank, so the hint line
	 * keeps showing the limit.
	 */
	private void clearPriceError() {
		showPriceError(false, "");
	}

	private void clearAmountError() {
		showAmountError(false, getFormatedEnableAmount());
	}

	private void clearCodeError() {
		showCodeError(false, "");
	}

	/**
	 * Checks emptiness only; validateOrder adds the six-character length check when no stock is
	 * committed.
	 */
	private boolean validateCode() {
		if (!StringUtils.isEmpty(codeEdit.getText().toString())) {
			return true;
		} else {
			showCodeError(true, "请先指定一支股票");
			return false;
		}
	}

	/**
	 * Reads the stock passed to the page and removes its key, so a later activate does not apply
	 * the same stock again. "stock_key" takes precedence over "stock_code". Writing the code into
	 * the box triggers codeTextWatcher, which starts the search.
	 */
	private void handleIntentStock() {
		final Bundle bundle = getBundle();
		if (bundle.containsKey("stock_key")) {
			Stock stock = (Stock) bundle.get("stock_key");
			bundle.remove("stock_key");
			if (stock != null) {
				searchFromSelection = false;
				setSearchCode(stock.getCode());
			}
		} else if (bundle.containsKey("stock_code")) {
			String code = bundle.getString("stock_code");
			bundle.remove("stock_code");
			if (code != null) {
				searchFromSelection = false;
				setSearchCode(code);
			}
		}
	}

	/**
	 * After a commit the box holds "code name", so the length test passes for a six-digit code;
	 * shorter codes get no quote request here.
	 */
	private void refreshDataIfCodeComplete() {
		if (currentStock != null && codeEdit.getText().length() >= 6) {
			requestStockInfo();
		}
	}

	// 请求当前选中股票的最新行情
	private void requestStockInfo() {
		if (currentStock != null) {
			final SecurityCode codeInfo = currentStock.getCodeInfo();
			final MarketDataMessage mdm = new MarketDataMessage();
			mdm.setKey(codeInfo);
			mdm.setFilterType((byte) (72));
			mdm.setFilterType((byte) (118));
			final MarketSnapshot ms = new MarketSnapshot();
			ms.setSecurityAndDecode(codeInfo);
			final RatioReport rr = new RatioReport();
			rr.setCode(codeInfo);
			final CombinedPacket rp = new CombinedPacket();
			rp.addReport(mdm);
			rp.addReport(rr);
			rp.addReport(ms);
			WinnerApplication.getInstance().getQuoteMacs().sendRequest(rp, orderResultHandler);
		}
	}

	/**
	 * Runs when a query found nothing: it records searchCode as the dead prefix if none is
	 * recorded yet, and empties the search list.
	 */
	private void refreshSearchList() {
		if (pendingSearchCode == null) {
			pendingSearchCode = searchCode;
		}
		searchAdapter.setItems(null, searchCode);
	}

	// 收起历史/模糊查询列表
	private void hideSearchLists() {
		ViewUtils.rotateView(closeSearchButton, false);
		enableButtons();
		searchListView.setVisibility(GONE);
		historyListView.setVisibility(GONE);
		codeEdit.clearFocus();
		synchronized (stockLock) {
			if (currentStock != null
					&& !codeEdit.getText().toString()
							.equals(currentStock.getCode() + " " + currentStock.getName())) {
				skipSearchOnChange = true;
				setSearchCode(currentStock.getCode() + " " + currentStock.getName());
			}
		}
	}

	// 获取当前界面的搜索代码框是否有展开的历史/模糊查询结果
	private boolean isSearchListShowing() {
		return searchListView.isShown() || historyListView.isShown();
	}

	// 取消注册二数行情推送
	private void unsubscribeLevel2() {
		if (level2PushHandler != null) {
			level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
			level2PushHandler = null;
		}
	}

	// 0: 盘口, 1: 分时, 2: 持仓
	private void showInfoViewByIndex(int index, boolean show) {
		switch (index) {
		case 0:
			setPriceInfoVisible(show);
			break;
		case 1:
			setTimeSharingVisible(show);
			break;
		case 2:
			setHoldListVisible(show);
			break;
		default:
			break;
		}
	}

	/**
	 * A hide is always pending when the popup appears: if it is already up, hidePopup cancels and
	 * reschedules the hide; otherwise a new 4-second hide is scheduled. showAsDropDown places it
	 * below the anchor, shifted by the offsets.
	 */
	private void showPopupAt(View parent, int xOffset, int yOffset) {
		if (popupWindow.isShowing()) {
			hidePopup();
		} else {
			schedulePopupHide();
		}
		popupWindow.showAsDropDown(parent, xOffset, yOffset);
	}

	/**
	 * Error mode turns the hint, text and message red. Normal mode uses the green hint, the normal
	 * text colour and the unselected colour for the message. The message replaces whatever the
	 * status line showed.
	 */
	private void setErrorStyle(EditText edit, TextView tv, boolean error, String msg) {
		int colorRed = context.getResources().getColor(R.color.fz_color_red);
		int colorGreen = context.getResources().getColor(R.color.hint_color_green);
		int normalText = context.getResources().getColor(R.color.normal_edittext_color);
		int colorWhite = context.getResources().getColor(R.color.unselected_text);

		int hintColor = error ? colorRed : colorGreen;
		int textColor = error ? colorRed : normalText;
		int msgColor = error ? colorRed : colorWhite;

		edit.setHintTextColor(hintColor);
		edit.setTextColor(textColor);
		tv.setTextColor(msgColor);
		tv.setText(msg);
	}

	// 用于handleSearchResult
	private synchronized void handleStockInfo(ExchangeStockRequest rsp) {
		searchFromList = false;
		skipSearchOnChange = true;
		final TradeStock stock = buildStock(rsp);
		setStock(stock);

		selectAccount(rsp.getExchangeType());
		setEntrustPropAdapter(rsp.getExchangeType());

		setSearchCode(rsp.getStockCode() + " " + rsp.getStockName());
		stockQueryHelper.addEntry(rsp.getStockCode(), rsp.getStockName());
		hideSearchLists();
		refreshDataIfCodeComplete();
		if (codeEdit.isFocused()) {
			codeEdit.clearFocus();
		}
	}

	// 切换买一到买五和买一到买十的价格显示
	private void switchPriceView(boolean five) {
		if (five) {
			infoViewButtons[0].setButtonText("五档");
			fivePriceView.setVisibility(View.VISIBLE);
			tenPriceView.setVisibility(View.GONE);
		} else {
			infoViewButtons[0].setButtonText("十档");
			tenPriceView.setVisibility(View.VISIBLE);
			fivePriceView.setVisibility(View.GONE);
		}
	}

	private void showPriceError(boolean error, String msg) {
		setErrorStyle(priceEdit, growPercentView, error, msg);
		setIsPriceInErrorStatus(error);
	}

	// 判断是否为有效查询结果
	private boolean isValidSearchItem(TradeStock item) {
		return item.getName().length() > 0 && item.getExchangeType().length() > 0
				&& !"0".equals(item.getExchangeType());
	}

	// 请求Level2行情明细并订阅推送
	private void requestLevel2Quote() {
		if (currentStock != null) {
			final Map<String, Object> params = new HashMap<String, Object>();
			final String code = currentStock.getCodeInfo().getCode() + "."
					+ currentStock.getMarketCode();
			params.put(Level2Access.PARAM1, code);
			params.put(Level2Access.PARAM2, 10);
			new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL).setParams(params)
					.setHandler(level2Request).build().execute();
			subscribeLevel2Push();
		}
	}

	/**
	 * Any earlier handler is unsubscribed first, so at most one Level2 subscription is live. The
	 * push id is "code.market", every callback forwards to level2Listener, and only the QUOTE type
	 * is subscribed.
	 */
	private void subscribeLevel2Push() {
		if (currentStock == null || currentStock.getCodeInfo() == null) {
			return;
		}
		final String market = currentStock.getCodeInfo().getCode() + "."
				+ currentStock.getMarketCode();
		if (level2PushHandler != null) {
			level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
			level2PushHandler = null;
		}
		level2PushHandler = new Level2PushHandler<Level2Store>((Activity) context) {
			public Level2Store buildQuoteStore(ItemPacker<QuoteItem> packer) {
				return level2Listener.dispatchPacker(packer);
			}

			protected void renderStore(Level2Store store) {
				level2Listener.onStockData(store);
			}

			public Level2Store buildOrderListStore(ItemPacker<OrderListArrCouple> packer) {
				return level2Listener.dispatchPacker(packer);
			}

			@Override
			public String getPushID() {
				return market;
			}

			@Override
			public Level2Store onPrepareOrderListPush(ItemPacker packer) {
				return buildOrderListStore(packer);
			}

			@Override
			public Level2Store onPrepareQuoteItemPush(ItemPacker packer) {
				return buildQuoteStore(packer);
			}

			@Override
			protected void onRender(Level2Store model) {
				renderStore(model);
			}
		};
		level2PushHandler.subscribe(Level2PushHandler.PushType.QUOTE);
	}

	/**
	 * Builds the warning shown with the order. checkAmount and checkLotSize also set the amount
	 * error styling as a side effect. Example on the buy page: 500 allowed and 650 entered with
	 * lot 100 gives both messages joined.
	 */
	private String buildAmountError() {
		String msg = "";
		if (!checkAmount(amountEdit.getText().toString()))
			msg = "设置数量已超出" + enableLabel + "数量,";
		if (!checkLotSize(amountEdit.getText().toString()))
			msg += "设置数量非" + lotSize + "的整数倍,";
		return msg;
	}

	private void hidePopup() {
		cancelPopupTimer();
		schedulePopupHide();
	}

	/**
	 * A cancelled Timer cannot be reused, so both references are nulled and schedulePopupHide
	 * builds new ones.
	 */
	private void cancelPopupTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}

	private Timer hideTimer;

	private TimerTask hideTask;

	/**
	 * The hide runs on the timer's background thread 4000 ms later; hidePopupSafely moves the
	 * dismiss onto the UI thread.
	 */
	private void schedulePopupHide() {
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		if (hideTask == null) {
			hideTask = new TimerTask() {
				@Override
				public void run() {
					hidePopupSafely();
				}
			};
		}
		hideTimer.schedule(hideTask, 4000);
	}

	// 用于handleSearchResult
	private TradeStock buildStock(ExchangeStockRequest rsp) {
		final TradeStock stock = new TradeStock(rsp.getStockName(), rsp.getExchangeType());
		stock.setCodeInfo(new SecurityCode(rsp.getStockCode(), (short) rsp.getStockType()));
		return stock;
	}

	private void setHoldListVisible(boolean show) {
		stockHoldView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showAmountError(boolean error, String msg) {
		setErrorStyle(amountEdit, enableAmountView, error, msg);
		setIsAmountInErrorStatus(error);
	}

	private boolean isEditEmpty(View view) {
		return StringUtils.isEmpty(((EditText) view).getText().toString());
	}

	/**
	 * Wraps the reply body in a QueryResponse and refreshes the holdings list; getHistoryItems on
	 * the sell page reads from the same adapter.
	 */
	private void updateStockHold(ResponseMessage message) {
		stockHoldAdapter.setData(new QueryResponse(message.getMessageBody()));
		stockHoldAdapter.notifyDataSetChanged();
	}

	/**
	 * showAsDropDown anchors below the box, so a y offset of minus (box height + popup height)
	 * puts the popup just above it: 48 + 40 gives -88.
	 */
	private void showAmountTip(String tip) {
		popupMessageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tip_error));
		popupMessageView.setText(tip);
		popupMessageView.setTextColor(getResources()
				.getColor(R.color.trade_amount_error_alert));

		initPopupWindow();

		popupContentView.measure(0, 0);
		showPopupAt(amountEdit, amountEdit.getWidth() / 2 - popupContentView.getMeasuredWidth()
				/ 2, -(amountEdit.getHeight() + popupContentView.getMeasuredHeight()));
	}

	/**
	 * Refreshing follows visibility, so the five-level view polls only while its panel is shown.
	 */
	private void setPriceInfoVisible(boolean show) {
		if (show) {
			priceInfoLayout.setVisibility(View.VISIBLE);
			fivePriceView.setRefreshing(true);
		} else {
			priceInfoLayout.setVisibility(View.GONE);
			fivePriceView.setRefreshing(false);
		}
	}

	private void showCodeError(boolean error, String msg) {
		setErrorStyle(codeEdit, stockLatestPriceView, error, msg);
		setIsSearchCodeInErrorStatus(error);
	}

	/**
	 * 处理定时返回的监听请求.
	 * 
	 * <pre>
	 * 更新价格信息
	 * </pre>
	 * 
	 * @param rsp
	 */
	private void handleOrderPush(ResponseMessage rsp) {
		synchronized (stockLock) {
			if (currentStock != null) {
				MarketSnapshot ms = null;
				RatioReport rr = null;
				final CombinedPacket cp = new CombinedPacket(rsp.getMessageBody());
				final int size = cp.getSubPacketCount();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						final BasePacket basePacket = MessageFactory
								.parse(cp.getSubPacket(i));
						if (basePacket != null) {
							if (basePacket instanceof MarketDataMessage) {
								final MarketDataMessage mdm = (MarketDataMessage) basePacket;
								if (mdm.getPacket() != null
										&& mdm.selectKey(currentStock.getCodeInfo())) {
									final int unit = mdm.getUnit();
									if (unit != 0) {
										lotSize = unit;
										amountHelper.setUnit(unit);
									}
									currentStock.setStopFlag(mdm.getStatus());
								}
							} else if (basePacket instanceof MarketSnapshot) {
								ms = (MarketSnapshot) basePacket;
								if (!ms.loadSecurity(currentStock.getCodeInfo())) {
									ms = null;
								}
							} else if (basePacket instanceof RatioReport) {
								rr = (RatioReport) basePacket;
							}
						}
					}
					if (rr != null && rr.setSecurityAndDecode(currentStock.getCodeInfo())) {
						currentStock.setPrevPrice(rr.getValueA());
						setLimitUpAndLimitDownPrice(rr);
					}

					final SecurityCode code = currentStock.getCodeInfo();

					if (ms != null) {
						final String priceUp = StringUtils2.formatPrice(code, ms.getBuyPrice1());
						final String priceDn = StringUtils2.formatPrice(code, ms.getSellPrice1());
						final String priceBModify = StringUtils2.formatPrice(code, ms.getClosePrice());
						final String priceCModify = StringUtils2.formatPrice(code, ms.getOpenPrice());
						final String prevPrice = StringUtils2.formatPrice(code, currentStock.getPrevPrice());
						onEntrustParamsReady(priceUp, priceDn, priceBModify, priceCModify,
								prevPrice);
					}
				}
			}
		}
	}

	/**
	 * The chart is given the stock only when shown, and only if one is committed.
	 */
	private void setTimeSharingVisible(boolean show) {
		if (show) {
			timeSharingView.setVisibility(VISIBLE);
			synchronized (stockLock) {
				if (currentStock != null) {
					timeSharingView.setStock(new Stock(currentStock.getCodeInfo()));
				}
			}
		} else {
			timeSharingView.setVisibility(GONE);
		}
	}

	// 检查买入或持仓可买数量
	private boolean checkAmount(String amount) {
		try {
			long amountLong = Long.parseLong(amount.toString());
			if (buyPage && amountLong > enableAmount) {
				showAmountTip("已超出" + enableLabel + "数量");
				showAmountError(true, enableLabel + String.valueOf(enableAmount));
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
			showAmountError(true, "委托数量错误");
			return false;
		}
		return true;
	}

	/**
	 * 处理查询结果.
	 * 
	 * @param rsp
	 */
	private void handleSearchResult(ResponseMessage rsp) {
		if (rsp.getMessageBody() != null) {

			final ExchangeStockRequest stockInfo = new ExchangeStockRequest(rsp.getMessageBody());

			if (stockInfo.getDataSet() != null) {
				final int matchReason = stockInfo.getCount();
				if (1 == matchReason && StringUtils.isEmpty(stockInfo.getStockName())) {
					refreshSearchList();
					if (searchFromList) {
						searchFromList = false;
						new WarningDialogBuilder(context).showMessage("无此代码或该账号不支持此类型股票");
					}
				} else if (1 == matchReason && !searchFromSelection
						&& searchCode.equals(stockInfo.getStockCode())) {
					handleStockInfo(stockInfo);
				} else if (searchFromList && selectedSearchItem != null) {
					final StockBusinessListItem tmp = selectedSearchItem;
					stockInfo.rewind();
					do {
						if (stockInfo.moveNext()) {
							if (stockInfo.getStockName().equals(tmp.getName())) {
								handleStockInfo(stockInfo);
								break;
							}
						} else
							break;
					} while (true);
				} else {
					searchResults.clear();
					stockInfo.rewind();
					while (stockInfo.moveNext()) {
						final TradeStock item = buildStock(stockInfo);
						if (isValidSearchItem(item))
							searchResults.put(item.getCodeInfo(), item);
					}
					searchAdapter.setItems(getSearchItems(), searchCode);
				}
			} else {
				refreshSearchList();
			}
		}
	}

	// 根据参数展开UI上的模糊查询或历史面板
	private void showSearchList(boolean search) {
		disableButtons();
		if (!isSearchListShowing()) {
			Analytics.trackEvent(context, "trade_page_stock_btn_click_count");
			ViewUtils.rotateView(closeSearchButton, true);
		}
		if (search) {
			searchListView.setVisibility(VISIBLE);
			historyListView.setVisibility(GONE);
		} else {
			searchListView.setVisibility(GONE);
			historyListView.setVisibility(VISIBLE);
			historyAdapter.setItems(getHistoryItems());
		}
	}

	/**
	 * Example: 250 % 100 = 50, so the buy page flags it; the sell page accepts any whole number. A
	 * parse failure is an error on both pages.
	 */
	private boolean checkLotSize(String amount) {
		try {
			long amountLong = Long.parseLong(amount.toString());
			if (amountLong % lotSize > 0 && buyPage) {
				showAmountError(true, "仅限" + lotSize + "的整数倍");
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
			showAmountError(true, "委托数量错误");
			return false;
		}
		return true;
	}

	/**
	 * With no stock it returns true and leaves priceModel untouched. Negative values store 0.
	 * Prices outside the limits are still stored, so the plus/minus buttons start from the typed
	 * value; codes starting with 131 or 204 skip the limit checks. Unparsable text stores 0.
	 */
	private boolean checkPrice(String price) {
		synchronized (stockLock) {
			if (currentStock != null) {
				try {
					float value = Float.parseFloat(price);
					double valueD = Double.parseDouble(price);
					if (!priceModel.isNonNegative(valueD)) {
						priceModel.setValue(0);
						showPriceError(true, "输入价格不合法");
						return false;
					}
					// 131、204 开头的代码不校验涨跌停价
					if (value < currentStock.getLimitDownPrice()
							&& !currentStock.getCode().startsWith("131")
							&& !currentStock.getCode().startsWith("204")) {
						priceModel.setValue(valueD);
						showPriceError(true, "价格低于跌停价");
						return false;
					}
					if (value > currentStock.getLimitUpPrice()
							&& !currentStock.getCode().startsWith("131")
							&& !currentStock.getCode().startsWith("204")) {
						priceModel.setValue(valueD);
						showPriceError(true, "价格高于涨停价");
						return false;
					}
					priceModel.setValue(valueD);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
					priceModel.setValue(0);
					showPriceError(true, "价格仅可输入数字");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True when the text equals priceModel's formatted current value, so a rewrite matching the
	 * stored price is not checked again; null counts as empty.
	 */
	private boolean isPriceUnchanged(String p) {
		if (p == null)
			p = "";
		return p.equals(priceModel.formatValue());
	}

	/**
	 * Empty when no stock is committed; otherwise the buy or sell label plus the separated limit,
	 * for example 12000 shown with group separators.
	 */
	private String getFormatedEnableAmount() {
		return currentStock == null ? "" : enableLabel
				+ NumberStringFormatter.addSeparator(String.valueOf(enableAmount));
	}

	// 历史查询列表数据
	private List<StockBusinessListItem> getHistoryItems() {
		final List<StockBusinessListItem> list = new ArrayList<StockBusinessListItem>();
		if (buyPage) {
			Object[] keys = stockQueryHelper.getHistory().keySet().toArray();
			for (int i = keys.length - 1; i >= 0; i--) {
				list.add(new StockBusinessListItem((String) keys[i], stockQueryHelper.getHistory()
						.get(keys[i])));
			}
		} else {
			if (stockHoldAdapter != null && !stockHoldAdapter.isEmpty()) {
				for (StockHoldListeners shl : stockHoldAdapter.getItems()) {
					list.add(new StockBusinessListItem(shl.getSortByName().getText(), shl
							.getSortByPrice().getText()));
				}
			}
		}
		return list;
	}

	// 模糊查询列表数据
	private List<StockBusinessListItem> getSearchItems() {
		final List<StockBusinessListItem> list = new ArrayList<StockBusinessListItem>();
		for (Map.Entry<SecurityCode, TradeStock> ent : searchResults.entrySet()) {
			list.add(new StockBusinessListItem(ent.getKey().getCode(), ent.getValue().getName()));
		}
		return list;
	}

	/**
	 * Lets the watcher ignore text that already matches amountValue. For example, with amountValue
	 * 200 the text "200" does nothing, which also ends the loop when the watcher writes a previous
	 * value back.
	 */
	private boolean isAmountUnchanged(String p) {
		if (p == null)
			p = "";
		return p.equals(String.valueOf(amountValue));
	}

	/**
	 * An empty exchange type lists every account; otherwise only accounts of that type, in table
	 * order. Returns null only when the map is empty; a type with no matching account gives an
	 * empty adapter.
	 */
	private ArrayAdapter<String> buildAccountAdapter(String exchangeType) {
		ArrayAdapter<String> accountAdapter = null;
		if (accountMap != null && accountMap.size() > 0) {
			final List<String> l = new ArrayList<String>();
			if (StringUtils.isEmpty(exchangeType)) {
				for (String s : accountMap.keySet())
					l.add(s);
			} else {
				for (String s : accountMap.keySet()) {
					if (exchangeType.equals(accountMap.get(s).getExchangeType())) {
						l.add(s);
					}
				}
			}
			accountAdapter = new ArrayAdapter<String>(context,
					R.layout.trade_mktbuy_item, l);
			accountAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		}
		return accountAdapter;
	}

	/**
	 * The filtered adapter is used only to find the first account of the exchange type; the
	 * spinner keeps the full list and moves its selection to that key. An empty filtered list
	 * shows the missing-account warning and leaves the selection as it was.
	 */
	private void selectAccount(String exchangeType) {
		ArrayAdapter<String> accountAdapter;
		synchronized (accountLock) {
			accountAdapter = buildAccountAdapter(exchangeType);
		}

		if (accountAdapter != null && accountAdapter.getCount() <= 0) {
			new WarningDialogBuilder(context).showMessage("证券账户控制表记录不存在");
		}

		final SpinnerAdapter adapter = accountSpinner.getAdapter();
		if (accountAdapter != null && adapter != null && !accountAdapter.isEmpty() && !adapter.isEmpty()) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (accountAdapter.getItem(0).equals(adapter.getItem(i))) {
					accountSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	// 从输入框中解析当前股票代码
	private String trimStockCode(String code) {
		if (currentStock != null && code.contains(" ")) {
			searchFromSelection = true;
			code = code.split(" ")[0];
		}
		return code;
	}

	/**
	 * Looks up the displayed key; returns null when there is no spinner or no account.
	 */
	public StockAccount getSelectedStockAccount() {
		synchronized (accountLock) {
			return (accountSpinner == null || accountMap == null || accountMap.size() <= 0) ? null
					: accountMap.get(accountSpinner.getSelectedItem().toString());
		}
	}

	// 二数状态通知器
	private class Level2StatusListener extends Level2Base {

		public Level2StatusListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onAuthResult(boolean certified) {
			if (level2Certified && stockSupported) {
				unsubscribeLevel2();
			} else {
				fivePriceView.setRefreshing(false);
			}
		}

		@Override
		protected void onAuthStatus(boolean certified) {
			// Stores the new state. If the price views exist, certification with a supported stock
			// switches to the ten-level view and posts the Level2 request to orderResultHandler's
			// thread; otherwise it falls back to five levels and resumes their refresh when a
			// stock is committed.
			level2Certified = certified;
			if (fivePriceView == null || tenPriceView == null) {
				return;
			}
			if (level2Certified && stockSupported) {
				switchPriceView(false);
				if (currentStock != null) {
					orderResultHandler.post(new Runnable() {
						@Override
						public void run() {
							requestLevel2Quote();
						}
					});
				}
			} else {
				switchPriceView(true);
				if (currentStock != null) {
					fivePriceView.setRefreshing(true);
				}
			}
		}
	}

	// 更新价格加减步长显示
	private void updatePriceQuotes(String prevClose) {
		priceModel.initFormat(prevClose);
		increasePriceQuote.setText(String.valueOf(priceModel.getTick()));
		reducePriceQuote.setText(String.valueOf(priceModel.getTick()));
	}

	private void setAccountAdapter(ArrayAdapter<String> accountAdapter) {
		// No accounts means a null adapter. The spinner is left unusable and a reload is handed to
		// TradeAccountHelper.addCallback, which runs only once the table has entries.
		if (accountAdapter == null) {
			TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
				@Override
				public void onComplete() {
					if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
						return;
					}
					CharSequence[][] ab = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
					if (ab != null && ab.length > 0 && ab[0].length > 0) {
						loadAccounts();
					}
				}
			});
			// Disabling the arrow and label keeps the empty spinner from being opened until the
			// reload arrives.
			accountSpinnerButton.setClickable(false);
			accountLabel.setEnabled(false);
		} else {
			accountSpinnerButton.setClickable(true);
			accountLabel.setEnabled(true);
			accountSpinner.setAdapter(accountAdapter);
		}
	}

	private void initLevel2() {
		level2Listener = new Level2StatusListener((Activity) context);
		level2Request = new QuoteResponseHandler(level2Listener);
	}

	/**
	 * Binds every widget and listener. entrustView is built from buyPage, so the side must be set
	 * first. The popup content is inflated before any watcher can show a tip, and amountHelper
	 * exists before initView's resetAll and any enable amount arrive.
	 */
	private void initViews() {

		searchResults = new LinkedHashMap<SecurityCode, TradeStock>();

		entrustView = new StockSubmitPopup(context, buyPage);
		entrustView.setCallback(stockSelectionListener);
		entrustView.setSubmitListener(new StockSubmitPopup.SubmitCallback() {

			@Override
			public void onQuery() {
				StockTradeView.this.sendData("general_stock_query", null);
			}

			@Override
			public void onClose() {
				resetAll();
			}
		});

		initPopupView();

		entrustLabel = (TextView) findViewById(R.id.trade_stock_business_entrust);
		entrustLabel.setOnClickListener(entrustClickListener);

		entrustSpinner = (Spinner) findViewById(R.id.trade_stock_business_entrust_provider);
		entrustSpinner.setOnItemSelectedListener(entrustSelectedListener);

		entrustSpinnerButton = (ImageButton) findViewById(R.id.click_entrust_spinner);
		entrustSpinnerButton.setOnClickListener(entrustClickListener);

		accountLabel = (TextView) findViewById(R.id.trade_stock_business_account);
		accountLabel.setOnClickListener(accountClickListener);

		accountSpinner = (Spinner) findViewById(R.id.trade_stock_business_account_provider);
		accountSpinner.setOnItemSelectedListener(accountSelectedListener);

		accountSpinnerButton = (ImageButton) findViewById(R.id.click_account_spinner);
		accountSpinnerButton.setOnClickListener(accountClickListener);

		codeEdit = ((EditText) findViewById(R.id.trade_stock_business_stock_code));
		codePopup = new StockKeyboard(context);
		codePopup.bindEditText(codeEdit);

		stockLatestPriceView = (TextView) findViewById(R.id.trade_stock_business_stock_latest_price);
		codeEdit.setOnFocusChangeListener(codeFocusListener);
		codeEdit.addTextChangedListener(codeTextWatcher);

		clearCodeButton = (ImageButton) findViewById(R.id.button_clear_code);
		clearCodeButton.setOnClickListener(clearCodeClickListener);
		((LinearLayout) findViewById(R.id.clear_code_group))
				.setOnClickListener(clearCodeClickListener);

		closeSearchButton = (ImageButton) findViewById(R.id.button_close_search_list);
		closeSearchButton.setOnClickListener(closeSearchClickListener);
		((LinearLayout) findViewById(R.id.close_search_view_group))
				.setOnClickListener(closeSearchClickListener);

		historyListView = (StockBusinessHistoryListView) findViewById(R.id.trade_stock_business_history_list);
		historyListView.setIsSellPage(!buyPage);
		historyAdapter = new StockBusinessBaseAdapter(context);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickedListener(itemClickListener);
		historyListView.setClearButtonClickedListener(clearHistoryListener);
		historyListView.setOnClickListener(searchViewClickListener);

		searchListView = (StockBusinessSearchListView) findViewById(R.id.trade_stock_business_search_list);
		searchAdapter = new StockBusinessSearchListAdapter(context);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickedListener(itemClickListener);
		searchListView.setOnClickListener(searchViewClickListener);

		// 价格、数量加减按钮

		reducePriceGroup = (LinearLayout) findViewById(R.id.reduce_price_group);
		increasePriceGroup = (LinearLayout) findViewById(R.id.increase_price_group);
		reduceAmountGroup = (LinearLayout) findViewById(R.id.reduce_amount_group);
		increaseAmountGroup = (LinearLayout) findViewById(R.id.increase_amount_group);

		// All four groups share submitClickListener, which dispatches by view id.
		reducePriceGroup.setOnClickListener(submitClickListener);
		increasePriceGroup.setOnClickListener(submitClickListener);
		reduceAmountGroup.setOnClickListener(submitClickListener);
		increaseAmountGroup.setOnClickListener(submitClickListener);

		reducePriceQuote = (TextView) findViewById(R.id.reduce_price_quoto);
		increasePriceQuote = (TextView) findViewById(R.id.increase_price_quoto);
		reduceAmountQuote = (TextView) findViewById(R.id.reduce_amount_quoto);
		increaseAmountQuote = (TextView) findViewById(R.id.increase_amount_quoto);

		((LinearLayout) findViewById(R.id.price_parent_view)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (priceEdit != null) {
					priceEdit.requestFocus();
					if (!StringUtils.isEmpty(priceEdit.getText().toString()))
						priceEdit.setSelection(priceEdit.getText().toString().length());
				}
			}
		});
		priceEdit = (EditText) findViewById(R.id.trade_stock_business_stock_price);
		priceEdit.setHint(buyPage ? "买入价格" : "卖出价格");
		priceEdit.addTextChangedListener(priceTextWatcher);
		priceEdit.setOnFocusChangeListener(editFocusListener);
		growPercentView = (TextView) findViewById(R.id.trade_stock_business_stock_grew_percent);

		pricePopup = new TradeNumberKeyboard(context);
		pricePopup.bindEditText(priceEdit);

		amountEdit = (EditText) findViewById(R.id.trade_stock_business_stock_amount);
		amountEdit.setHint(buyPage ? "买入数量" : "卖出数量");
		amountEdit.setOnFocusChangeListener(editFocusListener);
		amountEdit.addTextChangedListener(amountTextWatcher);
		amountPopup = new TradeAmountKeyboard(context);
		amountPopup.bindEditText(amountEdit);
		// The amount keyboard's shortcut keys read these fractions of enableAmount from
		// amountHelper on each press.
		amountPopup.setPositionProvider(new TradeAmountKeyboard.PositionProvider() {

			@Override
			public String getAllPosition() {
				return amountHelper.formatQuantity(QuantityCalculator.QuantityRatio.all);
			}

			@Override
			public String getHalfPosition() {
				return amountHelper.formatQuantity(QuantityCalculator.QuantityRatio.half);
			}

			@Override
			public String getThirdPosition() {
				return amountHelper.formatQuantity(QuantityCalculator.QuantityRatio.third);
			}

			@Override
			public String getForthPosition() {
				return amountHelper.formatQuantity(QuantityCalculator.QuantityRatio.forth);
			}
		});

		enableAmountView = (TextView) findViewById(R.id.trade_stock_business_stock_enable_amount);

		submitButton = (Button) findViewById(R.id.button_submit);
		submitButton.setText(buyPage ? "买入" : "卖出");
		submitButton.setOnClickListener(submitClickListener);
		updateSubmitBackground();

		switchButton = (Button) findViewById(R.id.button_switch);
		switchButton.setOnClickListener(submitClickListener);

		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton.setOnClickListener(submitClickListener);

		initInfoButtons();

		loadAccounts();

		resetEntrustSpinner();

		amountHelper = new QuantityCalculator(buyPage);

		final StatusView statusView = (StatusView) findViewById(R.id.trade_macs_status);
		setOnStateListener(statusView);
	}

	/**
	 * Taps on the panels behind the lists close any open list.
	 */
	private OnClickListener searchViewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isSearchListShowing()) {
				hideSearchLists();
			}
		}
	};

	private OnClickListener clearCodeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			resetAll();
		}
	};

	/**
	 * The arrow toggles: open lists close. With no stock, the box text is written again to re-run
	 * the search. With a stock, the history list opens.
	 */
	private OnClickListener closeSearchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isSearchListShowing()) {
				hideSearchLists();
			} else {
				if (currentStock == null) {
					setSearchCode(trimStockCode(codeEdit.getText().toString()));
					searchFromSelection = true;
				} else {
					showSearchList(false);
				}
			}
		}
	};

	/**
	 * Empty text with focus opens the history list. Otherwise, text different from the committed
	 * code drops the stock and clears price and amount. A list-driven or empty entry, or an
	 * already open search list, also resets. A fresh entry instead opens the search list. Each
	 * non-empty path ends in searchStock.
	 */
	private AmountTextWatcher codeTextWatcher = new AmountTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (skipSearchOnChange) {
				skipSearchOnChange = false;
				return;
			}
			if (codeEdit.hasFocus() && StringUtils.isEmpty(s.toString())) {
				updateClearButton();
				showSearchList(false);
			} else {
				updateClearButton();
				if (searchFromSelection && !s.toString().equals(searchCode)) {
					searchFromSelection = false;
				}
				if (currentStock != null && !s.toString().equals(currentStock.getCode())) {
					resetStockState();
					clearPriceAndAmount();
				}
				if (searchFromList || s.length() <= 0 || searchListView.isShown()) {
					resetStockState();
					clearPriceAndAmount();
				} else {
					showSearchList(true);
				}
				searchStock(s.toString());
			}
		}
	};

	/**
	 * Called by the switch button through submitClickListener.
	 */
	protected abstract void switchMode();

	/**
	 * Asks for positions only when a session exists. Replies go to quoteHandler, which passes
	 * successful ones to dispatchResult.
	 */
	protected void requestHoldInfo() {
		final ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		if (clientSession != null) {
			TradeRequestSender.sendStockPositionRequest(quoteHandler, null, clientSession.isRightType3());
		}
	}

	protected void showInfoView(int index) {
		showInfoViewByIndex(index, true);
	}

	protected void hideInfoView(int index) {
		showInfoViewByIndex(index, false);
	}

	/**
	 * After an order reply, the submit popup gets the message and holdings are reloaded. When a
	 * positive price is set, the subclass is notified again with it.
	 */
	protected void handleEntrustResult(Message msg) {
		entrustView.handleMessage(msg);
		requestHoldInfo();
		if (priceModel.getValue() > 0) {
			onCodeChanged(priceModel.formatValue());
		}
	}

	/**
	 * "0" clears the box, and unchanged text is ignored. Non-positive or unparsable text puts back
	 * the previous amountValue and shows a tip; the written-back text is then seen as unchanged,
	 * so the watcher stops. Valid values are stored even when checkAmount fails, and the total tip
	 * shows only when the check passes and price entry is on.
	 */
	private AmountTextWatcher amountTextWatcher = new AmountTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			hidePopupSafely();
			if ("0".equals(s.toString())) {
				setStockBusinessAmountValue("");
				return;
			}
			if (isAmountUnchanged(s.toString())) {
				return;
			}
			if (!StringUtils.isEmpty(s.toString())) {
				if (!reduceAmountGroup.isShown())
					updateAmountGroupVisibility();
				try {
					long sv = Long.parseLong(s.toString());
					if (sv <= 0) {
						amountEdit.setText(String.valueOf(amountValue));
						showAmountTip("数量不可为负数");
						return;
					}
					amountValue = sv;
					if (checkAmount(s.toString())) {
						if (amountErrorStatus)
							clearAmountError();
						if (priceEnabled) {
							showTotalAmountTip();
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
					amountEdit.setText(String.valueOf(amountValue));
					showAmountTip("数量仅可输入数字");
				}
			} else {
				amountValue = 0;
				if (reduceAmountGroup.isShown())
					updateAmountGroupVisibility();
			}
		}
	};

	/**
	 * Called through stockSelectionListener, which entrustView invokes with a chosen order.
	 */
	protected abstract void onStockSelected(BusinessStock stock);

	protected BusinessStockCallback stockSelectionListener = new BusinessStockCallback() {
		@Override
		public void onSelect(BusinessStock stock) {
			onStockSelected(stock);
		}
	};

	/**
	 * Maps each info button to a panel index through setShowingInfoView and counts the click.
	 */
	private OnClickListener infoViewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.five_price_button:
				Analytics.trackEvent(context, "trade_page_level_btn_click_count");
				setShowingInfoView(0);
				break;
			case R.id.time_line_button:
				Analytics.trackEvent(context, "trade_page_time_btn_click_count");
				setShowingInfoView(1);
				break;
			case R.id.hold_stock_button:
				Analytics.trackEvent(context, "trade_page_position_btn_click_count");
				setShowingInfoView(2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Unchanged text is ignored. When price entry is disabled, any text (the order-type label
	 * written in) stores price 1 and notifies the subclass. Otherwise checkPrice runs; the error
	 * clears and the total tip shows only on success, and onCodeChanged runs with the stored value
	 * either way. Empty text stores 0.
	 */
	private AmountTextWatcher priceTextWatcher = new AmountTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			hidePopupSafely();
			if (isPriceUnchanged(s.toString())) {
				return;
			}
			if (!StringUtils.isEmpty(s.toString())) {
				if (priceEnabled) {
					if (!reducePriceGroup.isShown())
						updatePriceGroupVisibility();
					try {
						if (checkPrice(s.toString())) {
							if (priceErrorStatus) {
								clearPriceError();
							}
							showTotalAmountTip();
						}
						if (currentStock != null && !growPercentView.isShown()) {
							growPercentView.setVisibility(View.VISIBLE);
						}
						onCodeChanged(priceModel.formatValue());
					} catch (Exception e) {
						Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
						priceModel.setValue(0);
						showPriceError(true, "价格仅可输入数字");
						return;
					}
				} else {
					priceModel.setValue(1);
					onCodeChanged(priceModel.formatValue());
					return;
				}
			} else {
				priceModel.setValue(0);
				if (reducePriceGroup.isShown())
					updatePriceGroupVisibility();
			}
		}
	};

	/**
	 * Routes successful replies by function id: combined quote packets to handleOrderPush, code
	 * queries (with their timing) to handleSearchResult, holdings to updateStockHold, and anything
	 * else to the subclass.
	 */
	protected void dispatchResult(ResponseMessage responseMessage) {
		if (responseMessage != null) {
			// 行情组合包
			if (responseMessage.getFunctionId() == 36862) {
				handleOrderPush(responseMessage);
			// 股票代码查询
			} else if (responseMessage.getFunctionId() == 217) {
				Analytics.trackEventWithValue(getContext(), "search_stock", null,
						(int) (System.currentTimeMillis() - searchStartTime));
				handleSearchResult(responseMessage);
			} else if (responseMessage.getFunctionId() == stockInfoFunctionId) {
				updateStockHold(responseMessage);
			} else {
				onOtherResult(responseMessage);
			}
		}
	}

	protected abstract void onOtherResult(ResponseMessage responseMessage);

	@Override
	public void onQuotePush(MainPushData pushData) {
		synchronized (stockLock) {
			if (currentStock != null && pushData != null) {
				if (pushData.loadSecurity(currentStock.getCodeInfo())) {
					// The chart takes pushes only while its panel is selected. setNewPrice
					// triggers the listener from setStock, which writes the latest price and
					// change ratio on the UI thread.
					if (isTimeSharingShown()) {
						timeSharingView.setAutoData(pushData);
					}
					currentStock.setNewPrice(pushData.getClosePrice());
				}
			} else {
				// Without a stock, or with a null push, the listener is unregistered. Pushes for
				// another stock change nothing.
				QuotePushManager.unregisterListener(this);
			}
		}
	}

	/**
	 * Sends a query only when the code does not extend the dead prefix. The prefix is cleared
	 * before sending, and searchCode and the start time are recorded so the reply can be matched
	 * and timed.
	 */
	protected void searchStock(String code) {
		if (!StringUtils.isEmpty(pendingSearchCode) && code.startsWith(pendingSearchCode)) {
			searchAdapter.setItems(null, code);
		} else {
			if (pendingSearchCode != null) {
				pendingSearchCode = null;
			}
			this.searchCode = code;
			searchStartTime = System.currentTimeMillis();
			TradeRequestSender.sendStringQuery(orderResultHandler, 0, code);
		}
	}

	/**
	 * Receives the snapshot's formatted buy-one, sell-one, close and open prices plus the stored
	 * previous close, all formatted for the stock's code.
	 */
	protected abstract void onEntrustParamsReady(String priceUp, String priceDn, String priceBModify,
			String priceCModify, String prevPrice);

	/**
	 * On focus it shows the keyboard and buttons, then runs validateCode, so focusing price or
	 * amount with an empty code marks the code box. On amount blur with a stock and a positive
	 * price, an empty box is flagged, otherwise the lot size is checked.
	 */
	private OnFocusChangeListener editFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.trade_stock_business_stock_price:
					if (!reducePriceGroup.isShown())
						updatePriceGroupVisibility();
					pricePopup.show();
					break;
				case R.id.trade_stock_business_stock_amount:
					clearAmountError();
					if (!reduceAmountGroup.isShown())
						updateAmountGroupVisibility();
					amountPopup.show();
					break;
				}
				validateCode();
			} else {
				switch (v.getId()) {
				case R.id.trade_stock_business_stock_price:
					if (reducePriceGroup.isShown())
						updatePriceGroupVisibility();
					pricePopup.dismiss();
					break;
				case R.id.trade_stock_business_stock_amount:
					if (currentStock != null && priceModel.isPositive()) {
						if (StringUtils.isEmpty(amountEdit.getText().toString())) {
							showAmountError(true, "请设定");
						} else {
							checkLotSize(amountEdit.getText().toString());
						}
					}
					if (reduceAmountGroup.isShown())
						updateAmountGroupVisibility();
					amountPopup.dismiss();
					break;
				}
			}
		}
	};

	/**
	 * On focus it clears a code error. An empty box opens the history; otherwise the text is
	 * rewritten to the bare code, which starts a new search. On blur the lists and the code
	 * keyboard close.
	 */
	protected OnFocusChangeListener codeFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (searchCodeErrorStatus)
					clearCodeError();
				if (isEditEmpty(v)) {
					showSearchList(false);
				} else {
					setSearchCode(trimStockCode(((EditText) v).getText().toString()));
				}
				if (!codePopup.isShowing()) {
					codePopup.show();
				}
			} else {
				updateClearButton();
				if (isSearchListShowing()) {
					hideSearchLists();
				}
				if (codePopup.isShowing()) {
					codePopup.dismiss();
				}
			}
		}
	};

	protected Handler orderResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final ResponseMessage rsp = (ResponseMessage) msg.obj;
			reportOrderResult(rsp);
			if (rsp != null) {
				// A nonzero return code is treated as failure. It goes to the submit popup when that popup
				// is waiting on its event id. Otherwise the error text is toasted unless it is blank.
				if (rsp.getReturnCode() != 0) {
					if (entrustView.isPending(rsp.getEventId())) {
						entrustView.handleResult(rsp, msg.arg1);
					} else {
						if (!StringUtils2.isTrimEmpty(rsp.getErrorInfo())) {
							HomeToast.showToast(context, -1, -1, rsp.getErrorInfo(), true);
						}
					}
				} else {
					// Successful order replies go to handleEntrustResult; all other successful
					// replies go to dispatchResult.
					if (rsp.getFunctionId() == orderFunctionId) {
						handleEntrustResult(msg);
					} else {
						dispatchResult(rsp);
					}
				}
			}
		}

		// Reports each order reply's result text and the time since setBuyStartTime.
		private void reportOrderResult(ResponseMessage rsp) {
			if (rsp != null && rsp.getFunctionId() == orderFunctionId) {
				final int duration = (int) (System.currentTimeMillis() - buyStartTime);
				final Map<String, String> lab = new HashMap<String, String>();
				lab.put("result", HsHandler.getResultMessage(rsp));
				Analytics.trackEventWithValue("400224", lab, duration);
			}
		}
	};

	/**
	 * Stops on a missing account or a failed validateOrder. Without a committed stock, the raw box
	 * text is sent as the code and the order is marked as not existing. Quantity problems do not
	 * block: their text is appended as a warning and the popup still opens.
	 */
	protected void submitOrder(View view) {
		if (getSelectedStockAccount() == null) {
			new WarningDialogBuilder(context).showMessage("无可用帐户");
			return;
		}
		if (!validateOrder())
			return;
		synchronized (stockLock) {
			final BusinessStock stockOrder = new BusinessStock();
			stockOrder.setAccount(getSelectedStockAccount().getStockAccountNo());
			stockOrder.setExchangeType(getSelectedStockAccount().getExchangeType());
			stockOrder.setEntrustProp(getEntrustProp());
			stockOrder.setPrice(priceEdit.getText().toString());
			stockOrder.setAmount(amountEdit.getText().toString());
			if (currentStock != null) {
				stockOrder.setCode(currentStock.getCode());
				stockOrder.setName(currentStock.getName());
				stockOrder.setLimitDownPrice(currentStock.getLimitDownPrice());
				stockOrder.setLimitUpPrice(currentStock.getLimitUpPrice());
			} else {
				stockOrder.setCode(codeEdit.getText().toString().trim());
				stockOrder.setExist(false);
			}
			final String errorMsg = buildAmountError();
			if (StringUtils.isEmpty(errorMsg)) {
				entrustView.show(view, stockOrder);
			} else {
				entrustView.showWithMessage(view, stockOrder, errorMsg + "委托可能不会成功");
			}
		}
	}

	protected void setShowingInfoViewIndex(int index) {
		this.selectedInfoView = index;
	}

	/**
	 * Keeps only the integer part: "1200.00" gives 1200; null or empty gives 0. The label and
	 * amountHelper are updated together so the shortcuts match the displayed limit.
	 */
	protected void setStockEnableAmount(String ea) {
		if (!StringUtils.isEmpty(ea)) {
			if (ea.contains(".")) {
				enableAmount = Long.parseLong(ea.substring(0, ea.indexOf('.')));
			} else {
				enableAmount = Long.parseLong(ea);
			}
		} else {
			enableAmount = 0;
		}
		enableAmountView.setText(getFormatedEnableAmount());
		amountHelper.setAmount(enableAmount);
	}

	@Override
	protected void initView() {
		if (!WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("trade_type")) {
			WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_type", "true");
			final Map<String, String> labels = new HashMap<String, String>();
			labels.put("trade_type_name", "大字版");
			Analytics.trackEventWithParams("400298", labels);
		}
		inflateLayout();

		if (buyPage) {
			Analytics.trackEvent(context, "trade_page_buy_pv_count");
		} else {
			Analytics.trackEvent(context, "trade_page_sell_pv_count");
		}

		level2Certified = Level2Certification.getOrCreate(context).isCertified();

		stockQueryHelper = new SearchHistory(context);

		initViews();

		// A stock passed in the bundle is searched after the form is reset.
		resetAll();

		handleIntentStock();

		hideSearchLists();
	}

	/**
	 * Receives the formatted price, or "1" when price entry is disabled, whenever price, account
	 * or order type changes.
	 */
	protected abstract void onCodeChanged(String value);

	@Override
	protected void activate() {
		super.activate();

		if (stockQueryHelper == null) {
			stockQueryHelper = new SearchHistory(context);
		}

		handleIntentStock();

		codeEdit.clearFocus();
		priceEdit.clearFocus();
		amountEdit.clearFocus();

		if (searchCodeErrorStatus)
			clearCodeError();
		if (priceErrorStatus)
			clearPriceError();
		if (amountErrorStatus)
			clearAmountError();
		if (currentStock != null) {
			QuotePushManager.registerListener(this);
			if (isFivePriceShown()) {
				fivePriceView.setRefreshing(true);
			}
		}
		if (level2Certified && stockSupported) {
			subscribeLevel2Push();
		}
		if (level2Listener != null) {
			level2Listener.start();
		}
		requestHoldInfo();
	}

	protected void inflateLayout() {
		inflate(getContext(), R.layout.trade_stock_business_page, this);
	}

	/**
	 * disableButtons runs while a search list is open and enableButtons when it closes, so list
	 * taps cannot fire the action buttons.
	 */
	protected void enableButtons() {
		submitButton.setClickable(true);
		switchButton.setClickable(true);
		clearButton.setClickable(true);
	}

	protected void disableButtons() {
		submitButton.setClickable(false);
		switchButton.setClickable(false);
		clearButton.setClickable(false);
	}

	@Override
	protected void deactivate() {
		super.deactivate();

		hidePopupSafely();

		if (codePopup.isShowing()) {
			codePopup.dismiss();
		}

		if (currentStock != null) {
			QuotePushManager.unregisterListener(this);
			if (isFivePriceShown()) {
				fivePriceView.setRefreshing(false);
			}
		}
		if (level2Certified && stockSupported) {
			unsubscribeLevel2();
		}
		if (level2Listener != null) {
			level2Listener.stop();
		}
	}

	public String getBusinessAmount() {
		return amountEdit.getText().toString();
	}

	public String getBusinessPrice() {
		return priceEnabled ? priceEdit.getText().toString() : "1";
	}

	/**
	 * Returns an empty list with no stock, otherwise just the committed stock's code.
	 */
	@Override
	public List<SecurityCode> getCodeInfos() {
		final ArrayList<SecurityCode> list = new ArrayList<SecurityCode>();
		synchronized (stockLock) {
			if (currentStock != null) {
				list.add(currentStock.getCodeInfo());
			}
		}
		return list;
	}

	/**
	 * Maps the selected order-type label to its code through StringUtils2; an empty label gives
	 * null.
	 */
	public String getEntrustProp() {
		return !StringUtils.isEmpty(entrustSpinner.getSelectedItem().toString())
				? StringUtils2.getEntrustPropCode((CharSequence) entrustSpinner.getSelectedItem().toString()) : null;
	}

	/**
	 * Stops at the first failure and marks only that box. The six-character code check applies
	 * only when no stock is committed.
	 */
	protected boolean validateOrder() {
		boolean valid = validateCode();
		if (currentStock == null && valid) {
			if (codeEdit.getText().toString().length() != 6) {
				showCodeError(true, "请输入正确的证券代码");
				valid = false;
			}
		}
		if (valid) {
			if (StringUtils.isEmpty(priceEdit.getText().toString())) {
				showPriceError(true, "请设定");
				valid = false;
			}
		}
		if (valid) {
			if (StringUtils.isEmpty(amountEdit.getText().toString())) {
				showAmountError(true, "请设定");
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * null is ignored. Writing the text fires codeTextWatcher unless skipSearchOnChange is set;
	 * the caret moves to the end only while the box has focus.
	 */
	private void setSearchCode(String text) {
		if (text != null) {
			codeEdit.setText(text);
			if (codeEdit.hasFocus()) {
				codeEdit.setSelection(codeEdit.getText().toString().length());
			}
		}
	}

	/**
	 * The old panel is hidden and its button disabled before the index changes. On the first call
	 * from initInfoButtons, old and new are the same index.
	 */
	private void setShowingInfoView(int index) {
		infoViewButtons[selectedInfoView].setButtonEnable(false);
		hideInfoView(selectedInfoView);
		selectedInfoView = index;
		infoViewButtons[selectedInfoView].setButtonEnable(true);
		showInfoView(selectedInfoView);
	}

	/**
	 * Commit or clear under stockLock. With a stock it picks Level2 or five-level views, hooks the
	 * latest-price listener, gives the chart the stock and registers for pushes. With null it
	 * tears down whichever quote source was active, resets stockSupported to true, and chooses the
	 * view from certification alone.
	 */
	private void setStock(TradeStock stock) {
		synchronized (stockLock) {
			currentStock = stock;
			updateAmountGroupVisibility();
			updatePriceGroupVisibility();
			fivePriceView.setStock(currentStock);
			if (currentStock != null) {
				stockSupported = StringUtils2.isLevel2Supported(currentStock.getCodeInfo());
				if (level2Certified && stockSupported) {
					switchPriceView(false);
					tenPriceView.setIsUpDownLimitExist(!StringUtils2.isBondCode(currentStock.getCodeInfo()));
					requestLevel2Quote();
				} else {
					switchPriceView(true);
					fivePriceView.setRefreshing(isFivePriceShown());
				}
				timeSharingView.setStock(new Stock(currentStock.getCodeInfo()));
				currentStock.setNewPriceChangeListener(new FloatCallback() {
					@Override
					public void onPriceChanged(final float price) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (currentStock != null) {
									stockLatestPriceView.setText(String.valueOf(price) + "   "
											+ currentStock.getChangeRatio());
								}
							}
						});
					}
				});
				QuotePushManager.registerListener(this);
			} else {
				if (level2Certified && stockSupported) {
					unsubscribeLevel2();
				} else {
					fivePriceView.setRefreshing(false);
				}
				stockSupported = true;
				switchPriceView(!level2Certified);
				timeSharingView.setStock(null);
				fivePriceView.clear();
				tenPriceView.reset();
				QuotePushManager.unregisterListener(this);
			}
		}
	}

	private void setIsPriceInErrorStatus(boolean isErrorStatus) {
		this.priceErrorStatus = isErrorStatus;
	}

	/**
	 * Both price steps write through the box, so the price watcher runs checkPrice on the new
	 * value.
	 */
	protected void increasePrice() {
		setStockBusinessPriceValue(priceModel.formatNextPrice());
	}

	protected void decreasePrice() {
		setStockBusinessPriceValue(priceModel.formatPrevPrice());
	}

	/**
	 * Example: amountValue 50 with step 100 gives -50, so the box is cleared instead of showing a
	 * negative number; 300 gives 200.
	 */
	protected void decreaseAmount() {
		if (0 > amountValue - amountStep) {
			setStockBusinessAmountValue("");
		} else {
			setStockBusinessAmountValue(String.valueOf(amountValue - amountStep));
		}
	}

	protected void increaseAmount() {
		setStockBusinessAmountValue(String.valueOf(amountValue + amountStep));
	}

	private void setStockBusinessAmountValue(String value) {
		if (value != null) {
			amountEdit.setText(value);
			amountEdit.setSelection(amountEdit.getText().toString().length());
		}
	}

	private void setStockBusinessPriceValue(String value) {
		if (value != null) {
			priceEdit.setText(value);
			priceEdit.setSelection(priceEdit.getText().toString().length());
		}
	}

	public void focusPrice() {
		priceEdit.requestFocus();
	}

	private void setIsAmountInErrorStatus(boolean isErrorStatus) {
		this.amountErrorStatus = isErrorStatus;
	}

	/**
	 * Clears the inputs, then the stock and its errors, then the code box and order type. Writing
	 * the empty code box runs codeTextWatcher.
	 */
	protected void resetAll() {
		clearPriceAndAmount();
		resetStockState();
		clearSearchCode();
		resetEntrustSpinner();
	}

	/**
	 * setStock(null) runs first, so pushes stop before the cached limit, price and amount are
	 * zeroed. pendingSearchCode becomes empty, so the next searchStock always sends a query.
	 */
	public void resetStockState() {
		setStock(null);
		pendingSearchCode = "";
		enableAmount = 0;
		priceModel.reset();
		amountValue = 0;
		increasePriceQuote.setText(String.valueOf(priceModel.getTick()));
		reducePriceQuote.setText(String.valueOf(priceModel.getTick()));
		clearPriceError();
		clearAmountError();
		clearCodeError();
		resetEntrustSpinner();
	}

	protected void clearSearchCode() {
		setSearchCode("");
		stockLatestPriceView.setText("");
	}

	protected void clearPriceAndAmount() {
		stockLatestPriceView.setText("");
		setStockBusinessPriceValue("");
		growPercentView.setText("");
		setStockBusinessAmountValue("");
		enableAmountView.setText("");
	}

	private void setIsSearchCodeInErrorStatus(boolean isErrorStatus) {
		this.searchCodeErrorStatus = isErrorStatus;
		updateSubmitEnabled();
	}

	/**
	 * Buttons 0, 1 and 2 match showInfoViewByIndex's panels. The price, chart and holdings views
	 * are bound before setShowingInfoView applies the initial index, 0 by default.
	 */
	protected void initInfoButtons() {
		priceInfoLayout = (LinearLayout) findViewById(R.id.price_info_layout);
		infoViewButtons = new StockBusinessButtonWithLineShadowBellow[3];
		infoViewButtons[0] = (StockBusinessButtonWithLineShadowBellow) findViewById(R.id.five_price_button);
		infoViewButtons[0].setButtonText("五档");
		infoViewButtons[1] = (StockBusinessButtonWithLineShadowBellow) findViewById(R.id.time_line_button);
		infoViewButtons[1].setButtonText("分时");
		infoViewButtons[2] = (StockBusinessButtonWithLineShadowBellow) findViewById(R.id.hold_stock_button);
		infoViewButtons[2].setButtonText("持仓");
		for (int i = 0; i < infoViewButtons.length; i++) {
			infoViewButtons[i].setOnClickListener(infoViewClickListener);
		}
		initPriceViews();
		initTimeSharingView();
		initHoldView();
		setShowingInfoView(selectedInfoView);
	}

	protected abstract void onLoaded();

	/**
	 * Tapping a holding writes its name text into the code box with searchFromList set, so the
	 * search reply is matched by name.
	 */
	protected void initHoldView() {
		stockHoldView = (StockBusinessStockHoldListView) findViewById(R.id.stock_hold_view);
		stockHoldAdapter = new StockBusinessStockHoldListAdapter(context);
		stockHoldView.setAdapter(stockHoldAdapter);
		stockHoldView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Analytics.trackEvent(context, "trade_page_stock_in_position_btn_click_count");
						StockHoldListeners item = (StockHoldListeners) stockHoldAdapter.getItem(position);
						searchFromSelection = false;
						searchFromList = true;
						setSearchCode(item.getSortByName().getText());
					}
				});
		stockHoldView.setOnClickListener(searchViewClickListener);
	}

	protected boolean isTimeSharingShown() {
		return selectedInfoView == 1;
	}

	protected boolean isFivePriceShown() {
		return selectedInfoView == 0;
	}

	/**
	 * In both views, a tapped price fills the box only when price entry is on, a stock is
	 * committed and the price is not "--". The box background is highlighted for 1000 ms.
	 * tenPriceView is registered with level2Listener before the initial five/ten choice is made.
	 */
	protected void initPriceViews() {
		fivePriceView = (StockBusinessFivePriceInfoView) findViewById(R.id.five_price_view);
		fivePriceView
				.setPriceSelectedListener(new StockBusinessFivePriceInfoView.PriceSelectedListener() {
					@Override
					public void onPriceSelected(final String price) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!"--".equals(price) && currentStock != null && priceEnabled) {
									if (isSearchListShowing()) {
										hideSearchLists();
									}
									setStockBusinessPriceValue(price);
									priceEdit
											.setBackgroundResource(R.drawable.business_text_view_changing);
									priceEdit.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (priceEdit != null) {
												priceEdit
														.setBackgroundResource(R.drawable.business_edittext);
											}
										}
									}, 1000);
								}
							}
						});
					}
				});
		fivePriceView.setOnClickListener(searchViewClickListener);
		tenPriceView = (TenPriceInfoView) findViewById(R.id.ten_price_view);
		tenPriceView
				.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
					@Override
					public void onPriceSelected(final String price, int index) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!"--".equals(price) && currentStock != null && priceEnabled) {
									if (isSearchListShowing()) {
										hideSearchLists();
									}
									setStockBusinessPriceValue(price);
									priceEdit
											.setBackgroundResource(R.drawable.business_text_view_changing);
									priceEdit.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (priceEdit != null) {
												priceEdit
														.setBackgroundResource(R.drawable.business_edittext);
											}
										}
									}, 1000);
								}
							}
						});
					}
				});
		level2Listener.register(tenPriceView);
		switchPriceView(!level2Certified || !stockSupported);
	}

	protected void initTimeSharingView() {
		timeSharingView = (StockBusinessTimeSharingChartView) findViewById(R.id.time_sharing_view);
		timeSharingView.setOnClickListener(searchViewClickListener);
	}

	/**
	 * Can be called from the timer thread; the dismiss is moved to the UI thread. An
	 * IllegalArgumentException from dismiss is only logged.
	 */
	protected void hidePopupSafely() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (popupWindow != null && popupWindow.isShowing()) {
						cancelPopupTimer();
						popupWindow.dismiss();
					}
				} catch (IllegalArgumentException e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * The clear button shows only while the code box has focus and holds text.
	 */
	protected void updateClearButton() {
		if (codeEdit != null && codeEdit.hasFocus() && !StringUtils.isEmpty(codeEdit.getText().toString())) {
			clearCodeButton.setVisibility(View.VISIBLE);
		} else {
			clearCodeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty exchange type asks StringUtils2 for the default order-type list;
	 * setEntrustPropAdapter narrows it once a stock is known.
	 */
	protected void resetEntrustSpinner() {
		entrustSpinner.setAdapter(StringUtils2.getEntrustPropAdapter("", getContext(), true));
	}

	private AdapterView.OnItemSelectedListener entrustSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			ViewUtils.rotateView(entrustSpinnerButton, false);
			String item = adapterView.getItemAtPosition(position).toString();
			// Only the item equal to Keys.PROP_0 enables price entry. It also
			// clears the price and re-requests the quote. Any other item disables the box and
			// writes the item text itself into it. Those items also require a code to be entered
			// first.
			if (Keys.PROP_0.equals(item)) {
				setStockBusinessPriceValue("");
				if (currentStock != null) {
					requestStockInfo();
				}
				setIsPROP0(true);
			} else {
				if (!validateCode()) {
					return;
				}
				setIsPROP0(false);
				setStockBusinessPriceValue(item);
				if (currentStock != null) {
					onCodeChanged("1");
				}
			}
			// The label changes only after a successful branch; the early return above leaves the
			// old label.
			entrustLabel.setText(item);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	public void setEntrustPropAdapter(String exchangeType) {
		entrustSpinner.setAdapter(StringUtils2.getEntrustPropAdapter(exchangeType, getContext(), true));
	}

	/**
	 * Enables or disables the price box and refreshes the step buttons. The change-percent line
	 * follows the flag only when a stock is committed.
	 */
	private void setIsPROP0(boolean isPROP0) {
		priceEnabled = isPROP0;
		priceEdit.setEnabled(priceEnabled);
		updatePriceGroupVisibility();
		if (currentStock != null) {
			if (isPROP0) {
				growPercentView.setVisibility(View.VISIBLE);
			} else {
				growPercentView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the side and the label used in limit messages; initViews reads both, so this must run
	 * before initView.
	 */
	public void setIsBuyPage(boolean isBuyPage) {
		buyPage = isBuyPage;
		enableLabel = isBuyPage ? "可买" : "可卖";
	}

	/**
	 * When isTradable is false and the code is not a bond, the limits come from the ratio report's
	 * texts and are shown on the five-level view. Otherwise the stored bounds are 0 and 9999.99,
	 * so checkPrice accepts any price in that range, and the views drop or blank their limit
	 * display.
	 */
	protected void setLimitUpAndLimitDownPrice(RatioReport ratio) {
		synchronized (stockLock) {
			if (currentStock != null) {
				if (!currentStock.isTradable() && !StringUtils2.isBondCode(currentStock.getCodeInfo())) {
					currentStock.setLimitUpPrice(Float.parseFloat(ratio.getValueBText()));
					currentStock.setLimitDownPrice(Float.parseFloat(ratio.getValueCText()));
				} else {
					currentStock.setLimitUpPrice(9999.99F);
					currentStock.setLimitDownPrice(0.0F);
				}
				if (!currentStock.isTradable() && !StringUtils2.isBondCode(currentStock.getCodeInfo())) {
					fivePriceView.setLimitPrices(ratio.getValueBText(), ratio.getValueCText());
				} else if (level2Certified && stockSupported) {
					tenPriceView.setIsUpDownLimitExist(false);
				} else {
					fivePriceView.setLimitPrices("--", "--");
				}
			}
		}
	}

	public void setPriceValueAndFocusAmount(String price) {
		// Resets the tick format from this price before writing it, so later plus/minus steps use
		// that price's tick.
		updatePriceQuotes(price);
		setStockBusinessPriceValue(price);
	}

	/**
	 * Opens the spinner and turns its arrow; the item-selected listener turns the arrow back.
	 */
	protected OnClickListener accountClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Analytics.trackEvent(context, "trade_page_setting_account_btn_click_count");
			accountSpinner.performClick();
			ViewUtils.rotateView(accountSpinnerButton, true);
		}
	};

	protected OnClickListener entrustClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Analytics.trackEvent(context, "trade_page_setting_entrust_btn_click_count");
			entrustSpinner.performClick();
			ViewUtils.rotateView(entrustSpinnerButton, true);
		}
	};

	/**
	 * Shows the chosen key on the label and, with a stock and a positive price, notifies the
	 * subclass again.
	 */
	private AdapterView.OnItemSelectedListener accountSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			ViewUtils.rotateView(accountSpinnerButton, false);
			accountLabel.setText(adapterView.getItemAtPosition(position).toString());
			if (currentStock != null) {
				if (priceModel.getValue() > 0) {
					onCodeChanged(priceModel.formatValue());
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	public void setBuyStartTime(long buyStartTime) {
		this.buyStartTime = buyStartTime;
	}

	protected TextView entrustLabel, accountLabel;

	/**
	 * Clears both the stored history and the visible list.
	 */
	protected TriggerCallback clearHistoryListener = new TriggerCallback() {
		@Override
		public void onTrigger() {
			stockQueryHelper.clearHistory();
			historyAdapter.clear();
		}
	};

	/**
	 * Shared by the step groups and the action buttons; the view id selects the action, and Clear
	 * also closes the search lists.
	 */
	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reduce_price_group:
				decreasePrice();
				break;
			case R.id.increase_price_group:
				increasePrice();
				break;
			case R.id.reduce_amount_group:
				decreaseAmount();
				break;
			case R.id.increase_amount_group:
				increaseAmount();
				break;
			case R.id.button_submit:
				if (buyPage) {
					Analytics.trackEvent(context, "trade_page_buy_btn_click_count");
				} else {
					Analytics.trackEvent(context, "trade_page_sell_btn_click_count");
				}
				submitOrder(v);
				break;
			case R.id.button_switch:
				Analytics.trackEvent(context, "trade_page_change_mode_btn_click_count");
				switchMode();
				break;
			case R.id.button_clear:
				Analytics.trackEvent(context, "trade_page_empty_btn_click_count");
				resetAll();
				hideSearchLists();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Last tapped search row; handleSearchResult matches reply rows against its name.
	 */
	private StockBusinessListItem selectedSearchItem = null;

	/**
	 * Only StockBusinessListItem rows react. The flags make the search reply match by name, and
	 * writing the code starts the search.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			if (item instanceof StockBusinessListItem) {
				searchFromSelection = false;
				searchFromList = true;
				selectedSearchItem = (StockBusinessListItem) item;
				setSearchCode(selectedSearchItem.getCode());
			}
		}
	};

	private Handler quoteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final ResponseMessage rsp = (ResponseMessage) msg.obj;
			// Only replies whose return code is 0 are used. Failed holdings queries are dropped without a
			// message.
			if (rsp != null && rsp.getReturnCode() == 0) {
				dispatchResult(rsp);
			}
		}
	};
}
