/*
 * An abstract trading tab page that takes a stock order, shows the stock's quote and submits the
 * order. A stock arrives either from the page bundle or from the entrust view's status listener.
 * setStockInfo then sends a combined quote request; its reply comes back through uiHandler and
 * dispatchMessage and fills the entrust fields and the five-price table. When level2 is both
 * enabled and certified, a ten-price view replaces the five-price view and is fed by a detail
 * request and a push subscription, which clearing, deactivation or lost certification drop. Orders
 * go from the subclass's submitEntrust through a confirm dialog and sendOrder to onSubmitResult,
 * with the submit button disabled in between.
 */
package com.cylelor.trade.buystock;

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

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.entrust.EntrustView;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply submitEntrust, setEntrustAmount and fillEntrustFields. activate registers the
 * quote listener and level2 work that deactivate releases.
 */
@SuppressLint("ViewConstructor")
public abstract class BuyStockView extends BaseTabPage implements
        QuoteListener {
    protected FivePriceInfoView fivePriceView;
    protected EntrustView entrustView;
    protected TenPriceInfoView tenPriceView;
    protected TitleListView titleList;
    protected TitleListAdapter titleAdapter;
    protected Stock stockInfo;
    /**
     * A preset price from the bundle, kept as text. setStockInfo writes it into the entrust view
     * once and then nulls it; null means no preset price.
     */
    protected String stockPrice;
    /**
     * Read only by onPriceInput.
     */
    protected boolean amountEnabled = true;
    /**
     * The last ratio report accepted by updateQuoteInfo, which getPriceWarning checks prices
     * against. It stays null until the first quote reply.
     */
    protected RatioReport quoteInfo;
    /**
     * Appended to the confirm message as the direction line; an empty text leaves that line out.
     */
    protected String directionText = "委托买入";
    /**
     * uiHandler sends replies with this id to onSubmitResult and re-enables the button first;
     * every other reply goes to dispatchMessage.
     */
    protected int submitFunctionId = 302;
    /**
     * Replies with this id are shown in the title list by showQueryResult.
     */
    protected int queryFunctionId = 403;
    /**
     * handleEntrustReply passes the reply's unit to the entrust view only when this is "1" or "2".
     */
    protected String entrustDirection = "1";
    /**
     * Rows of the last query reply, built in showQueryResult and read by onTitleItemSelected; null
     * before any query reply.
     */
    protected QueryResponse paramStore;
    protected EntrustQueryProvider entrustHelper;
    protected String confirmText;

    /**
     * level2相关
     */
    private boolean level2Enabled = true;
    /**
     * Set in initView and updated by onAuthStatus; together with level2Enabled it decides which
     * price view is shown and whether level2 requests are made.
     */
    private boolean level2Certified = false;
    /**
     * The current push subscription. Both subscribeLevel2Push and unsubscribeLevel2 unsubscribe
     * and null the previous one, so at most one is held.
     */
    private Level2PushHandler<Level2Store> level2PushHandler = null;
    private QuoteResponseHandler level2Handler = null;
    private Level2Callback level2Callback = null;

    /**
     * Only plain item clicks act; menu clicks are ignored.
     */
    private OnItemMenuClickListener titleMenuListener = new OnItemMenuClickListener() {
        @Override
        public void onMenuItemClick(TitleListAdapter adapter, MenuItem2 item,
                                    int groupPos, int childPos) {
        }

        @Override
        public void onItemClick(int position) {
            onTitleItemSelected(position);
        }
    };

    /**
     * Turns level2 authorisation events into subscription and view changes on this page.
     */
    private class Level2Callback extends Level2Base {
        public Level2Callback(Activity activity) {
            super(activity);
        }

        @Override
        protected void onAuthResult(boolean authed) {
            // Drops the subscription only while level2 was in use; the certified flag itself is
            // changed in onAuthStatus.
            if (level2Enabled && level2Certified) {
                unsubscribeLevel2();
            }
        }

        @Override
        protected void onAuthStatus(boolean status) {
            // On a false status the subscription is dropped before the flag changes, even when the
            // views are not inflated yet.
            if (!status) {
                unsubscribeLevel2();
            }
            level2Certified = status;
            // Before initView has found the views only the flag is recorded, and initView later
            // picks the view from it.
            if (fivePriceView == null || tenPriceView == null) {
                return;
            }
            if (level2Certified && level2Enabled) {
                switchPriceView(false);
                if (stockInfo != null) {
                    // The detail request is posted to uiHandler rather than made inside the
                    // callback.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestDetailQuote();
                        }
                    });
                }
            } else {
                switchPriceView(true);
            }
        }
    }
    /**
     * Exactly one of the two price views stays visible; true shows the five-price view.
     */
    private void switchPriceView(boolean useFivePrice) {
        if (useFivePrice) {
            fivePriceView.setVisibility(VISIBLE);
            tenPriceView.setVisibility(GONE);
        } else {
            tenPriceView.setVisibility(VISIBLE);
            fivePriceView.setVisibility(GONE);
        }
    }
    private Context context;
    /**
     * The context must be an Activity, because initLevel2Helpers casts it to one.
     */
    public BuyStockView(Context context, TabPageController tabController) {
        super(context, tabController);
        this.context = context;
        initLevel2Helpers();
    }
    /**
     * Only the confirm button with id trade_ok_btn starts a submit.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.trade_ok_btn:
                    submitEntrust();
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * A resolved stock starts the quote load. A code change clears the stock but keeps the price,
     * and an account change goes to onCodeChanged.
     */
    private HsTradeNormalEntrustView.StatusChangedListener statusListener = new HsTradeNormalEntrustView.StatusChangedListener() {
        @Override
        public void onStockResolved(Stock stock) {
            setStockInfo(stock);
        }

        @Override
        public void onPriceChanged(String num) {
            onPriceInput(num);
        }

        @Override
        public void onError(String num) {
            onAmountChanged(num);
        }

        @Override
        public void onCodeChanged() {
            clearStock(false);
        }

        @Override
        public void onAccountChanged(String newAccount) {
            BuyStockView.this.onCodeChanged(newAccount);
        }
    };
    /**
     * Every server reply and every deferred UI update on this page runs through this handler.
     */
    protected ResponseHandler uiHandler = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            ResponseMessage bizMsg = (ResponseMessage) msg.obj;
            if (bizMsg.getFunctionId() == submitFunctionId) {
                setEntrustEnable(true);
                onSubmitResult(bizMsg);
            } else {
                BuyStockView.this.dispatchMessage(bizMsg);
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage msg) {
            String err = msg.getErrorInfo();
            // A reply with a valid error text goes to onErrorMessage; any other reply goes to
            // onDataError.
            if (err != null && StringUtils2.isValidMessage(err)) {
                onErrorMessage(msg);
            } else {
                onDataError(msg);
            }
        }

        @Override
        protected void onErrorMessage(ResponseMessage msg) {
            // Id 7766 is shown with showMessage, 819206 shows nothing, and any other id gets a
            // toast. In every case onComplete then unlocks the submit button.
            if (msg.getFunctionId() == 7766) {
                StringUtils2.showMessage(msg.getErrorMessage());
            } else if (819206 != msg.getFunctionId()) {
                showToast(msg.getErrorMessage());
            }
            this.onComplete();
        }

        @Override
        public void onComplete() {
            // Without this step a failed reply would leave the button disabled after a dialog or
            // send had disabled it.
            if (false == getEntrustEnable()) {
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        setEntrustEnable(true);
                    }

                });
            }
        }
    };
    private Button submitButton;

    /**
     * An enable value of 0 gives the red background and any other value gives the green one; the
     * text colour is white either way.
     */
    protected final void updateSubmitButton(int enable, String text) {
        int bg = enable == 0 ? R.drawable.t_trade_red_btn
                : R.drawable.t_trade_green_btn;
        submitButton.setBackgroundResource(bg);
        submitButton.setText(text);

        submitButton.setTextColor(this.getResources().getColor(R.color.white));
    }

    /**
     * The submit button is disabled while the dialog is open. Cancel and back both re-enable it.
     * OK sends the packet, and the button then stays disabled until the reply handler enables it
     * again.
     */
    protected void showSubmitConfirm(final ArmoPacket packet) {
        setEntrustEnable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.tradeconfirm_dialog_title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Guards against double taps, so one dialog sends the order at most once.
                    private boolean clicked = false;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clicked) {
                            return;
                        }
                        clicked = true;
                        dialog.dismiss();
                        sendOrder(packet);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setEntrustEnable(true);
                    }

                }).setIcon(
                        android.R.drawable.ic_menu_agenda);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setEntrustEnable(true);
            }
        });
        String message = getSubmitConfirmMessage();
        // The limit-price warning is added only for code types where usesTurnoverRatio holds.
        if (stockInfo != null
                && StringUtils2.usesTurnoverRatio(stockInfo.getCodeType())) {
            message = message + '\n' + getPriceWarning(entrustView.getPrice());
        }
        LinearLayout layout = new LinearLayout(getContext());

        // MATCH_PARENT for both width and height, with weight 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(5, 5, 5, 5);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setPadding(20, 10, 10, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(0xfff8f8f8);
        layout.addView(textView);
        builder.setView(layout);
        builder.show();

    }

    /**
     * Stores the ratio for getPriceWarning and shows its B and C texts as the limit prices in the
     * five-price view. Overridable by subclasses.
     */
    protected void updateQuoteInfo(MarketSnapshot marketSnapshotPacket,
                                   RatioReport ratio) {
        quoteInfo = ratio;
        fivePriceView.setLimitPrices(ratio.getValueBText(), ratio.getValueCText());
    }

    private void initLevel2Helpers() {
        level2Callback = new Level2Callback((Activity) context);
        level2Handler = new QuoteResponseHandler(level2Callback);
    }

    private void loadStockFromBundle() {
        Bundle bundle = getBundle();
        // A missing key reads as 0. Any value at or below 0.00001 counts as no preset price; for
        // example 12.5 becomes "12.5" and an absent key becomes null.
        float buyInPrice = (float) bundle
                .getDouble("stock_price_key");
        if (buyInPrice > 0.00001f) {
            stockPrice = buyInPrice + "";
        } else {
            stockPrice = null;
        }
        // Each key is removed once read, so a later activate does not apply the same stock or
        // price again.
        bundle.remove("stock_price_key");
        // stock_key wins over stock_code. A full stock sets both exchange type and code, while a
        // bare code sets only the code.
        if (bundle.containsKey("stock_key")) {
            stockInfo = (Stock) bundle
                    .get("stock_key");
            bundle.remove("stock_key");
            if (stockInfo != null) {
                if (this.entrustView instanceof TradeHKEntrustView) {
                    ((TradeHKEntrustView) this.entrustView).setIsFromOther(true);
                }
                this.entrustView.setExchangeType("" + stockInfo.getCodeType());
                this.entrustView.setCode(stockInfo.getCode());
            }
        } else {
            if (bundle.containsKey("stock_code")) {
                if (this.entrustView instanceof TradeHKEntrustView) {
                    ((TradeHKEntrustView) this.entrustView).setIsFromOther(true);
                }
                String code = bundle.getString("stock_code");
                bundle.remove("stock_code");
                this.entrustView.setCode(code);
            }
        }
        // Registered even without a stock; onQuotePush ignores pushes while stockInfo is null.
        QuotePushManager.registerListener(this);
    }

    @Override
    public void onDeactivated() {
    }

    @Override
    public void onQuotePush(final MainPushData packetEx) {
        if ((packetEx == null) || (packetEx.getPacket() == null)) {
            return;
        }
        if (stockInfo == null) {
            return;
        }
        // The checks are repeated inside the runnable because the stock may be cleared before it
        // runs.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (packetEx == null) {
                    return;
                }
                if (stockInfo == null) {
                    return;
                }
                SecurityCode security = stockInfo.getSecurity();
                if (security == null) {
                    return;
                }
                // 只关注当前Code的推送
                if (!packetEx.loadSecurity(security)) {
                    return;
                }
                // The change ratio is recomputed from the previous close that handleEntrustReply
                // stored from the ratio report.
                stockInfo.setChangeRatio(packetEx
                        .formatDeviation(stockInfo.getPrevClose()));
                fivePriceView.updateFivePrices(stockInfo, (MarketSnapshot) packetEx);
            }
        });
    }

    /**
     * The preset price is applied only once. The detail quote is requested only with level2 in
     * use, while the normal quote is always requested; a null stock clears the page instead.
     */
    protected void setStockInfo(Stock stock) {
        stockInfo = stock;
        if (!StringUtils2.isEmpty(stockPrice)) {
            entrustView.setPrice(stockPrice);
            stockPrice = null;
        }
        if (stockInfo != null) {
            if (level2Certified && level2Enabled) {
                requestDetailQuote();
            }
            requestStockData();
        } else {
            clearStock(false);
        }
    }

    protected void onCodeChanged(String account) {
    }

    /**
     * handleEntrustReply passes, in this order, texts formatted from buy price 1, sell price 1,
     * close price, open price and the previous close.
     */
    protected abstract void fillEntrustFields(String code, String name, String amount,
                                              String price, String prevClose);

    /** A price text as a number; "--", an empty or another non-numeric text gives 0. */
    protected static float parseOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0f;
        }
    }

    // 清理股票信息
    protected void clearStock(final boolean cleanPrice) {
        // The five-price table is cleared only if a stock was set. cleanPrice goes to setLoading
        // and is true after a successful submit and false on a code change.
        if (stockInfo != null) {
            stockInfo = null;
            fivePriceView.clearPrices();
        }
        if (tenPriceView != null) {
            tenPriceView.reset();
        }
        if (level2Enabled && level2Certified) {
            unsubscribeLevel2();
        }
        entrustView.setLoading(cleanPrice);
    }

    /**
     * Hook for replies that dispatchMessage does not route itself; its result becomes
     * dispatchMessage's result.
     */
    protected boolean handleOtherMessage(ResponseMessage bizMsg) {
        return false;
    }

    /**
     * A replacement layout must contain every view id that initView looks up.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.trade_stock_buystock_page, this);
    }

    @Override
    protected void initView() {
        // Certification is read before the views exist, so that the price view chosen later in
        // this method matches it.
        level2Certified = Level2Certification.getOrCreate(context).isCertified();
        entrustHelper = TradeFactory.createTradeCallback("");
        inflateLayout();
        entrustView = (EntrustView) this.findViewById(R.id.tradenormalentrustview);
        entrustView.setStatusChangedListener(statusListener);
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        if (scrollView != null)
            keyBoard.setScrollView(scrollView);
        // keyBoard comes from the base page and is shared with the entrust view.
        this.entrustView.setKeyBoard(this.keyBoard);

        fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
        tenPriceView = (TenPriceInfoView) findViewById(R.id.level2_five_price_info_view);
        fivePriceView.setTableRowBackground(R.drawable.bg_trade_new_price_row);
        tenPriceView.setTableRowBackground(R.drawable.bg_trade_new_price_row);
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(final String price, int which) {
                if (stockInfo == null) {
                    return;
                }
                try {
                    // The parse only validates the text; non-numeric cells such as "--" leave the
                    // price unchanged.
                    Double.parseDouble(price);
                    entrustView.setPrice(price);
                } catch (Exception e) {
                }
            }

        });
        tenPriceView.setPriceSelectedListener(new TenPriceInfoView.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int which) {
                if (stockInfo == null) {
                    return;
                }
                try {
                    Double.parseDouble(price);
                    entrustView.setPrice(price);
                } catch (Exception e) {

                }
            }
        });
        submitButton = (Button) findViewById(R.id.trade_ok_btn);
        submitButton.setOnClickListener(okClickListener);
        fivePriceView.setDarkBg(false);
        tenPriceView.setDarkBg(false);

        // The ten-price view must be registered before any level2 data arrives through the
        // callback.
        level2Callback.register(tenPriceView);
        switchPriceView(!level2Certified || !level2Enabled);
        // Runs after the views are found, because it writes the code into entrustView.
        loadStockFromBundle();
        titleList = (TitleListView) findViewById(R.id.trade_titlelist);
        titleAdapter = new TitleListAdapter(getContext());
        titleList.setAdapter(titleAdapter);
        titleList.setOnItemMenuClickListener(titleMenuListener);
    }

    /**
     * Splits the combined quote reply into sub-packets and uses only those that match the current
     * stock.
     */
    private void handleEntrustReply(ResponseMessage bizMsg) {
        if (stockInfo == null) {
            return;
        }
        QuotePushManager.registerListener(this);
        CombinedPacket message = new CombinedPacket(bizMsg.getData());
        int childCount = message.getSubPacketCount();
        if (childCount <= 0) {
            return;
        }
        MarketSnapshot marketSnapshotPacket = null;
        RatioReport ratio = null;
        // If several snapshots or ratio reports arrive, the last of each kind is kept.
        for (int i = 0; i < childCount; i++) {
            BasePacket packet = MessageFactory.parse(message.getSubPacket(i));
            if (packet instanceof MarketDataMessage) {
                MarketDataMessage priceInfo = (MarketDataMessage) packet;
                if (priceInfo != null && priceInfo.getPacket() != null
                        && priceInfo.selectKey(stockInfo.getSecurity())) {
                    // A unit of 0 is not passed on.
                    int buyInPrice = priceInfo.getUnit();
                    if (buyInPrice != 0) {
                        if (this.entrustDirection.equals("2")
                                || this.entrustDirection.equals("1")) {
                            this.entrustView
                                    .showMessage(buyInPrice,
                                            this.entrustDirection);
                        }
                    }
                }
            } else if (packet instanceof MarketSnapshot) {
                marketSnapshotPacket = (MarketSnapshot) packet;
                if (stockInfo != null) {
                    marketSnapshotPacket.setSecurityAndDecode(stockInfo.getSecurity());
                }
            } else if (packet instanceof RatioReport) {
                ratio = (RatioReport) packet;
            }
        }

        // The ratio is used only when it decodes for this security. Setting prevClose here means
        // the previous-close text below comes from this same reply.
        if (ratio != null && ratio.setSecurityAndDecode(stockInfo.getSecurity())) {
            stockInfo.setPrevClose(ratio.getValueA());
            updateQuoteInfo(marketSnapshotPacket, ratio);
        }
        SecurityCode security = stockInfo.getSecurity();
        // The fields and the table change only when the reply held a snapshot.
        if (marketSnapshotPacket != null) {
            String amountString = StringUtils2.formatValue(security,
                    marketSnapshotPacket.getBuyPrice1());
            String canUseAmountString = StringUtils2.formatValue(security,
                    marketSnapshotPacket.getSellPrice1());
            String maxBuyAmountString = StringUtils2.formatValue(
                    security, marketSnapshotPacket.getClosePrice());
            String maxWithDrawNoString = StringUtils2.formatValue(
                    security, marketSnapshotPacket.getOpenPrice());
            String prevClose = StringUtils2.formatValue(security, stockInfo.getPrevClose());
            fillEntrustFields(amountString, canUseAmountString,
                    maxBuyAmountString, maxWithDrawNoString, prevClose);
            fivePriceView.updateFivePrices(stockInfo, marketSnapshotPacket);
        }
    }

    public void onAmountChanged(String num) {
    }

    /**
     * Id 36862 goes to handleEntrustReply and queryFunctionId goes to showQueryResult; both return
     * false. Only handleOtherMessage's result is returned as is.
     */
    protected boolean dispatchMessage(ResponseMessage msg) {
        if (msg.getFunctionId() == 36862) {
            handleEntrustReply(msg);
        } else if (msg.getFunctionId() == this.queryFunctionId) {
            showQueryResult(msg);
        } else {
            return handleOtherMessage(msg);
        }
        return false;
    }

    @Override
    protected void activate() {
        super.activate();
        // Reading the bundle again applies a stock or price passed in while the page was inactive.
        loadStockFromBundle();
        if (stockInfo != null) {
            QuotePushManager.registerListener(this);
        }
        if (level2Enabled) {
            if (level2Certified) {
                subscribeLevel2Push();
            }
        }
        if (level2Callback != null) {
            level2Callback.start();
        }
        // Sends the position request for the current session.
        this.refreshQuote();
    }

    @Override
    protected void deactivate() {
        // 清除level2订阅
        if (level2Enabled) {
            if (level2Certified) {
                unsubscribeLevel2();
            }
        }
        if (level2Callback != null) {
            level2Callback.stop();
        }
        super.deactivate();
        QuotePushManager.unregisterListener(this);
    }

    /**
     * Does nothing when no subscription is held, so repeated calls do no harm.
     */
    private void unsubscribeLevel2() {
        if (level2PushHandler != null) {
            level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            level2PushHandler = null;
        }
    }
    /**
     * The request key is the security code, a dot and the market prefix, with 10 as the second
     * parameter. The push subscription is renewed after the request is sent.
     */
    private void requestDetailQuote() {
        if (stockInfo != null) {
            Map<String, Object> param = new HashMap<>();
            String code = stockInfo.getSecurity().getCode() +
                    "." + stockInfo.getMarketPrefix();
            param.put(Level2Access.PARAM1, code);
            param.put(Level2Access.PARAM2, 10);
            new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL).
                    setParams(param).setHandler(level2Handler).build().execute();
            subscribeLevel2Push();
        }

    }

    /**
     * Any existing subscription is dropped before the new one is made. Only QUOTE pushes are
     * subscribed, although order-list routing is also defined.
     */
    private void subscribeLevel2Push() {
        if (stockInfo == null || stockInfo.getSecurity() == null) {
            return;
        }
        final String pushId = stockInfo.getSecurity().getCode() +
                "." + stockInfo.getMarketPrefix();
        if (level2PushHandler != null) {
            level2PushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            level2PushHandler = null;
        }
        // Quote and order-list packers are turned into a Level2Store by level2Callback, and
        // onRender hands that store back to it through onStockData.
        level2PushHandler = new Level2PushHandler((Activity) context) {

            @Override
            public String getPushID() {
                return pushId;
            }

            public Level2Store dispatchQuotePacker(
                    ItemPacker<QuoteItem> item) {
                return level2Callback.dispatchPacker(item);
            }

            public Level2Store dispatchOrderList(
                    ItemPacker<OrderListArrCouple> item) {
                return level2Callback.dispatchPacker(item);
            }

            protected void handleLevel2Store(Level2Store level2Store) {
                level2Callback.onStockData(level2Store);
            }

            @Override
            public Switchable onPrepareQuoteItemPush(ItemPacker item) {
                return dispatchQuotePacker(item);
            }

            @Override
            protected void onRender(Switchable switchable) {
                handleLevel2Store((Level2Store) switchable);
            }

            @Override
            public Switchable onPrepareOrderListPush(ItemPacker item) {
                return dispatchOrderList(item);
            }
        };

        level2PushHandler.subscribe(Level2PushHandler.PushType.QUOTE);
    }

    /**
     * Sends one combined request holding a filtered market-data packet, a ratio report and a
     * snapshot for the stock. The reply comes back through uiHandler into dispatchMessage.
     */
    private void requestStockData() {
        if (stockInfo != null) {
            MarketDataMessage stockPrice = new MarketDataMessage();
            stockPrice.setKey(stockInfo.getSecurity());
            stockPrice.setFilterType((byte) 72);

            MarketSnapshot data = new MarketSnapshot();
            data.setSecurityAndDecode(stockInfo.getSecurity());
            RatioReport ratio = new RatioReport();
            ratio.setCode(stockInfo.getSecurity());

            CombinedPacket message = new CombinedPacket();
            message.addPacket(stockPrice);
            message.addPacket(ratio);
            message.addPacket(data);

            WinnerApplication.getInstance().getQuoteMacs().sendRequest(message, uiHandler);
        }
    }

    /**
     * Adds a direction line such as "买卖方向：委托买入" to the entrust view's own text.
     */
    protected String getSubmitConfirmMessage() {
        String message = entrustView.getSubmitConfirmMessage();
        if (!StringUtils2.isEmpty(directionText)) {
            return message + "\n买卖方向：" + directionText;
        } else {
            return message;
        }
    }

    /**
     * Without a current session no request is sent.
     */
    protected void refreshQuote() {
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (session != null) {
            TradeRequestSender.sendStockPositionRequest(uiHandler, null, session.isRightType3());
        }
    }
    public void resetAfterSubmit() {

    }

    /**
     * This reads the button directly, while setEntrustEnable posts its change, so a read right
     * after a set can still see the old state.
     */
    private boolean getEntrustEnable() {
        return submitButton.isEnabled();
    }

    protected void setEntrustEnable(final boolean enable) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(enable);
            }
        });
    }

    /**
     * Needs paramStore from an earlier query reply. It selects the row first, then reads the code
     * and account from that row.
     */
    protected void onTitleItemSelected(int position) {
        paramStore.selectRow(position);
        String code = paramStore.getStringField("stock_code");
        String account = paramStore.getStringField("stock_account");
        entrustView.setLoading(true);
        entrustView.setCode(code);
        entrustView.setPassStockAccount(account);
    }

    /**
     * The adapter's rows and columns are set before binding. paramStore is replaced last, with the
     * same reply, so row positions match the list.
     */
    protected void showQueryResult(ResponseMessage bizMsg) {
        List<TitleListItem> items = entrustHelper
                .fetchResults(bizMsg);
        titleAdapter.setItems(items);
        titleAdapter.setColumnValues(entrustHelper.getListAdapter());
        titleList.bindData(titleAdapter);
        titleAdapter.notifyDataSetChanged();
        paramStore = new QueryResponse(bizMsg.getData());
    }

    protected void sendOrder(final ArmoPacket packet) {
        TradeRequestSender.sendEntrustRequest(packet, uiHandler);
    }

    protected abstract void setEntrustAmount(String amount);

    protected abstract void submitEntrust();
    /**
     * An empty return code or "0" counts as success: the stock and price are cleared and the
     * entrust number is shown if present. Dismissing that alert resets the form and refreshes
     * positions. Any other code shows the error text, if there is one.
     */
    protected void onSubmitResult(ResponseMessage bizMsg) {
        final String entrustNo;

        EntrustOrderRequest2 entitiy = new EntrustOrderRequest2(bizMsg.getData());
        String code = entitiy.getReturnCode();
        String message = entitiy.getErrorMessage();
        if (StringUtils2.isEmpty(code) || "0".equals(code)) {
            this.clearStock(true);
            // The reply is parsed again for the entrust number.
            String entrustNoString = getEntrustNo(bizMsg);
            if (!StringUtils2.isEmpty(entrustNoString)) {
                entrustNo = "委托提交成功！ 委托号：" + getEntrustNo(bizMsg);
            } else {
                entrustNo = "委托提交成功！";
            }
            StringUtils2.showAlert(this.getContext(), entrustNo, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetAfterSubmit();
                    refreshQuote();
                }
            });
        } else if (!StringUtils2.isEmpty(message)) {
            StringUtils2.showMessage("委托失败. "
                    + (message == null ? "" : message));
        } else {
            StringUtils2.showMessage("委托失败. ");
        }
    }
    /**
     * With both amount and price editable, an empty price clears the amount and a numeric price
     * above 0.00001 is passed to setEntrustAmount. For example, "10.5" is passed, while "0" or
     * "abc" change nothing. Otherwise the amount is set to "1".
     */
    protected void onPriceInput(String num) {
        if (entrustView.isAmountEditable() && entrustView.getPriceEditorEnabled()) {
            if (StringUtils2.isEmpty(num)) {
                entrustView.setEnableAmount("");
            } else if (amountEnabled || entrustView.isAmountEditable()) { // 如果数量可填的，要更新最大数量
                try {
                    float price = Float.parseFloat(num);
                    if (0.00001f > price) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                setEntrustAmount(num);

            }
        } else {
            setEntrustAmount("1");
        }
    }
    /**
     * B is the upper limit and C the lower. For example, with B 11.0 and C 9.0, "11.5" gives the
     * high warning and "10" gives empty text. The check is skipped when there is no quote or
     * either limit is 0, and the price must then be numeric text.
     */
    protected String getPriceWarning(String price) {
        float amount = 0;
        if (quoteInfo != null) {
            if (quoteInfo.getValueB() != 0 && quoteInfo.getValueC() != 0) {
                amount = Float.valueOf(price);
                if (amount > quoteInfo.getValueB()) {
                    return "委托价格高于涨停价，交易可能不会成功";
                }
                if (amount < quoteInfo.getValueC()) {
                    return "委托价格低于跌停价，交易可能不会成功";
                }
            }
        }
        return "";
    }

    protected String getEntrustNo(ResponseMessage bizMsg) {
        EntrustOrderRequest2 packet = new EntrustOrderRequest2(
                bizMsg.getData());
        return packet.getEntrustNo();
    }
    private void showToast(String toast) {
        if (toast != null) {
            StringUtils2.showToast(this.getContext(), toast);
        }
    }
    /**
     * Empty without a stock. A level2 stock is reported as its code with type 8451; any other
     * stock keeps its own security.
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        List<SecurityCode> list = new ArrayList<SecurityCode>();
        if (stockInfo != null && stockInfo.getSecurity() != null) {
            if (StringUtils2.isLevel2Stock(stockInfo.getSecurity())) {
                list.add(new SecurityCode(stockInfo.getCode(), 8451));
            } else {
                list.add(stockInfo.getSecurity());
            }
        }
        return list;
    }
}
