/*
 * Runs a margin-trading order page: the user types or picks a stock code, the page searches for
 * it, loads its quote, limit prices and holdings, lets the user set a price and quantity, and
 * passes the built order to a confirmation presenter. Trade, search and quote replies sent with
 * resultHandler come back to it. It handles error codes, order replies and asset replies itself
 * and routes the rest through dispatchMessage by function id, with unrouted ids going to the
 * subclass's onResponse. The selected stock lives in currentStock and is replaced under lock,
 * which the quote parsing, push and submit paths also take. setMarginState, and any
 * setIsFinancingPage or setIsMarriagePage call, must come before initView, because initViews reads
 * the state and modes to build and label the views.
 */
package com.cylelor.trade.margin.assetdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.cylelor.common.font.FontLoader;
import com.cylelor.common.font.FontManager;
import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.margin.assets.AssetRowData;
import com.cylelor.trade.margin.assets.FzAssetStockWidget;
import com.cylelor.trade.margin.assets.IndexFloatingView;
import com.cylelor.trade.margin.assets.MyStockWidget;
import com.cylelor.trade.margin.withdrawlist.ErrorPopup;
import com.cylelor.trade.margin.withdrawlist.FzAccountSelector;
import com.cylelor.trade.margin.withdrawlist.FzEntrustSelector;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.cylelor.trade.margin.withdrawlist.MarginSubmitView;
import com.cylelor.trade.margin.withdrawlist.ScaledAmountFormatter;
import com.cylelor.trade.margin.withdrawlist.StockHoldAdapter;
import com.cylelor.trade.margin.fzweiget.searchview.FzStockCodeSearchResultView;
import com.cylelor.trade.stock.model.AmountTextWatcher;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.BusinessStockCallback;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.handler.HandlerMessenger;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.cylelor.trade.stock.view.StockSubmitPopup;
import com.cylelor.trade.tradeTHS.widget.AmountValueSetView;
import com.cylelor.trade.tradeTHS.widget.PriceValueSetView;
import com.cylelor.trade.tradeTHS.widget.TradeTHSTimeSharingChartView;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.VerticalScrollView;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.drateto.core.QuoteItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract base tab page that also acts as a QuoteListener. setStock and activate register it with
 * QuotePushManager while a stock is loaded, so onQuotePush and getCodeInfos serve that stock.
 * Subclasses supply order sending, price reactions and snapshot handling through the abstract
 * hooks.
 */
public abstract class MarginTradePage extends BaseTabPage implements QuoteListener {
    private static final String TAG = MarginTradePage.class.getSimpleName();
    /**
     * Focus sink: activate moves focus here so that no input field keeps focus when the page comes
     * back.
     */
    private TextView tvRemoveFocus;
    private TenPriceInfoView tenPriceView;
    /**
     * Set after the first changed layout, so onLayout splits the heights once per page.
     */
    private boolean layoutDone;
    private View rootView;
    private int rootHeight;
    private TextView enableAmountView;
    private Button dealButton;
    private long searchStartTime;
    private long buyStartTime;
    /**
     * Hold query reply kept by updateStockHold. A tapped hold row moves its index to that row's
     * position.
     */
    private QueryResponse stockHoldData;
    private String assetLabel;
    private LinearLayout limitUpDownGroup;
    private MyStockWidget myStockWidget;
    private FzAssetStockWidget rzStockWidget;
    private FzAssetStockWidget rqStockWidget;
    private IndexFloatingView indexFloatingView;
    private LinearLayout positionLayout;
    private LinearLayout buyModeLayout;
    private int sdkVersion;
    private LinearLayout allPositionGroup;
    private LinearLayout halfPositionGroup;
    private LinearLayout thirdPositionGroup;
    private LinearLayout quarterPositionGroup;
    private LinearLayout limitUpGroup;
    private LinearLayout limitDownGroup;
    /**
     * True between a position button click and the amount change it causes, so amountWatcher keeps
     * that button selected instead of clearing all four.
     */
    private boolean positionClicked;
    private MarginState marginState;
    /**
     * Lets stockCodeWatcher skip one text change: the first one seen while the code field reports
     * selectable text.
     */
    private boolean textWatchReady;
    private TextView limitUpPriceView;
    private TextView limitDownPriceView;
    /**
     * Receives the lot size from quote replies and the enable amount from setStockEnableAmount.
     * formatScaled gets 1 to 4 for the all, half, third and quarter buttons and the matching
     * keyboard shortcuts.
     */
    private ScaledAmountFormatter positionCalc;
    private RelativeLayout mainLayout;
    private LinearLayout titleLayout;
    private LinearLayout fenshiLayout;
    private VerticalScrollView scrollLayout;
    private TradeTHSTimeSharingChartView timeSharingChart;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView popupText;
    private Timer popupTimer;
    private TimerTask popupTimerTask;
    private FzTradeTHSStockHoldView fzStockHoldList;
    private StockHoldAdapter adapter;
    private String pendingCode;// 无结果的代码前缀
    private String requestCode;// 最近一次请求的代码
    private FzStockCodeSearchResultView searchResultView;
    private TextView stockNameView;
    private StockKeyboard searchPopup;
    private FivePriceInfoView fivePriceView;
    private TradeNumberKeyboard priceKeyboard;
    private TradeAmountKeyboard amountKeyboard;
    protected ErrorPopup errorTip;
    protected MarginSubmitView submitPresenter;
    protected EditText codeInput;
    protected TradeStock currentStock;
    protected FzEntrustSelector entrustSelector;
    protected FzAccountSelector accountSelector;
    protected PriceValueSetView pricePanel;
    protected AmountValueSetView amountPanel;
    protected TextView assetsText;
    protected TextView tradeAssetsText;
    protected ViewGroup repaymentContainer;
    protected TextView repaymentSortText;
    protected LinearLayout searchCodeLayout;
    protected int repaymentHeight;
    /**
     * Guards currentStock across setStock, quote parsing, price checks, limit updates, pushes and
     * order building.
     */
    private final Object lock = new Object();
    /**
     * Function id that resultHandler treats as a finished order reply and that sendAnalytics
     * times. It is protected so subclasses can change it.
     */
    protected int queryFunctionId = 302;
    private final int tradeFunctionId = 403;
    private final String marketFlag = "1";
    private final int timeoutMillis = 3000;
    private final int minHeightPx = 200;
    /**
     * Weight of the trade area against the lists' 155 in onLayout. setMarginState raises it to 200
     * for the "卖券还款" title, which gives the trade area a larger share.
     */
    private int detailHeight = 136;
    private final int holdListHeight = 155;
    /**
     * Scroll offset of the collapsed position. initView replaces the 400 default with 200 dp
     * converted to pixels.
     */
    private int scrollThreshold = 400;
    /**
     * Result of StringUtils2.isSpecialStock for the loaded stock. Together with level2Certified it
     * selects the ten-level table and the Level2 feeds. It is reset to true when no stock is set.
     */
    private boolean stockSpecial = true;
    private Level2Callback level2Callback = null;
    private Level2PushHandler<Level2Store> level2Push = null;
    private QuoteResponseHandler level2Access = null;
    /**
     * Set in initView from Level2Certification and later updated by onAuthStatus.
     */
    private boolean level2Certified = false;
    /**
     * True while the page sits at its top offset. onScrollChanged flips it when the user scrolls
     * more than 10 px away from the current end.
     */
    private boolean autoScrollEnabled = true;
    protected double priceEpsilon = 1e-05;
    /**
     * False while a non-limit entrust prop is chosen. The price field then holds the prop text,
     * the stored price is fixed at 1.0, and the limit buttons and price-table taps do nothing.
     */
    private boolean priceEditable = true;
    /**
     * Lot size used by checkAmountMultiple and buildAmountWarning. A nonzero unit in a quote reply
     * replaces the default of 100.
     */
    private long minTradeUnit = 100L;
    /**
     * Whole-number enable amount from setStockEnableAmount. buildAmountWarning compares the typed
     * amount against it, and resetPage sets it back to 0.
     */
    private long maxEnableAmount = 0L;
    private String buyLabel = "可买";
    /**
     * searchByHistory stops a single-match search reply from reloading the stock, as when the
     * loaded code is searched again on focus. searchByResult marks a code picked from a list, so
     * the reply is matched by name and a miss shows an error.
     */
    private boolean searchByHistory = false;
    private boolean searchByResult = false;
    /**
     * financingMode and marriageMode are 1 on the financing and marriage pages. They choose the
     * deal button text, which asset field resultHandler shows, and the entrust prop filter.
     */
    protected int financingMode = 0;
    protected int marriageMode = 0;
    /**
     * Copies the shown limit-down or limit-up price into the price field and highlights that
     * button. An empty value or "--" is not copied, and nothing happens while price editing is
     * off.
     */
    private View.OnClickListener limitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (priceEditable) {
                String priceA = "";
                switch (v.getId()) {
                case R.id.limit_down_group:
                    updateSelectedButtons(R.id.limit_down_group, 1);
                    Analytics.trackEvent(context, "ths_trade_decline_limit_button_click_count");
                    priceA = limitDownPriceView.getText().toString();
                    break;
                case R.id.limit_up_group:
                    updateSelectedButtons(R.id.limit_up_group, 1);
                    Analytics.trackEvent(context, "ths_trade_surged_limit_button_click_count");
                    priceA = limitUpPriceView.getText().toString();
                    break;
                default:
                    break;
                }
                if (!StringUtils.isEmpty(priceA) && !"--".equals(priceA)) {
                    pricePanel.setTradeValueWithAnimation(priceA);
                }
            }
        }
    };
    /**
     * Fills the amount with the scaled enable amount for the tapped button. positionClicked is set
     * first so that the resulting amount change keeps the button highlighted. Taps are ignored
     * until a stock is loaded.
     */
    protected View.OnClickListener positionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (currentStock != null) {
                switch (v.getId()) {
                case R.id.button_all_position:
                    positionClicked = true;
                    updateSelectedButtons(R.id.button_all_position, 0);
                    Analytics.trackEvent(context, "ths_trade_all_in_button_click_count");
                    amountPanel.setTradeValueWithAnimation(positionCalc.formatScaled(1));
                    break;
                case R.id.button_half_position:
                    positionClicked = true;
                    updateSelectedButtons(R.id.button_half_position, 0);
                    Analytics.trackEvent(context, "ths_trade_half_in_button_click_count");
                    amountPanel.setTradeValueWithAnimation(positionCalc.formatScaled(2));
                    break;
                case R.id.button_a_third_position:
                    positionClicked = true;
                    updateSelectedButtons(R.id.button_a_third_position, 0);
                    Analytics.trackEvent(context, "ths_trade_third_in_button_click_count");
                    amountPanel.setTradeValueWithAnimation(positionCalc.formatScaled(3));
                    break;
                case R.id.button_a_quarter_position:
                    positionClicked = true;
                    updateSelectedButtons(R.id.button_a_quarter_position, 0);
                    Analytics.trackEvent(context, "ths_trade_forth_in_button_click_count");
                    amountPanel.setTradeValueWithAnimation(positionCalc.formatScaled(4));
                    break;
                default:
                    break;
                }
            }
        }
    };
    private StockBusinessListItem selectedResultItem = null;
    /**
     * A tapped search result puts its code into the code field. searchByResult and
     * selectedResultItem then let handleSearchResult pick the reply row whose name matches the
     * item.
     */
    protected AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof StockBusinessListItem) {
                searchByHistory = false;
                searchByResult = true;
                selectedResultItem = ((StockBusinessListItem) item);
                // Setting the text runs stockCodeWatcher, which sends the search.
                setSearchCode(selectedResultItem.getCode());
            }
        }
    };
    /**
     * On focus, it shows the search or history list for an empty field or searches the current
     * text again, and it opens the stock keyboard. On blur, it hides any results and the keyboard.
     */
    protected View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            adjustSearchTopMargin();
            onFocusStateChanged(hasFocus);
            if (hasFocus) {
                if (isEmptyInput(v)) {
                    searchResultView.showSearchOrHistory(false);
                } else {
                    String code = ((EditText) v).getText().toString();
                    // Flags searchByHistory when a stock is already loaded and named, so the
                    // single match of this repeat search does not reload the stock.
                    code = markSearchByHistory(code);
                    setSearchCode(code);
                }
                if (!searchPopup.isShowing()) {
                    searchPopup.show();
                }
            } else {
                if (searchResultView.isResultShown()) {
                    searchResultView.hideAll();
                }
                if (searchPopup.isShowing()) {
                    searchPopup.dismiss();
                }
                // 低版本系统上短暂禁止输入框获取焦点
                if (sdkVersion <= 16) {
                    // Focus is turned off for 500 ms and then turned back on, including in touch
                    // mode. An sdkVersion of 0, which comes from a failed parse, also takes this
                    // path.
                    codeInput.setFocusable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeInput.setFocusable(true);
                            codeInput.setFocusableInTouchMode(true);
                        }
                    }, 500L);
                }
            }
        }
    };
    /**
     * On each code edit, it resets the page when the text no longer matches the loaded stock,
     * opens or resets the search list, and requests a search for the new text.
     */
    private AmountTextWatcher stockCodeWatcher = new AmountTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The first change seen while the field reports selectable text only arms the watcher.
            // That change is not searched.
            if (!textWatchReady && codeInput.isTextSelectable()) {
                textWatchReady = true;
            } else {
                if (StringUtils.isEmpty(s.toString())) {
                    searchResultView.showSearchOrHistory(false);
                } else {
                    // A history flag holds only while the text still equals the last requested
                    // code.
                    if (searchByHistory && !s.toString().equals(requestCode)) {
                        searchByHistory = false;
                    }
                    if (currentStock != null && !s.toString().equals(currentStock.getCode())) {
                        resetPage();
                    }
                    // Opens the search list for typed text outside a list pick. When the list is
                    // already showing, or the code came from a list, the page is reset instead.
                    if (!searchByResult && s.length() > 0 && !searchResultView.isSearchShown()) {
                        searchResultView.showSearchOrHistory(true);
                    } else {
                        resetPage();
                    }
                    // Empty text has already branched off above, so a non-empty code is requested
                    // here. requestStockByCode may skip it by prefix.
                    requestStockByCode(s.toString());
                }
            }
        }
    };
    /**
     * The reply target for each request this page sends apart from Level2 calls. Its handleMessage
     * splits replies into error replies, order replies, asset replies and everything else, which
     * goes to dispatchMessage.
     */
    protected Handler resultHandler = new Handler() {

        // Reports the time since setBuyStartTime together with the error text, but only for
        // replies to queryFunctionId. For example, a start 1500 ms before the reply is reported
        // with a value of 1500.
        private void sendAnalytics(ResponseMessage response) {
            if (response != null && response.getFunctionId() == queryFunctionId) {
                int elapsed = (int) (System.currentTimeMillis() - buyStartTime);
                Map<String, String> m = new HashMap<String, String>();
                m.put("result", ResponseHandler.getErrorMessage(response));
                Analytics.trackEventWithValue("400224", m, elapsed);
            }
        }

        @Override
        public void handleMessage(Message message) {
            String result = null;
            ResponseMessage response = (ResponseMessage) message.obj;
            if (response != null) {
                // When the return code is nonzero, the submit presenter handles the reply if its event id is one of its
                // pending requests. Otherwise the error text is shown as a toast if not empty. These replies
                // are never passed on.
                if (response.getReturnCode() != 0) {
                    sendAnalytics(response);
                    // submitPresenter knows its pending event ids because submitRequest stores
                    // them.
                    if (submitPresenter.isPending(response.getEventId())) {
                        submitPresenter.handleResult(response, message.arg1);
                    } else if (!StringUtils2.isEmpty(response.getErrorInfo())) {
                        HomeToast.showToast(context, -1, -1, response.getErrorInfo(), true);
                    }
                } else if (response.getFunctionId() == queryFunctionId) {
                    sendAnalytics(response);
                    onQueryResult(message);
                } else {
                    if (response.getFunctionId() == 405) {
                        // Replies with function id 405 show the enable balance as the available assets.
                        String enableBalance = new AssetBalanceRequest(response.getMessageBody()).getEnableBalance();
                        // abbreviateVolume shortens large balances; for example, 123456789.5 is
                        // shown as 1.23亿.
                        assetsText.setText(abbreviateVolume(enableBalance));
                    } else if (response.getFunctionId() == 705) {
                        QueryResponse queryResponse = new QueryResponse(response.getMessageBody());
                        // its record, after the query reply's title rows
                        queryResponse.setIndex(1);
                        // Plain guarantee pages show assure_enbuy_balance, while the financing and
                        // marriage pages show credit_balance. Without a dataset the result stays
                        // null, and abbreviateVolume returns it unchanged.
                        if (financingMode != 1 && marriageMode != 1) {
                            if (queryResponse.getDataset() != null) {
                                result = queryResponse.getInfoByParam("assure_enbuy_balance");
                            }
                        } else if (queryResponse.getDataset() != null) {
                            result = queryResponse.getInfoByParam("credit_balance");
                        }
                        assetsText.setText(abbreviateVolume(result));
                    }
                    // 行情、搜索、持仓等应答继续分发
                    MarginTradePage.this.dispatchMessage(response);
                }
            }
        }
    };
    /**
     * Checks each price edit, stores the parsed price and shows the total-amount popup. Writes
     * that the page makes itself are ignored because they equal the stored price string.
     */
    private AmountTextWatcher priceWatcher = new AmountTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dismissPopupSafely();
            // This comparison ends the second pass when setPriceValue writes the old price back
            // after a rejected edit.
            if (!isSamePrice(s.toString())) {
                if (!StringUtils.isEmpty(s.toString())) {
                    String title = marginState.getGuaranteeTitle();
                    if (priceEditable) {
                        // setPriceValue returns false for a rejected value, and the popup then
                        // stays closed.
                        if (setPriceValue(s.toString())) {
                            showAmountPopup();
                        }
                        // onPriceSet runs only for these six titles. Other titles, such as "现券还券",
                        // skip it.
                        if (title.equals("担保品卖出") || title.equals("担保品买入")
                                || title.equals("融资买入") || title.equals("融券卖出")
                                || title.equals("买券还券") || title.equals("卖券还款")) {
                            onPriceSet(pricePanel.getStringPrice());
                        }
                    } else {
                        // With editing off, the field holds an entrust prop name rather than a
                        // number, so the stored price is fixed at 1.0 instead of being parsed.
                        pricePanel.setPrice(1.0);
                        if (title.equals("担保品卖出") || title.equals("担保品买入")
                                || title.equals("融资买入") || title.equals("融券卖出")
                                || title.equals("买券还券") || title.equals("卖券还款")) {
                            onPriceSet(pricePanel.getStringPrice());
                        }
                    }
                } else {
                    // Clearing the field stores a zero price.
                    pricePanel.setPrice(0.0);
                }
            }
        }
    };
    /**
     * Parses each quantity edit into the amount panel and shows the total popup. It also clears
     * the position buttons, unless a position button caused the edit.
     */
    private AmountTextWatcher amountWatcher = new AmountTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dismissPopupSafely();
            // "0" and "000" are wiped to an empty field. That write runs the watcher again with
            // empty text, which then stores an amount of 0.
            if (!"0".equals(s.toString()) && !"000".equals(s.toString())) {
                // When checkQuantity rejects input it rewrites the field with the stored amount,
                // and this check ends that second pass.
                if (!isSameAmount(s.toString())) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        if (checkQuantity(s.toString()) && priceEditable) {
                            showAmountPopup();
                        }
                    } else {
                        amountPanel.setStockAmount(0L);
                    }
                    // 由仓位按钮触发的修改保留按钮选中状态
                    if (positionClicked) {
                        positionClicked = false;
                    } else {
                        allPositionGroup.setSelected(false);
                        halfPositionGroup.setSelected(false);
                        thirdPositionGroup.setSelected(false);
                        quarterPositionGroup.setSelected(false);
                    }
                }
            } else {
                amountPanel.setTradeValue("");
            }
        }
    };
    /**
     * Acts only while the price field is enabled. Focus opens the price keyboard and warns if no
     * stock is loaded; blur closes the keyboard.
     */
    private View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.isEnabled()) {
                onFocusStateChanged(hasFocus);
                if (hasFocus) {
                    priceKeyboard.show();
                    checkStockSelected();
                } else {
                    priceKeyboard.dismiss();
                }
            }
        }
    };
    /**
     * On blur, any non-empty amount gets the lot-multiple check before the keyboard closes. For
     * example, 250 with a lot of 100 shows the error at that moment.
     */
    private View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onFocusStateChanged(hasFocus);
            if (hasFocus) {
                amountKeyboard.show();
                checkStockSelected();
            } else {
                if (!StringUtils.isEmpty(amountPanel.getTradeValue())) {
                    checkAmountMultiple(amountPanel.getTradeValue());
                }
                amountKeyboard.dismiss();
            }
        }
    };
    /**
     * After an account change, it calls onPriceSet again with the current price, but only when a
     * stock is loaded and the price is positive.
     */
    private FzAccountSelector.AccountChangedListener accountChangedListener = new FzAccountSelector.AccountChangedListener() {
        @Override
        public void onAccountChanged() {
            if (currentStock != null && pricePanel.isPositive()) {
                onPriceSet(pricePanel.getStringPrice());
            }
        }
    };
    /**
     * The limit prop clears the price, requests the quote again and turns price editing back on.
     * Any other prop needs a loaded stock; editing is turned off before the prop text is written
     * into the price field, and then onPriceSet("1") runs.
     */
    private FzEntrustSelector.EntrustChangedListener entrustChangedListener = new FzEntrustSelector.EntrustChangedListener() {
        @Override
        public void onEntrustChanged(String prop) {
            if (TradeConstants.limitEntrust.equals(prop)) {
                pricePanel.setTradeValue("");
                sendStockQuery();
                setIsPROP0(true);
            } else {
                if (!checkStockSelected()) {
                    return;
                }
                // This must come before setTradeValue, because priceWatcher reads priceEditable to
                // choose between parsing the text and using the fixed 1.0.
                setIsPROP0(false);
                pricePanel.setTradeValue(prop);
                synchronized (lock) {
                    if (currentStock != null) {
                        onPriceSet("1");
                    }
                }
            }
            if (marginState.isPriceEditable()) {
                Analytics.onEvent("500176");
            } else {
                Analytics.onEvent("500177");
            }
            if (financingMode == 1) {
                Analytics.onEvent("500182");
            }
        }
    };
    /**
     * Host context. Level2 setup, the push handler and popup dismissal cast it to Activity, so it
     * must be one.
     */
    private final Context context;

    /**
     * Only the Level2 objects are built here. The views are built later, in initView.
     */
    public MarginTradePage(Context context, TabPageController controller) {
        super(context, controller);
        this.context = context;
        // 初始化Level2数据
        initLevel2();
    }

    // 请求Level2行情明细并订阅推送
    private void queryQuoteDetail() {
        if (currentStock != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The Level2 key has the form "<code>.<market code>", the same form subscribeLevel2
            // uses as its push id.
            String code = currentStock.getCodeInfo().getCode() + "." + currentStock.getMarketCode();
            params.put(Level2Access.PARAM1, code);
            // The request passes 10 as the second parameter, and its reply goes to level2Access,
            // which was built around level2Callback.
            params.put(Level2Access.PARAM2, 10);
            new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL).setParams(params)
                    .setHandler(level2Access).build().execute();
            subscribeLevel2();
        }
    }

    /**
     * Drops any earlier subscription before building a handler for the current stock, so the page
     * holds one push handler at a time. It subscribes to QUOTE, while unsubscribing uses ALL.
     */
    private void subscribeLevel2() {
        if (currentStock != null && currentStock.getCodeInfo() != null) {
            final String pushId = currentStock.getCodeInfo().getCode() + "." + currentStock.getMarketCode();
            if (level2Push != null) {
                level2Push.unsubscribe(Level2PushHandler.PushType.ALL);
                level2Push = null;
            }
            // Both packer hooks pass the raw packets to level2Callback.dispatchPacker, and
            // onRender passes the built store to level2Callback.onStockData.
            level2Push = new Level2PushHandler<Level2Store>((Activity) context) {

                public Level2Store prepareQuoteItem(ItemPacker<QuoteItem> packer) {
                    return level2Callback.dispatchPacker(packer);
                }

                protected void render(Level2Store level2Store) {
                    level2Callback.onStockData(level2Store);
                }

                public Level2Store prepareOrderList(ItemPacker<OrderListArrCouple> packer) {
                    return level2Callback.dispatchPacker(packer);
                }

                @Override
                public String getPushID() {
                    return pushId;
                }

                @Override
                public Level2Store onPrepareOrderListPush(ItemPacker packer) {
                    return prepareOrderList(packer);
                }

                @Override
                public Level2Store onPrepareQuoteItemPush(ItemPacker packer) {
                    return prepareQuoteItem(packer);
                }

                @Override
                protected void onRender(Level2Store level2Store) {
                    render(level2Store);
                }
            };
            level2Push.subscribe(Level2PushHandler.PushType.QUOTE);
        }
    }

    /**
     * Hides the results and then clears focus; the blur branch of codeFocusListener then closes
     * the stock keyboard.
     */
    private void clearSearchFocus() {
        searchResultView.hideAll();
        codeInput.clearFocus();
    }

    // 查询信用资产
    private void queryAssets() {
        // The query carries 705, the function id whose reply resultHandler writes into assetsText,
        // with money_type "0".
        QueryResponse creditQuery = new QueryResponse(112, 705);
        creditQuery.setInfoByParam("money_type", "0");
        TradeRequestSender.sendBizQueryWithMsg(creditQuery, resultHandler, "03");
    }

    // 代码搜索结果 与页面上标题栏的上间距
    private void adjustSearchTopMargin() {
        int titleHeight = titleLayout.getMeasuredHeight();
        int searchCodeHeight = codeInput.getMeasuredHeight();
        // Before layout the measured heights are 0, so the margin stays unchanged until both views
        // are measured. For example, a 48 px title and a 40 px input give an 88 px top margin.
        if (searchCodeHeight > 0 && titleHeight > 0) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) searchResultView.getLayoutParams();
            param.topMargin = titleHeight + searchCodeHeight;
            searchResultView.setLayoutParams(param);
        }
    }

    /**
     * Jumps to the point first; the smooth scroll that follows aims at the same point.
     */
    private void scrollToPosition(int x, int y) {
        scrollLayout.scrollTo(x, y);
        scrollLayout.smoothScrollTo(x, y);
    }

    /**
     * A popup that is already showing gets a fresh timer, so the 3 s dismissal counts from the
     * latest update and not from the first.
     */
    private void showPopupAt(View anchor, int xoff, int yoff) {
        if (popupWindow.isShowing()) {
            restartPopupTimer();
        } else {
            startPopupTimer();
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 保存股票信息并更新相关视图
     *
     * @param stock
     */
    private synchronized void applyStockInfo(ExchangeStockRequest stock) {
        // Runs when a search reply settles on one stock. It loads the stock, filters accounts and
        // entrust props by exchange type, records the code in history, and then requests the
        // quote. Marriage pages pass an empty exchange type to the prop adapter. The flag is
        // cleared so that later replies are not treated as list picks.
        searchByResult = false;
        setStock(buildStockEntity(stock));
        accountSelector.filterAccounts(stock.getExchangeType());
        if (marriageMode == 1) {
            entrustSelector.setEntrustPropAdapter("");
        } else {
            entrustSelector.setEntrustPropAdapter(stock.getExchangeType());
        }
        stockNameView.setText(stock.getStockName());
        searchResultView.addHistoryItem(stock.getStockCode(), stock.getStockName());
        clearSearchFocus();
        requestStockInfoIfReady();
    }

    /**
     * A search row is listed only if it has a name, a non-empty exchange type, and an exchange
     * type other than "0".
     */
    private boolean isValidStock(TradeStock stock) {
        return stock.getName().length() > 0 && stock.getExchangeType().length() > 0 && !"0".equals(stock.getExchangeType());
    }

    /**
     * Wraps a search row in a TradeStock carrying its name, exchange type, code and stock type.
     */
    private TradeStock buildStockEntity(ExchangeStockRequest request) {
        TradeStock tradeStock = new TradeStock(request.getStockName(), request.getExchangeType());
        tradeStock.setCodeInfo(new SecurityCode(request.getStockCode(), (short) (int) request.getStockType()));
        return tradeStock;
    }

    /**
     * 更新仓位按钮和涨跌停按钮的选中状态
     *
     * @param group    按钮id
     * @param selector 0为仓位按钮，1为涨跌停按钮，2为全部取消选中
     */
    private void updateSelectedButtons(int group, int selector) {
        // Selector 0 highlights one of the four position buttons, and selector 1 highlights one of
        // the two limit buttons. In both cases the other buttons in the same set are turned off.
        if (selector == 0) {
            switch (group) {
                case R.id.button_all_position:
                    allPositionGroup.setSelected(true);
                    halfPositionGroup.setSelected(false);
                    thirdPositionGroup.setSelected(false);
                    quarterPositionGroup.setSelected(false);
                    break;
                case R.id.button_half_position:
                    allPositionGroup.setSelected(false);
                    halfPositionGroup.setSelected(true);
                    thirdPositionGroup.setSelected(false);
                    quarterPositionGroup.setSelected(false);
                    break;
                case R.id.button_a_third_position:
                    allPositionGroup.setSelected(false);
                    halfPositionGroup.setSelected(false);
                    thirdPositionGroup.setSelected(true);
                    quarterPositionGroup.setSelected(false);
                    break;
                case R.id.button_a_quarter_position:
                    allPositionGroup.setSelected(false);
                    halfPositionGroup.setSelected(false);
                    thirdPositionGroup.setSelected(false);
                    quarterPositionGroup.setSelected(true);
                    break;
                default:
                    break;
            }
        } else if (selector == 1) {
            switch (group) {
                case R.id.limit_down_group:
                    limitUpGroup.setSelected(false);
                    limitDownGroup.setSelected(true);
                    break;
                case R.id.limit_up_group:
                    limitUpGroup.setSelected(true);
                    limitDownGroup.setSelected(false);
                    break;
                default:
                    break;
            }
        } else if (selector == 2) {
            allPositionGroup.setSelected(false);
            halfPositionGroup.setSelected(false);
            thirdPositionGroup.setSelected(false);
            quarterPositionGroup.setSelected(false);
            limitUpGroup.setSelected(false);
            limitDownGroup.setSelected(false);
        }
    }

    /**
     * A price tapped in the five- or ten-level table is posted, so it is applied after the current
     * touch handling, and only while price editing is on.
     */
    private void onSortSelected(final String value) {
        if (priceEditable) {
            post(new Runnable() {
                @Override
                public void run() {
                    pricePanel.setTradeValueWithAnimation(value);
                }
            });
        }
    }

    /**
     * true shows the five-level table and false shows the ten-level Level2 table; the one not
     * shown is removed from layout.
     */
    private void switchStockView(boolean fivePrice) {
        if (fivePrice) {
            fivePriceView.setVisibility(View.VISIBLE);
            tenPriceView.setVisibility(View.GONE);
        } else {
            tenPriceView.setVisibility(View.VISIBLE);
            fivePriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects an EditText; the cast fails for any other view.
     */
    private boolean isEmptyInput(View v) {
        return StringUtils.isEmpty(((EditText) v).getText().toString());
    }

    /**
     * Builds one QueryResponse for stockHoldData and a second for the adapter, then hands the
     * adapter's rows to the search view's hold list.
     */
    private void updateStockHold(ResponseMessage response) {
        stockHoldData = new QueryResponse(response.getMessageBody());
        adapter.setQueryResult(new QueryResponse(response.getMessageBody()));
        adapter.notifyDataSetChanged();
        searchResultView.setStockHoldListViewItemList(adapter.getItems());
    }

    /**
     * @param focused 当前控件是否获得焦点
     */
    private void onFocusStateChanged(boolean focused) {
        // With a stock loaded and the page at its top, focusing an input collapses the page to
        // scrollThreshold and blur scrolls it back to 0. Otherwise the call does nothing.
        if (currentStock == null) {
            return;
        }
        if (!autoScrollEnabled) {
            return;
        }
        if (focused) {
            setAutoScroll(false);
        } else {
            setAutoScroll(true);
        }
    }

    /**
     * Reads a combined quote reply. The stock record gives the lot size and status, the ratio
     * record gives the previous close and the limit prices, and the snapshot fills the five-level
     * table and onEntrustInfoReady. All of this runs under lock and is skipped when no stock is
     * loaded.
     */
    private void updateStockAndLimit(ResponseMessage response) {
        RatioReport ratioPacket = null;
        synchronized (lock) {
            if (currentStock != null) {
                CombinedPacket combinedPacket = new CombinedPacket(response.getMessageBody());
                int partsCount = combinedPacket.getSubPacketCount();
                if (partsCount > 0) {
                    MarketSnapshot snapshotPacket = null;
                    for (int index = 0; index < partsCount; index++) {
                        BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(index));
                        if (packet != null) {
                            if (packet instanceof MarketDataMessage) {
                                MarketDataMessage stockPacket = (MarketDataMessage) packet;
                                // selectKey keeps only the record that belongs to the current
                                // stock.
                                if (stockPacket.getPacket() != null && stockPacket.selectKey(currentStock.getCodeInfo())) {
                                    int unit = stockPacket.getUnit();
                                    // A unit of 0 keeps the previous lot size, which starts at
                                    // 100.
                                    if (unit != 0) {
                                        minTradeUnit = unit;
                                        positionCalc.setUnit(unit);
                                    }
                                    currentStock.setStopFlag(stockPacket.getStatus());
                                }
                            } else if (packet instanceof MarketSnapshot) {
                                snapshotPacket = (MarketSnapshot) packet;
                            } else if (packet instanceof RatioReport) {
                                ratioPacket = (RatioReport) packet;
                            }
                        }
                    }
                    // The previous close is stored before the snapshot is used, so the five-level
                    // table receives it through setPrevClose.
                    if (ratioPacket != null && ratioPacket.setSecurityAndDecode(currentStock.getCodeInfo())) {
                        currentStock.setPrevPrice(ratioPacket.getValueA());
                        setLimitUpAndLimitDownPrice(ratioPacket);
                    }
                    if (fivePriceView != null && snapshotPacket != null && snapshotPacket.loadSecurity(currentStock.getCodeInfo())) {
                        Stock stock = new Stock(currentStock.getCodeInfo());
                        stock.setPrevClose(currentStock.getPrevPrice());
                        fivePriceView.updateFivePrices(stock, snapshotPacket);
                    }
                    SecurityCode code = currentStock.getCodeInfo();
                    Log.e("StockMessage", currentStock.toString());
                    // onEntrustInfoReady receives buy price 1, sell price 1, close, open and
                    // previous close, each formatted for the stock's code.
                    if (snapshotPacket != null) {
                        onEntrustInfoReady(StringUtils2.formatValue(code, snapshotPacket.getBuyPrice1()),
                                StringUtils2.formatValue(code, snapshotPacket.getSellPrice1()),
                                StringUtils2.formatValue(code, snapshotPacket.getClosePrice()),
                                StringUtils2.formatValue(code, snapshotPacket.getOpenPrice()),
                                StringUtils2.formatValue(code, currentStock.getPrevPrice()));
                    }
                }
            }
        }
    }

    /**
     * 保存查询股票信息并更新视图
     *
     * @param response
     */
    private void handleSearchResult(ResponseMessage response) {
        // A reply without a body is ignored. A reply without a dataset counts as an empty search.
        if (response.getMessageBody() != null) {
            ExchangeStockRequest stock = new ExchangeStockRequest(response.getMessageBody());
            if (stock.getDataSet() != null) {
                // There are four cases. One match with no name is a miss, and a list pick then
                // shows an error. One match equal to the last requested code loads it, unless a
                // history flag is set. A list pick loads the row whose name matches the picked
                // item. Anything else refills the result list with valid rows.
                int resultType = stock.getCount();
                if (1 == resultType && StringUtils.isEmpty(stock.getStockName())) {
                    handleEmptySearch();
                    if (searchByResult) {
                        searchByResult = false;
                        errorTip.showMessageAt(codeInput, "无此代码或该账号不支持此类型股票");
                    }
                } else if (1 == resultType && !searchByHistory && requestCode.equals(stock.getStockCode())) {
                    applyStockInfo(stock);
                } else if (searchByResult && selectedResultItem != null) {
                    StockBusinessListItem listItem = selectedResultItem;
                    stock.rewind();
                    while (stock.moveNext()) {
                        if (stock.getStockName().equals(listItem.getName())) {
                            applyStockInfo(stock);
                            break;
                        }
                    }
                } else {
                    searchResultView.clearSearchResults();
                    stock.rewind();
                    while (stock.moveNext()) {
                        TradeStock stock1 = buildStockEntity(stock);
                        if (isValidStock(stock1)) {
                            searchResultView.addSearchResult(stock1.getCodeInfo(), stock1);
                        }
                    }
                    searchResultView.updateSearchList(requestCode);
                }
            } else {
                handleEmptySearch();
            }
            // The picked item applies to one reply only.
            selectedResultItem = null;
        }
    }

    /**
     * Returns the code unchanged; its only effect is the flag.
     */
    private String markSearchByHistory(String code) {
        if (currentStock != null) {
            if (stockNameView.getText().length() > 0) {
                searchByHistory = true;
            }
        }
        return code;
    }

    /**
     * Parses a whole-number quantity. Zero, negative or non-numeric text restores the stored
     * amount and shows an error; for example, "12a" fails to parse and the field reverts.
     */
    private boolean checkQuantity(String value) {
        try {
            long amount = Long.parseLong(value.toString());
            if (amount <= 0) {
                amountPanel.setTradeValue(String.valueOf(amountPanel.getStockAmount()));
                showErrorTip("数量不可为负数");
            } else {
                amountPanel.setStockAmount(amount);
                return true;
            }
        } catch (Exception e) {
            amountPanel.setTradeValue(String.valueOf(amountPanel.getStockAmount()));
            showErrorTip("数量仅可输入整数数字");
        }
        return false;
    }

    /**
     * Null is compared as empty text against the stored amount's string form.
     */
    private boolean isSameAmount(String text) {
        if (text == null) {
            text = "";
        }
        return text.equals(String.valueOf(amountPanel.getStockAmount()));
    }

    /**
     * Returns true without checking when the state turns price input off. For example, a lot of
     * 100 and an amount of 250 leave a remainder of 50, so "数量仅限100的整数倍" is shown.
     */
    private boolean checkAmountMultiple(String value) {
        try {
            long amount = Long.parseLong(value.toString());
            if (!marginState.isPriceEditable()) {
                return true;
            }
            if (amount % minTradeUnit > 0) {
                showErrorTip("数量仅限" + minTradeUnit + "的整数倍");
            } else {
                return true;
            }
        } catch (Exception e) {
            showErrorTip("数量仅可输入数字");
        }
        return false;
    }

    /**
     * Both objects wrap the Activity context; the response handler is built around the callback.
     */
    private void initLevel2() {
        level2Callback = new Level2Callback((Activity) context);
        level2Access = new QuoteResponseHandler(level2Callback);
    }

    /**
     * Null is compared as empty text against the stored price string.
     */
    private boolean isSamePrice(String text) {
        if (text == null) {
            text = "";
        }
        return text.equals(pricePanel.getStringPrice());
    }

    /**
     * Finds and wires the page's controls using marginState and the two page modes; marginState
     * must already be set. At the end it asks for assets when auto-fill is off and reads the SDK
     * level.
     */
    private void initViews() {
        errorTip = new ErrorPopup(context);
        // 提交委托帮助类
        submitPresenter = new MarginSubmitView(context, marginState);
        // Orders that the presenter returns go to onOrderPrepared.
        submitPresenter.setCallback(new BusinessStockCallback() {
            @Override
            public void onSelect(BusinessStock order) {
                onOrderPrepared(order);
            }
        });
        submitPresenter.setSubmitListener(new StockSubmitPopup.SubmitCallback() {
            @Override
            public void onQuery() {
                // onQuery opens the route "3-5-1" with index 0, posted so that it runs after the
                // current callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("index", 0);
                        ActivityNavigator.navigateWithIntent(context, "3-5-1", intent);
                    }
                });
            }

            @Override
            public void onClose() {
            }
        });

        initPopupView();

        scrollLayout = (VerticalScrollView) findViewById(R.id.scroll_layout);
        scrollLayout.setScrollCompleteListener(new VerticalScrollView.ScrollCompleteListener() {
            @Override
            public void onScrollComplete() {
                // The scroll position is read 100 ms after scrolling ends, through resultHandler,
                // to decide whether to snap open or closed.
                resultHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onScrollChanged(scrollLayout.getScrollY());
                    }
                }, 100L);
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.trade_main_layout);
        titleLayout = (LinearLayout) findViewById(com.facebook.react.R.id.title);
        fenshiLayout = (LinearLayout) findViewById(R.id.fenshi_layout);

        entrustSelector = (FzEntrustSelector) findViewById(R.id.entrust_selector);
        entrustSelector.setEntrustChangedListener(entrustChangedListener);
        entrustSelector.loadEntrustProps();
        accountSelector = (FzAccountSelector) findViewById(R.id.account_selector);
        accountSelector.setErrorView(errorTip);
        accountSelector.setAccountChangedListener(accountChangedListener);
        accountSelector.loadAccounts();

        searchCodeLayout = (LinearLayout) findViewById(R.id.search_code_layout);
        // "现券还券" has no entrust choice, so the account selector takes the row alone, right-aligned
        // and without margins.
        if (marginState.getGuaranteeTitle().equals("现券还券")) {
            entrustSelector.setVisibility(View.GONE);
            accountSelector.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accountSelector.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            accountSelector.setLayoutParams(params);
        }

        findViewById(R.id.search_code_layout).setBackground(context.getResources().getDrawable(marginState.getEditBackground()));
        codeInput = (EditText) findViewById(R.id.trade_stock_business_stock_code);
        codeInput.setTypeface(FontManager.getInstance().getTypeface());
        stockNameView = (TextView) findViewById(R.id.search_stock_name);
        stockNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.requestFocus();
            }
        });

        searchPopup = new StockKeyboard(context);
        searchPopup.bindEditText(codeInput);
        codeInput.setOnFocusChangeListener(codeFocusListener);
        codeInput.addTextChangedListener(stockCodeWatcher);
        searchResultView = (FzStockCodeSearchResultView) findViewById(R.id.search_result);
        searchResultView.setResultListItemClickListener(resultItemClickListener);
        searchResultView.setIsBuyPage(marginState.isBuy());

        pricePanel = (PriceValueSetView) findViewById(R.id.price);
        // The price and amount fields start enabled only when the state allows price input.
        pricePanel.getTradeValueEditText().setEnabled(marginState.isPriceEditable());
        pricePanel.setHintValue(marginState.getPriceLabel());
        pricePanel.addTextWatcher(priceWatcher);
        pricePanel.setValueEditFocusChangeListener(priceFocusListener);
        priceKeyboard = new TradeNumberKeyboard(context);
        priceKeyboard.bindEditText(pricePanel.getTradeValueEditText());

        limitUpDownGroup = (LinearLayout) findViewById(R.id.limit_up_down_group);
        amountPanel = (AmountValueSetView) findViewById(R.id.amount);
        amountPanel.getTradeValueEditText().setEnabled(marginState.isPriceEditable());
        amountPanel.setHintValue(marginState.getAmountLabel());
        amountPanel.addTextWatcher(amountWatcher);
        amountPanel.setValueEditFocusChangeListener(amountFocusListener);

        amountKeyboard = new TradeAmountKeyboard(context);
        amountKeyboard.bindEditText(amountPanel.getTradeValueEditText());
        // The amount keyboard's shortcut keys use the same scaled values as the position buttons.
        amountKeyboard.setPositionProvider(new TradeAmountKeyboard.PositionProvider() {
            @Override
            public String getAllPosition() {
                return positionCalc.formatScaled(1);
            }

            @Override
            public String getHalfPosition() {
                return positionCalc.formatScaled(2);
            }

            @Override
            public String getThirdPosition() {
                return positionCalc.formatScaled(3);
            }

            @Override
            public String getForthPosition() {
                return positionCalc.formatScaled(4);
            }
        });

        ((TextView) findViewById(R.id.enable_trade_text)).setText(buyLabel);
        enableAmountView = (TextView) findViewById(R.id.enable_amount);

        dealButton = (Button) findViewById(R.id.button_deal);
        dealButton.setBackground(context.getResources().getDrawable(marginState.getButtonBackground()));

        // With neither mode set, the state's title is used. Financing comes before marriage when
        // both are 1.
        if (financingMode == 0 && marriageMode == 0) {
            dealButton.setText(marginState.getGuaranteeTitle());
        } else if (financingMode == 1) {
            dealButton.setText("融资买入");
        } else if (marriageMode == 1) {
            dealButton.setText("融券卖出");
        }
        buyModeLayout = (LinearLayout) findViewById(R.id.select_buy_mode);
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marginState.isPriceEditable()) {
                    Analytics.onEvent("500176");
                } else {
                    Analytics.onEvent("500177");
                }
                if (financingMode == 1) {
                    Analytics.onEvent("500182");
                }
                if (marriageMode == 1) {
                    Analytics.onEvent("500186");
                }
                onSubmitClicked(v);
            }
        });

        limitUpPriceView = (TextView) findViewById(R.id.limit_up_price);
        limitUpGroup = (LinearLayout) findViewById(R.id.limit_up_group);
        limitUpGroup.setOnClickListener(limitClickListener);
        limitDownPriceView = (TextView) findViewById(R.id.limit_down_price);
        limitDownGroup = (LinearLayout) findViewById(R.id.limit_down_group);
        limitDownGroup.setOnClickListener(limitClickListener);
        // 涨跌停价按钮隐藏
        if (!marginState.isSubmitEnabled()) {
            limitUpGroup.setVisibility(View.GONE);
            limitDownGroup.setVisibility(View.GONE);
        }
        // Created after the views and before any quote reply can set its unit or amount.
        positionCalc = new ScaledAmountFormatter();
        allPositionGroup = (LinearLayout) findViewById(R.id.button_all_position);
        halfPositionGroup = (LinearLayout) findViewById(R.id.button_half_position);
        thirdPositionGroup = (LinearLayout) findViewById(R.id.button_a_third_position);
        quarterPositionGroup = (LinearLayout) findViewById(R.id.button_a_quarter_position);
        allPositionGroup.setOnClickListener(positionClickListener);
        halfPositionGroup.setOnClickListener(positionClickListener);
        thirdPositionGroup.setOnClickListener(positionClickListener);
        quarterPositionGroup.setOnClickListener(positionClickListener);

        fivePriceView = (FivePriceInfoView) findViewById(R.id.five_price_info_view);
        fivePriceView.setTableRowBackground(R.drawable.bg_trade_ths_five_price_row);
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int position) {
                onSortSelected(price);
            }
        });

        tenPriceView = (TenPriceInfoView) findViewById(R.id.level2_five_price_info_view);
        tenPriceView.setTableRowBackground(R.drawable.bg_trade_ths_five_price_row);
        tenPriceView.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int position) {
                onSortSelected(price);
            }
        });
        if (marginState.getGuaranteeTitle().equals("现券还券")) {
            fivePriceView.setTableRowBackground(R.drawable.bg_trade_xq_five_price_row);
            tenPriceView.setTableRowBackground(R.drawable.bg_trade_xq_five_price_row);
        }
        // The ten-level table is registered with level2Callback.
        level2Callback.register(tenPriceView);

        // 当前权限环境是否可用level2行情
        switchStockView(!level2Certified || !stockSpecial);
        fzStockHoldList = (FzTradeTHSStockHoldView) findViewById(R.id.stock_hold);
        adapter = new StockHoldAdapter(context);
        indexFloatingView = (IndexFloatingView) findViewById(R.id.stock_bottom_tab);
        myStockWidget = (MyStockWidget) findViewById(R.id.fzstock_hold_list);
        rzStockWidget = (FzAssetStockWidget) findViewById(R.id.fzstock_rz_list);
        rqStockWidget = (FzAssetStockWidget) findViewById(R.id.fzstock_rq_list);
        // 以底部标签列表代替持仓列表
        if (marginState.isAutoFillEnabled()) {
            fzStockHoldList.setVisibility(View.GONE);
            indexFloatingView.setVisibility(View.VISIBLE);
            // setVisView gets 0 for "卖券还款" and 1 for any other title.
            if (marginState.getGuaranteeTitle().equals("卖券还款")) {
                indexFloatingView.setVisView(0);
            } else {
                indexFloatingView.setVisView(1);
            }
        }
        myStockWidget.setFlag(true);
        myStockWidget.setItemClickListener(new MyStockWidget.ItemClickListener() {
            @Override
            public void onStockClick(boolean fromHistory, boolean result, AssetRowData data) {
                searchByHistory = fromHistory;
                searchByResult = result;
                setSearchCode(data.getCodeCell().getText());
            }
        });
        rzStockWidget.setItemClickListener(new FzAssetStockWidget.ItemClickListener() {
            @Override
            public void onItemSelected(boolean historyTag, boolean resultTag, String content) {
                searchByHistory = historyTag;
                searchByResult = resultTag;
                setSearchCode(content);
            }
        });
        rqStockWidget.setItemClickListener(new FzAssetStockWidget.ItemClickListener() {
            @Override
            public void onItemSelected(boolean historyTag, boolean resultTag, String content) {
                searchByHistory = historyTag;
                searchByResult = resultTag;
                setSearchCode(content);
                onPriceSet("");
            }
        });
        fzStockHoldList.setAdapter(adapter);

        fzStockHoldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position also moves stockHoldData's index, so its current record
                // matches the row.
                StockHoldListeners hold = (StockHoldListeners) adapter.getItem(position);
                searchByHistory = false;
                searchByResult = true;
                stockHoldData.setIndex(position);
                setSearchCode(hold.getSortByName().getText());
                if (!marginState.isAutoFillEnabled()) {
                    queryAssets();
                }
                // Clears all position and limit highlights for the newly picked stock.
                updateSelectedButtons(0, 2);
            }
        });

        timeSharingChart = (TradeTHSTimeSharingChartView) findViewById(R.id.time_sharing_chart_view);
        tvRemoveFocus = (TextView) findViewById(R.id.tv_remove_focus);
        // 可用资金余额
        assetsText = (TextView) findViewById(R.id.enable_assets);
        tradeAssetsText = (TextView) findViewById(R.id.enable_trade_assets);
        tradeAssetsText.setText(assetLabel);
        // The asset rows are hidden only when price input is off, the page is not a marriage page,
        // and the state has no extra info.
        if (!marginState.isPriceEditable() && marriageMode != 1 && marginState.getExtraInfo() == null) {
            assetsText.setVisibility(View.GONE);
            tradeAssetsText.setVisibility(View.GONE);
        }
        repaymentSortText = (TextView) findViewById(R.id.repayment_sort);
        // Stores the sort row's measured height in repaymentHeight after a layout change.
        repaymentSortText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                repaymentHeight = repaymentSortText.getMeasuredHeight();
                removeOnLayoutChangeListener(this);
            }
        });
        repaymentContainer = (ViewGroup) findViewById(R.id.fl_repayment);
        if (marginState.isMarketPriceOnly()) {
            repaymentContainer.setVisibility(View.VISIBLE);
            repaymentContainer.setBackgroundResource(marginState.getEditBackground());
        }
        positionLayout = (LinearLayout) rootView.findViewById(R.id.position);
        // 无价格输入时重新分配各行的高度
        if (!marginState.isSubmitEnabled()) {
            // With no price row, the amount and code rows share height by weights 32 and 46, and
            // the deal and position buttons split their rows equally at fixed heights.
            amountPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StringUtils2.dpToPx(0.0F), 32.0F));
            searchCodeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StringUtils2.dpToPx(0.0F), 46.0F));
            pricePanel.setVisibility(View.GONE);
            limitUpDownGroup.setVisibility(View.GONE);
            dealButton.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(0.0F),
                    StringUtils2.dpToPx(42.0F), 1.0F));
            allPositionGroup.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(0.0F),
                    StringUtils2.dpToPx(30.0F), 1.0F));
            halfPositionGroup.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(0.0F),
                    StringUtils2.dpToPx(30.0F), 1.0F));
            thirdPositionGroup.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(0.0F),
                    StringUtils2.dpToPx(30.0F), 1.0F));
            quarterPositionGroup.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(0.0F),
                    StringUtils2.dpToPx(30.0F), 1.0F));
            buyModeLayout.setGravity(Gravity.BOTTOM);
            positionLayout.setGravity(Gravity.BOTTOM);
        }

        if (!marginState.isAutoFillEnabled()) {
            queryAssets();
        }
        // Build.VERSION.SDK is a string. A value that does not parse leaves sdkVersion at 0, which
        // codeFocusListener treats as an old release.
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
    }

    /**
     * Returns true without checking when no stock is loaded. Otherwise, a value that fails parsing
     * or pricePanel.checkPrice rewrites the field with the stored price, shows an error and
     * returns false.
     */
    private boolean setPriceValue(String value) {
        synchronized (lock) {
            if (currentStock != null) {
                try {
                    double price = Double.parseDouble(value);
                    if (pricePanel.checkPrice(price)) {
                        pricePanel.setPrice(price);
                    } else {
                        pricePanel.setTradeValue(pricePanel.getStringPrice());
                        showErrorTip("输入价格不合法");
                        return false;
                    }
                } catch (Exception e) {
                    pricePanel.setTradeValue(pricePanel.getStringPrice());
                    showErrorTip("价格仅可输入数字");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each key is removed once it is read, so returning to the page does not load the same stock
     * again.
     */
    private void loadBundleCode() {
        Bundle bundle = getBundle();
        if (bundle.containsKey("stock_key")) {
            Stock stock = (Stock) bundle.get("stock_key");
            bundle.remove("stock_key");
            if (stock != null) {
                searchByHistory = false;
                setSearchCode(stock.getCode());
            }
        } else if (bundle.containsKey("stock_code")) {
            String code = bundle.getString("stock_code");
            bundle.remove("stock_code");
            if (code != null) {
                searchByHistory = false;
                setSearchCode(code);
            }
        }
    }

    /**
     * For example, an amount of 350 with an enable amount of 300, a lot of 100 and buyLabel "可买"
     * gives "设置数量已超出可买数量,设置数量非100的整数倍,". "现券还券" pages get no warning.
     */
    private String buildAmountWarning() {
        String warning = "";
        if (!marginState.getGuaranteeTitle().equals("现券还券")) {
            if (amountPanel.getStockAmount() > maxEnableAmount) {
                warning = "设置数量已超出" + buyLabel + "数量,";
            }
            if (amountPanel.getStockAmount() % minTradeUnit > 0) {
                warning = warning + "设置数量非" + minTradeUnit + "的整数倍,";
            }
        }
        return warning;
    }

    /**
     * The popup layout and its DIN-styled text are built once; ensurePopupWindow wraps them later.
     */
    private void initPopupView() {
        popupView = inflate(getContext(), R.layout.popwindow_content_view, null);
        popupText = (TextView) popupView.findViewById(R.id.message_text);
        Typeface dinTypeface = FontLoader.getInstance(context).getDinMediumTypeface();
        popupText.setTypeface(dinTypeface);
    }

    // 在价格输入框上方提示委托金额
    private void showAmountPopup() {
        // The popup needs a loaded stock, a positive amount, a positive price, and non-empty text
        // in both fields.
        if (currentStock != null) {
            if (0 < amountPanel.getStockAmount() && pricePanel.isPositive()
                    && !StringUtils.isEmpty(amountPanel.getTradeValue())
                    && !StringUtils.isEmpty(pricePanel.getTradeValue())) {
                // For example, 300 shares at 10.5 give 3150.00. With a 400 px field and a 120 px
                // popup, the x offset is 140, which centres the popup on the field.
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                popupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ths_tip_notify));
                double value = amountPanel.getStockAmount().longValue() * pricePanel.getPrice();
                String totalAmount = decimalFormat.format(value);
                popupText.setText(totalAmount);
                popupText.setTextColor(getResources().getColor(R.color.bg_000f1a));
                ensurePopupWindow();
                popupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                // "现券还券" pages build the text but do not show the popup.
                if (!marginState.getGuaranteeTitle().equals("现券还券")) {
                    int x = pricePanel.getWidth() / 2 - popupView.getMeasuredWidth() / 2;
                    int y = 0;
                    showPopupAt(pricePanel, x, y);
                }
            }
        }
    }

    /**
     * Created lazily on first use and reused after that.
     */
    private void ensurePopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // With a background set and outside touch enabled, a touch outside the popup closes
            // it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // however the popup closes (also by its window, on an outside touch), its timer ends with it
            popupWindow.setOnDismissListener(this::cancelPopupTimer);
            // A touch inside the popup closes it as well; returning false lets that touch still
            // reach the popup.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissPopupSafely();
                    return false;
                }
            });
        }
    }

    /**
     * Needed because a scheduled TimerTask cannot be scheduled a second time.
     */
    private void restartPopupTimer() {
        cancelPopupTimer();
        startPopupTimer();
    }

    /**
     * Both objects are dropped after cancel, because a cancelled java.util.Timer or TimerTask
     * cannot be scheduled again. startPopupTimer then builds new ones.
     */
    private void cancelPopupTimer() {
        if (popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }
        if (popupTimerTask != null) {
            popupTimerTask.cancel();
            popupTimerTask = null;
        }
    }

    /**
     * Turns price editing and the price step buttons on or off together.
     */
    private void setIsPROP0(boolean editable) {
        priceEditable = editable;
        pricePanel.getTradeValueEditText().setEnabled(priceEditable);
        pricePanel.setButtonsShow(priceEditable);
    }

    /**
     * Null is ignored. Setting the text runs stockCodeWatcher, which searches; the cursor moves to
     * the end only if the field has focus.
     */
    private void setSearchCode(String code) {
        if (code != null) {
            codeInput.setText(code);
            if (codeInput.hasFocus()) {
                codeInput.setSelection(codeInput.getText().toString().length());
            }
        }
    }

    /**
     * A null stock stops the quote feeds, clears the tables and unregisters pushes. A stock picks
     * the five- or ten-level display, starts the Level2 query for a certified special stock, sets
     * the chart and registers for pushes.
     */
    private void setStock(TradeStock stock) {
        synchronized (lock) {
            currentStock = stock;
            if (currentStock != null) {
                stockSpecial = StringUtils2.isSpecialStock(currentStock.getCodeInfo());
                if (autoScrollEnabled) {
                    setAutoScroll(autoScrollEnabled);
                }
                if (level2Certified && stockSpecial) {
                    switchStockView(false);
                    // The limit flag is false when isTradable() is true or the code is
                    // limit-exempt.
                    tenPriceView.setIsUpDownLimitExist(currentStock.isTradable()
                            || StringUtils2.isLimitExempt(currentStock.getCodeInfo()) ? false : true);
                    queryQuoteDetail();
                } else {
                    switchStockView(true);
                }
                Stock stockInfo = new Stock(currentStock.getCodeInfo());
                stockInfo.setName(currentStock.getName());
                timeSharingChart.setStock(stockInfo);
                QuotePushManager.registerListener(this);
            } else {
                if (level2Certified && stockSpecial) {
                    unsubscribeLevel2();
                }
                stockSpecial = true;
                // With no stock loaded, a certified user sees the empty ten-level table.
                switchStockView(level2Certified ? false : true);
                timeSharingChart.setStock(null);
                fivePriceView.clearPrices();
                tenPriceView.reset();
                QuotePushManager.unregisterListener(this);
            }
        }
    }

    /**
     * The task runs on the timer's own thread, so it dismisses through dismissPopupSafely, which
     * moves the work to the UI thread. The delay is 3000 ms.
     */
    private void startPopupTimer() {
        if (popupTimer == null) {
            popupTimer = new Timer();
        }
        if (popupTimerTask == null) {
            popupTimerTask = new TimerTask() {

                @Override
                public void run() {
                    dismissPopupSafely();
                }
            };
        }
        popupTimer.schedule(popupTimerTask, 3000L);
    }

    /**
     * Needs both a loaded stock and non-empty code text; otherwise it shows "请先指定一支股票".
     */
    private boolean checkStockSelected() {
        boolean valid = true;
        if (currentStock == null || StringUtils.isEmpty(codeInput.getText().toString())) {
            valid = false;
            showErrorTip("请先指定一支股票");
        }
        return valid;
    }

    /**
     * Sends an AssetBalanceRequest with money type "0". The 405 branch of resultHandler parses
     * replies with the same class.
     */
    private void queryRepayment() {
        AssetBalanceRequest balanceQuery = new AssetBalanceRequest();
        balanceQuery.setMoneyType("0");
        TradeRequestSender.sendBizRequest(balanceQuery, resultHandler);
    }

    /**
     * The quote is requested only when the field holds at least 6 characters.
     */
    private void requestStockInfoIfReady() {
        if (currentStock != null && codeInput.getText().length() >= 6) {
            sendStockQuery();
        }
    }

    // 请求股票基础信息、涨跌停价和五档行情
    private void sendStockQuery() {
        // Stock, ratio and snapshot requests for the current code go out together.
        synchronized (lock) {
            if (currentStock != null) {
                SecurityCode code = currentStock.getCodeInfo();
                MarketDataMessage stockPacket = new MarketDataMessage();
                stockPacket.setKey(code);
                stockPacket.setFilterType((byte) 72);
                stockPacket.setFilterType((byte) 118);
                MarketSnapshot snapshotPacket = new MarketSnapshot();
                snapshotPacket.setSecurityAndDecode(code);
                RatioReport ratioPacket = new RatioReport();
                ratioPacket.setCode(code);
                // The three requests are sent as one combined packet, and updateStockAndLimit
                // parses its reply as a CombinedPacket.
                CombinedPacket packet = new CombinedPacket();
                packet.addReport(stockPacket);
                packet.addReport(ratioPacket);
                packet.addReport(snapshotPacket);
                WinnerApplication.getInstance().getQuoteMacs().sendRequest(packet, resultHandler);
            }
        }
    }

    /**
     * Records the missing code only while pendingCode is null. requestStockByCode clears it before
     * each request it sends, so it holds the latest code that returned nothing.
     */
    private void handleEmptySearch() {
        if (pendingCode == null) {
            pendingCode = requestCode;
        }
        searchResultView.resetSearch();
    }

    private void unsubscribeLevel2() {
        if (level2Push != null) {
            level2Push.unsubscribe(Level2PushHandler.PushType.ALL);
            level2Push = null;
        }
    }

    /**
     * Setting pendingCode to "" makes it empty, so the next requestStockByCode does not skip by
     * prefix and clears it to null.
     */
    public void resetPage() {
        setStock(null);
        pendingCode = "";
        maxEnableAmount = 0L;
        positionCalc.setAmount(maxEnableAmount);
        pricePanel.bindViews();
        amountPanel.initView();
        enableAmountView.setText("0");
        stockNameView.setText("");
        limitDownPriceView.setText("--");
        limitUpPriceView.setText("--");
    }

    // 根据滚动位置切换展开或收起
    public void onScrollChanged(int l) {
        // Without a stock, the page stays collapsed at scrollThreshold.
        if (currentStock == null) {
            scrollToPosition(0, scrollThreshold);
        } else if (autoScrollEnabled) {
            // For example, with a 600 px threshold: from the top, scrolling to 11 px collapses the
            // page. When collapsed, scrolling back to 589 px or less expands it, while 595 px
            // stays collapsed.
            if (l > 10) {
                autoScrollEnabled = !autoScrollEnabled;
                setAutoScroll(false);
            } else {
                setAutoScroll(true);
            }
        } else {
            if (l < scrollThreshold && ((scrollThreshold - l) > 10)) {
                autoScrollEnabled = !autoScrollEnabled;
                setAutoScroll(true);
            } else {
                setAutoScroll(false);
            }
        }
    }

    /**
     * Runs after a successful order reply. The presenter gets the message, assets and positions
     * are queried again, repayment titles refresh their extras, and onPriceSet runs with the
     * current price.
     */
    protected void onQueryResult(Message msg) {
        submitPresenter.handleMessage(msg);
        // 资产需要更新
        if (!marginState.isAutoFillEnabled()) {
            queryAssets();
        }
        queryStockBalance();
        if (marginState.getGuaranteeTitle().equals("卖券还款")) {
            queryRepayment();
            Analytics.onEvent("500192");
        }
        // 卖券还款、现券还券、买券还券刷新底部列表
        if ((marginState.getGuaranteeTitle().equals("卖券还款") || marginState.getGuaranteeTitle().equals("现券还券")
                || marginState.getGuaranteeTitle().equals("买券还券"))
                && indexFloatingView != null && indexFloatingView.getVisibility() == View.VISIBLE) {
            indexFloatingView.refreshData(2);
        }
        // 更新价格
        onPriceSet(pricePanel.getStringPrice());
    }

    /**
     * Builds the order from the selected account, entrust prop, stock, price and amount, then
     * opens the confirmation with any warning from buildAmountWarning. "现券还券" orders carry no
     * price or limits and show the sell direction.
     */
    protected void onSubmitClicked(View v) {
        if (accountSelector.getSelectedStockAccount() == null) {
            showErrorTip("无可用帐户");
        } else if (validateEntrust()) {
            synchronized (lock) {
                BusinessStock order = new BusinessStock();
                order.setAccount(accountSelector.getSelectedStockAccount().getStockAccountNo());
                order.setExchangeType(accountSelector.getSelectedStockAccount().getExchangeType());
                order.setEntrustProp(entrustSelector.getEntrustProp());
                order.setCode(currentStock.getCode());
                order.setName(currentStock.getName());
                if (!marginState.getGuaranteeTitle().equals("现券还券")) {
                    order.setPrice(pricePanel.getTradeValue());
                    order.setLimitDownPrice(currentStock.getLimitDownPrice());
                    order.setLimitUpPrice(currentStock.getLimitUpPrice());
                } else {
                    submitPresenter.groupA.setVisibility(View.GONE);
                    submitPresenter.groupB.setVisibility(View.GONE);
                    submitPresenter.directionTitleText.setVisibility(View.VISIBLE);
                    submitPresenter.directionText.setVisibility(View.VISIBLE);
                    submitPresenter.directionText.setText("委托卖出");
                }
                // For these titles, a non-limit prop shows the mode row and hides groupA and
                // groupB. "限价委托" shows both groups and hides the mode and direction rows.
                if (marginState.getGuaranteeTitle().equals("担保品买入") || marginState.getGuaranteeTitle().equals("担保品卖出")) {
                    submitPresenter.modeText.setText(entrustSelector.getEntrusPropName());
                    if (!entrustSelector.getEntrusPropName().equals("限价委托")) {
                        submitPresenter.modeText.setVisibility(View.VISIBLE);
                        submitPresenter.modeTitleText.setVisibility(View.VISIBLE);
                        submitPresenter.groupA.setVisibility(View.GONE);
                        submitPresenter.groupB.setVisibility(View.GONE);
                    } else {
                        submitPresenter.groupA.setVisibility(View.VISIBLE);
                        submitPresenter.groupB.setVisibility(View.VISIBLE);
                        submitPresenter.modeText.setVisibility(View.GONE);
                        submitPresenter.modeTitleText.setVisibility(View.GONE);
                        submitPresenter.directionTitleText.setVisibility(View.GONE);
                        submitPresenter.directionText.setVisibility(View.GONE);
                    }
                }
                if (marginState.getGuaranteeTitle().equals("买券还券")) {
                    submitPresenter.directionText.setText("委托买入");
                    submitPresenter.modeText.setText(entrustSelector.getEntrusPropName());
                    if (!entrustSelector.getEntrusPropName().equals("限价委托")) {
                        submitPresenter.modeText.setVisibility(View.VISIBLE);
                        submitPresenter.modeTitleText.setVisibility(View.VISIBLE);
                        submitPresenter.groupA.setVisibility(View.GONE);
                        submitPresenter.groupB.setVisibility(View.GONE);
                    } else {
                        submitPresenter.groupA.setVisibility(View.VISIBLE);
                        submitPresenter.groupB.setVisibility(View.VISIBLE);
                        submitPresenter.modeText.setVisibility(View.GONE);
                        submitPresenter.modeTitleText.setVisibility(View.GONE);
                        submitPresenter.directionTitleText.setVisibility(View.GONE);
                        submitPresenter.directionText.setVisibility(View.GONE);
                    }
                }
                if (marginState.getGuaranteeTitle().equals("卖券还款")) {
                    submitPresenter.directionText.setText("委托卖出");
                    submitPresenter.modeText.setText(entrustSelector.getEntrusPropName());
                    if (!entrustSelector.getEntrusPropName().equals("限价委托")) {
                        submitPresenter.modeText.setVisibility(View.VISIBLE);
                        submitPresenter.modeTitleText.setVisibility(View.VISIBLE);
                        submitPresenter.groupA.setVisibility(View.GONE);
                        submitPresenter.groupB.setVisibility(View.GONE);
                    } else {
                        submitPresenter.groupA.setVisibility(View.VISIBLE);
                        submitPresenter.groupB.setVisibility(View.VISIBLE);
                        submitPresenter.modeText.setVisibility(View.GONE);
                        submitPresenter.modeTitleText.setVisibility(View.GONE);
                        submitPresenter.directionTitleText.setVisibility(View.GONE);
                        submitPresenter.directionText.setVisibility(View.GONE);
                    }
                }
                order.setAmount(amountPanel.getTradeValue());
                String warning = buildAmountWarning();
                if (StringUtils.isEmpty(warning)) {
                    submitPresenter.show(v, order);
                } else {
                    // The warning text is followed by "委托可能不会成功".
                    submitPresenter.showWithMessage(v, order, warning + "委托可能不会成功");
                }
            }
        }
    }

    /**
     * Called with each order the presenter returns.
     */
    protected abstract void onOrderPrepared(BusinessStock order);

    /**
     * Receives the replies that dispatchMessage does not route itself.
     */
    protected abstract void onResponse(ResponseMessage response);

    /**
     * The returned event id is stored as pending, so resultHandler passes error replies for it to
     * the presenter.
     */
    protected void submitRequest(ArmoPacket request) {
        submitPresenter.setPending(TradeRequestSender.sendBizRequestD(request, resultHandler));
    }

    /**
     * Updates the five-level table, the chart and the last price for the current stock. When no
     * stock or no data is present, the page unregisters itself.
     */
    @Override
    public void onQuotePush(MainPushData data) {
        synchronized (lock) {
            if (currentStock != null && data != null) {
                if (data.loadSecurity(currentStock.getCodeInfo())) {
                    // Level2行情下不刷新五档
                    if ((!level2Certified || !stockSpecial) && fivePriceView != null) {
                        Stock stock = new Stock(currentStock.getCodeInfo());
                        stock.setPrevClose(currentStock.getPrevPrice());
                        fivePriceView.updateFivePrices(stock, (MarketSnapshot) data);
                    }
                    if (timeSharingChart != null) {
                        timeSharingChart.setAutoData(data);
                    }
                    currentStock.setNewPrice(data.getClosePrice());
                }
            } else {
                QuotePushManager.unregisterListener(this);
            }
        }
    }

    /**
     * Called with the price text after price edits on the six trading titles, after account
     * changes and order replies, and with "1" or "" in the prop and list cases.
     */
    protected abstract void onPriceSet(String price);

    /**
     * Called after each quote reply that contains a snapshot; updateStockAndLimit fixes the
     * argument order.
     */
    protected abstract void onEntrustInfoReady(String priceA, String amountA, String priceB, String amountB,
                                               String balance);

    /**
     * true scrolls to the top and false scrolls to scrollThreshold.
     */
    public void setAutoScroll(boolean enable) {
        if (enable) {
            scrollToPosition(0, 0);
        } else {
            scrollToPosition(0, scrollThreshold);
        }
    }

    /**
     * scrollThreshold and level2Certified are set before initViews, which uses the certification
     * to pick the price table.
     */
    @Override
    protected void initView() {
        inflateLayout();
        scrollThreshold = StringUtils2.dpToPx(200.0F);
        // 获取Level2认证状态
        level2Certified = Level2Certification.getOrCreate(context).isCertified();
        initViews();
    }

    /**
     * Routes by function id: 36862 goes to the quote parser, 217 to search handling with the time
     * since requestStockByCode, 403 to the hold list, and the rest to onResponse.
     */
    protected void dispatchMessage(ResponseMessage msg) {
        if (msg != null) {
            if (msg.getFunctionId() == 36862) {
                updateStockAndLimit(msg);
            } else if (msg.getFunctionId() == 217) {
                Analytics.trackEventWithValue("search_stock", null, (int) (System.currentTimeMillis() - searchStartTime));
                handleSearchResult(msg);
            } else if (msg.getFunctionId() == 403) {
                updateStockHold(msg);
            } else {
                onResponse(msg);
            }
        }
    }

    /**
     * Moves focus to tvRemoveFocus so no input keeps it, loads any stock passed in the bundle,
     * resumes pushes and Level2, and refreshes balances and lists.
     */
    @Override
    protected void activate() {
        super.activate();
        codeInput.clearFocus();
        tvRemoveFocus.setFocusable(true);
        tvRemoveFocus.setFocusableInTouchMode(true);
        tvRemoveFocus.requestFocus();
        tvRemoveFocus.requestFocusFromTouch();
        pricePanel.clearEditFocus();
        amountPanel.clearEditFocus();

        loadBundleCode();
        if (currentStock != null) {
            QuotePushManager.registerListener(this);
        }
        if (level2Certified && stockSpecial) {
            subscribeLevel2();
        }
        if (level2Callback != null) {
            level2Callback.start();
        }
        queryStockBalance();
        if (indexFloatingView != null && indexFloatingView.getVisibility() == View.VISIBLE) {
            indexFloatingView.refreshData(2);
        }
        if (!marginState.isAutoFillEnabled()) {
            queryAssets();
        }
    }

    /**
     * Suppressed while the page is inactive.
     */
    protected void showErrorTip(String message) {
        if (isActive()) {
            errorTip.showMessage(message);
        }
    }

    /**
     * Inflates into the page itself; onLayout and initViews use rootView.
     */
    protected void inflateLayout() {
        rootView = inflate(getContext(), R.layout.trade_margin_business_page, this);
    }

    /**
     * 根据代码查询股票
     */
    protected void requestStockByCode(String code) {
        // 已确认无结果的前缀不再重复请求
        if (!StringUtils.isEmpty(pendingCode) && code.startsWith(pendingCode)) {
            // For example, after "123" found nothing, typing "1234" only resets the list, while
            // typing "12" sends a request.
            searchResultView.resetSearch();
        } else {
            if (pendingCode != null) {
                pendingCode = null;
            }
            // handleSearchResult compares single matches against requestCode.
            requestCode = code;
            searchStartTime = System.currentTimeMillis();
            HandlerMessenger.sendMessage(code, resultHandler);
        }
    }

    /**
     * Counts integer digits by dividing by 10 while the value is above 1, so an exact power of ten
     * counts one fewer; 100 gives 2. For example, 123456789.5 gives 1.23亿, 56789.12 gives 56789,
     * and 1234.5 stays 1234.5. Empty or null text is returned as it is.
     */
    public String abbreviateVolume(String vol) {
        String newVol = vol;
        if (!TextUtils.isEmpty(vol)) {
            double volume = Double.parseDouble(vol);
            double resultVolume = volume;

            int mLength = 0;
            while (resultVolume > 1) {
                resultVolume = resultVolume / 10;
                mLength++;
            }

            if (mLength > 7) { // 整数超过7位时以亿为单位，截取两位小数
                String vol2 = String.valueOf(volume / 1E08);
                int dotIndex = vol2.indexOf(".");
                // Cuts to two decimals without rounding; for example, 1.23456 becomes 1.23.
                if (dotIndex != -1 && dotIndex + 3 < vol2.length()) {
                    newVol = vol2.substring(0, dotIndex + 3);
                } else {
                    newVol = vol2;
                }
                newVol += "亿";
            } else if (mLength > 4) { // 整数超过4位时去掉小数部分
                int dotIndex = vol.indexOf(".");
                if (dotIndex != -1) {
                    newVol = vol.substring(0, dotIndex);
                } else {
                    newVol = "" + volume;
                }
            } else {
                newVol = "" + volume;
            }
        }
        return newVol;
    }

    /**
     * Runs on the UI thread because the popup timer calls it from its own thread. Dismissing a
     * window that is no longer attached can throw IllegalArgumentException, which is logged.
     */
    protected void dismissPopupSafely() {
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
     * Works like abbreviateVolume without the middle case, so 56789.12 stays 56789.12 while
     * 123456789.5 still gives 1.23亿.
     */
    public String formatVolume(String vol) {
        String newVol = vol;
        if (!TextUtils.isEmpty(vol)) {
            double volume = Double.parseDouble(vol);
            double resultVolume = volume;

            int mLength = 0;
            while (resultVolume > 1) {
                resultVolume = resultVolume / 10;
                mLength++;
            }

            if (mLength > 7) { // 整数超过7位时以亿为单位，截取两位小数
                String vol2 = String.valueOf(volume / 1E08);
                int dotIndex = vol2.indexOf(".");
                if (dotIndex != -1 && dotIndex + 3 < vol2.length()) {
                    newVol = vol2.substring(0, dotIndex + 3);
                } else {
                    newVol = vol2;
                }
                newVol += "亿";
            } else {
                newVol = "" + volume;
            }
        }
        return newVol;
    }

    /**
     * Needs a loaded stock, a price unless the title is "现券还券", and an amount. It shows the error
     * for the first missing item only.
     */
    protected boolean validateEntrust() {
        boolean validated = false;
        boolean selected = checkStockSelected();
        if (selected && StringUtils.isEmpty(pricePanel.getTradeValue()) && !marginState.getGuaranteeTitle().equals("现券还券")) {
            showErrorTip("请设置交易价格");
            selected = false;
        }
        if (selected && StringUtils.isEmpty(amountPanel.getTradeValue())) {
            showErrorTip("请设置交易数量");
        } else {
            validated = selected;
        }
        return validated;
    }

    /**
     * Mirrors activate: it closes the popups, stops pushes and Level2, and then runs the base
     * deactivation.
     */
    @Override
    protected void deactivate() {
        Log.e("Trade", "onStop");
        dismissPopupSafely();
        if (searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
        if (currentStock != null) {
            QuotePushManager.unregisterListener(this);
        }
        if (level2Certified && stockSpecial) {
            unsubscribeLevel2();
        }
        if (level2Callback != null) {
            level2Callback.stop();
        }
        super.deactivate();
    }

    /**
     * Returns a list holding the current stock's code, or an empty list when none is loaded.
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        ArrayList<SecurityCode> infos = new ArrayList<SecurityCode>();
        synchronized (lock) {
            if (currentStock != null) {
                infos.add(currentStock.getCodeInfo());
            }
            return infos;
        }
    }

    /**
     * Skipped when there is no trade session; the position reply comes back through resultHandler.
     */
    protected void queryStockBalance() {
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getSession();
        if (clientSession != null) {
            TradeRequestSender.sendStockPositionRequest(resultHandler, null, clientSession.isRightType3());
        }
    }

    /**
     * On the first changed layout, splits rootView's height between the trade area and the lists
     * by detailHeight to 155. For example, a 1000 px root gives 467 and 532 px with 136, and 563
     * and 436 px with 200.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed && !layoutDone) {
            rootHeight = rootView.getMeasuredHeight();
            // 按比例分配交易区与下方列表的高度
            if (rootHeight > 0) {
                ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
                params.height = rootHeight * detailHeight / (detailHeight + 155);
                mainLayout.setLayoutParams(params);
                ViewGroup.LayoutParams holdParams = fzStockHoldList.getLayoutParams();
                holdParams.height = rootHeight * 155 / (detailHeight + 155);
                fzStockHoldList.setLayoutParams(holdParams);
                ViewGroup.LayoutParams floatingParams = indexFloatingView.getLayoutParams();
                floatingParams.height = rootHeight * 155 / (detailHeight + 155);
                indexFloatingView.setLayoutParams(floatingParams);
            }
            int titleHeight = titleLayout.getMeasuredHeight();
            int searchCodeHeight = codeInput.getMeasuredHeight();
            if (searchCodeHeight > 0 && titleHeight > 0) {
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) searchResultView.getLayoutParams();
                param.topMargin = titleHeight + searchCodeHeight;
                searchResultView.setLayoutParams(param);
            }
            fenshiLayout.setVisibility(View.VISIBLE);
            layoutDone = true;
        }

        super.onLayout(changed, l, t, r, b);
        // Without a stock, a page scrolled more than 10 px above scrollThreshold is pushed back to
        // the collapsed position.
        if (currentStock == null && scrollLayout != null && scrollLayout.getScrollY() < scrollThreshold - 10) {
            setAutoScroll(false);
        }
    }

    /**
     * sendAnalytics measures order reply time from this value.
     */
    public void setBuyStartTime(long startTime) {
        buyStartTime = startTime;
    }

    /**
     * Also sets the asset label. A later setMarginState overwrites that label, so whichever call
     * comes last wins.
     */
    public void setIsFinancingPage(int is) {
        financingMode = is;
        assetLabel = "可用保证金";
    }

    /**
     * Sets the same asset label as setIsFinancingPage, with the same ordering rule against
     * setMarginState.
     */
    public void setIsMarriagePage(int is) {
        marriageMode = is;
        assetLabel = "可用保证金";
    }

    /**
     * Parses the limits from the ratio report's text when isTradable() is false and the code is
     * not limit-exempt. Otherwise it stores 9999.99 and 0.0 as bounds and shows the no_data
     * string.
     */
    protected void setLimitUpAndLimitDownPrice(RatioReport packet) {
        synchronized (lock) {
            if (currentStock != null) {
                if (!currentStock.isTradable() && !StringUtils2.isLimitExempt(currentStock.getCodeInfo())) {
                    currentStock.setLimitUpPrice(Float.parseFloat(packet.getValueBText()));
                    currentStock.setLimitDownPrice(Float.parseFloat(packet.getValueCText()));
                    limitUpPriceView.setText(packet.getValueBText());
                    limitDownPriceView.setText(packet.getValueCText());
                } else {
                    currentStock.setLimitUpPrice(9999.99F);
                    currentStock.setLimitDownPrice(0.0F);
                    limitUpPriceView.setText(R.string.no_data);
                    limitDownPriceView.setText(R.string.no_data);
                }
                if (currentStock.isTradable() && level2Certified && stockSpecial) {
                    tenPriceView.setIsUpDownLimitExist(false);
                }
            }
        }
    }

    /**
     * Must run before initView. It sets the available label, the asset label (extra info, or
     * "可用资金" when there is none) and, for "卖券还款", the larger trade area.
     */
    public void setMarginState(MarginState any) {
        marginState = any;
        buyLabel = marginState.getAvailableLabel();
        if (marginState.getExtraInfo() != null) {
            assetLabel = marginState.getExtraInfo();
        } else {
            assetLabel = "可用资金";
        }
        // 卖券还款页面调整交易区高度比例
        if (marginState.getGuaranteeTitle().equals("卖券还款")) {
            detailHeight = 200;
        }
    }

    /**
     * Loads a code as a list pick, so the reply is matched by name, and refreshes assets when
     * auto-fill is off.
     */
    public void setQueryResult(String code) {
        searchByHistory = false;
        searchByResult = true;
        setSearchCode(code);
        if (!marginState.isAutoFillEnabled()) {
            queryAssets();
        }
    }

    /**
     * Keeps the integer part, so "1200.00" gives 1200, and empty text gives 0. The value feeds the
     * label, the position calculator and buildAmountWarning.
     */
    protected void setStockEnableAmount(String enableAmount) {
        if (!StringUtils.isEmpty(enableAmount)) {
            if (enableAmount.contains(".")) {
                maxEnableAmount = Long.parseLong(enableAmount.substring(0, enableAmount.indexOf('.')));
            } else {
                maxEnableAmount = Long.parseLong(enableAmount);
            }
        } else {
            maxEnableAmount = 0L;
        }
        enableAmountView.setText(String.valueOf(maxEnableAmount));
        positionCalc.setAmount(maxEnableAmount);
    }

    /**
     * Receives Level2 authorization events for the page and is the callback that the push handler
     * and level2Access pass data to.
     */
    private class Level2Callback extends Level2Base {
        public Level2Callback(Activity context) {
            super(context);
        }

        /**
         * Drops the push subscription when Level2 is in use for the current stock; the authorized
         * argument is not read.
         */
        @Override
        protected void onAuthResult(boolean authorized) {
            if (level2Certified && stockSpecial) {
                unsubscribeLevel2();
            }
        }

        /**
         * Stores the status and switches tables once both exist. The quote detail request is
         * posted through resultHandler so it runs on that handler's thread.
         */
        @Override
        protected void onAuthStatus(boolean authorized) {
            level2Certified = authorized;
            if (fivePriceView != null && tenPriceView != null) {
                if (level2Certified && stockSpecial) {
                    switchStockView(false);
                    if (currentStock != null) {
                        resultHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                queryQuoteDetail();
                            }
                        });
                    }
                } else {
                    switchStockView(true);
                }
            }
        }
    }
}
