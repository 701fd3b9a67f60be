/*
 * Drives a single-stock entrust screen made of an entrust input view, an optional five-price quote
 * panel, an optional result list and a submit button. When a stock is set, onClose sends one
 * combined request, and the shared requestCallback routes every reply by function number. Submit
 * replies go to handleEntrustResult, quote replies to handleQueryResponse, list query replies to
 * queryData, and anything else to the overridable shouldHandle. Live pushes reach onQuotePush
 * while the activity is registered with QuotePushManager, which happens in initContent and on each
 * quote reply and is undone in onPause. Submitting runs showConfirmDialog and then submitOrder,
 * and most handlers do nothing while stockItem is null.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用交易页面
 */
public class BaseEntrustActivity extends TradeAccountActivity implements QuoteListener {
    /**
     * The currently selected stock. setStock assigns it and clearSelection nulls it, and the quote
     * and push handlers ignore incoming data while it is null.
     */
    protected Stock stockItem;
    protected TradeViewContract entrustView;
    protected FivePriceInfoView fivePriceView;
    protected TitleListView titleList;
    protected EntrustQueryProvider dataProvider;
    /**
     * Holds the last RatioReport that decoded for the current stock. Its B and C text values are
     * what the five-price view shows as limit prices.
     */
    protected RatioReport pendingInfo;

    // 由 Intent 传入的价格
    protected String stockPrice;

    /**
     * Appended to the confirmation text as the trade direction. SellEntrustActivity replaces it
     * with its own label.
     */
    protected String submitLabel = "委托买入";
    /**
     * requestCallback checks a reply against submitRequestId before any other routing. Replies
     * carrying queryRequestId are shown in the list by queryData.
     */
    protected int submitRequestId = 302;
    protected int queryRequestId = 403;
    private String direction = "1";
    protected boolean priceCheckEnabled = true;
    protected boolean amountCheckEnabled = false;

    protected TitleListAdapter listAdapter;
    /**
     * The last list query reply, rebuilt by queryData. It stays null until the first reply with
     * queryRequestId has been shown.
     */
    protected QueryResponse queryResult;
    /**
     * 提交按钮
     */
    private Button okButton;

    /**
     * 页面暂停时注销行情推送
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Registration is not redone in onResume. It comes back with the next reply handled by
        // handleQueryResponse.
        QuotePushManager.unregisterListener(this);
    }

    /**
     * 恢复当前视图时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // This is empty in the base class. Subclasses can use it to refresh their data on each
        // resume, and it is also called after the success alert is closed.
        loadNextPage();
    }

    protected void loadNextPage() {
        // nothing
    };

    /**
     * Fallback for replies that dispatchMessage does not recognise. Its result becomes
     * dispatchMessage's return value, and the base class claims nothing.
     */
    protected boolean shouldHandle(ResponseMessage msg) {
        return false;
    }

    public void onPrepare() {
    }

    /**
     * 列表项选中时调用
     */
    protected void onListItemSelected(int position) {
        // seek moves the response cursor to the clicked row, so the getString calls below read
        // that row's columns.
        queryResult.seek(position);

        String stockCode = queryResult.getString("stock_code");
        String stockAccount = queryResult.getString("stock_account");
        // The view is cleared, code included, before the code and account are written into it.
        entrustView.resetAll(true);
        entrustView.setCode(stockCode);
        entrustView.setPassStockAccount(stockAccount);
    }

    /**
     * 显示查询结果
     */
    protected void queryData(final ResponseMessage msg) {
        // The list update is posted to the UI thread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<TitleListItem> dataArray = dataProvider.fetchResults(msg);
                // listAdapter exists only when initViews found a title list. Without it the reply
                // is dropped and queryResult keeps its previous value.
                if (listAdapter != null) {
                    listAdapter.setItems(dataArray);
                    listAdapter.setColumnValues(dataProvider.getListAdapter());
                    titleList.bindData(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    // queryResult is built from the same content as the list, so a clicked
                    // position maps to the matching row of this response.
                    queryResult = new QueryResponse(msg.getContent());
                }
            }
        });
    }

    /**
     * 在列表上选择一项时调用
     */
    private OnItemMenuClickListener listItemListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(int position) {
            // Only plain item clicks act. Menu item clicks below are ignored.
            onListItemSelected(position);
        }

        @Override
        public void onMenuItemClick(TitleListAdapter listAdapter, MenuItem2 item, int actionIndex, int position) {

        }

    };

    /**
     * 行情价格填充时调用
     */
    protected void onPriceFilled(String lastPrice, String changeRatio, String changeAmount, String now, String yield) {
        // nothing
    };

    /**
     * 各种按钮按下时触发的动作逻辑
     */
    private View.OnClickListener clickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // This listener is only attached to the submit button in initViews, so this case is
            // the only one that does anything.
            case R.id.trade_ok_btn:
                onSubmit();
                break;
            default:
                break;
            }
        }
    };

    public void resetSelection() {
        // Passing true keeps the exchange selection in the entry view while the stock is cleared.
        clearSelection(true);
    }

    /**
     * 提交成功后调用
     */
    public void onSubmitSuccess() {
    }

    protected void updatePendingInfo(MarketSnapshot snapshot, RatioReport report) {
        // The snapshot argument is null when the combined reply held no MarketSnapshot. Only the
        // report is used here.
        pendingInfo = report;
        if (fivePriceView != null)
            fivePriceView.setLimitPrices(report.getValueBText(), report.getValueCText());
    }

    /**
     * 处理行情查询返回结果
     */
    private void handleQueryResponse(ResponseMessage msg) {
        // Collects the RatioReport found among the sub-packets. If more than one arrives, the last
        // one wins.
        RatioReport pendingPacket = null;
        // Without a selected stock there is nothing to match the reply against, so it is ignored
        // and the push listener is not registered.
        if (stockItem == null) {
            return;
        }
        QuotePushManager.registerListener(this);
        // For function number 554 the content is a quote response. The five-price view is only
        // updated if the row for this stock code with code type 8451 is found.
        if (msg.getFunctionNo() == 554) {
            QuoteResponse2 message = new QuoteResponse2(msg.getContent());
            if (message.selectItem(new SecurityCode(stockItem.getCode(), 8451))) {
                if (fivePriceView != null) {
                    fivePriceView.updateFivePriceSnapshot(stockItem, message);
                }
            }
        } else if (msg.getFunctionNo() == 36862) {
            // For function number 36862 the content is a combined packet. Each sub-packet is
            // parsed by MessageFactory and handled according to its type.
            CombinedPacket combined = new CombinedPacket(msg.getContent());
            int packetCount = combined.getSubPacketCount();
            MarketSnapshot snapshot = null;
            if (packetCount > 0) {
                for (int i = 0; i < packetCount; i++) {
                    BasePacket packet = MessageFactory.parse(combined.getSubPacket(i));

                    if (packet instanceof MarketDataMessage) {
                        MarketDataMessage message = (MarketDataMessage) packet;
                        if (message != null && message.getPacket() != null && message.selectKey(stockItem.getSecurity())) {
                            // The unit from the market data sets the divisor in the entry view,
                            // and a unit of 0 leaves the divisor unchanged. For example, unit 100
                            // sets 100 for exchange type "1", while exchange type "9" always sets
                            // 1000.
                            int dividedMod = message.getUnit();
                            if (dividedMod != 0) {
                                if (entrustView.getExchangeType() != null
                                        && entrustView.getExchangeType().equals("9")) {
                                    entrustView.setDividedMod(1000);
                                } else {
                                    entrustView.setDividedMod(dividedMod);
                                }
                            }
                        }
                    } else if (packet instanceof MarketSnapshot) {
                        // Loading the current security binds the snapshot's fields to this stock.
                        // If several snapshots arrive, the last one is used below.
                        snapshot = (MarketSnapshot) packet;
                        if (stockItem != null) {
                            snapshot.loadSecurity(stockItem.getSecurity());
                        }
                    } else if (packet instanceof RatioReport) {
                        pendingPacket = (RatioReport) packet;
                    }
                }
                // 更新涨跌停
                if (pendingPacket != null) {
                    // Only when decoding for the current security succeeds does value A become the
                    // previous close. This must happen before onPriceFilled below, which passes
                    // the previous close as its fifth argument.
                    if (pendingPacket.setSecurityAndDecode(stockItem.getSecurity())) {
                        stockItem.setPrevClose(pendingPacket.getValueA());
                        updatePendingInfo(snapshot, pendingPacket);
                    }
                }

                if (snapshot != null) {
                    SecurityCode security = stockItem.getSecurity();
                    // The five values passed are, in order, buy price 1, sell price 1, newest
                    // price, close price and previous close. Each is formatted for the stock's
                    // security, and they land in parameters whose names describe other things.
                    onPriceFilled(StringUtils2.formatByCode(security, snapshot.getBuyPrice1()),
                            StringUtils2.formatByCode(security, snapshot.getSellPrice1()),
                            StringUtils2.formatByCode(security, snapshot.getNewPrice()),
                            StringUtils2.formatByCode(security, snapshot.getClosePrice()),
                            StringUtils2.formatByCode(security, stockItem.getPrevClose()));
                    // Futures stocks skip the snapshot-based five-price update. Their panel is
                    // filled from pushes in onQuotePush.
                    if (!StringUtils2.isFuturesType(stockItem.getSecurity().getCodeType())) { // 非期货显示
                                                                                              // 五档行情
                        if (fivePriceView != null) {
                            fivePriceView.updateFivePrices(stockItem, snapshot);
                        }
                    }
                }

                // Futures also query the available amount (the holdings' enable_amount) on every combined reply.
                if (StringUtils2.isFuturesType(stockItem.getCodeType())) {
                    // The holdings reply returns through requestCallback and is routed by
                    // dispatchMessage, ending in shouldHandle unless its function number matches a
                    // known one.
                    RequestAPI.queryFuturesChiCang(requestCallback);
                }
            }
        }
    }

    private void onPushMessage(ResponseMessage msg) {
        return;
    }

    protected String getEntrustNo(ResponseMessage response) {
        // Returning null makes the success alert show without an entrust number. Subclasses can
        // read the number from the reply.
        return null;
    }

    protected boolean canSubmit() {
        // Delegates entirely to the entry view's own field validation.
        return entrustView.validateAll();
    }

    /**
     * Hook that receives a price for the available-amount request. It does nothing here, and
     * SellEntrustActivity sends the request.
     */
    protected void maskAccount(String price) {
        // nothing
    }

    /**
     * Called through onCodeChanged with the price text. If the price field is shown and editable,
     * an empty price clears the available amount, and a price that fails to parse or is below
     * 1e-05 does nothing. For example, "0" sends nothing, while "12.5" calls maskAccount("12.5").
     */
    protected void onAmountInput(String newPrice) {
        String currentPrice = newPrice;
        if (entrustView.isPriceShown() && entrustView.getPriceEditorEnabled()) {
            if (StringUtils2.isEmpty(currentPrice)) {
                entrustView.setEnableAmount("");
                return;
            }
            if (priceCheckEnabled || entrustView.isPriceShown()) {
                try {
                    float stockPrice = Float.parseFloat(currentPrice);
                    if (1e-05 > stockPrice) {
                        return;
                    }
                } catch (Exception e1) {
                    return;
                }
                maskAccount(currentPrice);
            }
        } else {
            // When there is no editable price field, the fixed text "1" is passed as the price.
            maskAccount("1");
        }
    }

    /**
     * 价格变化时调用
     */
    protected void onPriceChanged(String newPrice) {

    }

    /**
     * 设置买卖方向
     */
    public void setDirection(String tag) {
        if (TextUtils.isEmpty(direction))
            return;
        direction = tag;
    }

    /*
     * 初始化其他视图的内容
     */
    @Override
    public void initContent(Bundle savedInstanceState) {

        // 创建数据实现类
        dataProvider = TradeFactory.createTradeCallback("");
        // initViews must run first because it assigns entrustView, which the stock handling below
        // writes to.
        initViews();
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // A missing key reads as 0.0, so it and any price at or below 1e-05 are treated as no
            // price. A positive value such as 10.5 becomes "10.5", and setStock applies it later.
            float price = (float) intent.getExtras().getDouble("stock_price_key");
            if (price > 1e-05) {
                stockPrice = "" + price;
            } else {
                stockPrice = null;
            }
        }
        // A stock passed in the intent only fills the exchange type and code here. No quote
        // request is sent from this method.
        stockItem = (Stock) intent.getSerializableExtra("stock_key");
        if (stockItem != null) {
            entrustView.setExchangeType("" + stockItem.getCodeType());
            entrustView.setCode(stockItem.getCode());
        }
        if (fivePriceView != null)
            fivePriceView.setDarkBg(false);
        // Registers for pushes at once, although onQuotePush ignores them until a stock is
        // selected.
        QuotePushManager.registerListener(this);
    }

    /**
     * 初始化各个视图控件
     */
    protected void initViews() {

        // The layout must contain the entry view and the submit button, which are used without
        // null checks. The five-price view and the title list are optional.
        entrustView = (TradeViewContract) findViewById(R.id.tradenormalentrustview);

        entrustView.setStatusChangedListener(entrustListener);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);

        // 设置软键盘
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.setScrollView(sv);
        entrustView.setKeyBoard(secondarySoftKeyBoard);
        fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
        titleList = (TitleListView) findViewById(R.id.trade_titlelist);
        if (titleList != null) {
            listAdapter = new TitleListAdapter(this);
            titleList.setAdapter(listAdapter);
            titleList.setOnItemMenuClickListener(listItemListener);
        }
        if (fivePriceView != null) {
            // Tapping a price in the five-price panel copies it into the entry view only while a
            // stock is selected and the text parses as a number. Other text is silently ignored.
            fivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
                @Override
                public void onPriceSelected(String price, int visibility) {
                    if (stockItem != null) {
                        // 只接受数字价格
                        try {
                            Double.parseDouble(price);
                            entrustView.setPrice(price);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
        okButton = (Button) findViewById(R.id.trade_ok_btn);
        // The submit button is the only view wired to clickListener3.
        okButton.setOnClickListener(clickListener3);

    }

    /**
     * 确定按钮是否可用
     */
    protected boolean isOkButtonEnabled() {
        return okButton.isEnabled();

    }

    /**
     * 获得主显示标题文字
     * 
     * @return
     */
    @Override
    public CharSequence getTitleText() {
        // The title is looked up in the trade configuration by activity id. When there is no
        // entry, the default title is used.
        CharSequence funcTitle = WinnerApplication.getInstance().getTradeSysConfig()
                .getEnabledValue(this.getActivityId());
        return funcTitle == null ? super.getTitleText() : funcTitle;
    }

    /**
     * 提交前显示的确认提示信息
     */
    protected String getConfirmMessage() {
        String confirmText = entrustView.getSubmitConfirmMessage();
        // 加上买卖方向
        if (!StringUtils2.isEmpty(submitLabel)) {
            // For example, with a sell label the text ends with a new line showing the direction
            // followed by that label.
            confirmText += "\n买卖方向：" + submitLabel;
        }
        return confirmText;
    }

    public void showErrorMessage(String errMsg) {
        // A null message shows nothing, so callers can pass a missing error text directly.
        if (errMsg == null) {
            return;
        }
        StringUtils2.showAlert(this, errMsg);
    }

    /**
     * 接收状态变更通知
     */
    protected TradeNormalEntrustView.StatusListener entrustListener = new TradeNormalEntrustView.StatusListener() {
        @Override
        public void onInputChanged() {
            // Any edit in the entry view drops the selected stock and resets the view without
            // keeping the exchange.
            BaseEntrustActivity.this.clearSelection(false);
        }

        @Override
        public void onStockSelected(Stock stockItem) {
            BaseEntrustActivity.this.setStock(stockItem);
        }

        @Override
        public void onAccountSelected(String newPrice) {
            // The account-selected event forwards its value to onPriceChanged.
            BaseEntrustActivity.this.onPriceChanged(newPrice);
        }

        @Override
        public void onCodeChanged(String newPrice) {
            // The code-changed event forwards its value to onAmountInput, which may request the
            // available amount.
            BaseEntrustActivity.this.onAmountInput(newPrice);
        }
    };

    /**
     * 更新股票信息
     */
    protected void setStock(Stock si) {
        // The intent price is applied once, on the first stock set, and then cleared. A non-null
        // stock triggers a quote request through onClose; a null one is cleared by clearSelection.
        if (si != null)
            stockItem = si;
        // 填写传入的价格
        if (!StringUtils2.isEmpty(stockPrice)) {
            entrustView.setPrice(stockPrice);
            stockPrice = null;
        }
        if (si == null) {
            // 清除
            clearSelection(false);
        } else {
            this.onClose();
        }
    }

    /**
     * 清除当前选中的股票信息
     */
    protected void clearSelection(boolean reserveExchanges) {
        // The five-price panel is cleared only when a stock was selected. The entry view is reset
        // in either case, with reserveExchanges passed straight through.
        if (stockItem != null) {
            stockItem = null;

            if (fivePriceView != null)
                fivePriceView.clearPrices();
        }

        entrustView.resetAll(reserveExchanges);
    }

    /**
     * 提交委托信息
     * 
     * @param requestPacket
     *            请求包
     */
    protected void submitOrder(final ArmoPacket requestPacket) {
        // The loading dialog is dismissed either in handleEntrustResult or in requestCallback's
        // onComplete.
        showLoadingDialog();
        TradeRequestSender.sendTradeRequest(requestPacket, requestCallback);
    }

    /**
     * 点击确定按钮时调用
     */
    protected void onSubmit() {
    }

    protected void showConfirmDialog(final ArmoPacket requestPacket) {
        // The submit button stays disabled until the user cancels or the submit reply arrives.
        setButtonEnabled(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.tradeconfirm_dialog_title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Guards against repeated taps on the positive button, so the same packet is
                    // submitted only once per dialog.
                    private boolean confirmed = false;

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!confirmed) {
                            confirmed = true;
                            dialog.dismiss();
                            submitOrder(requestPacket);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setButtonEnabled(true);
                    }
                })
                .setIcon(android.R.drawable.ic_menu_agenda);

        String msg = getConfirmMessage();
        // For index codes the formatted entry price is appended. Because formatPrice returns ""
        // here, only a new line is added unless a subclass overrides it.
        if (stockItem != null && StringUtils2.isIndexType(stockItem.getCodeType())) {
            // 指数交易在确认窗口显示价格
            msg += "\n" + formatPrice(entrustView.getPrice());
        }

        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams titleParamsR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 1.0f); // 权重为1
        titleParamsR.setMargins(5, 5, 5, 5);

        layout.setLayoutParams(titleParamsR);
        // 设置布局方式

        layout.setOrientation(LinearLayout.VERTICAL);

        // 创建标签组件
        TextView textview = new TextView(this);
        // 设置文本
        textview.setText(msg);
        textview.setPadding(20, 10, 10, 0);
        // 设置字体大小,单位sp
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // This ARGB value is a fully opaque, near-white text colour.
        textview.setTextColor(0xfff8f8f8);
        layout.addView(textview);
        builder.setView(layout);
        builder.show();
    }

    protected String formatPrice(String text) {
        // Returns an empty string. Subclasses can override it to show a price in the index
        // confirmation text.
        return "";
    }

    /**
     * 请求当前股票的行情数据
     */
    protected void onClose() {
        // With no stock nothing is sent. Otherwise a market data message with filter type 72, a
        // ratio report and a snapshot, all keyed to the stock, go out as one combined packet.
        if (stockItem == null) {
            return;
        }
        MarketDataMessage message = new MarketDataMessage();
        message.setKey(stockItem.getSecurity());
        message.setFilterType((byte) 72);

        MarketSnapshot snapshot = new MarketSnapshot();
        snapshot.setSecurityAndDecode(stockItem.getSecurity());

        RatioReport report = new RatioReport();
        report.setCode(stockItem.getSecurity());

        CombinedPacket packet = new CombinedPacket();
        packet.addPacket(message);
        packet.addPacket(report);
        packet.addPacket(snapshot);

        // handleQueryResponse's combined branch is where these three packet types are read back.
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, requestCallback);
    }

    /**
     * 设置提交按钮的样式和文本
     * 
     * @param buttonType
     *            0 为买入样式, 其他为卖出样式
     * @param text
     */
    final protected void setSubmitButton(int buttonType, String text) {
        String content = text;
        // A buttonType of 0 uses the buy drawable and any other value uses the sell drawable. For
        // example, the sell page passes 1.
        int backgroundRes = (buttonType == 0 ? R.drawable.btn_buy : R.drawable.btn_sell);

        okButton.setBackgroundResource(backgroundRes);
        okButton.setText(content);
        okButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 启用/禁用提交按钮
     * 
     * @param enabled
     */
    protected void setButtonEnabled(final boolean enabled) {
        // The change is posted to the UI thread, so this method can be called from any callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                okButton.setEnabled(enabled);
            }
        });
    }

    /**
     * A single handler is shared by every request made here: submits, quote requests, list
     * queries, futures holdings and subclass requests.
     */
    protected ResponseHandler requestCallback = new ResponseHandler() {

        @Override
        public void onComplete() {
            if (BaseEntrustActivity.this.isLoadingShowing()) {
                BaseEntrustActivity.this.dismissLoadingDialog();
            }
            // After any request finishes, the loading dialog is closed and a disabled submit
            // button is enabled again.
            if (!isOkButtonEnabled()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setButtonEnabled(true);
                    }
                });
            }

        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            // A reply whose function number equals submitRequestId is treated as a submit result.
            // All other replies are routed by dispatchMessage, and its return value is not used.
            if (message.getFunctionNo() == submitRequestId) {
                setButtonEnabled(true);
                handleEntrustResult(message);
            } else {
                BaseEntrustActivity.this.dispatchMessage(message);
            }
        }

        @Override
        protected void onErrorMessage(ResponseMessage message) {
            // 解析错误信息
            ArmoPacket packet = new ArmoPacket(message.getContent());
            // The packet is unpacked before the message is closed. The text shown afterwards comes
            // from the message itself.
            packet.unpack();
            message.close();
            // Errors with function number 7766 appear as a toast, and all others appear as an
            // alert.
            if (message.getFunctionNo() == 7766) {
                StringUtils2.showToast(message.getMessage());
            } else {
                showErrorMessage(message.getMessage());
            }
            // onComplete is called here so that the loading dialog and the submit button recover
            // after an error reply.
            onComplete();
        }

        @Override
        public void onNetworkError(ResponseMessage message) {
            super.onNetworkError(message);
            showErrorMessage(message.getMessage());
        }
    };

    protected void handleEntrustResult(ResponseMessage message) {
        dismissLoadingDialog();
        String failureText = null;

        EntrustConfirmPacket pk = new EntrustConfirmPacket(message.getContent());
        // A non-empty error code other than "0" means failure. For example, code "-1" with message
        // "X" gives the toast "委托失败. X", and an empty message falls back to the default failure
        // text.
        if (!StringUtils2.isEmpty(pk.getErrorCode()) && !"0".equals(pk.getErrorCode())) {
            if (!StringUtils2.isEmpty(pk.getErrorMessage())) {
                String errorMessage = pk.getErrorMessage();
                failureText = "委托失败. " + (errorMessage == null ? "" : errorMessage);
            } else {

                String errorMessage = "委托失败！";
                failureText = "委托失败. " + (errorMessage == null ? "" : errorMessage);
            }
            StringUtils2.showToast(failureText);
        } else {
            // On success the selection is cleared but the exchange is kept. Closing the alert then
            // runs onSubmitSuccess followed by loadNextPage.
            clearSelection(true);

            StringUtils2.showAlert(
                    BaseEntrustActivity.this,
                    StringUtils2.isEmpty(getEntrustNo(message)) ? "委托提交成功！" : "委托提交成功！ 委托号：" + getEntrustNo(message),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseEntrustActivity.this.onSubmitSuccess();
                            BaseEntrustActivity.this.loadNextPage();
                        }
                    });

        }

    }

    protected boolean dispatchMessage(ResponseMessage msg) {
        // Quote replies, list query replies and function number 105 are consumed here and return
        // false. Function 105 goes to onPushMessage, which does nothing, and every other number is
        // left to shouldHandle.
        if (msg.getFunctionNo() == 36862 || msg.getFunctionNo() == 554) {
            this.handleQueryResponse(msg);
            return false;
        } else if (msg.getFunctionNo() == queryRequestId) {
            queryData(msg);
            return false;
        } else if (msg.getFunctionNo() == 105) {
            onPushMessage(msg);
            return false;
        } else {
            return shouldHandle(msg);
        }
    }

    @Override
    public void onQuotePush(final MainPushData data) {
        // Checking early avoids posting work when there is no data or no stock.
        if (data == null) {
            return;
        }
        // 判断是不是目标证券
        if (stockItem == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These checks are repeated on the UI thread because stockItem may have been
                // cleared after the post. loadSecurity returning false means the push is for
                // another security.
                if (data == null || stockItem == null || !data.loadSecurity(stockItem.getSecurity())) {
                    return;
                }
                // Pushes with function id 205 update only the five-price data. Other pushes that
                // carry a packet set the latest price and reset the change ratio to null.
                if (data.getFunctionId() == 205) {
                    if (fivePriceView != null)
                        fivePriceView.updateFivePriceData(stockItem, data);
                } else if (data.getPacket() != null) {
                    stockItem.setLatestPrice(data.getNewPrice());
                    stockItem.setChangeRatio(null);

                    if (StringUtils2.isFuturesType(stockItem.getSecurity().getCodeType())) { // 期货行情单独处理
                        if (fivePriceView != null)
                            fivePriceView.updateFivePriceData(stockItem, data);
                    } else { // 非期货显示 五档行情
                        if (fivePriceView != null) {
                            fivePriceView.updateFivePrices(stockItem, (MarketSnapshot) data);
                        }
                    }

                }

            }
        });
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        // Returns a list holding the selected stock's security, or an empty list when there is no
        // stock or no security.
        List<SecurityCode> codeInfos = new ArrayList<SecurityCode>();
        if (stockItem != null && stockItem.getSecurity() != null) {
            codeInfos.add(stockItem.getSecurity());
        }
        return codeInfos;
    }

}
