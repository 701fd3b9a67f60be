/*
 * Base trading page for entering a stock order: it wires an order entry view, a five-level price
 * view, a result list and a submit button, and routes every network reply through the single
 * tradeHandler. A stock arrives from bundle arguments, from a list row tap or from the entry view
 * resolving a typed code; setStock then sends a combined quote request whose reply fills prices,
 * limits and subclass fields. Replies are told apart by function id: order replies show a result
 * dialog, quote replies refresh the price views, and query replies refill the list. Submitting
 * disables the button, asks for confirmation, sends the request, and re-enables the button once a
 * reply or error comes back. Subclasses supply submit, submitWithPrice and updateFields, and may
 * override the empty hooks.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.entrust.EntrustView;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract tab page that also listens for quote pushes while registered; the shared state is the
 * current stock, the last accepted quote and the submit button's enabled flag.
 */
@SuppressLint("ViewConstructor")
public abstract class EntrustBasePage extends BaseTabPage implements QuoteListener {

    /**
     * Current resolved stock, or null when none; quote replies and pushes are ignored while it is
     * null, and resetStock clears it.
     */
    protected Stock stock;
    /** 交易input view **/
    protected EntrustView entrustView;
    /** 五档行情 **/
    protected FivePriceInfoView fivePriceView;
    /**
     * Price passed in the bundle; setStock applies it to the entry view once and then sets it back
     * to null.
     */
    protected String stockPrice;
    // 是否检测输入的价格为0
    protected boolean enableCheck = true;
    protected boolean flag = false;

    /**
     * Last ratio report accepted by updateQuote; getPriceHint reads its B and C values as the
     * upper and lower bounds.
     */
    protected RatioReport quote;


    /**
     * List showing query results; rows are filled by updateStockList.
     */
    protected TitleListView titleList;
    protected TitleListAdapter listAdapter;
    /**
     * Raw query reply behind the list rows; onItemMenuClick indexes into it, so it must be filled
     * before a row can be tapped.
     */
    protected QueryResponse stockRequest;
    /**
     * Converts query replies into list rows and column definitions.
     */
    protected EntrustQueryProvider tradeManager;

    protected String priceTypeText;
    /**
     * Direction label added to the confirm message; an empty value leaves the line out.
     */
    protected String entrustBuyText = "委托买入";

    /**
     * Replies with this function id are treated as order replies in handleResult.
     */
    protected int entrustFunctionId = 302;

    /**
     * Replies with this function id refill the list in dispatchResponse.
     */
    protected int queryFunctionId = 403;
    // 委托方向
    protected String entrustDirection = "1";

    /**
     * Its enabled state doubles as the "no order in flight" flag read by getEntrustEnable.
     */
    private Button submitButton;

    public EntrustBasePage(Context context, TabPageController controller) {
        super(context, controller);
    }

    /******************************************************************************
     *                                                                            *
     *                                 事件处理                                    *
     *                                                                            *
     ******************************************************************************/

    @Override
    protected void initView() {
        // Created before the layout so that query replies arriving later always have a converter.
        tradeManager = TradeFactory.createTradeCallback("");
        // Must run before any findViewById call; an override that inflates another layout must
        // still contain every id looked up below.
        initLayout();
        entrustView = (EntrustView) findViewById(R.id.tradenormalentrustview);
        entrustView.setStatusChangedListener(statusListener);
        // The scroll view is optional; the inherited keyBoard is given it only when the layout has
        // one.
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        if (sv != null)
            keyBoard.setScrollView(sv);
        entrustView.setKeyBoard(keyBoard);
        fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int direction) {
                // A price tap does nothing until a stock is resolved.
                if (stock == null) {
                    return;
                }
                // parseDouble acts only as a filter: non-numeric cell text throws, the exception
                // is swallowed and the entry view keeps its price.
                try {
                    Double.parseDouble(price);
                    entrustView.setPrice(price);
                } catch (Exception e) {
                }
            }
        });
        submitButton = (Button) findViewById(R.id.trade_ok_btn);
        submitButton.setOnClickListener(clickListener);
        fivePriceView.setDarkBg(false);
        // Runs after entrustView is found, because it writes the passed code into that view.
        readBundleArgs();
        titleList = (TitleListView) findViewById(R.id.trade_titlelist);
        listAdapter = new TitleListAdapter(getContext());
        titleList.setAdapter(listAdapter);
        // Only row taps matter; see itemMenuListener.
        titleList.setOnItemMenuClickListener(itemMenuListener);

    }

    protected void initLayout() {
        // Inflates the default buy page layout into this page.
        inflate(getContext(), R.layout.trade_stock_buystock_page, this);
    }

    protected void updateStockList(ResponseMessage result) {
        // Rows and column values both come from tradeManager, so the list layout follows whatever
        // that converter produces.
        List<TitleListItem> dataList = tradeManager.fetchResults(result);
        listAdapter.setItems(dataList);
        listAdapter.setColumnValues(tradeManager.getListAdapter());
        titleList.bindData(listAdapter);
        listAdapter.notifyDataSetChanged();
        // Rebuilt from the same reply data, so a row index in the list maps to the same record
        // here.
        stockRequest = new QueryResponse(result.getData());
    }

    protected void onItemMenuClick(int index) {
        // Selects the tapped record, then reads its stock_code and stock_account fields for the
        // entry view.
        stockRequest.setIndex(index);
        String code = stockRequest.getInfoByParam("stock_code");
        String account = stockRequest.getInfoByParam("stock_account");
        // Puts the entry view into loading and hands it the code and account; stock resolution is
        // then reported back through statusListener.
        entrustView.setLoading(true);
        entrustView.setCode(code);
        entrustView.setPassStockAccount(account);
    }

    /**
     * Menu clicks are ignored; row taps are forwarded to onItemMenuClick.
     */
    private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
        @Override
        public void onMenuItemClick(TitleListAdapter adapter, MenuItem2 menuItem,
                                    int itemIndex, int menuIndex) {
        }

        @Override
        public void onItemClick(int itemIndex) {
            onItemMenuClick(itemIndex);
        }
    };

    /**
     * Only the submit button id is handled; any other view id falls through.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.trade_ok_btn: // 提交按钮
                    submit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bridges entry view events: a code change clears the stock, a resolved stock goes to
     * setStock, a price change goes to checkAndSubmit and errors go to the onCodeChanged hook.
     */
    private HsTradeNormalEntrustView.StatusChangedListener statusListener = new HsTradeNormalEntrustView.StatusChangedListener() {

        @Override
        public void onCodeChanged() {
            resetStock(false);
        }

        @Override
        public void onStockResolved(Stock stock) {
            EntrustBasePage.this.setStock(stock);
        }

        @Override
        public void onAccountChanged(String account) {
            onNoticeText(account);
        }

        @Override
        public void onPriceChanged(String price) {
            checkAndSubmit(price);
        }

        @Override
        public void onError(String errorMessage) {
            EntrustBasePage.this.onCodeChanged(errorMessage);
        }
    };

    /**
     * Empty hook for subclasses, called with the entry view's error text.
     */
    public void onCodeChanged(String err) {
    }

    /** 活动切出后，取消一些行情推送等事件的响应 **/
    @Override
    protected void deactivate() {
        super.deactivate();
        // Stops quote push callbacks while the page is out of view; readBundleArgs registers again
        // on activate.
        QuotePushManager.unregisterListener(this);
    }

    @Override
    public void onDeactivated() {
    }

    @Override
    protected void activate() {
        super.activate();
        // Refreshes the position list on every activation, then applies any new bundle arguments.
        queryLimitPrice();
        readBundleArgs();
    }

    /******************************************************************************
     *                                                                            *
     *                                 数据处理                                   *
     *                                                                            *
     ******************************************************************************/

    /**
     * 接收Trade回包数据处理
     */
    protected ResponseHandler tradeHandler = new ResponseHandler() {

        @Override
        public void onComplete() {
            // Re-enables the submit button after a failed request, so a rejected order does not
            // leave the button stuck disabled.
            if (getEntrustEnable() == false) {
                tradeHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        setEntrustEnable(true);
                    }
                });

            }
        }

        @Override
        public void handleResult(Message msg) {
            // Order replies re-enable the button and show their result; all others go to
            // dispatchResponse.
            ResponseMessage result = (ResponseMessage) msg.obj;

            if (result.getFunctionId() == entrustFunctionId) {
                // 回报，显示结果
                setEntrustEnable(true);
                showEntrustResult(result);
            } else {
                EntrustBasePage.this.dispatchResponse(result);
            }
        }

        /** 错误标记回包信息，处理错误信息 **/
        @Override
        protected void onErrorMessage(ResponseMessage result) {
            // The ArmoPacket decode result is not used; the message shown is taken from the reply
            // itself.
            ArmoPacket recvPkg = new ArmoPacket(result.getData());
            recvPkg.getErrorInfo();
            result.getErrorNo();

            // Function id 7766 shows a tip, 819206 is silent and any other id shows a toast; each
            // path then runs onComplete to re-enable submit.
            if (result.getFunctionId() == 7766) {
                StringUtils2.showTip(result.getErrorInfo());
            } else if (819206 != result.getFunctionId()) {
                showToast(result.getErrorInfo());
            }
            onComplete();
        }

        /** 网络连接错误处理 **/
        @Override
        public void onNetworkError(ResponseMessage result) {
            // The base handling runs first, then the error text is shown as a toast, which
            // showToast skips when null.
            super.onNetworkError(result);
            showToast(result.getErrorInfo());
        }
    };

    /**
     * Returns false for the ids it handles itself; for any other id it returns whatever
     * handleOtherResponse returns.
     */
    protected boolean dispatchResponse(ResponseMessage result) {
        if(result.getFunctionId() == 36862
                || result.getFunctionId() == 554) {
            handleQuoteResponse(result);
        } else if(result.getFunctionId() == queryFunctionId) {
            updateStockList(result);
        } else {
            return handleOtherResponse(result);
        }
        return false;
    }

    /**
     * Hook for subclasses that send extra request types; the default handles nothing.
     */
    protected boolean handleOtherResponse(ResponseMessage result) {
        return false;
    }

    /**
     * Null messages are dropped silently.
     */
    private void showToast(String msg) {
        if (msg != null)
            StringUtils2.showToast(getContext(), msg);
    }

    private boolean getEntrustEnable() {
        return submitButton.isEnabled();
    }

    /**
     * Consumes the navigation arguments: each key is removed after reading, so a later call from
     * activate does not apply the same stock or code twice.
     */
    private void readBundleArgs() {
        Bundle bundle = getBundle();
        // A missing key reads as 0.0; for example 10.5 becomes "10.5", while 0 or a negative value
        // gives null because of the 0.00001 threshold.
        float price = (float) bundle.getDouble("stock_price_key");
        if (price > 0.00001) {
            stockPrice = price + "";
        } else {
            stockPrice = null;
        }
        bundle.remove("stock_price_key");

        // A full stock object takes precedence over a bare stock_code; either path marks an HK
        // entry view as opened from another page.
        if (bundle.containsKey("stock_key")) {
            stock = (Stock) bundle.get("stock_key");
            bundle.remove("stock_key");
            if (stock != null) {
                if (entrustView instanceof TradeHKEntrustView) {
                    TradeHKEntrustView ts = (TradeHKEntrustView) entrustView;
                    ts.setIsFromOther(true);
                }
                // The exchange type is set before the code so the entry view resolves the code in
                // the right market.
                entrustView.setExchangeType("" + stock.getCodeType());
                entrustView.setCode(stock.getCode());
            }
        } else if (bundle.containsKey("stock_code")) {
            if (entrustView instanceof TradeHKEntrustView) {
                TradeHKEntrustView ts = (TradeHKEntrustView) entrustView;
                ts.setIsFromOther(true);
            }
            String code = bundle.getString("stock_code");
            bundle.remove("stock_code");
            entrustView.setCode(code);
        }
        // Registration happens on every call, with or without a stock.
        QuotePushManager.registerListener(this);
    }

    /**
     * 查询股票信息
     */
    private void queryStockInfo() {
        // Bundles three reports keyed on the stock's security into one request; the reply comes
        // back through tradeHandler and is routed by function id in dispatchResponse.
        if (stock != null) {
            MarketDataMessage deferMsg = new MarketDataMessage();
            deferMsg.setKey(stock.getSecurity());
            deferMsg.setFilterType((byte) 72);

            MarketSnapshot snapshot = new MarketSnapshot();
            snapshot.setSecurityAndDecode(stock.getSecurity());

            RatioReport ratioReport = new RatioReport();
            ratioReport.setCode(stock.getSecurity());

            CombinedPacket pack = new CombinedPacket();
            pack.addReport(deferMsg);
            pack.addReport(ratioReport);
            pack.addReport(snapshot);
            WinnerApplication.getInstance().getTradeMacs()
                    .send(pack, tradeHandler);
        }
    }

    /**
     * Subclasses receive, in this order, the formatted first bid price, first ask price, close
     * price, open price and previous close, whatever the parameter names say.
     */
    protected abstract void updateFields(String price, String amount, String balanceStr, String hint, String lastPriceStr);

    protected void setStock(Stock stock) {
        this.stock = stock;
        // A pending bundle price is applied only once, on the first resolved stock after it was
        // read.
        if(!StringUtils2.isEmpty(stockPrice)) {
            entrustView.setPrice(stockPrice);
            stockPrice = null;
        }
        // A null stock resets the price views instead of querying.
        if (stock != null) {
            queryStockInfo();
        } else {
            resetStock(false);
        }
    }

    /**
     * Called by checkAndSubmit with a price string already checked for the editable case.
     */
    protected abstract void submitWithPrice(String price);

    /**
     * Clears the stock and the five-level prices only when a stock was set; the loading state is
     * always set to fdCode, which a successful order passes as true.
     */
    protected void resetStock(boolean fdCode) {
        if (stock != null) {
            stock = null;
            fivePriceView.clearPrices();
        }
        entrustView.setLoading(fdCode);
    }

    /** 若有响应，更新五档行情界面数据 **/
    private void handleQuoteResponse(ResponseMessage result) {
        // Ignored with no current stock, since every branch matches the reply against it.
        RatioReport newQuote = null;
        if (stock == null) {
            return;
        }

        // Registering again keeps pushes flowing after a reply arrives while the page is active.
        QuotePushManager.registerListener(this);

        // Function id 554 carries a single quote; it updates the snapshot only when the reply
        // holds the current code under code type 8451.
        if (result.getFunctionId() == 554) {
            QuoteResponse2 qr = new QuoteResponse2(result.getData());
            if (qr.selectItem(new SecurityCode(stock.getCode(), 8451))) {
                if (fivePriceView != null) {
                    fivePriceView.updateFivePriceSnapshot(stock, qr);
                }
            }
            return;
        }

        MarketSnapshot msnap = null;

        CombinedPacket pack = new CombinedPacket(result.getData());
        int count = pack.getSubPacketCount();

        // An empty combined reply leaves every view untouched.
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            BasePacket packet = MessageFactory
                    .parse(pack.getSubPacket(i));
            if (packet instanceof MarketDataMessage) {
                MarketDataMessage msg = ((MarketDataMessage) packet);
                if (msg != null && msg.getPacket() != null) {
                    // A unit message is shown only for the entry matching this stock, with a
                    // nonzero unit and direction "1" or "2".
                    if (msg.selectKey(stock.getSecurity())) {
                        int unit = msg.getUnit();
                        if (unit != 0
                                && (entrustDirection.equals("2") || entrustDirection
                                .equals("1"))) {
                            entrustView.showMessage(unit, entrustDirection);
                        }
                    }
                }
            } else if (packet instanceof MarketSnapshot) {
                msnap = (MarketSnapshot) packet;

                if (stock != null) {
                    msnap.loadSecurity(stock.getSecurity());
                }
            } else if (packet instanceof RatioReport) {
                newQuote = (RatioReport) packet;
            }
        }

        // The previous close is stored first because updateFields below and later push handling
        // read it from the stock.
        if (newQuote != null && newQuote.setSecurityAndDecode(stock.getSecurity())) {
            stock.setPrevClose(newQuote.getValueA());
            // updateQuote only stores the quote when a snapshot arrived in the same reply.
            updateQuote(msnap, newQuote);
        }

        SecurityCode security = stock.getSecurity();
        // Without a snapshot the subclass fields and the five-level prices keep their old values.
        if (msnap != null) {
            updateFields(StringUtils2.formatPrice(security, msnap.getBuyPrice1()),StringUtils2.formatPrice(security, msnap.getSellPrice1()),StringUtils2.formatPrice(security, msnap.getClosePrice()),
                    StringUtils2.formatPrice(security, msnap.getOpenPrice()),StringUtils2.formatPrice(security, stock.getPrevClose()));
            fivePriceView.updateFivePrices(stock, msnap);
        }

        // Some code types also need an account check, sent after each quote reply.
        if (StringUtils2.needsAccountCheck(stock.getCodeType())) {
            TradeRequestSender.sendAccountCheckRequest(stock, tradeHandler);
        }

    }

    /** 响应行情推送，更新买卖盘 **/
    @Override
    public void onQuotePush(final MainPushData push) {
        if (push != null) {
            if (push.getPacket() != null) {
                if (stock != null) {
                    tradeHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (push != null && stock != null) {
                                // Function id 205 pushes only update the five-level data.
                                if (push.getFunctionId() == 205) {
                                    fivePriceView.updateFivePriceData(stock, push);
                                    return;
                                }
                                // When the push matches this stock, the change ratio is computed
                                // from the stored previous close, and the five-level prices are
                                // refreshed only for code types that need no account check.
                                if (push.loadSecurity(stock.getSecurity())) {
                                    stock.setChangeRatio(push.formatDeviation(stock.getPrevClose()));
                                    if (!StringUtils2.needsAccountCheck(stock.getCodeType()))
                                        if (fivePriceView != null)
                                            fivePriceView.updateFivePrices(
                                                    stock, (MarketSnapshot) push);
                                } else {
                                    // Pushes that do not match the current security still go to
                                    // updateFivePriceData.
                                    fivePriceView.updateFivePriceData(stock, push);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    protected void updateQuote(MarketSnapshot msnap, RatioReport newQuote) {
        // Needs both reports; with either missing the old quote and limit prices are kept.
        if (msnap != null && newQuote != null) {
            quote = newQuote;
            fivePriceView.setLimitPrices(quote.getValueBText(),
                    quote.getValueCText());
        }
    }

    /** 界面若有显示Toast，由子类复写，显示信息 **/
    protected void onNoticeText(String string) {
    }

    protected void sendRequest(ArmoPacket request) {
        // The reply arrives in tradeHandler's handleResult or its error callbacks.
        TradeRequestSender.sendBizRequestD(request, tradeHandler);
    }

    /**
     * 显示委托信息返回结果
     */
    protected void showEntrustResult(ResponseMessage result) {
        EntrustConfirmPacket response = new EntrustConfirmPacket(
                result.getData());

        // An empty error number counts as success, as does "0".
        String errNo = response.getErrorNo();
        String errMsg = response.getErrorInfo();

        String note;
        if (!StringUtils2.isEmpty(errNo) && !"0".equals(errNo)) {// 委托失败
            if (!StringUtils2.isEmpty(errMsg)) {
                note = "委托失败. " + (errMsg == null ? "" : errMsg);
            } else {
                note = "委托失败. ";
            }
            // On failure the stock and entry fields are kept, so the user can correct and
            // resubmit.
            StringUtils2.showTip(note);
            return;
        }

        // After success the stock is cleared and the entry view is left loading.
        resetStock(true);

        // 委托提交成功
        String no = getEntrustNo(result);
        note = "委托提交成功！";
        if (!StringUtils2.isEmpty(no))
            note += " 委托号：" + getEntrustNo(result);
        // Pressing the dialog button runs onSubmitComplete and then refreshes the position list.
        StringUtils2.showAlertDialog(getContext(), note, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSubmitComplete();
                queryLimitPrice();

            }
        });
    }

    /**
     * Decodes the confirm packet and returns its entrust number, which may be empty.
     */
    protected String getEntrustNo(ResponseMessage result) {
        EntrustConfirmPacket response = new EntrustConfirmPacket(
                result.getData());
        return response.getEntrustNo();
    }

    protected final void setSubmitButton(int exchangeType, String text) {
        // Exchange type 0 gets the red button background; any other value gets green.
        int level = exchangeType == 0 ? R.drawable.t_trade_red_btn
                : R.drawable.t_trade_green_btn;
        submitButton.setBackgroundResource(level);
        submitButton.setText(text);
        submitButton.setTextColor(getResources().getColor(R.color.white));
    }

    protected void showConfirmDialog(final ArmoPacket request) {
        // Disables submit before the dialog so no second order can start; cancel and the negative
        // button re-enable it, while confirming leaves it disabled until a reply or error arrives.
        setEntrustEnable(false);
        // 显示确认对话框
        AlertDialog.Builder builer = (new AlertDialog.Builder(getContext()))
                .setTitle(R.string.tradeconfirm_dialog_title).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            // Guards against repeated taps on the positive button sending the
                            // request twice.
                            private boolean confirmed = false;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!confirmed) {
                                    confirmed = true;
                                    // 如果已确定，则关闭窗口
                                    dialog.dismiss();
                                    sendRequest(request);
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                setEntrustEnable(true);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                setEntrustEnable(true);
                            }
                        }).setIcon(android.R.drawable.ic_menu_agenda);
        // The limit price hint is added only for code types where usesTurnoverRatio is true.
        String confirmMessage = getSubmitConfirmMessage();
        String priceHint = "";
        if (stock != null && StringUtils2.usesTurnoverRatio(stock.getCodeType())) {
            priceHint = getPriceHint(entrustView.getPrice());
            confirmMessage += "\n" + priceHint;
        }

        // The message view is built in code because the builder takes a custom view.
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.weight = 1.0f;
        params.setMargins(5, 5, 5, 5);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView queryView = new TextView(getContext());
        queryView.setText(confirmMessage);
        queryView.setPadding(20, 10, 10, 0);
        queryView.setTextSize(18f);
        queryView.setTextColor(0xfff8f8f8);
        layout.addView(queryView);
        builer.setView(layout);
        builer.show();
    }

    protected void setEntrustEnable(final boolean enabled) {
        // Posted through tradeHandler so that callers from any callback change the button in queue
        // order.
        tradeHandler.post(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(enabled);
            }
        });
    }

    protected String getSubmitConfirmMessage() {
        // The entry view's summary comes first, then the direction line when entrustBuyText is
        // set.
        String message = entrustView.getSubmitConfirmMessage();
        if (!StringUtils2.isEmpty(entrustBuyText)) {
            message += "\n买卖方向：" + entrustBuyText;
        }
        return message;
    }

    /**
     * Empty hook run after the user closes the success dialog.
     */
    public void onSubmitComplete() {
    }

    /**
     * Returns an empty hint with no quote or when either bound is 0; for example, with bounds
     * 11.00 and 9.00, "11.5" gives the above-limit text, "8.8" the below-limit text and "10"
     * nothing.
     */
    protected String getPriceHint(String s) {
        String priceHint = "";
        if (quote != null) {
            if (quote.getValueB() != 0 && quote.getValueC() != 0) {
                float f = Float.valueOf(s);
                float zt = quote.getValueB();
                float dt = quote.getValueC();
                if (f > zt) {
                    priceHint = "委托价格高于涨停价，交易可能不会成功";
                } else if (f < dt) {
                    priceHint = "委托价格低于跌停价，交易可能不会成功";
                }
            }
        }
        return priceHint;
    }

    /**
     * Called when the submit button is tapped.
     */
    protected abstract void submit();

    protected void checkAndSubmit(String price) {
        // When the amount or price cannot be edited, submitWithPrice receives "1" instead of the
        // entered price.
        if (!entrustView.isAmountEditable() || !entrustView.getPriceEditorEnabled()) {
            submitWithPrice("1");
            return;
        }
        // An empty price clears the amount shown in the entry view.
        if (StringUtils2.isEmpty(price)) {
            entrustView.setEnableAmount("");
            return;
        }
        if (!enableCheck && !entrustView.isAmountEditable()) {
            return;
        }
        // Prices that do not parse, and those below 0.00001 such as "0", stop here; "12.3" goes on
        // to submitWithPrice.
        try {
            if (0.00001 > Float.parseFloat(price))
                return;
        } catch (Exception e) {
            return;
        }
        submitWithPrice(price);
    }

    protected void queryLimitPrice() {
        // Needs a current session; with none, no position request is sent.
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (clientSession != null) {
            TradeRequestSender.sendStockPositionRequest(tradeHandler, null, clientSession.isRightType3());
        }
    }

    /**
     * Supplies the codes to subscribe for pushes: empty with no stock or security, and HK connect
     * types are turned into code type 8451 before subscribing.
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        ArrayList<SecurityCode> codes = new ArrayList<SecurityCode>();
        if (stock != null) {
            SecurityCode security = stock.getSecurity();
            if (security != null) {
                if (StringUtils2.isHkConnectType(security.getCodeType())) {
                    // 转换为代码类型8451后订阅
                    codes.add(new SecurityCode(security.getCode(), 8451));
                } else {
                    codes.add(stock.getSecurity());
                }
            }
        }
        return codes;
    }


}
