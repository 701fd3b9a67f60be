/*
 * Drives an Android order-entry tab page for buying or selling one stock, and leaves reply
 * handling, price messages and order follow-up to subclasses through abstract hooks. Typing in the
 * code field runs searchStock, and replies come back through queryHandler to dispatchQueryResult,
 * which routes them by function id to the search, holdings, market-data or subclass handlers. When
 * a reply settles on one stock, setStock makes it currentStock, picks the five-level or ten-level
 * depth panel from level-2 certification and code support, and subscribes to pushes, while
 * sendStockQuery fetches lot size, limit prices and a snapshot. Price and amount watchers validate
 * each edit, show an estimated-total popup and feed onSubmit, which builds the order for
 * submitPopup. currentStock is shared between UI handlers and push callbacks under stockLock, and
 * initView must run before activate because it creates every view the rest of the class reads.
 */
package com.cylelor.trade.tradeTHS;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.uikit.keyboard.StockKeyboard;
import com.cylelor.app.uikit.keyboard.TradeAmountKeyboard;
import com.cylelor.app.uikit.keyboard.TradeNumberKeyboard;
import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.stock.model.AmountTextWatcher;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.BusinessStockCallback;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.ui.QuantityCalculator;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockHoldListViewItem;
import com.cylelor.trade.stock.view.StockSubmitPopup;
import com.cylelor.trade.tradeTHS.widget.AccountSelector;
import com.cylelor.trade.tradeTHS.widget.AmountValueSetView;
import com.cylelor.trade.tradeTHS.widget.EntrustSelector;
import com.cylelor.trade.tradeTHS.widget.PriceValueSetView;
import com.cylelor.trade.tradeTHS.widget.StockCodeSearchResultView;
import com.cylelor.trade.tradeTHS.widget.TradeTHSStockHoldViewAdapter;
import com.cylelor.trade.tradeTHS.widget.TradeTHSStockHoldView;
import com.cylelor.trade.tradeTHS.widget.TradeTHSTimeSharingChartView;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.VerticalScrollView;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * isBuyPage should be set with setIsBuyPage before initView, because initViews reads it to pick
 * backgrounds, hints, button text, the available-quantity label and the QuantityCalculator mode.
 */
public abstract class AbstractTradeTHSView extends BaseTabPage implements QuoteListener {

    private static final String TAG = AbstractTradeTHSView.class.getSimpleName();

    /**
     * Guards currentStock between the quote push callback, handler replies and input checks;
     * setStock, onLevel2Received, sendStockQuery, checkPriceInput, onSubmit, onQuotePush and
     * getCodeInfos all take it, so a stock swap cannot happen halfway through one of them.
     */
    private final Object stockLock = new Object();

    protected AccountSelector accountSelector;
    protected PriceValueSetView priceValueSetView;
    protected AmountValueSetView amountValueSetView;

    /**
     * Replies with this function id are timed against buyStartTime in reportQueryResult and, on
     * success, go to onQueryMessage instead of dispatchQueryResult.
     */
    private final int queryFunctionId = 302;
    /**
     * dispatchQueryResult routes replies with this function id to onStockHoldReceived, which fills
     * the holdings list.
     */
    private final int stockHoldFunctionId = 403;

    /**
     * Passed to showMessage when a non-limit entrust type is chosen, matching the price of 1 that
     * priceTextWatcher stores while price input is disabled.
     */
    private final String defaultValue = "1";

    /**
     * Delay in milliseconds before the task from scheduleTipTimer hides the estimate popup;
     * showing the popup again restarts the count.
     */
    private final int tipDelayMs = 3000;

    /**
     * Converted from dip to pixels in initView to become scrollThreshold; until then that field
     * keeps its 400 default.
     */
    private final int defaultWidth = 200;

    /**
     * Together with stockHoldRatio these split the root height in onLayout, since 133 + 155 = 288:
     * a 1440-pixel root gives mainLayout 1440 * 133 / 288 = 665 and the holdings list 1440 * 155 /
     * 288 = 775, which add up to the full 1440.
     */
    private final int topRatio = 133;
    private final int stockHoldRatio = 155;

    /**
     * Set after the first changed layout, so the height split and the search-result margin are
     * applied only once.
     */
    private boolean layoutDone;

    private int rootHeight;
    /**
     * Scroll offset that scrollToEdge(false) moves to, while scrollToEdge(true) moves to 0;
     * adjustScroll and onLayout compare the current scroll position against it.
     */
    private int scrollThreshold = 400;

    private View rootView;
    private VerticalScrollView scrollLayout;
    private LinearLayout titleLayout;
    private LinearLayout fenshiLayout;
    private RelativeLayout mainLayout;

    private EditText stockCodeEdit;
    private StockCodeSearchResultView searchResultView;
    protected EntrustSelector entrustSelector;
    private TextView stockNameText;
    private TradeTHSTimeSharingChartView timeSharingChartView;
    private PopupWindow tipPopup;
    private View tipContentView;
    private TextView tipMessageText;
    private Timer hideTimer;
    private TimerTask hideTask;
    private StockKeyboard stockKeyboard;
    private TradeNumberKeyboard priceKeyboard;
    private TradeAmountKeyboard amountKeyboard;

    /**
     * Both timestamps mark request starts; the elapsed milliseconds are sent as analytics values
     * when the search reply or the timed query reply arrives.
     */
    private long searchStartTime;
    private long buyStartTime;
    /**
     * Trading unit for the current code. onLevel2Received replaces it with any nonzero unit from
     * market data, and the buy-side checks use it as a modulus: with 100, an amount of 250 leaves
     * 50 and is flagged.
     */
    private long lotSize = 100L;
    /**
     * Available quantity from setStockEnableAmount, reset to 0 by resetPage; on the buy page
     * appendAmountWarnings flags amounts above it.
     */
    private long stockEnableAmount = 0L;

    /**
     * Read from Level2Certification in initView and overwritten by
     * Level2StateHandler.onAuthStatus; together with isUpDownLimit it decides whether the
     * ten-level panel and level-2 pushes are used.
     */
    private boolean level2Enabled;
    protected double priceTolerance = 1e-05;
    protected TradeStock currentStock;
    /**
     * When true, a single-match search reply does not load the stock, so a repeated search for the
     * code already shown leaves the page as it is. markPriceEdited sets it; it is cleared when the
     * typed text differs from searchCode, or when a search-list, holding or bundle selection
     * starts a new search.
     */
    private boolean codeLocked;
    /**
     * Row clicked in the search list. The next search reply with a body loads the row whose stock
     * name equals this item's name, and onSearchResult then clears it.
     */
    private StockBusinessListItem selectedSearchItem;
    protected WarningDialogBuilder warningDialog;
    protected boolean isBuyPage;
    /**
     * Label for the available quantity. initViews shows it, and it is embedded in the buy-side
     * over-amount warning; setIsBuyPage replaces it.
     */
    private String enableText = "\u53ef\u4e70";

    /**
     * \u662f\u5426\u4ece\u641c\u7d22\u5217\u8868\u9009\u62e9\u4ea4\u6613\u80a1\u7968
     */
    private boolean fromResultClick;

    protected StockSubmitPopup submitPopup;
    private QuantityCalculator positionCalculator;
    private TradeTHSStockHoldView stockHoldView;
    private TenPriceInfoView tenPriceInfoView;
    private FivePriceInfoView fivePriceInfoView;
    /**
     * Code prefix that returned no result; searchStock skips the query for any code starting with
     * it. resetPage sets it to "", which counts as empty there and is turned back to null by the
     * next search, and onNoSearchResult records a prefix only while it is null.
     */
    private String lastSearchedCode;
    /**
     * True when StringUtils2.isLevel2Supported accepts the current code, and reset to true when no
     * stock is loaded; level-2 rendering needs both this and level2Enabled.
     */
    private boolean isUpDownLimit = true;
    /**
     * Switched by setIsPROP0. Limit entrust turns it on. Other entrust types turn it off, which
     * disables the price field and its buttons, makes priceTextWatcher store a price of 1, and
     * makes limit-price and depth-row taps do nothing.
     */
    private boolean priceInputEnabled = true;

    private AbstractTradeTHSView.Level2StateHandler level2StateHandler = null;
    private Level2PushHandler<Level2Store> level2PushHandler = null;
    private QuoteResponseHandler quoteResponseHandler = null;
    private TradeTHSStockHoldViewAdapter stockHoldAdapter;
    private TextView limitUpPriceText, limitDownPriceText;
    private TextView enableAmountText;
    private Button dealButton;
    private TextView focusClearView;
    /**
     * True while the page rests at the top. adjustScroll flips it when a drag settles past the
     * margins, and focus changes auto-scroll only while it is true.
     */
    private boolean scrollEnabled = true;
    /**
     * Last code sent by searchStock. A single-match reply loads its stock only when the stock's
     * code equals this value, so a reply for an older prefix cannot select a stock.
     */
    private String searchCode;

    private final Context context;

    /**
     * Fills the amount with a fraction of the position computed by positionCalculator, which
     * setStockEnableAmount and onLevel2Received keep supplied with the available quantity and the
     * lot unit; taps with no stock loaded do nothing.
     */
    protected View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentStock != null) {
                switch (v.getId()) {
                    case R.id.button_all_position:
                        Analytics.trackEvent(context, "ths_trade_all_in_button_click_count");
                        amountValueSetView.setTradeValueWithAnimation(positionCalculator
                                .formatQuantity(QuantityCalculator.QuantityRatio.all));
                        break;
                    case R.id.button_half_position:
                        Analytics.trackEvent(context, "ths_trade_half_in_button_click_count");
                        amountValueSetView.setTradeValueWithAnimation(positionCalculator
                                .formatQuantity(QuantityCalculator.QuantityRatio.half));
                        break;
                    case R.id.button_a_third_position:
                        Analytics.trackEvent(context, "ths_trade_third_in_button_click_count");
                        amountValueSetView.setTradeValueWithAnimation(positionCalculator
                                .formatQuantity(QuantityCalculator.QuantityRatio.third));
                        break;
                    case R.id.button_a_quarter_position:
                        Analytics.trackEvent(context, "ths_trade_forth_in_button_click_count");
                        amountValueSetView.setTradeValueWithAnimation(positionCalculator
                                .formatQuantity(QuantityCalculator.QuantityRatio.forth));
                        break;
                }
            }
        }
    };

    protected BusinessStockCallback businessStockCallback = new BusinessStockCallback() {
        @Override
        public void onSelect(BusinessStock businessStock) {
            AbstractTradeTHSView.this.onSelect(businessStock);
        }
    };
    /**
     * Copies the displayed limit-up or limit-down price into the price field. Empty text and the
     * "--" placeholder written by resetPage are skipped, and nothing happens while price input is
     * disabled.
     */
    private View.OnClickListener limitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (priceInputEnabled) {
                String price = "";
                switch (v.getId()) {
                    case R.id.limit_up_group:
                        Analytics.trackEvent(context, "ths_trade_surged_limit_button_click_count");
                        price = limitUpPriceText.getText().toString();
                        break;
                    case R.id.limit_down_group:
                        Analytics.trackEvent(context, "ths_trade_decline_limit_button_click_count");
                        price = limitDownPriceText.getText().toString();
                        break;
                }
                if (!StringUtils.isEmpty(price) && !"--".equals(price)) {
                    priceValueSetView.setTradeValueWithAnimation(price);
                }
            }
        }
    };
    /**
     * codeLocked is cleared and fromResultClick set before the code is written. The code watcher
     * then resets the page instead of reopening the list, and onSearchResult matches the reply by
     * the clicked row's name.
     */
    protected AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Object item = adapterView.getItemAtPosition(i);
            if (item instanceof StockBusinessListItem) {
                codeLocked = false;
                fromResultClick = true;

                selectedSearchItem = (StockBusinessListItem) item;
                setSearchCode(selectedSearchItem.getCode());
            }
        }
    };
    /**
     * Besides scrolling through onCodeFocusChanged, keeps the stock keyboard and the result list
     * in step with focus: the keyboard shows on focus, and both hide on blur; an empty field gets
     * showResults(false) instead of a search.
     */
    protected View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onCodeFocusChanged(hasFocus);

            if (hasFocus) {
                if (isEmptyInput(v)) {
                    searchResultView.showResults(false);
                } else {
                    // Setting the same text again fires codeTextWatcher and repeats the search.
                    // markPriceEdited first locks the code when a named stock is already shown, so
                    // the repeated single-match reply does not reload it.
                    setSearchCode(markPriceEdited(((EditText) v).getText().toString()));
                }

                if (!stockKeyboard.isShowing()) {
                    stockKeyboard.show();
                }
            } else {
                if (searchResultView.hasVisibleResults()) {
                    searchResultView.hideResults();
                }

                if (stockKeyboard.isShowing()) {
                    stockKeyboard.dismiss();
                }
            }
        }
    };
    /**
     * Runs on every change to the code field, including setText calls. An empty focused field only
     * calls showResults(false). Otherwise, text that differs from the loaded stock's code clears
     * the page. Typed input opens the list, and every other case also calls resetPage. The text is
     * then searched.
     */
    private AmountTextWatcher codeTextWatcher = new AmountTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (stockCodeEdit.hasFocus() && StringUtils.isEmpty(s.toString())) {
                searchResultView.showResults(false);
            } else {

                // The lock holds only for the exact code last searched; typing anything else
                // releases it.
                if (codeLocked && !s.toString().equals(searchCode)) {
                    codeLocked = false;
                }

                if (currentStock != null && !s.toString().equals(currentStock.getCode())) {

                    // \u53d6\u6d88\u884c\u60c5\u63a8\u9001
                    resetPage();
                }

                // Typed input opens the list only while isSearchShown reports it closed; when it
                // is open, or after a list or holding click, resetPage runs instead.
                if (!fromResultClick && s.length() > 0 && !searchResultView.isSearchShown()) {
                    searchResultView.showResults(true);
                } else {
                    resetPage();
                }

                AbstractTradeTHSView.this.searchStock(s.toString());
            }
        }
    };

    /**
     * Receives replies for code searches, the timed query and sendStockQuery, on the looper that
     * created the page.
     */
    protected Handler queryHandler = new Handler() {

        // Times only replies that carry queryFunctionId, using buyStartTime from setBuyStartTime;
        // the result parameter holds the error text taken from the reply.
        private void reportQueryResult(ResponseMessage response) {
            if (null != response && queryFunctionId == response.getFunctionId()) {
                int time = (int) (System.currentTimeMillis() - buyStartTime);
                Map<String, String> params = new HashMap<>();
                params.put("result", ResponseHandler.getErrorMessage(response));
                Analytics.trackEventWithValue(
                        "400224", params, time);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (null != response) {
                // A nonzero return code takes the error path. submitPopup gets the error if it can handle
                // it; otherwise a non-blank error text is shown as a toast. reportQueryResult times only
                // queryFunctionId responses, on either path.
                if (0 != response.getReturnCode()) {
                    reportQueryResult(response);

                    if (submitPopup.isPending(response.getEventId())) {
                        submitPopup.handleResult(response, msg.arg1);
                    } else if (!StringUtils2
                            .isBlank(response.getErrorInfo())) {

                        // \u516c\u5171\u4fe1\u606fToast\u63d0\u793a
                        HomeToast.showToast(context, -1, -1, response.getErrorInfo(), true);
                    }
                } else {
                    // A successful timed-query reply refreshes positions and the subclass message
                    // through onQueryMessage; every other successful reply is routed by function
                    // id.
                    if (queryFunctionId == response.getFunctionId()) {
                        reportQueryResult(response);
                        onQueryMessage(msg);
                    } else {
                        dispatchQueryResult(response);
                    }
                }
            }

        }
    };
    /**
     * Receives replies to the position request from requestStockInfo; successful ones go through
     * the same dispatchQueryResult routing as queryHandler replies.
     */
    private Handler positionQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (null != response) {
                // Responses with a nonzero return code are dropped without any message.
                if (0 == response.getReturnCode()) {
                    dispatchQueryResult(response);
                }
            }
        }
    };
    /**
     * Validates each price edit. Text equal to the stored price string is skipped, which stops the
     * loop when checkPriceInput writes the stored price back into the field. Empty text stores 0,
     * and any text stores 1 while price input is disabled. Otherwise a valid number is stored and
     * the estimate popup is shown, and showMessage gets the stored price string either way.
     */
    private AmountTextWatcher priceTextWatcher = new AmountTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            dismissTip();

            if (!isSamePrice(s.toString())) {
                if (!StringUtils.isEmpty(s.toString())) {
                    if (priceInputEnabled) {

                        if (checkPriceInput(s.toString())) {
                            showEstimateTip();
                        }
                        showMessage(priceValueSetView.getStringPrice());
                    } else {
                        priceValueSetView.setPrice(1);
                        showMessage(priceValueSetView.getStringPrice());
                    }
                } else {
                    priceValueSetView.setPrice(0);
                }
            }
        }
    };
    /**
     * Validates each amount edit. "0" is blanked, which reruns the watcher with empty text and
     * stores 0. Text equal to the stored amount, such as "300" with 300 stored, is skipped, so the
     * value parseAmountInput writes back ends the loop. The estimate popup appears only when the
     * amount parses and price input is enabled.
     */
    private AmountTextWatcher amountTextWatcher = new AmountTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            dismissTip();

            if ("0".equals(s.toString())) {
                amountValueSetView.setTradeValue("");
            } else {
                if (!isSameAmount(s.toString())) {
                    if (!StringUtils.isEmpty(s.toString())) {

                        if (parseAmountInput(s.toString()) && priceInputEnabled) {
                            showEstimateTip();
                        }
                    } else {
                        amountValueSetView.setStockAmount(0L);
                    }
                }
            }
        }
    };
    /**
     * Focusing the price field shows its keyboard, and checkStockInput shows a tip when no code
     * has been entered.
     */
    private View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onCodeFocusChanged(hasFocus);

            if (hasFocus) {
                priceKeyboard.show();
                checkStockInput();
            } else {
                priceKeyboard.dismiss();
            }
        }
    };
    /**
     * On blur, a non-empty amount is checked against the lot size; a failed check only shows a tip
     * and keeps the typed amount.
     */
    private View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onCodeFocusChanged(hasFocus);

            if (hasFocus) {
                amountKeyboard.show();
                checkStockInput();
            } else {
                if (!StringUtils.isEmpty(amountValueSetView.getTradeValue())) {
                    checkAmountMultiple(amountValueSetView.getTradeValue());
                }


                amountKeyboard.dismiss();
            }
        }
    };
    /**
     * The subclass hears about a different account only when a stock is loaded and the stored
     * price is positive.
     */
    private AccountSelector.AccountChangedListener accountChangedListener = new AccountSelector.AccountChangedListener() {

        @Override
        public void onAccountChanged() {
            if (null != currentStock) {
                if (priceValueSetView.isPositive()) {
                    showMessage(priceValueSetView.getStringPrice());
                }
            }
        }
    };

    /**
     * Limit entrust clears the price, requests the quote packets again and re-enables price input.
     * Other types need a code. Price input is disabled before the entrust string goes into the
     * price field, so priceTextWatcher stores 1 instead of parsing that string as a price.
     * showMessage then gets defaultValue.
     */
    private EntrustSelector.EntrustChangedListener entrustChangedListener = new EntrustSelector.EntrustChangedListener() {
        @Override
        public void onEntrustChanged(String entrustProp) {
            if (TradeConstants.limitEntrust
                    .equals(entrustProp)) {
                priceValueSetView.setTradeValue("");
                sendStockQuery();
                setIsPROP0(true);
            } else {
                if (checkStockInput()) {
                    setIsPROP0(false);
                    priceValueSetView.setTradeValue(entrustProp);
                    synchronized (stockLock) {
                        if (null != currentStock) {
                            showMessage(defaultValue);
                        }
                    }
                }
            }
        }
    };

    /**
     * context is cast to Activity in initLevel2, subscribeLevel2Push and dismissTip, so the page
     * must be built with an Activity context.
     */
    public AbstractTradeTHSView(Context context, TabPageController controller) {
        super(context, controller);
        this.context = context;
        initLevel2();
    }

    /**
     * Creates the state handler here, so the quote-detail handler and the later ten-level view
     * registration share one instance.
     */
    private void initLevel2() {
        level2StateHandler = new AbstractTradeTHSView.Level2StateHandler(
                ((Activity) context));
        quoteResponseHandler = new QuoteResponseHandler(level2StateHandler);
    }

    /**
     * Requests the ten-level detail for currentStock, keyed as code "." market, the same key
     * subscribeLevel2Push uses as its push id, and then subscribes to pushes; with no stock it
     * does nothing.
     */
    private void requestQuoteDetail() {
        if (currentStock == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String stockCode = currentStock.getCodeInfo().getCode() + "."
                + currentStock.getMarketCode();
        params.put(Level2Access.PARAM1, stockCode);
        params.put(Level2Access.PARAM2, 10);
        Level2Access level2Access = new Level2Access.Builder()
                .setType(Level2RequestType.QUOTE_DETAIL)
                .setParams(params).setHandler(quoteResponseHandler).build();
        level2Access.execute();
        subscribeLevel2Push();
    }

    /**
     * Any previous handler is fully unsubscribed first, so only one push subscription exists at a
     * time. The key is captured as a final local, so the handler keeps reporting the code it was
     * made for even after currentStock changes. Only quote pushes are subscribed, and every packer
     * is handed to level2StateHandler to build and render the store.
     */
    private void subscribeLevel2Push() {
        if (currentStock == null || currentStock.getCodeInfo() == null) {
            return;
        }

        final String currentStockCode = (currentStock.getCodeInfo().getCode() + "." + currentStock.getMarketCode());

        if (level2PushHandler != null) {
            level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            level2PushHandler = null;
        }

        level2PushHandler = new Level2PushHandler<Level2Store>((Activity) context) {
            public Level2Store buildQuotePush(
                    ItemPacker<QuoteItem> itemPacker) {
                return level2StateHandler.dispatchPacker(itemPacker);
            }

            protected void renderStore(Level2Store store) {
                level2StateHandler.onStockData(store);
            }

            public Level2Store buildOrderListPush(
                    ItemPacker<OrderListArrCouple> itemPacker) {
                return level2StateHandler.dispatchPacker(itemPacker);
            }

            @Override
            public String getPushID() {
                return currentStockCode;
            }

            @Override
            public Level2Store onPrepareOrderListPush(
                    ItemPacker itemPacker) {
                return buildOrderListPush(itemPacker);
            }

            @Override
            public Level2Store onPrepareQuoteItemPush(ItemPacker itemPacker) {
                return buildQuotePush(itemPacker);
            }

            @Override
            protected void onRender(Level2Store currentStore) {
                renderStore(currentStore);
            }
        };

        level2PushHandler.subscribe(Level2PushHandler.PushType.QUOTE);
    }

    /**
     * Dropping focus also lets codeFocusListener hide the stock keyboard.
     */
    private void clearSearchFocus() {
        searchResultView.hideResults();
        stockCodeEdit.clearFocus();
    }

    private void scrollToPosition(int x, int y) {
        scrollLayout.scrollTo(x, y);
        scrollLayout.smoothScrollTo(x, y);
    }

    /**
     * If the popup is already up, its hide timer restarts, so the 3000 ms count runs from the
     * latest update rather than from the first showing.
     */
    private void showTipPopup(View location, int offsetX, int offsetY) {
        if (tipPopup.isShowing()) {
            dismissTipTimerReset();
        } else {
            scheduleTipTimer();
        }
        tipPopup.showAsDropDown(location, offsetX, offsetY);
    }

    private void dismissTipTimerReset() {
        cancelTipTimer();
        scheduleTipTimer();
    }

    /**
     * Loads a confirmed stock. After setStock it selects the account and entrust list for the
     * reply's exchange type, shows the name and saves the code and name to search history. It then
     * drops focus from the code field and requests the quote packets if the code is complete.
     * fromResultClick is cleared first, so the next code edit is handled as typed input.
     */
    private synchronized void onStockInfoReceived(ExchangeStockRequest stockInfo) {
        fromResultClick = false;
        setStock(buildStockItem(stockInfo));

        accountSelector.selectAccount(stockInfo.getExchangeType());
        entrustSelector.setEntrustPropAdapter(stockInfo.getExchangeType());
        stockNameText.setText(stockInfo.getStockName());
        searchResultView.saveHistory(stockInfo.getStockCode(), stockInfo.getStockName());
        clearSearchFocus();
        queryIfReady();
    }


    /**
     * Collects buy-side amount warnings, separated by ";"; the sell page adds none. With 1000
     * available and a lot of 100, an amount of 1050 exceeds 1000 and leaves 1050 % 100 = 50, so
     * both warnings are added.
     */
    private void appendAmountWarnings(StringBuilder builder) {
        if (null == builder) {
            builder = new StringBuilder();
        }
        if (isBuyPage) {
            if (amountValueSetView.getStockAmount() > stockEnableAmount) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append("\u8bbe\u7f6e\u6570\u91cf\u5df2\u8d85\u51fa" + enableText + "\u6570\u91cf");
            }

            if (amountValueSetView.getStockAmount() % lotSize > 0) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append("\u8bbe\u7f6e\u6570\u91cf\u975e" + lotSize + "\u7684\u6574\u6570\u500d");
            }
        }

    }

    /**
     * Search rows with no name, no exchange type, or exchange type "0" are left out of the result
     * list.
     */
    private boolean isValidStock(TradeStock stockItem) {
        return stockItem.getName().length() > 0 && stockItem.getExchangeType().length() > 0 && !"0".equals(stockItem.getExchangeType());
    }

    /**
     * Reads the reply's current row, so it serves both single-match replies and each step of a
     * moveNext loop.
     */
    private TradeStock buildStockItem(ExchangeStockRequest stockInfo) {
        final TradeStock stockItem = new TradeStock(stockInfo.getStockName(), stockInfo.getExchangeType());
        stockItem.setCodeInfo(new SecurityCode(stockInfo.getStockCode(), (short) stockInfo.getStockType()));
        return stockItem;
    }

    /**
     * After each call exactly one of the five-level and ten-level panels is visible.
     */
    private void setFiveTenPriceVisible(boolean isFivePrice) {
        if (isFivePrice) {
            fivePriceInfoView.setVisibility(VISIBLE);
            tenPriceInfoView.setVisibility(GONE);
        } else {
            tenPriceInfoView.setVisibility(VISIBLE);
            fivePriceInfoView.setVisibility(GONE);
        }
    }

    private boolean isEmptyInput(View v) {
        return StringUtils.isEmpty(((EditText) v).getText().toString());
    }

    /**
     * The search view gets the same parsed holdings item list as the holdings adapter.
     */
    private void onStockHoldReceived(ResponseMessage response) {
        stockHoldAdapter.setItemsWithTitleListViewItems(new TradeQuery(response.getMessageBody()));
        stockHoldAdapter.notifyDataSetChanged();
        searchResultView.setStockHoldListViewItemList(stockHoldAdapter.getItems());
    }

    /**
     * Shared by the code, price and amount focus listeners. With a stock loaded and scrollEnabled
     * true, focusing an input scrolls down to scrollThreshold and blurring scrolls back to 0.
     */
    private void onCodeFocusChanged(boolean hasFocus) {
        if (null != this.currentStock && scrollEnabled) {
            if (hasFocus) {
                scrollToEdge(false);
            } else {
                scrollToEdge(true);
            }
        }
    }

    /**
     * Parses a combined reply of market-data, snapshot and ratio sub-packets under stockLock, so
     * currentStock cannot change midway. Market data for the current code updates the lot size and
     * stop flag. The last snapshot and the last ratio report seen are kept for the steps below.
     */
    private void onLevel2Received(ResponseMessage response) {
        synchronized (stockLock) {
            if (null != currentStock) {
                final CombinedPacket reply = new CombinedPacket(response.getMessageBody());
                final int count = reply.getSubPacketCount();

                if (count > 0) {
                    MarketSnapshot quotation = null;
                    RatioReport ratioReport = null;
                    for (int index = 0; index < count; ++index) {
                        final BasePacket base = MessageFactory.parse(reply.getSubPacket(index));
                        if (null != base) {
                            if (base instanceof MarketDataMessage) {
                                final MarketDataMessage marketData = (MarketDataMessage) base;
                                if (null != marketData.getPacket()
                                        && marketData.selectKey(currentStock.getCodeInfo())) {
                                    final int unit = marketData.getUnit();
                                    // A zero unit leaves the previous lot size in place, which is
                                    // 100 by default.
                                    if (0 != unit) {
                                        lotSize = unit;
                                        positionCalculator.setUnit(unit);
                                    }
                                    currentStock.setStopFlag(marketData.getStatus());
                                }
                            } else if (base instanceof MarketSnapshot) {
                                quotation = (MarketSnapshot) base;
                            } else if (base instanceof RatioReport) {
                                ratioReport = (RatioReport) base;
                            }
                        }
                    }
                    // Handled before the snapshot, so the previous close stored here is already
                    // set when the five-level table and setLevel2Prices read it.
                    if (ratioReport != null
                            && ratioReport.setSecurityAndDecode(currentStock.getCodeInfo())) {
                        currentStock.setPrevPrice(ratioReport.getValueA());
                        setLimitUpAndLimitDownPrice(ratioReport);
                    }

                    if (fivePriceInfoView != null && quotation != null
                            && quotation.loadSecurity(currentStock.getCodeInfo())) {
                        Stock stock = new Stock(currentStock.getCodeInfo());
                        stock.setPrevClose(currentStock.getPrevPrice());
                        fivePriceInfoView.updateFivePrices(stock, quotation);
                    }

                    SecurityCode security = currentStock.getCodeInfo();
                    if (quotation != null) {
                        // The subclass receives, in this order, the formatted first bid, first
                        // ask, close, open and previous close prices.
                        setLevel2Prices(
                                StringUtils2.formatPrice(security, quotation.getBuyPrice1()),
                                StringUtils2.formatPrice(security, quotation.getSellPrice1()),
                                StringUtils2.formatPrice(security, quotation.getClosePrice()),
                                StringUtils2.formatPrice(security, quotation.getOpenPrice()),
                                StringUtils2.formatPrice(security, currentStock.getPrevPrice()));
                    }
                }
            }
        }
    }

    /**
     * Posting to the view's queue applies a tapped depth price after the current event; taps are
     * ignored while price input is disabled.
     */
    private void setTradeValueDelayed(final String price) {
        if (priceInputEnabled) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    priceValueSetView.setTradeValueWithAnimation(price);
                }
            });
        }
    }

    /**
     * Returns the text unchanged; its only effect is to set codeLocked when a stock is loaded and
     * its name is shown.
     */
    private String markPriceEdited(String text) {
        if (currentStock != null && stockNameText.getText().length() > 0) {
            codeLocked = true;
        }
        return text;
    }

    /**
     * Sorts a search reply by row count into four cases. A single row without a name means no
     * match. A single row whose code equals searchCode loads that stock unless codeLocked is set.
     * After a list or holding click, the row whose name matches the clicked item is loaded. Any
     * other reply refills the result list with its valid rows.
     */
    private void onSearchResult(ResponseMessage response) {
        if (null != response.getMessageBody()) {
            final ExchangeStockRequest reply = new ExchangeStockRequest(
                    response.getMessageBody());
            if (null != reply.getDataSet()) {
                final int type = reply.getCount();
                if (1 == type
                        && StringUtils.isEmpty(reply.getStockName())) {
                    onNoSearchResult();
                    if (fromResultClick) {
                        fromResultClick = false;
                        showTip("\u65e0\u6b64\u4ee3\u7801\u6216\u8be5\u8d26\u53f7\u4e0d\u652f\u6301\u6b64\u7c7b\u578b\u80a1\u7968");
                    }
                } else if (1 == type && !codeLocked
                        && searchCode.equals(reply.getStockCode())) {
                    onStockInfoReceived(reply);
                } else if (fromResultClick && selectedSearchItem != null) {
                    StockBusinessListItem original = selectedSearchItem;

                    // rewind resets the reply's row cursor, because the checks above have already
                    // read the current row.
                    reply.rewind();
                    while (reply.moveNext()) {
                        // 名称匹配
                        if (reply.getStockName().equals(original.getName())) {
                            onStockInfoReceived(reply);
                            break;
                        }
                    }
                } else {
                    searchResultView.clearSearchResults();
                    reply.rewind();
                    while (reply.moveNext()) {
                        final TradeStock stockItem = buildStockItem(reply);
                        if (isValidStock(stockItem)) {
                            searchResultView.addSearchResult(stockItem.getCodeInfo(), stockItem);
                        }
                    }
                    searchResultView.updateSearch(this.searchCode);
                }
            } else {
                onNoSearchResult();
            }
            selectedSearchItem = null;
        }

    }

    /**
     * Stores a positive whole-number amount and returns true. For "-5", or for "12a", which
     * Long.parseLong rejects, the field is reset to the stored amount and a tip is shown; because
     * that text equals the stored amount, isSameAmount stops the watcher's rerun.
     */
    private boolean parseAmountInput(String amount) {
        boolean result = false;
        try {
            final long input = Long.parseLong(amount.toString());
            if (input <= 0) {
                amountValueSetView.setTradeValue(String
                        .valueOf(amountValueSetView.getStockAmount()));
                showTip("数量不可为负数");
            } else {
                amountValueSetView.setStockAmount(input);
                result = true;
            }
        } catch (Exception e) {
            amountValueSetView.setTradeValue(String
                    .valueOf(amountValueSetView.getStockAmount()));
            showTip("数量仅可输入整数数字");
        }
        return result;
    }

    private boolean isSameAmount(String newAmount) {
        if (newAmount == null) {
            newAmount = "";
        }
        return newAmount.equals(String.valueOf(amountValueSetView
                .getStockAmount()));
    }

    /**
     * Only the buy page enforces lot multiples: with a lot of 100, 150 shows a tip and returns
     * false there, while the sell page accepts it. Text that Long.parseLong rejects shows a
     * different tip.
     */
    private boolean checkAmountMultiple(String amount) {
        boolean result = false;
        try {
            final long input = Long.parseLong(amount.toString());
            if (isBuyPage && input % lotSize > 0) {
                showTip("数量仅限" + lotSize + "的整数倍");
            } else {
                result = true;
            }
        } catch (Exception e) {
            showTip("数量仅可输入数字");
        }
        return result;

    }


    /**
     * null counts as empty text before the comparison with the stored price string.
     */
    private boolean isSamePrice(String newPrice) {
        if (newPrice == null) {
            newPrice = "";
        }
        return newPrice.equals(priceValueSetView.getStringPrice());
    }

    /**
     * With no stock loaded, nothing is checked and true is returned. Otherwise, text that does not
     * parse or a number that priceValueSetView.checkPrice rejects puts the stored price back into
     * the field, shows a tip and returns false; a valid number is stored.
     */
    private boolean checkPriceInput(String priceInput) {
        boolean result = true;
        synchronized (stockLock) {
            if (currentStock != null) {
                try {
                    final double price = Double.parseDouble(priceInput);
                    if (!priceValueSetView.checkPrice(price)) {
                        priceValueSetView.setTradeValue(priceValueSetView
                                .getStringPrice());
                        showTip("输入价格不合法");
                        result = false;
                    } else {
                        priceValueSetView.setPrice(price);
                    }
                } catch (Exception e) {
                    priceValueSetView.setTradeValue(priceValueSetView
                            .getStringPrice());
                    showTip("价格仅可输入数字");
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Binds every view and listener. It is called from initView after the layout is inflated and
     * level2Enabled is known. Because isUpDownLimit starts true, the initial panel shows ten
     * levels exactly when level 2 is certified.
     */
    private void initViews() {
        warningDialog = new WarningDialogBuilder(context);
        submitPopup = new StockSubmitPopup(context, isBuyPage);
        submitPopup.setCallback(businessStockCallback);
        submitPopup.setSubmitListener(new StockSubmitPopup.SubmitCallback() {
            @Override
            public void onQuery() {
                sendData("general_stock_query", null);
            }

            @Override
            public void onClose() {
                // Clearing the code field runs codeTextWatcher, which resets the page when a stock
                // was loaded.
                stockCodeEdit.setText("");
            }
        });

        initTipView();

        scrollLayout = (VerticalScrollView) findViewById(R.id.scroll_layout);
        scrollLayout.setScrollCompleteListener(new VerticalScrollView.ScrollCompleteListener() {
            @Override
            public void onScrollComplete() {
                // Waits 100 ms after scrolling stops, then adjustScroll snaps the page to the top
                // or to scrollThreshold.
                queryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 复位滚动条
                        adjustScroll(scrollLayout.getScrollY());
                    }
                }, 100);
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.trade_main_layout);
        titleLayout = (LinearLayout) findViewById(com.facebook.react.R.id.title);
        fenshiLayout = (LinearLayout) findViewById(R.id.fenshi_layout);
        entrustSelector = (EntrustSelector) findViewById(R.id.entrust_selector);

        entrustSelector.setEntrustChangedListener(entrustChangedListener);
        entrustSelector.refreshEntrusts();

        accountSelector = (AccountSelector) findViewById(R.id.account_selector);
        accountSelector.setWarningDialog(warningDialog);
        accountSelector.setAccountChangedListener(accountChangedListener);
        accountSelector.refreshAccounts();

        findViewById(R.id.search_code_layout).setBackground(context.getResources()
                .getDrawable(isBuyPage ? R.drawable.bg_business_ths_buy_edittext
                        : R.drawable.bg_business_ths_sell_edittext));

        stockCodeEdit = (EditText) findViewById(R.id.trade_stock_business_stock_code);
        stockCodeEdit.setTypeface(FontManager.getInstance().getTypeface());

        stockNameText = (TextView) findViewById(R.id.search_stock_name);
        stockNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockCodeEdit.requestFocus();
            }
        });

        stockKeyboard = new StockKeyboard(context);
        stockKeyboard.bindEditText(stockCodeEdit);
        stockCodeEdit.setOnFocusChangeListener(codeFocusListener);
        stockCodeEdit.addTextChangedListener(codeTextWatcher);

        searchResultView = (StockCodeSearchResultView) findViewById(R.id.search_result);
        searchResultView.setResultListItemClickListener(resultItemClickListener);
        searchResultView.setIsBuyPage(isBuyPage);

        priceValueSetView = (PriceValueSetView) findViewById(R.id.price);
        priceValueSetView.applyBuySellStyle(isBuyPage);
        priceValueSetView.setHintValue(isBuyPage ? "买入价" : "卖出价");
        priceValueSetView.addTextWatcher(priceTextWatcher);
        priceValueSetView.setValueEditFocusChangeListener(priceFocusListener);

        priceKeyboard = new TradeNumberKeyboard(context);
        priceKeyboard.bindEditText(priceValueSetView.getTradeValueEditText());

        amountValueSetView = (AmountValueSetView) findViewById(R.id.amount);
        amountValueSetView.applyBuySellStyle(isBuyPage);
        amountValueSetView.setHintValue(isBuyPage ? "买入量" : "卖出量");
        amountValueSetView.addTextWatcher(amountTextWatcher);
        amountValueSetView.setValueEditFocusChangeListener(amountFocusListener);

        amountKeyboard = new TradeAmountKeyboard(context);
        amountKeyboard.bindEditText(amountValueSetView.getTradeValueEditText());
        amountKeyboard
                .setPositionProvider(new TradeAmountKeyboard.PositionProvider() {
                    @Override
                    public String getAllPosition() {
                        return positionCalculator.formatQuantity(QuantityCalculator.QuantityRatio.all);
                    }

                    @Override
                    public String getHalfPosition() {
                        return positionCalculator.formatQuantity(QuantityCalculator.QuantityRatio.half);
                    }

                    @Override
                    public String getThirdPosition() {
                        return positionCalculator.formatQuantity(QuantityCalculator.QuantityRatio.third);
                    }

                    @Override
                    public String getForthPosition() {
                        return positionCalculator.formatQuantity(QuantityCalculator.QuantityRatio.forth);
                    }
                });

        // This local shadows the enableText field; the field's label text is written into this
        // view.
        TextView enableText = (TextView) findViewById(R.id.enable_trade_text);
        enableText.setText(this.enableText);
        enableAmountText = (TextView) findViewById(R.id.enable_amount);

        dealButton = (Button) findViewById(R.id.button_deal);
        dealButton.setBackground(
                context.getResources().getDrawable(
                        isBuyPage ? R.drawable.bg_business_ths_trade_buy_button
                                : R.drawable.bg_business_ths_trade_sell_button));
        dealButton.setText(isBuyPage ? "买入" : "卖出");
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBuyPage) {
                    Analytics.trackEvent(context, "ths_trade_buy_button_click_count");
                } else {
                    Analytics.trackEvent(context, "ths_trade_sell_button_click_count");
                }
                onSubmit(v);
            }
        });

        limitUpPriceText = (TextView) findViewById(R.id.limit_up_price);
        findViewById(R.id.limit_up_group).setOnClickListener(limitClickListener);
        limitDownPriceText = (TextView) findViewById(R.id.limit_down_price);
        findViewById(R.id.limit_down_group).setOnClickListener(limitClickListener);

        // The amount buttons and the keyboard's PositionProvider read this instance;
        // setStockEnableAmount, resetPage and onLevel2Received supply its amount and unit.
        positionCalculator = new QuantityCalculator(isBuyPage);

        findViewById(R.id.button_all_position).setOnClickListener(amountClickListener);
        findViewById(R.id.button_half_position).setOnClickListener(amountClickListener);
        findViewById(R.id.button_a_third_position).setOnClickListener(amountClickListener);
        findViewById(R.id.button_a_quarter_position).setOnClickListener(amountClickListener);

        fivePriceInfoView = (FivePriceInfoView) findViewById(R.id.five_price_info_view);
        fivePriceInfoView.setTableRowBackground(R.drawable.bg_trade_ths_five_price_row);
        fivePriceInfoView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(final String price, int direction) {
                setTradeValueDelayed(price);
            }
        });

        tenPriceInfoView = (TenPriceInfoView) findViewById(R.id.level2_five_price_info_view);
        tenPriceInfoView.setTableRowBackground(R.drawable.bg_trade_ths_five_price_row);
        tenPriceInfoView.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int direction) {
                setTradeValueDelayed(price);
            }
        });

        // Registering the ten-level view lets level2StateHandler render level-2 data into it.
        level2StateHandler.register(tenPriceInfoView);
        setFiveTenPriceVisible(!level2Enabled || !isUpDownLimit);

        stockHoldView = (TradeTHSStockHoldView) findViewById(R.id.stock_hold);
        stockHoldAdapter = new TradeTHSStockHoldViewAdapter(context);
        stockHoldView.setAdapter(stockHoldAdapter);
        // A tapped holding starts a search the same way a search-list tap does: the code is
        // unlocked, fromResultClick is set, and the holding's code is written into the field.
        stockHoldView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                StockHoldListViewItem item = (StockHoldListViewItem)
                        stockHoldAdapter.getItem(pos);

                codeLocked = false;
                fromResultClick = true;
                setSearchCode(item.getHoldStockValueCode().getText());
            }
        });

        timeSharingChartView = (TradeTHSTimeSharingChartView) findViewById(R.id.time_sharing_chart_view);

        // Hidden view that activate focuses, so that no input field holds focus.
        focusClearView = (TextView) findViewById(R.id.tv_remove_focus);
        final MacsStatusView macsStatusView = (MacsStatusView) findViewById(R.id.trade_macs_status);

        setOnStateListener(macsStatusView);

    }

    /**
     * Each argument is removed after reading, so it is applied once per bundle; "stock_key" takes
     * precedence over "stock_code". getBundle must return non-null here.
     */
    private void handleBundleArgs() {
        final Bundle args = getBundle();
        if (args.containsKey("stock_key")) {
            Stock stock = (Stock) args.get("stock_key");
            args.remove("stock_key");
            if (null != stock) {
                codeLocked = false;
                setSearchCode(stock.getCode());
            }
        } else if (args.containsKey("stock_code")) {
            String stockCode = args.getString("stock_code");
            args.remove("stock_code");
            if (null != stockCode) {
                codeLocked = false;
                setSearchCode(stockCode);
            }
        }
    }

    /**
     * Inflated without a parent as the popup's content; ensureTipPopup wraps it later.
     */
    private void initTipView() {
        tipContentView = inflate(getContext(), R.layout.popwindow_content_view, null);
        tipMessageText = (TextView) tipContentView.findViewById(R.id.message_text);
    }

    /**
     * Shows the estimated order value under the price field when a stock is loaded, amount and
     * price are positive, and both fields hold text. The product, for example 500 * 10.5 = 5250,
     * goes through formatPrice and addSeparator. measure(0, 0) gives the content's natural width,
     * and half the field width minus half the popup width centers it: 600 and 200 give an offset
     * of 200.
     */
    private void showEstimateTip() {
        if (currentStock != null && 0 < amountValueSetView.getStockAmount()
                && priceValueSetView.isPositive()) {
            if (!StringUtils.isEmpty(amountValueSetView.getTradeValue())
                    && !StringUtils.isEmpty(priceValueSetView.getTradeValue())) {
                tipMessageText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ths_tip_notify));
                final String tip = NumberStringFormatter
                        .addSeparator(priceValueSetView
                                .formatPrice(amountValueSetView
                                        .getStockAmount() * priceValueSetView
                                        .getPrice()));
                tipMessageText.setText(tip);
                tipMessageText.setTextColor(getResources().getColor(R.color.bg_000f1a));
                ensureTipPopup();
                tipContentView.measure(0, 0);
                final int popWindowWidth = tipContentView.getMeasuredWidth();
                showTipPopup(priceValueSetView,
                        (priceValueSetView.getWidth() / 2) - (popWindowWidth / 2), 0);
            }
        }
    }

    /**
     * Built lazily and not focusable, so the price and amount fields keep input focus while it
     * shows. Any touch on it dismisses it, and returning false still lets the touch through.
     */
    private void ensureTipPopup() {
        if (tipPopup == null) {
            tipPopup = new PopupWindow(tipContentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
            tipPopup.setTouchable(true);
            tipPopup.setOutsideTouchable(true);
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
            tipPopup.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissTip();
                    return false;
                }
            });
        }
    }

    /**
     * Applies priceInputEnabled to the price edit field and its buttons; entrustChangedListener
     * passes true for limit entrust and false otherwise.
     */
    private void setIsPROP0(boolean b) {
        priceInputEnabled = b;
        priceValueSetView.getTradeValueEditText().setEnabled(priceInputEnabled);
        priceValueSetView.setButtonsShow(priceInputEnabled);
    }

    /**
     * Writing the code fires codeTextWatcher, which starts the search. null does nothing, and the
     * cursor moves to the end only while the field has focus.
     */
    private void setSearchCode(String searchCode) {
        if (searchCode != null) {

            stockCodeEdit.setText(searchCode);

            if (stockCodeEdit.hasFocus()) {
                stockCodeEdit.setSelection(stockCodeEdit.getText().toString().length());
            }

        }
    }

    /**
     * Switches the page to a stock, or clears it when given null. With a stock, it decides level-2
     * support and scrolls to the top when allowed. It then uses the ten-level panel with a
     * quote-detail request and push subscription, or else the five-level panel. Finally it feeds
     * the chart and registers for quote pushes; clearing undoes each step.
     */
    private void setStock(TradeStock stock) {
        synchronized (stockLock) {
            currentStock = stock;

            if (currentStock != null) {
                this.isUpDownLimit = StringUtils2.isLevel2Supported(currentStock.getCodeInfo());
                if (scrollEnabled) {
                    scrollToEdge(scrollEnabled);
                }

                if (level2Enabled && this.isUpDownLimit) {
                    setFiveTenPriceVisible(false);

                    // The flag is true only when isTradable is false and the code is not a bond,
                    // the same test setLimitUpAndLimitDownPrice applies before showing real limit
                    // prices.
                    tenPriceInfoView
                            .setIsUpDownLimitExist(
                                    !currentStock.isTradable()
                                            && !StringUtils2.isBondCode(
                                            currentStock.getCodeInfo()));

                    requestQuoteDetail();
                } else {
                    setFiveTenPriceVisible(true);
                }

                final Stock stockInfo = new Stock(currentStock.getCodeInfo());
                stockInfo.setName(currentStock.getName());
                timeSharingChartView.setStock(stockInfo);
                QuotePushManager.registerListener(this);
            } else {
                // Tested before isUpDownLimit is reset, so the subscription opened for a level-2
                // stock is the one that gets closed.
                if (level2Enabled && this.isUpDownLimit) {
                    unsubscribeLevel2();
                }

                this.isUpDownLimit = true;
                setFiveTenPriceVisible(!level2Enabled);
                timeSharingChartView.setStock(null);
                fivePriceInfoView.clearPrices();
                tenPriceInfoView.reset();
                QuotePushManager.unregisterListener(this);

            }
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and
     * scheduleTipTimer builds new ones.
     */
    private void cancelTipTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;

        }

        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;

        }
    }

    /**
     * Creates the timer and task when absent and schedules the hide after tipDelayMs. The task
     * runs on the timer's thread, which is why dismissTip moves its work to the UI thread.
     */
    private void scheduleTipTimer() {
        if (hideTimer == null) {
            hideTimer = new Timer();
        }

        if (hideTask == null) {
            hideTask = new TimerTask() {

                @Override
                public void run() {
                    dismissTip();
                }
            };
        }
        hideTimer.schedule(hideTask, tipDelayMs);

    }

    /**
     * Shows a tip and returns false only when no code has been typed; a typed but unresolved code
     * passes.
     */
    private boolean checkStockInput() {
        boolean result = true;
        if (StringUtils.isEmpty(stockCodeEdit.getText().toString())) {
            result = false;
            showTip("\u8bf7\u5148\u6307\u5b9a\u4e00\u652f\u80a1\u7968");
        }
        return result;
    }

    /**
     * Requests the quote packets only with a loaded stock and at least six characters in the code
     * field.
     */
    private void queryIfReady() {
        if (currentStock != null
                && stockCodeEdit.getText().length() >= 6) {
            sendStockQuery();
        }
    }

    /**
     * Bundles market data, a ratio report and a snapshot for the current code into one request
     * sent over the application's trade connection. The reply comes back to queryHandler and is
     * routed by dispatchQueryResult. Without a stock nothing is sent.
     */
    private void sendStockQuery() {
        synchronized (stockLock) {
            if (null != currentStock) {
                final SecurityCode security = currentStock.getCodeInfo();

                final MarketDataMessage marketData = new MarketDataMessage();
                marketData.setKey(security);
                marketData.setFilterType((byte) 72);
                marketData.setFilterType((byte) 118);

                final MarketSnapshot snapshot = new MarketSnapshot();
                snapshot.setSecurityAndDecode(security);

                final RatioReport ratioReport = new RatioReport();
                ratioReport.setCode(security);

                final CombinedPacket dataPacket = new CombinedPacket();
                dataPacket.addReport(marketData);
                dataPacket.addReport(ratioReport);
                dataPacket.addReport(snapshot);

                WinnerApplication.getInstance().getTradeMacs().sendRequest(dataPacket, queryHandler);
            }
        }
    }

    // 记录无结果的代码前缀，后续输入以此开头时不再查询
    private void onNoSearchResult() {
        // Only the first empty prefix is kept until searchStock clears it; resetSearch then resets
        // the result view.
        if (lastSearchedCode == null) {
            lastSearchedCode = searchCode;
        }
        searchResultView.resetSearch();
    }

    private void unsubscribeLevel2() {
        if (level2PushHandler != null) {
            level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            level2PushHandler = null;
        }
    }

    /**
     * Snaps the page after a scroll ends. At the top, a drag past 10 pixels flips to the lower
     * position; otherwise the page returns to 0. In the lower position with a threshold of 400,
     * stopping at 300 flips to the top because 400 - 300 > 10, while stopping at 395 stays at 400.
     * With no stock, the page always returns to scrollThreshold.
     */
    public void adjustScroll(int scrollY) {
        if (currentStock != null) {
            if (scrollEnabled) {
                if (scrollY > 10) {
                    scrollEnabled = !scrollEnabled;
                    scrollToEdge(false);
                } else {
                    scrollToEdge(true);
                }
            } else {
                if (scrollY < scrollThreshold
                        && scrollThreshold - scrollY > 10) {
                    scrollEnabled = !scrollEnabled;
                    scrollToEdge(true);
                } else {
                    scrollToEdge(false);
                }
            }
        } else {
            scrollToPosition(0, scrollThreshold);
        }
    }

    /**
     * Hands the timed-query reply to the submit popup, refreshes positions and sends the current
     * price to the subclass again.
     */
    protected void onQueryMessage(Message msg) {
        submitPopup.handleMessage(msg);
        requestStockInfo();
        showMessage(priceValueSetView.getStringPrice());
    }

    /**
     * Needs a selected account and a passing checkOrderInput. Under stockLock, the order takes
     * account, exchange type, entrust, price and amount from the inputs. With a loaded stock it
     * adds name and prices and shows any buy-side amount warnings in the popup; otherwise it uses
     * the trimmed typed code and calls setExist(false).
     */
    protected void onSubmit(View v) {
        if (null == accountSelector.getSelectedStockAccount()) {
            showTip("无可用帐户");
        } else {
            if (checkOrderInput()) {
                synchronized (stockLock) {
                    final BusinessStock order = new BusinessStock();

                    order.setAccount(accountSelector.getSelectedStockAccount().getStockAccount());
                    order.setExchangeType(accountSelector.getSelectedStockAccount().getExchangeType());
                    order.setEntrustProp(entrustSelector.getEntrustProp());
                    order.setPrice(priceValueSetView.getTradeValue());
                    order.setAmount(amountValueSetView.getTradeValue());

                    if (null != currentStock) {
                        order.setCode(currentStock.getCode());
                        order.setName(currentStock.getName());
                        order.setNewPrice(currentStock.getNewPrice());
                        order.setExist(currentStock.isTradable());
                        StringBuilder builder = new StringBuilder();
                        appendAmountWarnings(builder);
                        if (builder.length() > 0) {
                            builder.append(",委托可能不会成功");
                            submitPopup.showWithMessage(v, order,
                                    builder.toString());
                        } else {
                            submitPopup.show(v, order);
                        }
                    } else {
                        order.setCode(stockCodeEdit.getText().toString().trim());
                        order.setExist(false);

                        submitPopup.show(v, order);
                    }
                }
            }
        }
    }

    /**
     * Reached through businessStockCallback, which initViews gives to submitPopup.
     */
    protected abstract void onSelect(BusinessStock order);

    /**
     * Routes a successful reply by function id. Level-2 packets go to onLevel2Received and search
     * replies, timed from searchStartTime, to onSearchResult. Holdings go to onStockHoldReceived,
     * and anything else to the subclass's onQueryResult.
     */
    protected void dispatchQueryResult(ResponseMessage response) {
        if (null != response) {
            final int functionId = response.getFunctionId();
            if (36862 == functionId) {
                onLevel2Received(response);
            } else if (217 == functionId) {
                int time = (int) (System.currentTimeMillis() - searchStartTime);
                Analytics.trackEventWithValue("search_stock", null, time);
                onSearchResult(response);
            } else if (stockHoldFunctionId == functionId) {
                onStockHoldReceived(response);
            } else {
                onQueryResult(response);
            }
        }
    }

    /**
     * loadSecurity drops pushes for other codes. The five-level table is updated only when the
     * ten-level panel is not in use, the chart is always updated, and the stock's latest price is
     * taken from the push's close price. A push that arrives with no stock loaded unregisters the
     * listener.
     */
    @Override
    public void onQuotePush(MainPushData quotation) {
        synchronized (stockLock) {
            if (currentStock != null && null != quotation) {
                if (quotation.loadSecurity(currentStock.getCodeInfo())) {
                    if (!level2Enabled || !isUpDownLimit) {
                        if (fivePriceInfoView != null) {
                            Stock stock = new Stock(currentStock.getCodeInfo());
                            stock.setPrevClose(currentStock.getPrevPrice());
                            fivePriceInfoView.updateFivePrices(stock, (MarketSnapshot) quotation);
                        }
                    }

                    if (timeSharingChartView != null) {
                        timeSharingChartView.setAutoData(quotation);
                    }

                    currentStock.setNewPrice(quotation.getClosePrice());

                }
            } else {
                QuotePushManager.unregisterListener(AbstractTradeTHSView.this);
            }
        }
    }

    /**
     * Skips queries that cannot match. With lastSearchedCode "99", typing "991" only resets the
     * result view. Typing "98" clears the prefix, records searchCode and the start time, and sends
     * the query to queryHandler.
     */
    protected void searchStock(String currentCode) {
        if (!StringUtils.isEmpty(lastSearchedCode) && currentCode.startsWith(lastSearchedCode)) {
            searchResultView.resetSearch();
        } else {
            if (lastSearchedCode != null) {
                lastSearchedCode = null;
            }
            this.searchCode = currentCode;
            searchStartTime = System.currentTimeMillis();
            TradeRequestSender.sendStringQuery(queryHandler, 0, currentCode);
        }
    }

    /**
     * Implemented by subclasses to show the first-level and reference prices that onLevel2Received
     * passes in.
     */
    protected abstract void setLevel2Prices(String pvBuy1, String pvBuy2, String pvBuy3, String pvBuy4, String pvPrevClose);

    /**
     * true moves to 0 and false to scrollThreshold; both go through scrollToPosition.
     */
    public void scrollToEdge(boolean isTop) {
        if (isTop) {
            scrollToPosition(0, 0);
        } else {
            scrollToPosition(0, scrollThreshold);
        }
    }

    /**
     * The layout is inflated before scrollThreshold and initViews, since initViews looks up views
     * in it. level2Enabled is read first because initViews picks the initial depth panel from it.
     * The analytics event is sent once, guarded by the stored "trade_type" flag.
     */
    @Override
    protected void initView() {
        if (!WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("trade_type")) {
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_type", "true");
            Map<String, String> params = new HashMap<>();
            params.put("trade_type_name", "同花顺版");
            Analytics.trackEventWithParams("400298", params);
        }

        inflateLayout();
        scrollThreshold = StringUtils2.dip2px(defaultWidth);
        level2Enabled = Level2Certification
                .getOrCreate(context).isCertified();
        initViews();
    }


    protected abstract void onQueryResult(ResponseMessage response);

    /**
     * Tips are dropped while the page is not active.
     */
    protected void showTip(String message) {
        if (isActive()) {
            warningDialog.showMessage(message);
        }
    }

    /**
     * Moving focus to the hidden view keeps the focus listeners from opening a keyboard when the
     * page appears. For a loaded stock, the pushes that deactivate closed are reopened. Bundle
     * arguments may start a new search, and positions are requested again.
     */
    @Override
    protected void activate() {
        super.activate();

        stockCodeEdit.clearFocus();

        focusClearView.setFocusable(true);
        focusClearView.setFocusableInTouchMode(true);
        focusClearView.requestFocus();
        focusClearView.requestFocusFromTouch();

        priceValueSetView.applyBuySellStyle(isBuyPage);
        amountValueSetView.applyBuySellStyle(isBuyPage);

        handleBundleArgs();

        if (currentStock != null) {
            QuotePushManager.registerListener(this);
        }

        if (level2Enabled && isUpDownLimit) {
            subscribeLevel2Push();
        }

        if (level2StateHandler != null) {
            level2StateHandler.start();
        }

        requestStockInfo();
    }

    /**
     * Receives the stored price string, or defaultValue for non-limit entrust types.
     */
    protected abstract void showMessage(String priceValue);

    protected void inflateLayout() {
        rootView = inflate(getContext(), R.layout.trade_ths_business_page, this);
    }

    /**
     * Can be called from the hide timer's thread, because the dismissal runs on the Activity's UI
     * thread; an IllegalArgumentException from dismiss is logged rather than thrown.
     */
    protected void dismissTip() {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (tipPopup != null && tipPopup.isShowing()) {
                        cancelTipTimer();
                        tipPopup.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
            }

        });
    }

    /**
     * Undoes activate: hides the tip and the stock keyboard and closes the quote and level-2
     * subscriptions, but leaves currentStock loaded for the next activate.
     */
    @Override
    protected void deactivate() {
        super.deactivate();
        Log.e("Trade", "onStop");
        dismissTip();

        if (stockKeyboard.isShowing()) {
            stockKeyboard.dismiss();
        }

        if (currentStock != null) {
            QuotePushManager.unregisterListener(AbstractTradeTHSView.this);
        }

        if (level2Enabled && isUpDownLimit) {
            unsubscribeLevel2();
        }

        if (level2StateHandler != null) {
            level2StateHandler.stop();
        }
    }

    /**
     * Returns, for the QuoteListener contract, zero codes or the current stock's code, read under
     * stockLock.
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        final ArrayList<SecurityCode> result = new ArrayList<>();
        synchronized (stockLock) {
            if (currentStock != null) {
                result.add(currentStock.getCodeInfo());
            }
        }
        return result;
    }

    /**
     * Checks stop at the first failure, so only one tip appears. A code must be present and
     * exactly six characters long, and then the price and amount fields must be non-empty.
     */
    protected boolean checkOrderInput() {
        boolean result = this.checkStockInput();

        if (result && stockCodeEdit.getText().toString().length() != 6) {
            result = false;
            showTip("请输入正确的证券代码");
        }

        if (result && StringUtils.isEmpty(priceValueSetView.getTradeValue())) {
            result = false;
            showTip("请设置交易价格");
        }

        if (result
                && StringUtils.isEmpty(amountValueSetView.getTradeValue())) {
            result = false;
            showTip("请设置交易数量");
        }
        return result;
    }

    /**
     * Clears the stock first so pushes are closed, then zeroes the available amount, resets both
     * input views and the labels, and reloads the entrust list. Setting lastSearchedCode to ""
     * makes the next searchStock call query again.
     */
    public void resetPage() {
        setStock(null);
        lastSearchedCode = "";
        stockEnableAmount = 0;

        positionCalculator.setAmount(stockEnableAmount);

        priceValueSetView.bindViews();
        amountValueSetView.initView();
        enableAmountText.setText("0");

        stockNameText.setText("");

        limitDownPriceText.setText("--");
        limitUpPriceText.setText("--");

        entrustSelector.refreshEntrusts();
    }

    /**
     * Requests positions only when there is a current session; replies go to positionQueryHandler.
     */
    protected void requestStockInfo() {
        final ClientSession session = WinnerApplication
                .getInstance().getTradeConfigManager()
                .getCurrentSession();
        if (session != null) {
            TradeRequestSender.sendStockPositionRequest(positionQueryHandler,
                    null, session.isRightType3());
        }
    }

    /**
     * On the first changed layout it splits the root height between the main area and the holdings
     * list, places the result list just below the title and code field, and shows the chart area.
     * After every layout with no stock loaded, a page more than 10 pixels short of scrollThreshold
     * is scrolled there: with 400, a scroll of 380 moves and 395 does not.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed && !layoutDone) {

            rootHeight = rootView.getMeasuredHeight();

            if (rootHeight > 0) {
                ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
                layoutParams.height = rootHeight * topRatio / 288;
                mainLayout.setLayoutParams(layoutParams);
                layoutParams = stockHoldView.getLayoutParams();
                layoutParams.height = rootHeight * stockHoldRatio / 288;
                stockHoldView.setLayoutParams(layoutParams);
            }

            int titleHeight = titleLayout.getMeasuredHeight();
            int codeHeight = stockCodeEdit.getMeasuredHeight();
            if (codeHeight > 0 && titleHeight > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchResultView
                        .getLayoutParams();
                params.topMargin = titleHeight + codeHeight;
                searchResultView.setLayoutParams(params);
            }

            fenshiLayout.setVisibility(VISIBLE);

            layoutDone = true;
        }
        super.onLayout(changed, l, t, r, b);

        if (currentStock == null && scrollLayout != null) {
            final int currentScrollY = scrollLayout.getScrollY();
            if (currentScrollY < scrollThreshold - 10) {
                scrollToEdge(false);
            }
        }
    }

    /**
     * Start time for the timed query; reportQueryResult subtracts it when the reply arrives.
     */
    public void setBuyStartTime(long startTime) {
        buyStartTime = startTime;
    }

    /**
     * When isTradable is false and the code is not a bond, the ratio report's limit texts are
     * parsed into the stock and shown. Otherwise the limits become 9999.99 and 0 and both labels
     * show no_data. A tradable stock on the ten-level panel is told that no limits exist.
     */
    protected void setLimitUpAndLimitDownPrice(RatioReport ratioReport) {
        synchronized (stockLock) {
            if (null != currentStock) {
                if (!currentStock.isTradable()
                        && !StringUtils2.isBondCode(currentStock.getCodeInfo())) {
                    currentStock.setLimitUpPrice(Float
                            .parseFloat(ratioReport.getValueBText()));
                    currentStock.setLimitDownPrice(Float
                            .parseFloat(ratioReport.getValueCText()));
                    limitUpPriceText.setText(ratioReport.getValueBText());
                    limitDownPriceText.setText(ratioReport.getValueCText());
                } else {
                    currentStock.setLimitUpPrice(9999.99f);
                    currentStock.setLimitDownPrice(0f);
                    limitUpPriceText.setText(R.string.no_data);
                    limitDownPriceText.setText(R.string.no_data);
                }

                if (currentStock.isTradable() && level2Enabled && isUpDownLimit) {
                    tenPriceInfoView.setIsUpDownLimitExist(false);
                }
            }
        }
    }

    /**
     * Sets the page side and the matching available-quantity label; call it before initView.
     */
    public void setIsBuyPage(boolean isBuy) {
        isBuyPage = isBuy;
        enableText = isBuyPage ? "可买" : "可卖";
    }

    /**
     * Keeps the whole-number part of the text: "1200.00" becomes 1200, and empty or null becomes
     * 0. Apart from a decimal part, the text must be digits for Long.parseLong. The amount is
     * shown with separators and given to positionCalculator for the position buttons.
     */
    protected void setStockEnableAmount(String enableAmountInfo) {
        if (!StringUtils.isEmpty(enableAmountInfo)) {
            if (enableAmountInfo.contains(".")) {
                stockEnableAmount = Long.parseLong(enableAmountInfo.substring(0,
                        enableAmountInfo.indexOf('.')));
            } else {
                stockEnableAmount = Long.parseLong(enableAmountInfo);
            }
        } else {
            stockEnableAmount = 0;
        }

        enableAmountText.setText(NumberStringFormatter.addSeparator(String.valueOf(stockEnableAmount)));
        positionCalculator.setAmount(stockEnableAmount);
    }

    /**
     * Reacts to level-2 authorization: an auth result closes the current push subscription, and a
     * status report updates level2Enabled and switches the depth panel.
     */
    private class Level2StateHandler extends Level2Base {
        public Level2StateHandler(Activity activity) {
            super(activity);
        }

        @Override
        protected void onAuthResult(boolean isSuccess) {
            if (level2Enabled && isUpDownLimit) {
                unsubscribeLevel2();
            }
        }

        @Override
        protected void onAuthStatus(boolean pass) {
            level2Enabled = pass;
            // While the panels have not been created, only the flag is updated.
            if (fivePriceInfoView == null || tenPriceInfoView == null) {
                return;
            }

            if (level2Enabled && isUpDownLimit) {
                setFiveTenPriceVisible(false);
                if (currentStock != null) {
                    // The quote-detail request is posted through queryHandler, so it runs on that
                    // handler's thread after this callback returns.
                    queryHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestQuoteDetail();
                        }
                    });

                }
            } else {
                setFiveTenPriceVisible(true);
            }
        }

    }
}
