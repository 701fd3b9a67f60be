/*
 * Base Android trading page for buying or selling a stock: the user types or picks a code, the
 * page resolves it through a code lookup, fetches quote data, and then checks price and amount
 * before opening a confirmation view whose submit is left to the subclass. Code lookups, quote
 * requests and the holdings query all pass the shared handler, which routes failures, the entrust
 * reply and the other successful replies (quote combo, code lookup, holdings or subclass data) by
 * function id. The chosen stock mStock is guarded by stockLock and decides which depth view, push
 * subscriptions and limit prices apply; setStock is the only place that assigns it and it
 * registers or unregisters the quote push. Text watchers on the code, price and amount boxes
 * validate on every edit, and the isLock flag makes the code watcher skip exactly one change the
 * page writes itself. onResume restarts quote push, Level2 push and the holdings query, and onStop
 * stops them again.
 */
package com.cylelor.trade.stock;

import com.cylelor.app.xf.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.keyboard.view.AmountKeyboardView;
import com.cylelor.trade.keyboard.view.NumberKeyboardView;
import com.cylelor.trade.keyboard.view.StockKeyboardView;
import com.cylelor.trade.stock.datafinder.HsRequest;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.FloatCallback;
import com.cylelor.trade.stock.model.TriggerCallback;
import com.cylelor.trade.stock.model.OnSubmitButtonClickListener;
import com.cylelor.trade.stock.model.SearchHistory;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.trade.stock.model.StockEditTextWatcher;
import com.cylelor.trade.stock.model.StockPrice;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.util.TradeStockBusinessAmountUtils;
import com.cylelor.trade.stock.util.UIUtil;
import com.cylelor.trade.stock.view.StockBusinessButtonWithLineShadowBellow;
import com.cylelor.trade.stock.view.StockBusinessErrorView;
import com.cylelor.trade.stock.view.StockBusinessFivePriceInfoView;
import com.cylelor.trade.stock.view.StockBusinessHistoryListView;
import com.cylelor.trade.stock.view.StockBusinessBaseAdapter;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockBusinessSearchListView;
import com.cylelor.trade.stock.view.StockBusinessSearchListAdapter;
import com.cylelor.trade.stock.view.StockBusinessStockHoldListView;
import com.cylelor.trade.stock.view.StockBusinessStockHoldListAdapter;
import com.cylelor.trade.stock.view.StockBusinessSubmitView;
import com.cylelor.trade.stock.view.StockBusinessTimeSharingChartView;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 交易页面基类
 */
public abstract class TradeStockBusinessBasePage extends TabPage implements QuoteListener {

    /**
     * Log tag used by every error log call in this class.
     */
    private static final String TAG = TradeStockBusinessBasePage.class.getSimpleName();

    /** 是否为买入页面 */
    protected boolean isBuyPage = false;

    /**
     * Hidden spinners: the visible TextView and ImageButton pairs call performClick on them to
     * open the dropdown, and the item-selected listeners copy the chosen text back into the
     * TextView.
     */
    protected Spinner accountProvider;
    protected Spinner entrustProvider;

    /**
     * Custom keyboards bound in init to the code, price and amount boxes; the focus listeners show
     * and dismiss them.
     */
    private StockKeyboardView stockKeyboardView;
    private NumberKeyboardView numberKeyboardView;
    private AmountKeyboardView amountKeyboardView;

    private final String defaultExchangeType = "1";

    /** 持仓查询与委托的功能号 */
    private final int mStockHoldFuncId = 403;
    /**
     * The handler compares replies against these ids: a successful 302 reply goes to
     * processEntrustResult, and a failed 403 reply is not shown to the user.
     */
    private final int mEntrustFuncId = 302;

    /** 账户编号-证券账户的映射 */
    private final LinkedHashMap<String, StockAccount> stockAccountMapping = new LinkedHashMap<String, StockAccount>();

    /** 账户列表操作的同步锁 */
    private final Object accountMapLock = new Object();

    /** 查询无结果的代码前缀 */
    protected String dirtyCodePrefix;

    /** 根据用户输入代码从服务器上查询出来的候选匹配代码及相关信息 */
    protected LinkedHashMap<SecurityCode, TradeStock> queryCodeList;

    /** 当前查询的代码 */
    protected String searchCode;

    /** 当前选定交易的股票 */
    protected TradeStock mStock;

    /** 股票代码加载的同步锁 */
    private final Object stockLock = new Object();

    /** 委托属性是否为限价委托 */
    protected boolean isPROP0 = true;

    /** 当前委托的价格 */
    protected StockPrice stockPrice = new StockPrice();

    /** 当前委托的数量 */
    protected long stockAmount;

    /** 委托数量的增减量 */
    protected long amountQuoto = 100;

    /** 当前可交易的数量 */
    protected long enableAmount = 0;

    /** 每手数量 */
    protected long handAmount = 100;

    /** 最小跳动价格 */
    protected double mixPrice = 0.00001;

    /**
     * Shows the pushed last price and change ratio of mStock, and also doubles as the message line
     * for the search box, since setErrorSearchCodeStatus passes it to showErrorMessage.
     */
    protected TextView stockLatestPrice;
    protected ImageButton clearCodeButton;
    protected ImageButton openOrCloseSearchList;
    protected EditText searchStockCode;

    /**
     * The three bottom buttons share onClickListener, which dispatches on view id; showSearchView
     * makes them unclickable while a list covers the page.
     */
    protected Button buttonSubmit;
    protected Button buttonSwitch;
    protected Button buttonClear;

    /** 弹出框提示变量 */
    protected View notifyView;
    /**
     * Created lazily by initPopupWindow on first use and reused for both the order-value hint and
     * amount errors; notifyView and notifyTextView are its content.
     */
    protected PopupWindow popupWindow;
    protected TextView notifyTextView;

    /** 弹出框显示消失定时器变量 */
    private Timer timer;
    /**
     * Timer and task for the four-second auto-dismiss; a TimerTask can be scheduled only once, so
     * restartTimer stops and nulls both before startTimer builds new ones.
     */
    private TimerTask task;

    /**
     * Message line under the price box: setErrorPriceStatus writes price errors into it, and
     * setIsPROP0 hides it when the entrust type is not limit price.
     */
    protected TextView priceGrewPercent;
    /**
     * Message line under the amount box: setErrorAmountStatus writes errors here and
     * setNormalAmountStatus restores the formatted enable amount.
     */
    protected TextView stockEnableAmount;
    protected TextView stockAccount;
    protected TextView stockEntrust;
    protected ImageButton selectAccount;
    protected ImageButton selectEntrust;

    /**
     * Step buttons around the price and amount boxes; their visibility follows
     * showReduceIncreasePriceButton and showReduceIncreaseAmountButton, and the quoto labels below
     * show the current step size.
     */
    protected LinearLayout reducePriceGroup;
    protected LinearLayout increasePriceGroup;
    protected LinearLayout reduceAmountGroup;
    protected LinearLayout increaseAmountGroup;
    protected TextView reducePriceQuoto;
    protected TextView increasePriceQuoto;
    protected TextView reduceAmountQuoto;
    protected TextView increaseAmountQuoto;
    /**
     * Each edit of these boxes runs the matching watcher, which validates the value and, for
     * price, re-queries the enable amount.
     */
    protected EditText stockBusinessPrice;
    protected EditText stockBusinessAmount;

    /**
     * One-shot flag: set just before the page writes "code name" into the search box itself, so
     * searchCodeChangedWatcher clears it and ignores that single change instead of starting a new
     * lookup.
     */
    private boolean isLock = false;
    /**
     * When true, a single-row lookup reply still goes to the result list instead of being picked
     * at once; getSearchCode and the open-list button set it, while codes taken from lists or page
     * arguments clear it.
     */
    private boolean mustShowInSearchView = false;
    /**
     * Marks a code set from a list pick; the watcher then resets state instead of opening the
     * result list, processMacsStockExQuery can narrow several rows by the picked name, and
     * showStockInfo clears it.
     */
    private boolean isCodeFromStockHoldList = false;

    /**
     * 五档信息区域
     */
    private LinearLayout priceInfoLayout;

    /**
     * Last item picked from the history or result list; its name is matched against lookup rows
     * when a code has several matches.
     */
    private StockBusinessListItem selectedItem;

    // ********************Level2********************
    private boolean isLevel2Available = true;
    /**
     * Created in the constructor, started in onResume and stopped in onStop; its auth callbacks
     * switch between the five-level and ten-level views.
     */
    private myLevel2Controller mController = null;
    /**
     * Current Level2 push subscription for mStock; startLevel2AutoPush replaces it and
     * stopLevel2Listener unsubscribes and nulls it.
     */
    private Level2PushHandler<Level2Store> mPushHandler = null;
    /**
     * Receives the one-off Level2 quote detail reply sent by requestLevel2Data and passes it to
     * mController.
     */
    private QuoteResponseHandler mResponseHandler = null;

    /**
     * Set from the certification manager in onCreate and updated by onAuthStatus; together with
     * isLevel2Available it selects the ten-level view over the five-level one.
     */
    private boolean isLevel2 = false;

    // ********************Level2********************

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A non-zero return code counts as failure; a success from the entrust function goes
            // to processEntrustResult, and any other success goes to doHandle.
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event != null) {
                if (event.getReturnCode() != 0) {
                    // Records timing only for entrust failures; for other function ids
                    // handleStatisticsEvents does nothing.
                    handleStatisticsEvents(event);
                    // 持仓查询出错时不提示
                    if (event.getFunctionId() != mStockHoldFuncId) {
                        submitView.showNetWorkError(event);
                    }
                } else if (event.getFunctionId() == mEntrustFuncId) {
                    handleStatisticsEvents(event);
                    processEntrustResult(msg);
                } else {
                    doHandle(event);
                }
            }
        }

        /**
         * 统计委托结果与耗时
         */
        private void handleStatisticsEvents(INetworkEvent event) {
            if (event != null && event.getFunctionId() == mEntrustFuncId) {
                // Milliseconds from buyStartTime, set through setBuyStartTime, to the arrival of
                // the entrust reply, cast to int and sent with the result message.
                int time = (int) (System.currentTimeMillis() - buyStartTime);
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", HsHandler.getResultMessage(event));
                AnalyticsUtil.onEventValue("400224", map, time);
            }
        }
    };

    /**
     * Receives successful replies whose function id doHandle does not handle itself, that is
     * anything but the quote combo, code lookup and holdings replies.
     */
    protected abstract void handleResponseData(INetworkEvent msg);

    /**
     * Called with the current price string whenever price, account or entrust type changes;
     * setStockEnableAmount is the protected setter for the resulting amount.
     */
    protected abstract void queryEnableAmount(String newPrice);

    /**
     * Called from processQuoteQuery under stockLock, with every price already formatted for
     * mStock's code type.
     */
    protected abstract void onPriceReceived(String buyPrice, String sellPrice, String newPrice, String openPrice, String prevPrice);

    /**
     * Run by the switch button in onClickListener.
     */
    protected abstract void switchTabPage();

    /**
     * Run when the confirmation view's submit button is pressed, through
     * submitButtonClickListener.
     */
    protected abstract void submit();

    /**
     * Recreated in onResume if null; on the buy page its keys fill the history list in reverse key
     * order.
     */
    protected SearchHistory searchHistory;
    protected StockBusinessHistoryListView historyListView;
    protected StockBusinessBaseAdapter historyListViewAdapter;

    protected StockBusinessSearchListView searchListView;
    protected StockBusinessSearchListAdapter searchListViewAdapter;

    /**
     * Confirmation view built in init; it shows the order details, network errors and the entrust
     * result.
     */
    protected StockBusinessSubmitView submitView;

    protected StockBusinessFivePriceInfoView fivePriceInfo;
    /**
     * Shown instead of fivePriceInfo when Level2 is certified and available for the stock; it is
     * registered with mController, which feeds it Level2 data.
     */
    protected TenPriceInfoView tenPriceInfoView;

    protected StockBusinessStockHoldListView stockHoldListView;
    protected StockBusinessStockHoldListAdapter stockHoldListViewAdapter;

    protected StockBusinessTimeSharingChartView timeSharingChartView;

    protected TradeStockBusinessAmountUtils amountDivedUtils;

    /**
     * Three tab buttons indexed 0 for the depth view, 1 for time sharing and 2 for holdings;
     * showingInfoView indexes this array.
     */
    protected StockBusinessButtonWithLineShadowBellow[] infoViewSwitchButtons;

    /** 标记五档遮罩，分时图遮罩,持仓三个按钮中，哪个被选中 */
    protected int showingInfoView = 0;

    public TradeStockBusinessBasePage(final Context context, final TabViewPagerController controller) {
        super(context, controller);
        // mContext is cast to Activity throughout (runOnUiThread, the Level2 controller and the
        // push handler), so the page needs an Activity context.
        mContext = context;
        // The Level2 controller and its response handler exist from construction, before onCreate,
        // so addFivePriceView can register the ten-level view with the controller.
        initLevel2Contorller();
    }

    private void initLevel2Contorller() {
        mController = new myLevel2Controller((Activity) mContext);
        mResponseHandler = new QuoteResponseHandler(mController);
    }

    protected void inflate() {
        // Inflates the page layout into this view; onCreate runs it before init, which looks up
        // every child by id.
        inflate(getContext(), 2130969300, this);
    }

    @Override
    protected void onCreate() {
        // The runtime flag trade_type is set at once, so this analytics event is sent only the
        // first time the flag is false.
        if (!WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("trade_type")) {
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_type", "true");
            Map<String, String> data = new HashMap<String, String>();
            data.put("trade_type_name", "大字版");
            AnalyticsUtil.onEvent("400298", data);
        }
        this.inflate();
        // 记录交易页面PV
        if (isBuyPage) {
            AnalyticsUtil.onEvent(mContext, "trade_page_buy_pv_count");
        } else {
            AnalyticsUtil.onEvent(mContext, "trade_page_sell_pv_count");
        }
        // Read before init so addFivePriceView, reached through initInformationViews, can choose
        // between the five- and ten-level view.
        isLevel2 = Level2CertificationManager.getInstance(mContext).isSuccess();
        searchHistory = new SearchHistory(mContext);
        init();
        // Takes a code passed in the page bundle, if any; the lookup it starts is answered later
        // through the handler.
        initViewData();
        // Resets stock, price, amount and entrust type to their defaults.
        clearViews();
        // Closes both lists that clearing the code box may open and makes the bottom buttons
        // clickable again.
        hiddenSearchView();
    }

    @Override
    protected void onResume() {
        if (searchHistory == null) {
            searchHistory = new SearchHistory(mContext);
        }
        // Each resume rechecks the bundle; initViewData removes the key it reads, so a passed code
        // is applied once.
        initViewData();
        // Clearing focus fires the focus listeners, which dismiss the custom keyboards.
        searchStockCode.clearFocus();
        stockBusinessPrice.clearFocus();
        stockBusinessAmount.clearFocus();

        // Error states are cleared so a resumed page starts without red fields; clearing the
        // search error also recomputes the submit button state.
        if (isSearchCodeInErrorStatus) {
            setNormalSearchCodeStatus();
        }
        if (isPriceInErrorStatus) {
            setNormalPriceStatus();
        }
        if (isAmountInErrorStatus) {
            setNormalAmountStatus();
        }

        // Restarts the live feeds onStop stopped: the quote push and, with the five-level view
        // shown, its auto update.
        if (mStock != null) {
            QuotePushManager.registerListener(this);
            if (isFivePriceViewShowing()) {
                fivePriceInfo.setRefreshing(true);
            }
        }

        // Level2 push restarts only when certified and supported by the current stock;
        // startLevel2AutoPush does nothing without mStock.
        if (isLevel2 && isLevel2Available) {
            startLevel2AutoPush();
        }
        if (null != mController) {
            mController.start();
        }
        // Refreshes holdings on every resume; requestChiCang sends nothing without a session.
        requestChiCang();
    }

    /**
     * 数据和视图的初始化
     */
    private void init() {
        // LinkedHashMap keeps lookup rows in reply order for the result list.
        queryCodeList = new LinkedHashMap<SecurityCode, TradeStock>();

        // 初始化委托确认视图
        submitView = new StockBusinessSubmitView(mContext, isBuyPage);
        // The confirmation view's submit calls the subclass's submit() through this listener.
        submitView.setOnSubmitButtonClickedListener(submitButtonClickListener);
        submitView.setOnForwardButtonClickedListener(new StockBusinessSubmitView.onForwardButtonClickedListener() {
            @Override
            public void forward() {
                // The page change is posted so it runs after the current click has been handled.
                TradeStockBusinessBasePage.this.post(new Runnable() {

                    @Override
                    public void run() {
                        TradeStockBusinessBasePage.this.changePage("general_stock_query", null);
                    }

                });
            }
        });

        // Inflates only the popup content; the PopupWindow itself is created on first display.
        initPopupWindowAndView();

        stockEntrust = (TextView) findViewById(R.id.trade_stock_business_text_entrust);
        stockEntrust.setOnClickListener(selectEntrustListener);
        entrustProvider = (Spinner) findViewById(R.id.trade_stock_business_spinner_entrust_provider);
        entrustProvider.setOnItemSelectedListener(onStockEntrustSelectedListener);
        selectEntrust = (ImageButton) findViewById(R.id.trade_stock_business_select_entrust);
        selectEntrust.setOnClickListener(selectEntrustListener);

        stockAccount = (TextView) findViewById(R.id.trade_stock_business_text_account);
        stockAccount.setOnClickListener(selectAccountListener);
        accountProvider = (Spinner) findViewById(R.id.trade_stock_business_spinner_account_provider);
        accountProvider.setOnItemSelectedListener(onStockAccountSelectedListener);
        selectAccount = (ImageButton) findViewById(R.id.trade_stock_business_select_account);
        selectAccount.setOnClickListener(selectAccountListener);

        searchStockCode = (EditText) findViewById(R.id.trade_stock_business_search_code);
        stockKeyboardView = new StockKeyboardView(mContext);
        // Binds the stock keyboard to the code box; searchCodeGetFocusListener shows and dismisses
        // it.
        stockKeyboardView.bindEditText(searchStockCode);

        stockLatestPrice = (TextView) findViewById(R.id.trade_stock_business_text_latest_price);
        // Focus opens history or trims the box back to the code, and each text change starts a
        // lookup.
        searchStockCode.setOnFocusChangeListener(searchCodeGetFocusListener);
        searchStockCode.addTextChangedListener(searchCodeChangedWatcher);

        clearCodeButton = (ImageButton) findViewById(R.id.trade_stock_business_button_clear_code);
        clearCodeButton.setOnClickListener(clearCodeClickListener);
        LinearLayout clearCodeGroup = (LinearLayout) findViewById(R.id.trade_stock_business_layout_select_code_group);
        // Tapping anywhere in the code group acts like the clear button and resets the page.
        clearCodeGroup.setOnClickListener(clearCodeClickListener);
        openOrCloseSearchList = (ImageButton) findViewById(R.id.trade_stock_business_button_stock_open_search_list);
        openOrCloseSearchList.setOnClickListener(closeSearchViewButtonClickListener);
        LinearLayout closeSearchViewGroup = (LinearLayout) findViewById(R.id.trade_stock_business_open_search_list_group);
        closeSearchViewGroup.setOnClickListener(closeSearchViewButtonClickListener);

        historyListView = (StockBusinessHistoryListView) findViewById(R.id.trade_stock_business_listview_stock_business_search_history);
        // 这里将是否是买入页面告诉历史查询列表，会根据这个设置初始化判断各个Tile各个部分的样式重量和颜色
        historyListView.setIsSellPage(!isBuyPage);
        historyListViewAdapter = new StockBusinessBaseAdapter(mContext);
        historyListView.setAdapter(historyListViewAdapter);
        // History and result lists share onItemClickListener, which writes the picked code into
        // the search box.
        historyListView.setOnItemClickedListener(onItemClickListener);
        historyListView.setClearButtonClickedListener(clearButtonClickedListener);
        // Tapping an empty part of a list hides the search view through blackAreaIsClicked.
        historyListView.setOnClickListener(blackAreaIsClicked);
        searchListView = (StockBusinessSearchListView) findViewById(R.id.trade_stock_business_search_listview_stock_business_search_for_result);
        searchListViewAdapter = new StockBusinessSearchListAdapter(mContext);
        searchListView.setAdapter(searchListViewAdapter);
        searchListView.setOnItemClickedListener(onItemClickListener);
        searchListView.setOnClickListener(blackAreaIsClicked);

        reducePriceGroup = (LinearLayout) findViewById(R.id.trade_stock_business_layout_reduce_price_group);
        increasePriceGroup = (LinearLayout) findViewById(R.id.trade_stock_business_layout_increase_price_group);
        reduceAmountGroup = (LinearLayout) findViewById(R.id.trade_stock_business_layout_reduce_amount_group);
        increaseAmountGroup = (LinearLayout) findViewById(R.id.trade_stock_business_layout_increase_amount_group);

        // All four step groups go through onClickListener, which dispatches on view id.
        reducePriceGroup.setOnClickListener(onClickListener);
        increasePriceGroup.setOnClickListener(onClickListener);
        reduceAmountGroup.setOnClickListener(onClickListener);
        increaseAmountGroup.setOnClickListener(onClickListener);

        reducePriceQuoto = (TextView) findViewById(R.id.trade_stock_business_text_reduce_price_quoto);
        increasePriceQuoto = (TextView) findViewById(R.id.trade_stock_business_text_increase_price_quoto);
        reduceAmountQuoto = (TextView) findViewById(R.id.trade_stock_business_text_reduce_amount_quoto);
        increaseAmountQuoto = (TextView) findViewById(R.id.trade_stock_business_text_increase_amount_quoto);

        LinearLayout priceParentView = (LinearLayout) findViewById(R.id.trade_stock_business_layout_edit_text_price_group);
        priceParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the price group focuses the price box, which shows its
                // keyboard via the focus listener, and moves the cursor to the end of any text.
                if (null != stockBusinessPrice) {
                    stockBusinessPrice.requestFocus();
                    if (!StringUtils.isEmpty(stockBusinessPrice.getText().toString()))
                        stockBusinessPrice.setSelection(stockBusinessPrice.getText().toString().length());
                }
            }
        });
        // The click listener above reads stockBusinessPrice when clicked, so it sees this
        // assignment.
        stockBusinessPrice = (EditText) findViewById(R.id.trade_stock_business_edit_text_price);
        stockBusinessPrice.setHint(isBuyPage ? "买入价格" : "卖出价格");
        stockBusinessPrice.addTextChangedListener(stockBusinessPriceChangeWatcher);
        // Price and amount share one focus listener that tells them apart by view id.
        stockBusinessPrice.setOnFocusChangeListener(priceOrAmountGetFocusListener);

        priceGrewPercent = (TextView) findViewById(R.id.trade_stock_business_text_price_grow_percent);

        numberKeyboardView = new NumberKeyboardView(mContext);
        numberKeyboardView.bindEditText(stockBusinessPrice);

        stockBusinessAmount = (EditText) findViewById(R.id.trade_stock_business_edit_text_amount);
        stockBusinessAmount.setHint(isBuyPage ? "买入数量" : "卖出数量");
        stockBusinessAmount.setOnFocusChangeListener(priceOrAmountGetFocusListener);
        stockBusinessAmount.addTextChangedListener(stockBusinessAmountChangeWatcher);

        amountKeyboardView = new AmountKeyboardView(mContext);
        amountKeyboardView.bindEditText(stockBusinessAmount);
        amountKeyboardView.setWarehouseOnClickListener(new AmountKeyboardView.WarehouseOnClickListener() {
            @Override
            public String all() {
                // The amount keyboard's position keys fill the box from amountDivedUtils, which
                // init creates last; these callbacks run only on key press, after that.
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.all);
            }

            public String half() {
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.half);
            }

            public String third() {
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.third);
            }

            public String forth() {
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.forth);
            }
        });

        stockEnableAmount = (TextView) findViewById(R.id.trade_stock_business_text_enable_buy_amount);

        buttonSubmit = (Button) findViewById(R.id.trade_stock_business_button_submit);
        // Label, hints and background follow isBuyPage, so the page must already know its side
        // through setIsBuyPage when init runs.
        buttonSubmit.setText(isBuyPage ? "买入" : "卖出");
        buttonSubmit.setOnClickListener(onClickListener);
        initSubmitButtonBackground();
        buttonSwitch = (Button) findViewById(R.id.trade_stock_business_button_switch);
        buttonSwitch.setOnClickListener(onClickListener);
        buttonClear = (Button) findViewById(R.id.trade_stock_business_button_clear);
        buttonClear.setOnClickListener(onClickListener);

        // Creates the depth, time-sharing and holdings views that setStock and the reply handlers
        // later write to.
        initInformationViews();
        // Fills the account spinner from the current session; with no accounts setAccountAdapter
        // disables account selection and loads them in the background.
        loadStockAccount();
        loadDefaultEntrustPropAdapter();
        // Keeps the enable amount and lot size used by the keyboard's position keys;
        // setStockEnableAmount and processQuoteQuery update it.
        amountDivedUtils = new TradeStockBusinessAmountUtils(isBuyPage);
    }

    /**
     * Used by showSearchView and hiddenSearchView so the bottom buttons ignore taps while a list
     * covers the page.
     */
    protected void setButtonsClickable() {
        buttonSubmit.setClickable(true);
        buttonSwitch.setClickable(true);
        buttonClear.setClickable(true);
    }

    protected void setButtonsUnClickable() {
        buttonSubmit.setClickable(false);
        buttonSwitch.setClickable(false);
        buttonClear.setClickable(false);
    }

    protected void initInformationViews() {
        priceInfoLayout = (LinearLayout) findViewById(R.id.trade_stock_business_five_price_and_time_sharing_layout);

        // Index order 0, 1, 2 matches switchInfoView's cases and the values of showingInfoView.
        infoViewSwitchButtons = new StockBusinessButtonWithLineShadowBellow[3];

        infoViewSwitchButtons[0] = (StockBusinessButtonWithLineShadowBellow) findViewById(R.id.trade_stock_business_button_five_price_info_button_label);
        infoViewSwitchButtons[0].setButtonText("五档");

        infoViewSwitchButtons[1] = (StockBusinessButtonWithLineShadowBellow) findViewById(R.id.trade_stock_business_button_time_sharing_button);
        infoViewSwitchButtons[1].setButtonText("分时");

        infoViewSwitchButtons[2] = (StockBusinessButtonWithLineShadowBellow) findViewById(R.id.trade_stock_business_button_stock_holds_button);
        infoViewSwitchButtons[2].setButtonText("持仓");

        for (int i = 0; i < infoViewSwitchButtons.length; i++) {
            infoViewSwitchButtons[i].setOnClickListener(onInfoSwitchButtonClicked);
        }
        // The child views must exist before setShowingInfoView, which hides and shows them by
        // index.
        addFivePriceView();
        addTimeSharingView();
        addStockHoldView();

        // Called with the current index: that tab is first disabled and hidden, then enabled and
        // shown, so whatever showingInfoView holds at this point (default 0) takes effect.
        setShowingInfoView(showingInfoView);
    }

    /**
     * 用于设置默认信息显示窗口（五档、分时、持仓）
     */
    protected abstract void initShowingInfoIndex();

    /**
     * 用于设置默认信息显示窗口（五档、分时、持仓）
     */
    protected void setShowingInfoViewIndex(int value) {
        showingInfoView = value;
    }

    protected void addStockHoldView() {
        stockHoldListView = (StockBusinessStockHoldListView) findViewById(R.id.trade_stock_business_stock_hold_listview);

        stockHoldListViewAdapter = new StockBusinessStockHoldListAdapter(mContext);
        stockHoldListView.setAdapter(stockHoldListViewAdapter);

        stockHoldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsUtil.onEvent(mContext, "trade_page_stock_in_position_btn_click_count");
                // The text of the row's name column is written into the search box, which fires
                // the watcher and starts a lookup.
                StockHoldListeners item = (StockHoldListeners) stockHoldListViewAdapter.getItem(position);
                // With mustShowInSearchView false and the list flag set, the watcher resets state
                // instead of opening the result list, and a one-row reply is shown at once.
                mustShowInSearchView = false;
                isCodeFromStockHoldList = true;
                setSearchCode(item.getSortByName().getText());
            }
        });
        stockHoldListView.setOnClickListener(blackAreaIsClicked);
    }

    protected void addFivePriceView() {
        fivePriceInfo = (StockBusinessFivePriceInfoView) findViewById(R.id.trade_stock_business_five_price_info_view);
        fivePriceInfo.setPriceSelectedListener(new StockBusinessFivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(final String price) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // A tapped level fills the price only for a chosen stock under limit
                        // price, and never for the placeholder "--".
                        if (!"--".equals(price) && mStock != null && isPROP0) {
                            // 因为键盘是通过焦点事件来显示的所以有可能焦点不在，所以要判断是否隐藏搜索结果列表
                            if (isSearchViewShowing()) {
                                hiddenSearchView();
                            }
                            setStockBusinessPriceValue(price);
                            // The price box background is swapped for one second to mark the
                            // filled value, then set back if the box still exists.
                            stockBusinessPrice.setBackgroundResource(2130837796);
                            stockBusinessPrice.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != stockBusinessPrice) {
                                        stockBusinessPrice.setBackgroundResource(2130837790);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });

            }
        });
        fivePriceInfo.setOnClickListener(blackAreaIsClicked);
        tenPriceInfoView = (TenPriceInfoView) findViewById(R.id.trade_stock_business_ten_price_info_view);
        // Same behaviour as the five-level listener above.
        tenPriceInfoView.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(final String price, int direction) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (!"--".equals(price) && mStock != null && isPROP0) {
                            // 因为键盘是通过焦点事件来显示的所以有可能焦点不在，所以要判断是否隐藏搜索结果列表
                            if (isSearchViewShowing()) {
                                hiddenSearchView();
                            }
                            setStockBusinessPriceValue(price);
                            stockBusinessPrice.setBackgroundResource(2130837796);
                            stockBusinessPrice.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != stockBusinessPrice) {
                                        stockBusinessPrice.setBackgroundResource(2130837790);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });

            }
        });
        // Registration lets mController feed Level2 data into the ten-level view.
        mController.register(tenPriceInfoView);
        // isLevel2Available starts true, so before any stock is chosen the choice depends on
        // isLevel2 alone.
        showFivePriceInfo(!isLevel2 || !isLevel2Available);
    }

    /**
     * Swaps which depth view is visible inside priceInfoLayout and relabels tab 0 to match; the
     * tab index stays 0 either way.
     */
    private void showFivePriceInfo(boolean showFive) {
        if (showFive) {
            infoViewSwitchButtons[0].setButtonText("五档");
            fivePriceInfo.setVisibility(View.VISIBLE);
            tenPriceInfoView.setVisibility(View.GONE);
        } else {
            infoViewSwitchButtons[0].setButtonText("十档");
            tenPriceInfoView.setVisibility(View.VISIBLE);
            fivePriceInfo.setVisibility(View.GONE);
        }
    }

    protected void addTimeSharingView() {
        timeSharingChartView = (StockBusinessTimeSharingChartView) findViewById(R.id.trade_stock_business_time_sharing_chart);
        timeSharingChartView.setOnClickListener(blackAreaIsClicked);
    }

    /**
     * 重置一些交易相关的关于股票的信息（含价格，数量等）
     */
    public void resetBusinessLocalMessage() {
        // 数量、委托价格初始化---更换股票代码等操作之后
        setStock(null);
        // An empty prefix turns off the no-result filter in queryCode, which sets it back to null
        // on the next lookup.
        dirtyCodePrefix = "";
        enableAmount = 0;
        stockPrice.reset();
        stockAmount = 0;
        // Step labels show the step stockPrice holds after its reset.
        increasePriceQuoto.setText(String.valueOf(stockPrice.getQuoto()));
        reducePriceQuoto.setText(String.valueOf(stockPrice.getQuoto()));
        // 恢复默认的价格文本框状态
        setNormalPriceStatus();
        // 恢复默认的数量文本框状态
        setNormalAmountStatus();
        // 恢复默认的搜索框状态
        setNormalSearchCodeStatus();
    }

    /** **********************************popupwindow and view regions******************** */
    private void initPopupWindowAndView() {
        notifyView = inflate(getContext(), 2130969018, null);
        notifyTextView = ((TextView) notifyView.findViewById(R.id.fundpush_popup_text));
    }

    /**
     * Posts to the UI thread because the auto-dismiss TimerTask calls this from the timer thread.
     */
    protected void dismissPopupWindow() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // Stopping the timer before dismissing keeps a pending auto-dismiss from
                        // firing after a manual one.
                        stopTimer();
                        popupWindow.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
            }
        });
    }

    private void initPopupWindow() {
        if (popupWindow == null) {
            // Not focusable, so the price or amount box keeps focus and its keyboard while the
            // popup shows.
            popupWindow = new PopupWindow(notifyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Any touch on the popup dismisses it; returning false lets the touch continue to
            // normal handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissPopupWindow();
                    return false;
                }
            });
        }
    }

    private void notifyTheTotalValue() {
        // The order value shows only with a stock, an amount above zero, a valid price and both
        // boxes filled.
        if (mStock != null && 0 < stockAmount && stockPrice.isValidate()
                && !StringUtils.isEmpty(stockBusinessAmount.getText().toString())
                && !StringUtils.isEmpty(stockBusinessPrice.getText().toString())) {
            notifyTextView.setBackgroundDrawable(getResources().getDrawable(2130838874));
            // Value is amount times price, formatted with the price's decimal format and then
            // passed through addSeparator; for example 300 at 12.5 gives 3750 before formatting.
            notifyTextView.setText(NumberStringFormatter.addSeparator(stockPrice.getDecimalFormat().format(stockAmount * stockPrice.getPrice())));
            notifyTextView.setTextColor(getResources().getColor(2131624547));
            initPopupWindow();
            // measure(0, 0) asks for the content's natural size so the popup can be centred: xOff
            // is half the box width minus half the popup width.
            notifyView.measure(0, 0);
            showPopupWindow(stockBusinessPrice, stockBusinessPrice.getWidth() / 2 - notifyView.getMeasuredWidth() / 2, 0);
        }
    }

    private void popupErrorMessage(String errorMsg) {
        notifyTextView.setBackgroundDrawable(getResources().getDrawable(2130838873));
        notifyTextView.setText(errorMsg);
        notifyTextView.setTextColor(getResources().getColor(2131624541));
        initPopupWindow();
        notifyView.measure(0, 0);
        // A negative yOff of box height plus popup height puts the popup above the amount box
        // instead of below it.
        showPopupWindow(stockBusinessAmount, stockBusinessAmount.getWidth() / 2 - notifyView.getMeasuredWidth() / 2,
                -(stockBusinessAmount.getHeight() + notifyView.getMeasuredHeight()));
    }

    /**
     * A popup that is already showing gets its four-second timer restarted instead of a second
     * timer.
     */
    private void showPopupWindow(View v, int xOff, int yOff) {
        if (popupWindow.isShowing()) {
            restartTimer();
        } else {
            startTimer();
        } // 设置弹出框在点击控件下的相对位置
        popupWindow.showAsDropDown(v, xOff, yOff);
    }

    /** **********************************popupwindow and view regions ending******************** */
    protected void showNewInfoView(int viewIndex) {
        switchInfoView(viewIndex, true);
    }

    protected void hiddenPrevInfoView(int viewIndex) {
        switchInfoView(viewIndex, false);
    }

    /**
     * Any index other than 0, 1 or 2 matches no case and changes nothing.
     */
    private void switchInfoView(int index, boolean show) {
        switch (index) {
        case 0:// 五档底部第1个按钮
            showFivePriceView(show);
            break;
        case 1:// 分时底部第2个按钮
            showTimeSharingView(show);
            break;
        case 2:// 持仓底部第3个按钮
            showStockHoldView(show);
            break;
        }
    }

    /**
     * 进入交易页面时的初始化操作
     */
    private void initViewData() {
        // Two bundle keys are accepted, a Stock object first and otherwise a plain code; the key
        // read is removed so the same argument is not applied again on a later resume.
        Bundle args = getBundle();
        if (args.containsKey("stock_key")) {
            Stock stock = (Stock) args.get("stock_key");
            args.remove("stock_key");
            if (stock != null) {
                // Clearing mustShowInSearchView lets a one-row lookup reply select the stock
                // directly.
                mustShowInSearchView = false;
                setSearchCode(stock.getCode());
            }
        } else if (args.containsKey("stock_code")) {
            String stock_code = args.getString("stock_code");
            args.remove("stock_code");
            if (stock_code != null) {
                mustShowInSearchView = false;
                setSearchCode(stock_code);
            }

        }
    }

    /**
     * 显示/隐藏持仓信息区域
     * 
     * @param show
     */
    private void showStockHoldView(boolean show) {
        stockHoldListView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示/隐藏五档信息区域
     * 
     * @param show
     */
    private void showFivePriceView(boolean show) {
        // priceInfoLayout holds both depth views; hiding it also stops five-level refreshing and
        // showing it resumes that.
        if (show) {
            priceInfoLayout.setVisibility(View.VISIBLE);
            fivePriceInfo.setRefreshing(true);
        } else {
            priceInfoLayout.setVisibility(View.GONE);
            fivePriceInfo.setRefreshing(false);
        }
    }

    /**
     * 显示或隐藏分时图
     * 
     * @param show
     */
    private void showTimeSharingView(boolean show) {
        if (show) {
            timeSharingChartView.setVisibility(View.VISIBLE);
            // The chart is pointed at the current stock each time it is shown.
            synchronized (stockLock) {
                if (mStock != null) {
                    timeSharingChartView.setStock(new Stock(mStock.getCodeInfo()));
                }
            }
        } else {
            timeSharingChartView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换时设定底部五档/分时/持仓三个按钮何者在选中状态下
     * 
     * @param index
     */
    private void setShowingInfoView(int index) {
        // Order matters: the old index must be disabled and hidden before showingInfoView changes,
        // since both steps read the field.
        infoViewSwitchButtons[showingInfoView].setButtonEnable(false);
        hiddenPrevInfoView(showingInfoView);

        showingInfoView = index;
        infoViewSwitchButtons[showingInfoView].setButtonEnable(true);
        showNewInfoView(showingInfoView);
    }

    /**
     * Index 1 is the time-sharing tab; onQuotePush feeds the chart only while this is true.
     */
    protected boolean isTimeSharingShowing() {
        return showingInfoView == 1;
    }

    /**
     * Index 0 is the depth tab; onResume and onStop use this to resume or pause its refreshing.
     */
    protected boolean isFivePriceViewShowing() {
        return showingInfoView == 0;
    }

    /**
     * 验证委托数量小于可委托数量
     * 
     * @return
     */
    private boolean validateWhetherAmountLessThanEnableAmount(String amount) {
        // Only the buy page checks against enableAmount; for example with 500 available, 600 pops
        // an over-limit message and shows the available 500 in red. On either page a parse
        // failure, including an empty string, marks the amount as wrong.
        boolean isValidate = true;
        try {
            long tempAmount = Long.parseLong(amount.toString());
            if (isBuyPage && tempAmount > enableAmount) {
                isValidate = false;
                popupErrorMessage("已超出" + tradeText + "数量");
                setErrorAmountStatus(true, tradeText + String.valueOf(enableAmount));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage() == null ? "" : ex.getMessage(), ex);
            setErrorAmountStatus(true, "委托数量错误");
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * 验证委托数量为手数的整数倍
     * 
     * @return
     */
    private boolean validateWhetherAmountIsHandAmountIntegerTimes(String amount) {
        // The lot rule applies only on the buy page: with handAmount 100, 250 leaves 50 and fails
        // with a message naming 100, while 300 passes. A parse failure fails on both pages.
        boolean isValidate = true;
        try {
            long tempAmount = Long.parseLong(amount.toString());
            if (tempAmount % handAmount > 0 && isBuyPage) {
                isValidate = false;
                setErrorAmountStatus(true, "仅限" + handAmount + "的整数倍");
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage() == null ? "" : ex.getMessage(), ex);
            setErrorAmountStatus(true, "委托数量错误");
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * 验证输入的委托价格是否合法且在跌停价与涨停价之间
     * 
     * @return
     */
    private boolean validateWhetherPriceOutOfRange(String lastPrice) {
        boolean isValidate = true;
        // Without a stock it returns true and leaves stockPrice alone. Otherwise the string is
        // parsed twice: the double goes into stockPrice, the float is compared with the float
        // limit prices.
        synchronized (stockLock) {
            if (mStock != null) {
                try {
                    float price = Float.parseFloat(lastPrice);
                    double doublePrice = Double.parseDouble(lastPrice);
                    // stockPrice.check decides basic validity and a failure resets the price to
                    // 0.0; a price outside the limits is still stored, and codes starting with 131
                    // or 204 skip the limit comparison.
                    if (!stockPrice.check(doublePrice)) {
                        isValidate = false;
                        stockPrice.setPrice(0.0);
                        setErrorPriceStatus(true, "输入价格不合法");
                    } else if (price < mStock.getLimitDownPrice() && !mStock.getCode().startsWith("131")
                            && !mStock.getCode().startsWith("204")) {
                        isValidate = false;
                        stockPrice.setPrice(doublePrice);
                        setErrorPriceStatus(true, "价格低于跌停价");
                    } else if (price > mStock.getLimitUpPrice() && !mStock.getCode().startsWith("131")
                            && !mStock.getCode().startsWith("204")) {
                        isValidate = false;
                        stockPrice.setPrice(doublePrice);
                        setErrorPriceStatus(true, "价格高于涨停价");
                    } else {
                        stockPrice.setPrice(doublePrice);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                    isValidate = false;
                    stockPrice.setPrice(0.0);
                    setErrorPriceStatus(true, "价格仅可输入数字");
                }
            }
            return isValidate;
        }
    }

    /**
     * Lets the price watcher skip text equal to stockPrice's own string form; null counts as
     * empty.
     */
    private boolean isPriceValueNotChanged(String newPrice) {
        return (newPrice == null ? "" : newPrice).equals(stockPrice.getStringPrice());
    }

    /**
     * Compares with stockAmount as a string, so "0100" differs from 100 and is reprocessed, and an
     * empty box never matches because stockAmount prints as at least "0".
     */
    private boolean isAmountValueNotChanged(String newAmount) {
        return (newAmount == null ? "" : newAmount).equals(String.valueOf(stockAmount));
    }

    /** ******************股票证券帐号选择下拉框操作事件***************************** */
    /** 绑定账号资料 */
    private void loadStockAccount() {
        // The map is cleared and rebuilt under accountMapLock, the same lock
        // getSelectedStockAccount and mappingStockAccount take.
        synchronized (accountMapLock) {
            stockAccountMapping.clear();

            CharSequence[][] stockAccounts = null;
            if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession() == null) {
                stockAccounts = null;
            } else {
                stockAccounts = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
            }
            if (stockAccounts != null && stockAccounts.length > 0) {
                // The session gives two parallel rows read index by index: row 0 is the first
                // StockAccount argument and row 1 the second, with the count taken from row 0.
                int length = stockAccounts[0].length;
                for (int i = 0; i < length; i++) {
                    StockAccount account = new StockAccount(stockAccounts[0][i].toString(), stockAccounts[1][i].toString());
                    // Keyed by getAccountKey; a repeated key replaces the earlier account but
                    // keeps its first position in the LinkedHashMap.
                    stockAccountMapping.put(account.getAccountKey(), account);
                }
            }
            // An empty exchange type lists every key; an empty map yields a null adapter, which
            // makes setAccountAdapter start the background reload.
            setAccountAdapter(getStockAccountAdapter(""));
        }
    }

    /**
     * 获取证券账户信息的适配器，没有账户时返回null
     */
    private ArrayAdapter<String> getStockAccountAdapter(String exchangeType) {
        // Returns null only for an empty map; a non-empty map with no key of the given exchange
        // type gives an empty adapter, which mappingStockAccount reports as an error.
        ArrayAdapter<String> adapter;
        if (stockAccountMapping != null && stockAccountMapping.size() > 0) {
            ArrayList<String> accountKeys = new ArrayList<String>();
            if (StringUtils.isEmpty(exchangeType)) {
                for (String key : stockAccountMapping.keySet()) {
                    accountKeys.add(key);
                }
            } else {
                for (String key : stockAccountMapping.keySet()) {
                    if (exchangeType.equals(stockAccountMapping.get(key).getExchangeType())) {
                        accountKeys.add(key);
                    }
                }
            }
            adapter = new ArrayAdapter<String>(mContext, 2130969253, accountKeys);
            adapter.setDropDownViewResource(2130969124);
        } else {
            adapter = null;
        }
        return adapter;
    }

    private void mappingStockAccount(final String exchangeType) {

        // Only building the filtered adapter is locked; the spinner lookup below runs outside the
        // lock.
        ArrayAdapter<String> acc = null;
        synchronized (accountMapLock) {
            acc = getStockAccountAdapter(exchangeType);
        }

        if (acc != null && acc.getCount() <= 0) {

            new StockBusinessErrorView(mContext).show(stockAccount, "证券账户控制表记录不存在");
        }

        // Selects, in the spinner's full list, the first account of the stock's exchange type by
        // matching its key; with no match the selection stays as it was.
        SpinnerAdapter accountAdapter = accountProvider.getAdapter();
        if (acc != null && accountAdapter != null && !acc.isEmpty() && !accountAdapter.isEmpty()) {
            for (int i = 0; i < accountAdapter.getCount(); i++) {
                if (acc.getItem(0).equals(accountAdapter.getItem(i))) {
                    accountProvider.setSelection(i);
                    return;
                }
            }
        }
    }

    private void setAccountAdapter(ArrayAdapter<String> accountAdapter) {
        if (accountAdapter == null) {
            // With no accounts, accounts and user info are loaded in the background and
            // loadStockAccount runs again once the session has at least one account column;
            // meanwhile account selection is disabled.
            TradeAccountUtils.loadStockAccountAndUserInfo(new TradeAccountUtils.ICompletedNotification() {
                @Override
                public void onCompleted() {
                    CharSequence[][] stockAccounts =
                            WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccounts();
                    if (stockAccounts != null && stockAccounts.length > 0 && stockAccounts[0].length > 0) {
                        loadStockAccount();
                    }
                }
            });
            selectAccount.setClickable(false);
            stockAccount.setEnabled(false);
        } else {
            selectAccount.setClickable(true);
            stockAccount.setEnabled(true);
            accountProvider.setAdapter(accountAdapter);
        }
    }

    /** ******************股票证券帐号选择下拉框操作事件论素结束***************************** */

    /** ******************股票证券委托类型选择下拉框操作事件***************************** */
    protected void loadDefaultEntrustPropAdapter() {
        // An empty exchange type asks Tool for the default entrust types; setEntrustPropAdapter
        // replaces them per exchange once a stock is picked.
        entrustProvider.setAdapter(Tool.getEntrustPropAdapter("", getContext(), true));
    }

    public void setEntrustPropAdapter(String exchangeType) {
        entrustProvider.setAdapter(Tool.getEntrustPropAdapter(exchangeType, getContext(), true));
    }

    /** ******************股票证券委托类型选择下拉框操作事件元素结束***************************** */

    /** ************************根据是否限价显示/隐藏5档或价格浮动********************************* */
    /** 显示或隐藏限价 */
    private void setIsPROP0(boolean value) {
        // Limit-price mode enables the price box and its steppers, other entrust types disable
        // them; the percent line is toggled only while a stock is chosen.
        isPROP0 = value;

        // 显示或隐藏价格加减按钮
        stockBusinessPrice.setEnabled(isPROP0);
        showReduceIncreasePriceButton();

        if (mStock != null) {
            if (value) {
                priceGrewPercent.setVisibility(View.VISIBLE);
            } else {
                priceGrewPercent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示或隐藏交易价格的加减按钮
     */
    private void showReduceIncreasePriceButton() {
        // Price steppers show only under limit price and when the box is focused, holds text, or a
        // stock is chosen.
        if (isPROP0
                && (stockBusinessPrice.hasFocus() || !StringUtils.isEmpty(stockBusinessPrice.getText().toString()) || mStock != null)) {
            increasePriceGroup.setVisibility(View.VISIBLE);
            reducePriceGroup.setVisibility(View.VISIBLE);
        } else {
            increasePriceGroup.setVisibility(View.GONE);
            reducePriceGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏交易数量的加减按钮
     */
    private void showReduceIncreaseAmountButton() {
        // Amount steppers hide only when the box is unfocused and empty and no stock is chosen;
        // unlike the price steppers they do not depend on the entrust type.
        if (!stockBusinessAmount.hasFocus() && StringUtils.isEmpty(stockBusinessAmount.getText().toString()) && mStock == null) {
            increaseAmountGroup.setVisibility(View.GONE);
            reduceAmountGroup.setVisibility(View.GONE);
        } else {
            increaseAmountGroup.setVisibility(View.VISIBLE);
            reduceAmountGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置提交按钮是否可用
     */
    private void setSubmitButtonEnable() {
        // 提交按钮
        boolean submitButtonStatus = !isSearchCodeInErrorStatus && !isPriceInErrorStatus && !isAmountInErrorStatus;
        // Recomputed only from setIsSearchCodeInErrorStatus; the price and amount flags are read
        // as they stand at that moment.
        buttonSubmit.setEnabled(submitButtonStatus);
    }

    /**
     * 设定交易按钮背景颜色
     */
    private void initSubmitButtonBackground() {
        if (isBuyPage) {
            buttonSubmit.setBackgroundResource(2130837808);
        } else {
            buttonSubmit.setBackgroundResource(2130837810);
        }
    }

    /** **************************根据是否限价显示/隐藏5档或价格浮动********************************* */
    /** 委托价格输入框是否处于错误状态 */
    protected boolean isPriceInErrorStatus = false;

    private void setNormalPriceStatus() {
        setErrorPriceStatus(false, "");
    }

    /**
     * Every price error passes here: the box is coloured, the message goes into priceGrewPercent,
     * and the flag is recorded.
     */
    private void setErrorPriceStatus(boolean isInError, String errorMsg) {
        showErrorMessage(stockBusinessPrice, priceGrewPercent, isInError, errorMsg);
        setIsPriceInErrorStatus(isInError);
    }

    /** 委托数量输入框是否处于错误状态 */
    protected boolean isAmountInErrorStatus = false;

    private void setNormalAmountStatus() {
        // The normal amount state shows tradeText plus the enable amount through addSeparator
        // instead of an error.
        setErrorAmountStatus(false, getFormatedEnableAmount());
    }

    private String getFormatedEnableAmount() {
        // Empty when no stock is chosen, so the line under the amount box goes blank.
        return mStock == null ? "" : tradeText + NumberStringFormatter.addSeparator(String.valueOf(enableAmount));
    }

    private void setErrorAmountStatus(boolean isInError, String errorMsg) {
        showErrorMessage(stockBusinessAmount, stockEnableAmount, isInError, errorMsg);
        setIsAmountInErrorStatus(isInError);
    }

    /** 搜索股票代码或者代码输入框是否为空 */
    protected boolean isSearchCodeInErrorStatus = false;

    private void setNormalSearchCodeStatus() {
        setErrorSearchCodeStatus(false, "");
    }

    private void setErrorSearchCodeStatus(boolean isInError, String errorMsg) {
        showErrorMessage(searchStockCode, stockLatestPrice, isInError, errorMsg);
        setIsSearchCodeInErrorStatus(isInError);
    }

    /**
     * Of the three error setters, only this one also refreshes the submit button.
     */
    private void setIsSearchCodeInErrorStatus(boolean inError) {
        isSearchCodeInErrorStatus = inError;
        setSubmitButtonEnable();
    }

    private void setIsPriceInErrorStatus(boolean inError) {
        isPriceInErrorStatus = inError;
    }

    private void setIsAmountInErrorStatus(boolean inError) {
        isAmountInErrorStatus = inError;
    }

    /**
     * 验证搜索框中是否输入或选择了一只股票
     * 
     * @return true填入了有效的股票代码，否则没有
     */
    private boolean isSearchCodeSet() {
        // Needs both a chosen stock and non-empty box text; on failure it also turns the search
        // box red with a prompt, a side effect the focus listeners and entrust listener rely on.
        boolean searchCodeSet = true;
        if (mStock == null || StringUtils.isEmpty(searchStockCode.getText().toString())) {
            searchCodeSet = false;
            setErrorSearchCodeStatus(true, "请先指定一支股票");
        }
        return searchCodeSet;
    }

    /**
     * 检查搜索输入框右侧的清空按钮是否需要显示(当搜索输入框内有文字时)
     */
    protected void checkClearCodeButtonShouldShow() {

        // 搜索框如果为空就隐藏删除按钮
        if (null != searchStockCode && searchStockCode.hasFocus() && !StringUtils.isEmpty(searchStockCode.getText().toString())) {
            clearCodeButton.setVisibility(View.VISIBLE);
        } else {
            clearCodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 返回真正的代码以用于查询委托价格和其他相关数据
     * 
     * @return 代码字段
     */
    private String getSearchCode(String searchCodeAndName) {
        // With a stock chosen, text such as "123456 Name" is cut at the first space to "123456"
        // and mustShowInSearchView is set, so the lookup this triggers lists results; without a
        // stock or a space the text comes back unchanged.
        String resultString = searchCodeAndName;
        if (mStock != null && searchCodeAndName.contains(" ")) {
            // 每次选定股票后搜索栏填入“代码 股票名称”，这里只取其中代码的部分
            mustShowInSearchView = true;
            String[] resultSeperated = searchCodeAndName.split(" ");
            resultString = resultSeperated[0];
        }
        return resultString;
    }

    /**
     * 设置搜索框的文字内容，会触发TextChange事件导致查询委托代码，修改相关数量价格
     */
    private void setSearchCode(String value) {
        // Writing the box fires searchCodeChangedWatcher at once, so flags such as isLock and
        // mustShowInSearchView must be set before calling; the cursor moves to the end only while
        // the box has focus.
        if (value != null) {
            searchStockCode.setText(value);
            if (searchStockCode.hasFocus()) {
                searchStockCode.setSelection(searchStockCode.getText().toString().length());
            }
        }
    }

    /**
     * 设置委托价格
     */
    private void setStockBusinessPriceValue(String value) {
        if (value != null) {
            // setText fires the price watcher, which validates the value and re-queries the enable
            // amount.
            stockBusinessPrice.setText(value);
            stockBusinessPrice.setSelection(stockBusinessPrice.getText().toString().length());
        }
    }

    /**
     * 设置委托数量
     */
    private void setStockBusinessAmountValue(String value) {
        if (value != null) {
            // setText fires the amount watcher, which validates the value against enable amount
            // and lot size.
            stockBusinessAmount.setText(value);
            stockBusinessAmount.setSelection(stockBusinessAmount.getText().toString().length());
        }
    }

    /**
     * In error the hint, text and message all take one error colour; otherwise each gets its own
     * normal colour. The message text is replaced every call, so an empty string clears it.
     */
    private void showErrorMessage(EditText inputView, TextView messageView, boolean isShowError, String errorMsg) {
        int hintTextColor = 0;
        int inputTextColor = 0;
        int messageColor = 0;
        if (isShowError) {
            hintTextColor = mContext.getResources().getColor(2131624257);
            inputTextColor = hintTextColor;
            messageColor = hintTextColor;
        } else {
            hintTextColor = mContext.getResources().getColor(2131624277);
            inputTextColor = mContext.getResources().getColor(2131624387);
            messageColor = mContext.getResources().getColor(2131624551);
        }
        // 输入框提示文字颜色
        inputView.setHintTextColor(hintTextColor);
        // 输入框文字颜色
        inputView.setTextColor(inputTextColor);
        // 输入框下方提示文字
        messageView.setTextColor(messageColor);

        messageView.setText(errorMsg);
    }

    /** ******************响应服务器数据操作事件*********************** */
    private void queryStockPrice() {
        // Quotes are requested only with a stock and at least 6 characters in the box; after
        // showStockInfo the box holds code plus name, which meets that.
        if (mStock != null && searchStockCode.getText().length() >= 6) {
            requestQuote();
        }
    }

    private void requestQuote() {
        if (mStock != null) {
            // One combo request carries three sub-requests for the same code: a fields packet
            // whose reply gives lot size and stop flag, the simple stock info with previous close
            // and limits, and real-time prices; processQuoteQuery splits the reply.
            CodeInfo codeInfo = new CodeInfo(mStock.getCode(), mStock.getCodeType());

            QuoteFieldsPacket quoteFieldsPacket = new QuoteFieldsPacket();
            quoteFieldsPacket.addCodeInfo(codeInfo);
            quoteFieldsPacket.addField((byte) 72);
            quoteFieldsPacket.addField((byte) 118);

            QuoteRealTimePacket quoteRealTimePacket = new QuoteRealTimePacket();
            quoteRealTimePacket.setReqCodeInfo(codeInfo);

            QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket = new QuoteSimpleStockInfoPacket();
            quoteSimpleStockInfoPacket.setReqCodeInfo(codeInfo);

            QuoteComboPacket quoteComboPacket = new QuoteComboPacket();
            quoteComboPacket.addReqPacket(quoteFieldsPacket);
            quoteComboPacket.addReqPacket(quoteSimpleStockInfoPacket);
            quoteComboPacket.addReqPacket(quoteRealTimePacket);

            MacsNetManager.sendRequest(quoteComboPacket, handler);
        }
    }

    /**
     * An entrust can change both holdings and the enable amount, so both are requested again after
     * its reply.
     */
    protected void processEntrustResult(Message msg) {
        submitView.showSubmitResult(msg);
        requestChiCang();
        queryEnableAmount(stockPrice.getStringPrice());
    }

    protected void queryCode(String value) {

        // A value that extends a prefix known to have no results is answered locally with an empty
        // list; for example after "9999" failed, typing "99991" sends nothing.
        if (!StringUtils.isEmpty(dirtyCodePrefix) && value.startsWith(dirtyCodePrefix)) {
            searchListViewAdapter.setItems(null, value);
        } else {
            if (dirtyCodePrefix != null) {
                dirtyCodePrefix = null;
            }

            // searchCode is kept to compare with the reply's code, and the start time feeds the
            // search_stock timing event.
            searchCode = value;
            searchStockStartTime = System.currentTimeMillis();
            HsRequest.requestCode(value, handler);
        }
    }

    private long searchStockStartTime;

    /**
     * Any decimal part is dropped before parsing, so "1500.00" becomes 1500; an empty or null
     * value sets 0. The result also goes to amountDivedUtils for the position keys.
     */
    protected void setStockEnableAmount(String value) {
        if (!StringUtils.isEmpty(value)) {
            if (value.contains(".")) {
                String tempString = value.substring(0, value.indexOf('.'));
                enableAmount = Long.parseLong(tempString);
            } else {
                enableAmount = Long.parseLong(value);
            }
        } else {
            enableAmount = 0;
        }
        stockEnableAmount.setText(getFormatedEnableAmount());
        amountDivedUtils.setEnableAmount(enableAmount);
    }

    protected void doHandle(INetworkEvent msg) {
        // Routes successful non-entrust replies by function id; ids not listed here go to the
        // subclass through handleResponseData.
        if (msg != null) {
            if (msg.getFunctionId() == 36862) { // 查询行情返回
                processQuoteQuery(msg);
            } else if (msg.getFunctionId() == 217) {// 取股票信息
                AnalyticsUtil.onEventValue(getContext(), "search_stock", null,
                        (int) (System.currentTimeMillis() - searchStockStartTime));
                processMacsStockExQuery(msg);
            } else if (msg.getFunctionId() == mStockHoldFuncId) {// 持股
                processStocksHolds(msg);
            } else {// 其他类型显示
                handleResponseData(msg);
            }
        }
    }

    /**
     * Replaces the holdings list with the reply rows; on the sell page getHistoryItems also builds
     * its list from these rows.
     */
    private void processStocksHolds(INetworkEvent msg) {
        stockHoldListViewAdapter.setData(new QueryResponse(msg.getMessageBody()));
        stockHoldListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 用于接受关于股票行情的包
     */
    private void processQuoteQuery(INetworkEvent msg) {
        // Runs under stockLock and drops the reply when no stock is chosen; each sub-packet is
        // used only when setAnsCodeInfo with the current code returns true.
        synchronized (stockLock) {
            if (mStock != null) {
                CodeInfo codeInfo = new CodeInfo(mStock.getCode(), mStock.getCodeType());
                QuoteComboPacket packet = new QuoteComboPacket(msg.getMessageBody());
                int size = packet.getAnsSize();
                if (size > 0) {
                    QuoteRealTimePacket quoteRealTimePacket = null;
                    QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket = null;
                    for (int i = 0; i < size; i++) {
                        byte[] bytes = packet.getAnsPacket(i);
                        QuotePacket qp = QuoteReponsePacketFactory.getQuotePacket(bytes);
                        if (qp != null) {
                            if (qp instanceof QuoteFieldsPacket) {
                                QuoteFieldsPacket quoteFieldsPacket = (QuoteFieldsPacket) qp;
                                // 每手数量与停牌标志
                                if (quoteFieldsPacket.getAnsDataObj() != null && quoteFieldsPacket.setAnsCodeInfo(codeInfo)) {
                                    int handAmount = quoteFieldsPacket.getHand();
                                    // A lot size of 0 keeps the previous handAmount, 100 by
                                    // default.
                                    if (handAmount != 0) {
                                        this.handAmount = handAmount;
                                        amountDivedUtils.setDividedMod(handAmount);
                                    }
                                    mStock.setStopFlag(quoteFieldsPacket.getStopFlag());
                                }

                            } else if (qp instanceof QuoteRealTimePacket) {
                                if (((QuoteRealTimePacket) qp).setAnsCodeInfo(codeInfo)) {
                                    quoteRealTimePacket = (QuoteRealTimePacket) qp;
                                }
                            } else if (qp instanceof QuoteSimpleStockInfoPacket) {
                                // The simple info packet is checked against the code after the
                                // loop, so its position in the reply does not matter.
                                quoteSimpleStockInfoPacket = (QuoteSimpleStockInfoPacket) qp;
                            }
                        }
                    }
                    if (quoteSimpleStockInfoPacket != null && quoteSimpleStockInfoPacket.setAnsCodeInfo(codeInfo)) {
                        // Previous close is stored before the real-time callback below, which
                        // passes it on formatted.
                        mStock.setPrevPrice(quoteSimpleStockInfoPacket.getPrevClose());
                        setLimitUpAndLimitDownPrice(quoteSimpleStockInfoPacket);
                    }
                    if (null != quoteRealTimePacket) {
                        CodeInfo codeinfo = codeInfo;
                        // Only when a matching real-time packet arrived does the subclass get buy
                        // 1, sell 1, new, open and previous-close prices.
                        this.onPriceReceived(Tool.formatPrice(codeinfo, quoteRealTimePacket.getBuyPrice1()),
                                Tool.formatPrice(codeinfo, quoteRealTimePacket.getSellPrice1()),
                                Tool.formatPrice(codeinfo, quoteRealTimePacket.getNewPrice()),
                                Tool.formatPrice(codeinfo, quoteRealTimePacket.getOpenPrice()),
                                Tool.formatPrice(codeinfo, mStock.getPrevPrice()));
                    }
                }
            }
        }
    }

    /**
     * When isTradable is true or Tool.isBund holds for the code, limits are opened to 0 and
     * 9999.99 and the depth view shows no limit prices; otherwise the packet's limit strings are
     * parsed and shown.
     */
    protected void setLimitUpAndLimitDownPrice(QuoteSimpleStockInfoPacket packet) {
        synchronized (stockLock) {
            if (mStock != null) {
                if (mStock.isTradable() || Tool.isBund(mStock.getCodeInfo())) {
                    mStock.setLimitUpPrice(9999.99f);
                    mStock.setLimitDownPrice(0f);
                } else {
                    mStock.setLimitUpPrice(Float.parseFloat(packet.getUpperLimitStr()));
                    mStock.setLimitDownPrice(Float.parseFloat(packet.getLowerLimitStr()));
                }
                if (mStock.isTradable() || Tool.isBund(mStock.getCodeInfo())) {
                    if (isLevel2 && isLevel2Available) {
                        tenPriceInfoView.setIsUpDownLimitExist(false);
                    } else {
                        fivePriceInfo.setLimitPrices("--", "--");
                    }
                } else {
                    fivePriceInfo.setLimitPrices(packet.getUpperLimitStr(), packet.getLowerLimitStr());
                }
            }
        }
    }

    /**
     * stockPrice derives its step from the given price string, and both step labels show that
     * step.
     */
    private void updatePriceAccuracy(String value) {
        stockPrice.updateQuoto(value);
        increasePriceQuoto.setText(String.valueOf(stockPrice.getQuoto()));
        reducePriceQuoto.setText(String.valueOf(stockPrice.getQuoto()));
    }

    /** *******************************响应服务器数据操作事件论素结束***************************************** */

    /** *****************************具体操作方法******************************************* */

    public void setPriceValueAndFocusAmount(String priceValue) {
        // The step is updated before the text is set, so the price watcher fired by setText works
        // with the new step.
        updatePriceAccuracy(priceValue);
        setStockBusinessPriceValue(priceValue);
    }

    public void focusPrice() {
        stockBusinessPrice.requestFocus();
    }

    /**
     * Looks up the spinner's selected key in the map; returns null when the map is empty.
     */
    public StockAccount getSelectedStockAccount() {
        synchronized (accountMapLock) {
            return (accountProvider != null && stockAccountMapping != null && stockAccountMapping.size() > 0) ? stockAccountMapping.get(accountProvider
                    .getSelectedItem().toString()) : null;
        }
    }

    /**
     * Non-limit entrust types send "1" as the price, the same 1.0 the price watcher stores in that
     * mode.
     */
    public String getBusinessPrice() {
        return isPROP0 ? stockBusinessPrice.getText().toString() : "1";
    }

    public String getBusinessAmount() {
        return stockBusinessAmount.getText().toString();
    }

    /** 用于接受关于股票代码信息的包 */
    private void processMacsStockExQuery(INetworkEvent msg) {
        // A reply body without data marks the current search as dirty.
        if (msg.getMessageBody() != null) {
            MacsStockExQuery mData = new MacsStockExQuery(msg.getMessageBody());
            if (mData.getAnsDataObj() != null) {
                // Three cases: one row with an empty name is an invalid code; one row whose code
                // equals searchCode is shown at once unless the list is forced; anything else
                // fills the result list, or for a list pick is narrowed by name.
                int count = mData.getRowCount();

                if (1 == count && StringUtils.isEmpty(mData.getStockName())) {
                    // 如果只有一条数据，并且名称为空的话，认为为无效代码
                    setDirty();
                    // Only list picks report the failure with a popup; typed codes just get an
                    // empty result list.
                    if (isCodeFromStockHoldList) {
                        isCodeFromStockHoldList = false;
                        new StockBusinessErrorView(mContext).show(searchStockCode, "无此代码或该账号不支持此类型股票");
                    }
                } else if (1 == count && !mustShowInSearchView && searchCode.equals(mData.getStockCode())) {
                    // 否则不显示搜索结果框
                    showStockInfo(mData);
                } else {
                    // For a list pick with several rows, the first row whose name equals the
                    // picked item's name is shown; if none matches nothing changes.
                    if (isCodeFromStockHoldList && selectedItem != null) {
                        // 过滤数据
                        StockBusinessListItem tmp = selectedItem;
                        mData.beforeFirst();
                        while (mData.nextRow()) {
                            if (mData.getStockName().equals(tmp.getName())) {
                                showStockInfo(mData);
                                return;
                            }
                        }
                    } else {
                        // 显示到搜索结果列表
                        queryCodeList.clear();
                        mData.beforeFirst();
                        TradeStock stockInfo;
                        while (mData.nextRow()) {
                            stockInfo = getStock(mData);
                            // Rows with an empty name or exchange type, or exchange type "0", are
                            // left out of the list.
                            if (isValidStock(stockInfo)) {
                                queryCodeList.put(stockInfo.getCodeInfo(), stockInfo);
                            }
                        }
                        searchListViewAdapter.setItems(getSearchItems(), searchCode);
                    }
                }
            } else {
                setDirty();
            }
        }
    }

    private synchronized void showStockInfo(MacsStockExQuery mData) {
        isCodeFromStockHoldList = false;
        // isLock makes the watcher ignore the "code name" text written below; account, entrust
        // types, history, lists and the quote request all follow from the chosen row.
        isLock = true;
        setStock(getStock(mData));

        // Account and entrust choices are narrowed to the stock's exchange type.
        mappingStockAccount(mData.getExchangeType());
        setEntrustPropAdapter(mData.getExchangeType());
        // 更新代码输入框中的内容
        setSearchCode(mData.getStockCode() + " " + mData.getStockName());
        // 记录搜索历史
        searchHistory.addEntry(mData.getStockCode(), mData.getStockName());
        // 隐藏搜索列表
        hiddenSearchView();
        // 查询服务器股票报价
        queryStockPrice();
        // 更新代码输入框
        if (searchStockCode.isFocused())
            searchStockCode.clearFocus();

    }

    private void setStock(TradeStock stock) {
        synchronized (stockLock) {

            // Every change of mStock happens here under stockLock; stepper visibility and the
            // depth view follow at once.
            mStock = stock;

            showReduceIncreaseAmountButton();
            showReduceIncreasePriceButton();

            fivePriceInfo.setStock(mStock);

            if (mStock != null) {
                // Level2 support is decided per stock; with Level2 the ten-level view is shown and
                // loaded, otherwise the five-level view refreshes only while its tab is showing.
                isLevel2Available = Tool.isLevel2Available(mStock.getCodeInfo());
                if (isLevel2 && isLevel2Available) {
                    showFivePriceInfo(false);
                    tenPriceInfoView.setIsUpDownLimitExist(!Tool.isBund(mStock.getCodeInfo()));
                    requestLevel2Data();
                } else {
                    showFivePriceInfo(true);
                    fivePriceInfo.setRefreshing(isFivePriceViewShowing());
                }

                timeSharingChartView.setStock(new Stock(mStock.getCodeInfo()));
                // Each new stock gets a listener that writes new price and change ratio on the UI
                // thread; onQuotePush drives it through setNewPrice.
                mStock.setNewPriceChangeListener(new FloatCallback() {

                    @Override
                    public void onPriceChanged(final float newPriceValue) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                if (mStock != null) {
                                    stockLatestPrice.setText(String.valueOf(newPriceValue) + "   " + mStock.getChangeRatio());
                                }
                            }
                        });
                    }
                });
                // Registers for quote pushes of the codes from getCodeInfos, which holds just this
                // stock.
                QuotePushManager.registerListener(this);
            } else {
                // Clearing the stock stops Level2 or five-level refreshing, resets availability to
                // true, picks the depth view by isLevel2 alone, and unregisters from quote pushes.
                if (isLevel2 && isLevel2Available) {
                    stopLevel2Listener();
                } else {
                    fivePriceInfo.setRefreshing(false);
                }
                isLevel2Available = true;
                showFivePriceInfo(!isLevel2);
                timeSharingChartView.setStock(null);
                fivePriceInfo.clear();
                tenPriceInfoView.reset();
                QuotePushManager.unregisterListener(this);
            }
        }
    }

    /**
     * Builds a TradeStock from the reply's current row; callers position the row first.
     */
    private TradeStock getStock(MacsStockExQuery data) {
        TradeStock stockInfo = new TradeStock(data.getStockName(), data.getExchangeType());
        stockInfo.setCodeInfo(new SecurityCode(data.getStockCode(), (short) data.getStockType()));
        return stockInfo;
    }

    private boolean isValidStock(TradeStock stockInfo) {
        return stockInfo.getName().length() > 0 && stockInfo.getExchangeType().length() > 0 && !"0".equals(stockInfo.getExchangeType());
    }

    /**
     * Keeps the first failing prefix: a non-null prefix is not overwritten, so longer codes
     * starting with it stay filtered; the result list is then emptied.
     */
    private void setDirty() {
        //放弃此次查询
        if (dirtyCodePrefix == null) {
            dirtyCodePrefix = searchCode;
        }
        // 更新显示
        searchListViewAdapter.setItems(null, searchCode);
    }

    /**
     * 清空搜索、委托价格、委托数量、委托账号
     */
    protected void clearViews() {
        // Resets the stock state first so the following box writes see no stock.
        resetBusinessLocalMessage();
        // Emptying the box runs the watcher, which opens the history view unless isLock is set;
        // callers that want it closed call hiddenSearchView afterwards.
        clearSearchView();
        clearBusinessPriceAndAmountView();
        loadDefaultEntrustPropAdapter();

    }

    /**
     * 清空搜索栏目
     */
    protected void clearSearchView() {
        setSearchCode("");
        stockLatestPrice.setText("");
    }

    /**
     * 清空委托价格与委托数量
     */
    protected void clearBusinessPriceAndAmountView() {
        stockLatestPrice.setText("");
        setStockBusinessPriceValue("");
        priceGrewPercent.setText("");
        setStockBusinessAmountValue("");
        stockEnableAmount.setText("");
    }

    /** **************************搜索栏目交换动画事件********************************* */
    private boolean isEmptyView(View v) {
        // Callers pass only the code EditText; the cast assumes that.
        return StringUtils.isEmpty(((EditText) v).getText().toString());
    }

    /**
     * 显示搜索栏目
     */
    private void showSearchView(boolean showSearchList) {
        // 显示界面
        setButtonsUnClickable();
        // Analytics and arrow rotation run only when the search view opens, not when switching
        // between its two lists.
        if (!isSearchViewShowing()) {
            // 统计点击搜索框
            AnalyticsUtil.onEvent(mContext, "trade_page_stock_btn_click_count");
            UIUtil.rotateArrow(openOrCloseSearchList, true);
        }

        // true shows lookup results; false shows history items rebuilt on each call from
        // getHistoryItems.
        if (showSearchList) {
            searchListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            searchListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            historyListViewAdapter.setItems(getHistoryItems());
        }
    }

    /**
     * 隐藏搜索栏目
     */
    private void hiddenSearchView() {
        UIUtil.rotateArrow(openOrCloseSearchList, false);
        setButtonsClickable();

        // 隐藏整个搜索框
        searchListView.setVisibility(View.GONE);
        historyListView.setVisibility(View.GONE);
        // 取消搜索代码输入框的焦点，已选定股票时显示股票代码和股票名字
        searchStockCode.clearFocus();
        synchronized (stockLock) {
            // With a stock chosen, the box is set back to "code name" if it holds anything else;
            // isLock keeps that write from starting a new lookup.
            if (null != mStock && !searchStockCode.getText().toString().equals(mStock.getCode() + " " + mStock.getName())) {
                isLock = true;
                setSearchCode(mStock.getCode() + " " + mStock.getName());
            }
        }

    }

    /**
     * isShown also needs every parent visible, so a hidden page reports false.
     */
    private boolean isSearchViewShowing() {
        return searchListView.isShown() || historyListView.isShown();
    }

    private List<StockBusinessListItem> getHistoryItems() {
        List<StockBusinessListItem> historyItems = new ArrayList<StockBusinessListItem>();

        if (isBuyPage) {
            // Buy page: history keys from last to first, each with its stored value. Sell page:
            // one item per holdings row, using the name and price column texts.
            Object[] keys = searchHistory.getHistory().keySet().toArray();
            for (int i = keys.length - 1; i >= 0; i--) {
                historyItems.add(new StockBusinessListItem((String) keys[i], searchHistory.getHistory().get(keys[i])));
            }
        } else {
            if (null != stockHoldListViewAdapter && !stockHoldListViewAdapter.isEmpty()) {
                for (StockHoldListeners stockHoldItem : stockHoldListViewAdapter.getItems()) {
                    historyItems.add(new StockBusinessListItem(stockHoldItem.getSortByName().getText(), stockHoldItem
                            .getSortByPrice().getText()));
                }
            }
        }
        return historyItems;
    }

    /**
     * Result items follow the map's insertion order, each with code and name.
     */
    private List<StockBusinessListItem> getSearchItems() {
        List<StockBusinessListItem> searchItems = new ArrayList<StockBusinessListItem>();
        Iterator<Map.Entry<SecurityCode, TradeStock>> iterator = queryCodeList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SecurityCode, TradeStock> entry = iterator.next();
            searchItems.add(new StockBusinessListItem(entry.getKey().getCode(), entry.getValue().getName()));
        }
        return searchItems;
    }

    /** *********************************************************************** */
    @Override
    protected void onStop() {
        // Mirrors onResume: popup and keyboard close, quote push and five-level refreshing stop,
        // then Level2 push and the controller stop.
        dismissPopupWindow();
        if (stockKeyboardView.isShowing()) {
            stockKeyboardView.dismiss();
        }
        if (mStock != null) {
            QuotePushManager.unregisterListener(this);
            if (isFivePriceViewShowing()) {
                fivePriceInfo.setRefreshing(false);
            }
        }

        if (isLevel2 && isLevel2Available) {
            stopLevel2Listener();
        }
        if (null != mController) {
            mController.stop();
        }

        super.onStop();
    }

    /**
     * Does nothing without a subscription; nulling the field lets startLevel2AutoPush see that
     * none is active.
     */
    private void stopLevel2Listener() {
        if (mPushHandler != null) {
            mPushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            mPushHandler = null;
        }
    }

    private void requestLevel2Data() {
        if (null != mStock) {

            Map<String, Object> params = new HashMap<String, Object>();
            // Level2 ids are the code, a dot and the market code; PARAM2 is set to 10 and the
            // reply goes to mResponseHandler.
            String param = mStock.getCodeInfo().getCode() + "." + mStock.getMarketCode();
            params.put(Level2Access.PARAM1, param);
            params.put(Level2Access.PARAM2, 10);

            Level2Access access = (new Level2Access.Builder()).setType(Level2RequestType.QUOTE_DETAIL).setParams(params).setHandler(mResponseHandler)
                    .build();

            access.execute();
            // The push subscription starts right after the one-off request.
            startLevel2AutoPush();
        }
    }

    private void startLevel2AutoPush() {
        if (null != mStock && null != mStock.getCodeInfo()) {
            final String param = mStock.getCodeInfo().getCode() + "." + mStock.getMarketCode();
            // Any earlier subscription is dropped first so one push handler at most is live.
            if (mPushHandler != null) {
                mPushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
                mPushHandler = null;
            }
            // Pushed items go through mController to build a Level2Store, and onRender hands that
            // store back to mController for display.
            mPushHandler = new Level2PushHandler<Level2Store>((Activity) mContext) {
                @Override
                public String getPushID() {
                    return param;
                }

                @Override
                public Level2Store onPrepareQuoteItemPush(ItemPacker<QuoteItem> packer) {
                    return mController.dispatchPacker(packer);
                }

                @Override
                public Level2Store onPrepareOrderListPush(ItemPacker<OrderListArrCouple> packer) {
                    return mController.dispatchPacker(packer);
                }

                @Override
                protected void onRender(Level2Store data) {
                    mController.setStockData(data);
                }
            };
            // Only the QUOTE push type is subscribed, while stopLevel2Listener unsubscribes ALL.
            mPushHandler.subscribe(Level2PushHandler.PushType.QUOTE);
        }
    }

    protected void showSubmitView(View v) {
        // Checks run in order: an account must exist, then code, price and amount must be filled;
        // over-limit or non-lot amounts still open the confirmation view, but with a warning.
        if (this.getSelectedStockAccount() == null) {
            // 提示没有可用的证券账户
            new StockBusinessErrorView(mContext).show(stockAccount, "无可用帐户");
        } else if (validateWhetherAllValueSet()) {
            // 提交委托
            synchronized (stockLock) {
                // Price and amount are taken from the boxes as typed; in non-limit mode the price
                // box holds the entrust type's text.
                BusinessStock businessStock = new BusinessStock();
                businessStock.setAccount(this.getSelectedStockAccount().getStockAccountNo());
                businessStock.setCode(mStock.getCode());
                businessStock.setName(mStock.getName());
                businessStock.setPrice(stockBusinessPrice.getText().toString());
                businessStock.setAmount(stockBusinessAmount.getText().toString());

                // 设置涨停跌停价格
                businessStock.setLimitDownPrice(mStock.getLimitDownPrice());
                businessStock.setLimitUpPrice(mStock.getLimitUpPrice());
                // validateValue runs both amount checks, which also set the amount error state.
                String warning = validateValue();
                if (StringUtils.isEmpty(warning)) {
                    submitView.show(v, businessStock);
                } else {
                    submitView.showWithWarning(v, businessStock, warning + "委托可能不会成功");
                }
            }
        }
    }

    /**
     * Stops at the first missing field and marks only that field with a prompt.
     */
    protected boolean validateWhetherAllValueSet() {

        boolean isValidate = isSearchCodeSet();
        if (isValidate && StringUtils.isEmpty(stockBusinessPrice.getText().toString())) {
            isValidate = false;
            setErrorPriceStatus(true, "请设定");
        }
        if (isValidate && StringUtils.isEmpty(stockBusinessAmount.getText().toString())) {
            isValidate = false;
            setErrorAmountStatus(true, "请设定");
        }
        return isValidate;
    }

    /**
     * 验证提交前输入的值是否正确
     * 
     * @return 警告信息，全部合格时为空字符串
     */
    private String validateValue() {
        // Each failing check adds a clause ending in a comma; an empty string means both checks
        // passed.
        String warningMsg = "";

        if (!validateWhetherAmountLessThanEnableAmount(stockBusinessAmount.getText().toString())) {
            warningMsg += "设置数量已超出" + tradeText + "数量,";
        }
        if (!validateWhetherAmountIsHandAmountIntegerTimes(stockBusinessAmount.getText().toString())) {
            warningMsg += "设置数量非" + handAmount + "的整数倍,";
        }
        return warningMsg;
    }

    /**
     * Maps the selected display text to an entrust property through Tool; empty text gives null.
     */
    public String getEntrustProp() {
        return StringUtils.isEmpty(entrustProvider.getSelectedItem().toString()) ? null : Tool.getEntrustProp(entrustProvider.getSelectedItem()
                .toString());
    }

    /** ******************事件响应区域********************* */
    /**
     * 委托价格减动事件
     */
    protected void reducePrice() {
        // stockPrice computes the stepped value; writing it fires the price watcher, which
        // validates it and stores it back.
        setStockBusinessPriceValue(stockPrice.getReducedStringValue());
    }

    /**
     * 委托价格增动事件
     */
    protected void increasePrice() {
        setStockBusinessPriceValue(stockPrice.getIncreasedStringValue());
    }

    /**
     * 减动交易数量事件
     */
    protected void reduceAmount() {
        // Stepping below zero empties the box, so 50 minus 100 clears it; exactly 0 writes "0",
        // which the amount watcher then turns into an empty box.
        if (0 > stockAmount - amountQuoto) {
            setStockBusinessAmountValue("");
        } else {
            setStockBusinessAmountValue(String.valueOf(stockAmount - amountQuoto));
        }
    }

    /**
     * 增动交易数量事件
     */
    protected void increaseAmount() {
        // Adds amountQuoto, 100 by default, to stockAmount rather than to the box text.
        setStockBusinessAmountValue(String.valueOf(stockAmount + amountQuoto));
    }

    /*
     * **********点击监听器区域***********
     */
    public void setIsBuyPage(boolean isBuyPage) {
        // Also sets tradeText for enable-amount messages; init reads isBuyPage, so this must run
        // before onCreate.
        this.isBuyPage = isBuyPage;
        tradeText = isBuyPage ? "可买" : "可卖";
    }

    /**
     * 委托确认提交点击事件
     */
    protected OnSubmitButtonClickListener submitButtonClickListener = new OnSubmitButtonClickListener() {

        @Override
        public void OnSubmitClicked() {
            submit();
        }
    };

    protected View.OnClickListener selectAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtil.onEvent(mContext, "trade_page_setting_account_btn_click_count");
            // Opens the hidden spinner's dropdown; onStockAccountSelectedListener turns the arrow
            // back.
            accountProvider.performClick();
            UIUtil.rotateArrow(selectAccount, true);
        }
    };

    protected View.OnClickListener selectEntrustListener = new View.OnClickListener() {
        public void onClick(View v) {
            AnalyticsUtil.onEvent(mContext, "trade_page_setting_entrust_btn_click_count");
            entrustProvider.performClick();
            UIUtil.rotateArrow(selectEntrust, true);
        }
    };

    protected TriggerCallback clearButtonClickedListener = new TriggerCallback() {
        @Override
        public void onTrigger() {
            // Clears stored history and the shown list together.
            searchHistory.clearHistory();
            historyListViewAdapter.clear();
        }
    };

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.trade_stock_business_layout_reduce_price_group:// 委托价格减动事件
                reducePrice();
                break;
            case R.id.trade_stock_business_layout_increase_price_group:// 委托价格增动事件
                increasePrice();
                break;
            case R.id.trade_stock_business_layout_reduce_amount_group:// 减动交易数量事件
                reduceAmount();
                break;
            case R.id.trade_stock_business_layout_increase_amount_group:// 增动交易数量事件
                increaseAmount();
                break;
            case R.id.trade_stock_business_button_submit:// 提交交易信息
                if (isBuyPage) {
                    AnalyticsUtil.onEvent(mContext, "trade_page_buy_btn_click_count");
                } else {
                    AnalyticsUtil.onEvent(mContext, "trade_page_sell_btn_click_count");
                }
                showSubmitView(v);
                break;
            case R.id.trade_stock_business_button_switch:// 切换买入或卖出页面
                AnalyticsUtil.onEvent(mContext, "trade_page_change_mode_btn_click_count");
                switchTabPage();
                break;
            case R.id.trade_stock_business_button_clear:// 清空相关信息
                AnalyticsUtil.onEvent(mContext, "trade_page_empty_btn_click_count");
                // Clear resets everything and then closes the history view that emptying the box
                // opened.
                clearViews();
                hiddenSearchView();
                break;
            default:
                break;
            }
        }

    };

    /**
     * 清除按钮点击事件
     */
    private View.OnClickListener clearCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the clear button, this leaves open the history view that the emptied box
            // shows.
            clearViews();
        }
    };

    /**
     * 打开或关闭搜索列表按钮点击事件
     */
    private View.OnClickListener closeSearchViewButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSearchViewShowing()) {
                hiddenSearchView();
            } else {
                // 未选定股票时按输入的代码重新查询，否则显示历史查询信息
                if (mStock == null) {
                    setSearchCode(getSearchCode(searchStockCode.getText().toString()));
                    // Rewriting the text starts a lookup through the watcher; the flag is set
                    // afterwards, so that lookup's reply is handled with it true.
                    mustShowInSearchView = true;
                } else {
                    showSearchView(false);
                }
            }
        }
    };

    /**
     * 非内容区域按黑色区域点击事件
     */
    private View.OnClickListener blackAreaIsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSearchViewShowing()) {
                hiddenSearchView();
            }
        }

    };
    /**
     * 三个基本信息窗口切换事件
     */
    private View.OnClickListener onInfoSwitchButtonClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.trade_stock_business_button_five_price_info_button_label:
                AnalyticsUtil.onEvent(mContext, "trade_page_level_btn_click_count");
                setShowingInfoView(0);
                break;
            case R.id.trade_stock_business_button_time_sharing_button:
                AnalyticsUtil.onEvent(mContext, "trade_page_time_btn_click_count");
                setShowingInfoView(1);
                break;
            case R.id.trade_stock_business_button_stock_holds_button:
                AnalyticsUtil.onEvent(mContext, "trade_page_position_btn_click_count");
                setShowingInfoView(2);
                break;
            }
        }
    };

    /**
     * 帐户选择事件
     */
    private AdapterView.OnItemSelectedListener onStockAccountSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            UIUtil.rotateArrow(selectAccount, false);
            stockAccount.setText(parent.getItemAtPosition(pos).toString());

            // A new account can change the enable amount, so it is re-queried when a stock and a
            // valid price exist.
            if (null != mStock && stockPrice.isValidate()) {
                queryEnableAmount(stockPrice.getStringPrice());
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * 委托属性选择事件
     */
    private AdapterView.OnItemSelectedListener onStockEntrustSelectedListener = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            UIUtil.rotateArrow(selectEntrust, false);
            String selectItemValue = parent.getItemAtPosition(pos).toString();
            // Limit price clears the price box and re-requests quotes; other types need a chosen
            // stock, put the type's text into the price box and query the enable amount with "1".
            if (Keys.PROP_0.equals(selectItemValue)) {
                setStockBusinessPriceValue("");
                // 委托属性为限价时重新请求行情
                if (mStock != null) {
                    requestQuote();
                }
                setIsPROP0(true);
            } else if (isSearchCodeSet()) {// 已指定股票
                setIsPROP0(false);
                setStockBusinessPriceValue(selectItemValue);
                if (mStock != null) {
                    queryEnableAmount("1");
                }
            } else {
                // Without a stock the label keeps its old text; isSearchCodeSet has already marked
                // the search box.
                return;
            }

            stockEntrust.setText(selectItemValue);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 价格与委托数量获取与失去焦点监听事件
     */
    private View.OnFocusChangeListener priceOrAmountGetFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // 如果委托价格或者委托数量获得焦点
                int viewId = v.getId();
                if (viewId == R.id.trade_stock_business_edit_text_price) {
                    if (!reducePriceGroup.isShown()) {
                        showReduceIncreasePriceButton();
                    }
                    numberKeyboardView.show();
                } else if (viewId == R.id.trade_stock_business_edit_text_amount) {
                    // Focusing the amount box clears any amount error back to the enable-amount
                    // line.
                    setNormalAmountStatus();
                    if (!reduceAmountGroup.isShown()) {
                        showReduceIncreaseAmountButton();
                    }
                    amountKeyboardView.show();
                }

                // 未指定股票时提示错误
                isSearchCodeSet();

            } else {
                // 如果价格或者数量失去焦点
                int viewId = v.getId();
                // Leaving the amount box checks it only with a stock and a valid price: an empty
                // box asks to set it, otherwise the lot rule applies.
                if (viewId == R.id.trade_stock_business_edit_text_amount) {
                    if (mStock != null && stockPrice.isValidate()) {
                        if (StringUtils.isEmpty(stockBusinessAmount.getText().toString())) {
                            setErrorAmountStatus(true, "请设定");
                        } else {
                            validateWhetherAmountIsHandAmountIntegerTimes(stockBusinessAmount.getText().toString());
                        }
                    }
                    // Visible steppers are rechecked so they hide once the box is empty, unfocused
                    // and no stock is chosen.
                    if (reduceAmountGroup.isShown()) {
                        showReduceIncreaseAmountButton();
                    }
                    amountKeyboardView.dismiss();
                } else if (viewId == R.id.trade_stock_business_edit_text_price) {
                    if (reducePriceGroup.isShown()) {
                        showReduceIncreasePriceButton();
                    }
                    numberKeyboardView.dismiss();
                }

            }
        }
    };

    /**
     * 搜索框获取焦点以及失去监听器
     */
    protected View.OnFocusChangeListener searchCodeGetFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (isSearchCodeInErrorStatus) {
                    setNormalSearchCodeStatus();
                }
                // An empty box opens history; otherwise the text is cut back to the code, which
                // sets mustShowInSearchView and, through the watcher, reruns the lookup so the
                // result list opens.
                if (isEmptyView(v)) {
                    showSearchView(false);
                } else {
                    // 获得焦点时重新设置搜索框的值，只保留代码部分
                    setSearchCode(getSearchCode(((EditText) v).getText().toString()));
                }

                if (!stockKeyboardView.isShowing()) {
                    stockKeyboardView.show();
                }
            } else {
                // 搜索框失去焦点的处理
                checkClearCodeButtonShouldShow();
                // Losing focus also hides any open list and closes the stock keyboard.
                if (isSearchViewShowing()) {
                    hiddenSearchView();
                }
                if (stockKeyboardView.isShowing()) {
                    stockKeyboardView.dismiss();
                }
            }
        }
    };

    /**
     * 股票搜索框内字符修改监听事件
     */
    private StockEditTextWatcher searchCodeChangedWatcher = new StockEditTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change the page made itself after setting isLock is skipped once.
            if (isLock) {
                isLock = false;
            } else if (!StringUtils.isEmpty(s.toString())) {
                // 控制clear图标显隐
                checkClearCodeButtonShouldShow();

                // Editing to anything other than the last searched code ends the forced-list mode.
                if (mustShowInSearchView && !s.toString().equals(searchCode)) {
                    mustShowInSearchView = false;
                }
                // Text that differs from the chosen stock's code drops that stock; the "code name"
                // text written after a pick is guarded by isLock and does not reach here.
                if (null != mStock && !s.toString().equals(mStock.getCode())) {
                    resetBusinessLocalMessage();
                    clearBusinessPriceAndAmountView();
                }
                // List picks, and edits while the result list is already open, reset stock state;
                // otherwise the result list opens. A lookup is sent either way.
                if (isCodeFromStockHoldList || s.length() <= 0 || searchListView.isShown()) {
                    resetBusinessLocalMessage();
                    clearBusinessPriceAndAmountView();
                } else {
                    // 显示搜索结果列表
                    showSearchView(true);
                }
                queryCode(s.toString());
            } else {
                // 当文本框内容为空的时候
                // 去掉关闭按钮
                checkClearCodeButtonShouldShow();
                // 显示历史搜索结果
                showSearchView(false);
            }
        }
    };

    /**
     * 委托数量修改监听事件
     */
    private StockEditTextWatcher stockBusinessAmountChangeWatcher = new StockEditTextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            dismissPopupWindow();

            if ("0".equals(s.toString())) {// 不允许输入0
                setStockBusinessAmountValue("");
            } else if (!isAmountValueNotChanged(s.toString())) {
                if (!StringUtils.isEmpty(s.toString())) {// 输入值不为空
                    if (!reduceAmountGroup.isShown()) {
                        showReduceIncreaseAmountButton();
                    }
                    try {
                        long amountValue = Long.parseLong(s.toString());
                        // 判断委托数量为负数
                        if (amountValue <= 0) {
                            // The previous amount is written back, e.g. "-5" is replaced; that
                            // write re-enters this watcher and stops at the equality check, or
                            // with stockAmount 0 is cleared by the "0" branch.
                            stockBusinessAmount.setText(String.valueOf(stockAmount));
                            popupErrorMessage("数量不可为负数");
                        } else {
                            // stockAmount is stored before the enable check, so an over-limit
                            // amount is kept while the box shows the error.
                            stockAmount = amountValue;
                            // 验证委托数量不能大于可委托数量
                            if (validateWhetherAmountLessThanEnableAmount(s.toString())) {
                                if (isAmountInErrorStatus) {
                                    setNormalAmountStatus();
                                }
                                // The order-value popup appears only under limit price.
                                if (isPROP0) {
                                    notifyTheTotalValue();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                        // Non-numeric input, or a number too large for a long, restores the last
                        // amount.
                        stockBusinessAmount.setText(String.valueOf(stockAmount));
                        // 输入非数字时恢复原数量并提示
                        popupErrorMessage("数量仅可输入数字");
                    }
                } else {// 如果删除完成
                    stockAmount = 0;
                    if (reduceAmountGroup.isShown()) {
                        showReduceIncreaseAmountButton();
                    }
                }
            }
        }
    };

    /**
     * 价格变化监听器
     */
    private StockEditTextWatcher stockBusinessPriceChangeWatcher = new StockEditTextWatcher() {
        public void onTextChanged(final CharSequence s, int start, int before, int count) {

            dismissPopupWindow();
            // Text equal to stockPrice's string form is skipped, so values already stored don't
            // rerun validation or queries.
            if (!isPriceValueNotChanged(s.toString())) {
                // 不为空的时候
                if (!StringUtils.isEmpty(s.toString())) {
                    if (isPROP0) {// 限价委托时才验证价格

                        if (!reducePriceGroup.isShown()) {
                            showReduceIncreasePriceButton();
                        }
                        try {
                            // 验证输入价格是否在跌停价与涨停价之间
                            if (validateWhetherPriceOutOfRange(s.toString())) {
                                if (isPriceInErrorStatus) {
                                    setNormalPriceStatus();
                                }
                                notifyTheTotalValue();
                            }
                            if (null != mStock && !priceGrewPercent.isShown()) {
                                priceGrewPercent.setVisibility(View.VISIBLE);
                            }
                            // Runs whether or not the price passed, using stockPrice's current
                            // string, which is 0 after an invalid entry.
                            queryEnableAmount(stockPrice.getStringPrice());
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage() == null ? "" : ex.getMessage(), ex);
                            stockPrice.setPrice(0.0);
                            setErrorPriceStatus(true, "价格仅可输入数字");
                        }
                    } else {
                        // In non-limit mode the box holds the entrust type's text; the price is
                        // fixed at 1.0 and the enable amount is queried with it.
                        stockPrice.setPrice(1.0);
                        queryEnableAmount(stockPrice.getStringPrice());
                    }
                } else {
                    // An empty box resets the price to 0.0 without querying the enable amount.
                    stockPrice.setPrice(0.0);
                    if (reducePriceGroup.isShown()) {
                        showReduceIncreasePriceButton();
                    }
                }
            }
        }
    };

    /** **************历史记录界面的点击监听器********************* */
    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The picked code is set with the list flag so the watcher resets state instead of
            // reopening the list, and the reply can pick the row by the item's name.
            Object selectedObj = parent.getItemAtPosition(position);
            if (selectedObj instanceof StockBusinessListItem) {
                mustShowInSearchView = false;
                isCodeFromStockHoldList = true;
                selectedItem = (StockBusinessListItem) selectedObj;
                setSearchCode(selectedItem.getCode());
            }
        }
    };
    /**
     * Assigned once in the constructor; every cast to Activity in this class goes through it.
     */
    private final Context mContext;

    /** ********************popupWindow 定时器********************** */
    private void restartTimer() {
        // Stop must come first because a scheduled TimerTask cannot be scheduled again.
        this.stopTimer();
        this.startTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Four-second auto-dismiss; the task calls dismissPopupWindow, which stops the timer when the
     * popup is showing, so the next display builds a new one.
     */
    private void startTimer() {
        if (timer == null) {
            // 设置定时器
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    dismissPopupWindow();
                }
            };
        }
        // 规定时间消失
        timer.schedule(task, 4000);
    }

    /** **********************popupWindow 定时器结束********************* */

    /**
     * 可买/可卖提示文字
     */
    protected String tradeText;

    /**
     * Start of an entrust, read by the handler when the entrust reply arrives to report how long
     * it took.
     */
    public void setBuyStartTime(long mStartTime) {
        this.buyStartTime = mStartTime;
    }

    private long buyStartTime = 0;

    /**
     * Holdings replies, with function id mStockHoldFuncId, fill the holdings list in doHandle; the
     * margin flag comes from the session.
     */
    protected void requestChiCang() {
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        if (session != null) {
            RequestAPI.querySTStocks(handler, null, session.isMarginType());
        }
    }

    /** ****************自动推送******************** */

    @Override
    public void onQuotePush(MainPushData packet) {
        // Updates happen only when the packet loads the current code: the chart gets it only while
        // its tab shows, and the new price goes to mStock and so to its price listener. With no
        // stock or a null packet the page unregisters itself.
        synchronized (stockLock) {
            if (mStock != null && packet != null) {
                if (packet.loadSecurity(mStock.getCodeInfo())) {
                    if (isTimeSharingShowing()) {
                        timeSharingChartView.setAutoData(packet);
                    }
                    mStock.setNewPrice(packet.getNewPrice());
                }
            } else {
                QuotePushManager.unregisterListener(this);
            }
        }
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        // Code list for the push manager: empty with no stock, otherwise just mStock's code.
        ArrayList<SecurityCode> list = new ArrayList<SecurityCode>();
        synchronized (stockLock) {
            if (mStock != null)
                list.add(mStock.getCodeInfo());
        }
        return list;
    }

    /**
     * Level2 controller whose callbacks read and change the page's Level2 state and depth views.
     */
    private class myLevel2Controller extends Level2Base {

        public myLevel2Controller(Activity activity) {
            super(activity);
        }

        /**
         * With Level2 in use the auth result stops the push subscription; otherwise it stops
         * five-level refreshing.
         */
        @Override
        protected void onAuthResult(boolean isAuth) {
            if (isLevel2 && isLevel2Available) {
                stopLevel2Listener();
            } else {
                fivePriceInfo.setRefreshing(false);
            }
        }

        @Override
        protected void onAuthStatus(boolean isAuth) {
            // The auth status updates isLevel2 and switches the depth view; the Level2 request is
            // posted to the page's handler instead of running inside this callback.
            isLevel2 = isAuth;
            // fivePriceInfo and tenPriceInfoView stay null until onCreate runs init, hence the
            // check.
            if (null != fivePriceInfo && null != tenPriceInfoView) {
                if (isLevel2 && isLevel2Available) {
                    showFivePriceInfo(false);
                    if (null != mStock) {
                        handler.post(new Runnable() {
                            public void run() {
                                requestLevel2Data();
                            }
                        });

                    }
                } else {
                    showFivePriceInfo(true);
                    if (null != mStock) {
                        fivePriceInfo.setRefreshing(true);
                    }
                }
            }
        }
    }
}
