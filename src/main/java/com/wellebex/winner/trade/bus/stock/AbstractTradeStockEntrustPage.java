/*
 * Drives a stock order-entry tab. It reads an optional stock, code and price handed in through the
 * page bundle and fills the entrust view from them. It then requests quotes and holdings and shows
 * the answers in the five-price view and the holdings list. Every reply comes back through
 * mHandler, which routes it by function id to the order, quote or holdings handlers, and
 * subclasses take any other id through handleResponseData. Subclasses implement submit and can
 * call showAlterBeforeTradeSubmit, which disables the OK button until the reply, an error or a
 * cancel. Live price pushes arrive through ReceiveAuto between initViewData and onStop.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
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
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply submit, queryEnableAmount and onPriceReceived, and can change mEntrustFuncId,
 * mStockHoldFuncId, mEntrustBsName and entrustBsType to fit the order side. The handler and
 * doHandle read those fields when each reply arrives.
 */
@SuppressLint("ViewConstructor")
public abstract class AbstractTradeStockEntrustPage extends TabPage implements
        AutoPushListener {

    protected TradeQueryBusiness mQueryBiz;
    protected HsEntrusViewAction mTradeNormalEntrustView;
    protected FivePriceInfoView mTradeFivePriceView;
    /**
     * Last holdings reply, kept so that a tap on list row N can read that row's code and account.
     * It stays null until processStocksHolds runs.
     */
    protected TradeQuery holdPacket;
    protected TitleListView listView;
    protected TitleListViewAdapter mAdapter;

    protected String riskFlag;// 风险等级
    protected String mEntrustPrice;
    protected Stock mStock;

    /**
     * Read by onPriceChanged: when false, a typed limit price no longer triggers
     * queryEnableAmount.
     */
    protected boolean mAutoQueryEnableAmount = true;// 是否自动查询买入最大股数
    protected boolean mEnableDelistStocks = false; // 是否显示退市整理股票

    /**
     * Non-zero when the bundle gave a temp market type. requestQuote then keeps the tempCode built
     * from it instead of making its own HK code with 8451.
     */
    protected int tempStock = 0;
    /**
     * Alternate code used for HK quote requests. It is cleared on every initViewData and then set
     * either from the bundle or by requestQuote.
     */
    protected CodeInfo tempCode = null;
    protected String mEntrustBsName = "委托买入";
    /**
     * Compared in mHandler to recognise the order reply.
     */
    protected int mEntrustFuncId = 302;
    /**
     * Compared in doHandle to recognise the holdings reply.
     */
    protected int mStockHoldFuncId = 403;

    /**
     * Only "1" and "2" let a quote reply's lot size reach setDividedMod.
     */
    protected String entrustBsType = "1";

    private Button mOKBtn;
    /**
     * Row taps in the holdings list go to onListMenu, while per-item menu taps do nothing.
     */
    private OnItemMenuClickListener listener = new OnItemMenuClickListener() {

        @Override
        public void onItemMenu(TitleListViewAdapter adapter,
                TitleListMenuItem item, int posintion, int index) {
        }

        @Override
        public void onItem(int position) {
            onListMenu(position);
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.trade_ok_btn:
                    submit();
                    break;
            }
        }
    };

    /**
     * Bridges entrust view events to this page's overridable hooks. A bare code change clears the
     * page through reset(false).
     */
    private HsTradeNormalEntrustView.StatusChangedListener mIStatusChanged = new HsTradeNormalEntrustView.StatusChangedListener() {

        @Override
        public void onAccountChanged(String stockAccount) {
            AbstractTradeStockEntrustPage.this
                    .onAccountChanged(stockAccount);
        }

        @Override
        public void onPriceChanged(String price) {
            AbstractTradeStockEntrustPage.this.onPriceChanged(price);
        }

        @Override
        public void onStockResolved(com.wellebex.winner.account.Stock stock) {
            // The entrust view resolves the newer Stock; this page keeps the older one built on
            // it, so the code and name are carried over.
            Stock resolved = null;
            if (stock instanceof Stock) {
                resolved = (Stock) stock;
            } else if (stock != null) {
                resolved = new Stock(new CodeInfo(stock.getCode(), stock.getCodeType()));
                resolved.setName(stock.getName());
            }
            AbstractTradeStockEntrustPage.this.onCodeChanged(resolved);
        }

        @Override
        public void onCodeChanged() {
            reset(false);
        }

        @Override
        public void onEntrustPropChanged(String pricetypeId) {
            AbstractTradeStockEntrustPage.this.onEntrustPropChanged(pricetypeId);
        }

        @Override
        public void onError(String error) {
        }
    };

    /**
     * A null event only re-enables the OK button, and a non-zero return code goes to netWorkError.
     * The order reply re-enables the button before its result is shown, and everything else goes
     * to doHandle.
     */
    protected HsHandler mHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event == null) {
                errorResult();
                return;
            }
            if (event.getReturnCode() != 0) { // 出现错误
                netWorkError(event);
                return;
            }
            if (event.getFunctionId() == mEntrustFuncId) {
                // The button is re-enabled before processEntrustResult, so a failed order still
                // leaves the page ready for another try.
                setEntrustEnable(true);
                processEntrustResult(event);
            } else {
                doHandle(event);
            }
        }

        @Override
        public void errorResult() {
            // Re-enables only when the button is currently disabled, and the change is queued
            // through the handler like setEntrustEnable.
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
        protected void netWorkError(INetworkEvent event) {
            TablePacket tp = new TablePacket(event.getMessageBody());
            tp.getErrorInfo();
            event.getErrorNo();

            // Errors for function id 7766 show as a toast, errors for id 819206 show nothing, and
            // all other ids get a dialog. Every path then re-enables the OK button.
            if (event.getFunctionId() == 7766) {
                Tool.showToast(event.getErrorInfo());
            } else if (819206 != event
                    .getFunctionId()) {
                showInfoDialog(event.getErrorInfo());
            }
            errorResult();
        }
    };

    public AbstractTradeStockEntrustPage(Context context,
            TabViewPagerController controller) {
        super(context, controller);
    }

    /**
     * Subclasses may override this to use another layout, but onCreate still looks up the same
     * view ids and calls methods on them, so any layout must contain them.
     */
    protected void inflate() {
        inflate(getContext(), 2130969308, this);
    }

    @Override
    protected void onCreate() {
        // Order matters here: views are looked up only after inflate, and initViewData needs
        // mTradeNormalEntrustView, so it runs after that lookup.
        mQueryBiz = BusinessFactory.getQuery("");
        inflate();
        mTradeNormalEntrustView = (HsEntrusViewAction) findViewById(R.id.layout_trade_normal_entrust);
        mTradeNormalEntrustView.setStatusChangedListener(mIStatusChanged);
        ScrollView sv = (ScrollView) findViewById(R.id.root);
        // The keyboard is tied to a scroll view only if the layout has one with id root.
        if (sv != null) {
            keyBoard.setScrollView(sv);
        }
        mTradeNormalEntrustView.setKeyBoard(keyBoard);
        mTradeFivePriceView = (FivePriceInfoView) findViewById(R.id.five_price_view);
        mTradeFivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
            @Override
            public void onPriceSelected(String price, int position) {
                // Five-price taps fill the price only while a stock is set and only if the tapped
                // text parses as a number, so taps on non-numeric cells are ignored.
                if (mStock == null)
                    return;
                try {
                    Double.parseDouble(price);
                    mTradeNormalEntrustView.setPrice(price);
                } catch (Exception e) {
                }
            }
        });
        mOKBtn = (Button) findViewById(R.id.trade_ok_btn);
        mOKBtn.setOnClickListener(mClickListener);
        mTradeFivePriceView.setDarkBg(false);
        initViewData();
        listView = (TitleListView) findViewById(R.id.listView);
        mAdapter = new TitleListViewAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemMenuClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Holdings are re-queried on every resume. initViewData runs again so that a stock or
        // price put into the bundle while the page was away is picked up.
        requestChiCang();
        initViewData();
    }

    /**
     * 初始化数据
     */

    private void initViewData() {
        // Bundle entries are removed once read, so each handed-in stock, code or price is applied
        // only once, even though onCreate and onResume both call this. tempCode is reset first so
        // that a code from an earlier visit isn't reused.
        tempCode = null;
        Bundle bundle = getBundle();

        // A missing price key reads as 0.0, which fails the 0.00001 check and leaves mEntrustPrice
        // null. A price of 10.5 becomes "10.5" and is kept until onCodeChanged applies it.
        float price = (float) bundle.getDouble("stock_price_key");
        if (price > 0.00001) {
            mEntrustPrice = price + "";
        } else {
            mEntrustPrice = null;
        }
        bundle.remove("stock_price_key");

        // A full Stock wins over a bare code. With only a code, no exchange type is set here, and
        // the optional temp market type builds tempCode for HK requests.
        if (bundle.containsKey("stock_key")) {
            // 都设置为有股票传递进来.
            mStock = (Stock) bundle.get("stock_key");
            bundle.remove("stock_key");
            if (null != mStock) {
                if (mTradeNormalEntrustView instanceof TradeHKEntrustView) {
                    ((TradeHKEntrustView) mTradeNormalEntrustView)
                            .setIsFromOther(true);
                }
                mTradeNormalEntrustView.setExchangeType("" + mStock.getCodeType());
                mTradeNormalEntrustView.setCode(mStock.getCode());
            }
        } else if (bundle.containsKey("stock_code")) {
            if (mTradeNormalEntrustView instanceof TradeHKEntrustView) {
                ((TradeHKEntrustView) mTradeNormalEntrustView)
                        .setIsFromOther(true);
            }
            String code = bundle.getString("stock_code");
            if (bundle.containsKey("temp_stock_key")) {
                // 港股临时类型.
                tempStock = bundle.getInt("temp_stock_key");
                tempCode = new CodeInfo(code, tempStock);
            }
            bundle.remove("stock_code");
            mTradeNormalEntrustView.setCode(code);
        }
        // Registers for quote pushes on each call; onStop unregisters.
        AutoPushUtil.registerAutoPush(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AutoPushUtil.unRegisterAutoPush(this);
    }

    /**
     * 持仓菜单被单击触发的事件.
     *
     * @param position
     */

    protected void onListMenu(int position) {

        // Relies on holdPacket being set, which is the case once a holdings reply has filled the
        // list the row came from. The form is cleared (passing true) before the code and account
        // are set, so old values don't mix with the picked holding.
        holdPacket.setIndex(position);
        String stockCode = holdPacket.getInfoByParam("stock_code");
        String stockAccount = holdPacket.getInfoByParam("stock_account");
        mTradeNormalEntrustView.doClearData(true);
        mTradeNormalEntrustView.setCode(stockCode);
        mTradeNormalEntrustView.setPassStockAccount(stockAccount);
    }

    /**
     * 股东账号改变时触发.
     *
     * @param accountStr
     */
    protected void onAccountChanged(String accountStr) {

    }

    public void onEntrustPropChanged(String pricetypeId) {
    }

    protected void onCodeChanged(Stock stock) {
        // A price handed in through the bundle goes into the price field on the first code change
        // and is then dropped, so later code changes don't reapply it.
        mStock = stock;

        if (!Tool.isTrimEmpty(mEntrustPrice)) {
            mTradeNormalEntrustView.setPrice(mEntrustPrice);
            mEntrustPrice = null;
        }

        // A resolved stock triggers a quote request; a null one clears the page with reset(false).
        if (stock != null) {
            // 请求行情信息
            requestQuote();
        } else {
            reset(false);
        }
    }

    /**
     * 委托价格改变时，发出请求进行判断能买入最大股数.
     *
     * @param price
     */
    protected void onPriceChanged(String price) {
        // If the price field is shown and editable, the amount query follows the typed price.
        // Otherwise the query is sent with "1".
        if (mTradeNormalEntrustView.isPriceEditorShown()
                && mTradeNormalEntrustView.getPriceEditorEnabled()) {
            // An empty price clears the available amount. Values below 0.00001 such as "0", or
            // text that doesn't parse such as "1.2.3", skip the query and leave the old amount
            // shown.
            if (Tool.isTrimEmpty(price)) {
                mTradeNormalEntrustView.setEnableAmount("");
            } else {
                if (mAutoQueryEnableAmount) {
                    try {
                        double p = Float.parseFloat(price);
                        if (0.00001 > p) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }

                    queryEnableAmount(price);
                }
            }
        } else {
            queryEnableAmount("1");
        }
    }

    protected abstract void queryEnableAmount(String estPrice);

    protected abstract void submit();

    protected void showAlterBeforeTradeSubmit(final TablePacket tablePacket) {
        // The OK button is disabled before the dialog so that a second tap can't start another
        // submit. Cancel and back re-enable it directly, and confirm re-enables it through the
        // order reply or errorResult.
        setEntrustEnable(false);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                .setTitle(2131297804)
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            // The keydown flag makes a double tap on confirm send only one request
                            // per dialog.
                            private boolean keydown = false;

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (!keydown) {
                                    keydown = true;
                                    dialog.dismiss();
                                    sendSubmitRequest(tablePacket);
                                }
                            }
                        }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setEntrustEnable(true);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setEntrustEnable(true);
                    }
                }).setIcon(android.R.drawable.ic_menu_agenda);

        String msg = getSubmitConfirmMessage();

        // The limit-price warning is added only for stock code types. An empty tip still adds a
        // blank line.
        if (mStock != null && Tool.isStock(mStock.getCodeType())) {
            String riskMsg = getWaringMessage(mTradeNormalEntrustView.getPrice());
            msg = msg + "\n" + riskMsg;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        linearParams.setMargins(5, 5, 5, 5);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setText(msg);
        textView.setPadding(20, 10, 10, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(0xfff8f8f8);
        layout.addView(textView);

        alert.setView(layout);

        alert.show();
    }

    protected void sendSubmitRequest(TablePacket tablePacket) {
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }

    protected String getWaringMessage(String price) {
        String tip = "";
        // Warns only when the last stored quote gave both limits as non-zero. Example: with limits
        // 11.00 and 9.00, a price of "11.50" gives the above-limit tip, "8.50" gives the
        // below-limit tip, and "10.00" gives an empty string.
        if (quoteSimpleStockInfoPacket != null && quoteSimpleStockInfoPacket.getUpperLimit() != 0 && quoteSimpleStockInfoPacket.getLowerLimit() != 0) {
            float userPrice = Float.valueOf(price);
            if (userPrice > quoteSimpleStockInfoPacket.getUpperLimit())
                tip = "委托价格高于涨停价，交易可能不会成功";
            else if (userPrice < quoteSimpleStockInfoPacket.getLowerLimit())
                tip = "委托价格低于跌停价，交易可能不会成功";
        }
        return tip;
    }

    protected String getSubmitConfirmMessage() {
        String msg = mTradeNormalEntrustView.getSubmitConfirmMessage();
        // Adds the side label, such as the default "委托买入", unless a subclass blanked it.
        if (!Tool.isTrimEmpty(mEntrustBsName)) {
            msg += "\n买卖方向：" + mEntrustBsName;
        }
        return msg;
    }

    /**
     * 进行为处理相应页面的反回数据.用于子类继承来处理特定的数据展示.
     *
     * @param event
     * @return
     */
    protected boolean handleResponseData(INetworkEvent event) {

        return false;
    }

    /**
     * 处理行情和持仓查询的返回数据, 其他功能号交给 handleResponseData 处理.
     *
     * @param event
     * @return handleResponseData 的处理结果, 行情和持仓返回 false
     */
    protected boolean doHandle(INetworkEvent event) {
        // Both quote reply ids go to processQuoteQuery, which tells them apart again.
        if (event.getFunctionId() == 36862 || event.getFunctionId() == 554) {
            processQuoteQuery(event);
        } else if (event.getFunctionId() == mStockHoldFuncId) {
            processStocksHolds(event);
        } else {
            return handleResponseData(event);
        }
        // Returns false for quote and holdings replies; only the answer from handleResponseData is
        // passed on.
        return false;
    }

    protected void processEntrustResult(INetworkEvent event) {
        EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket(
                event.getMessageBody());

        String errorNum = entrustCfmPacket.getErrorNum();
        String msg = entrustCfmPacket.getErrorInfo();

        // An empty or "0" error number counts as success. The form is cleared with reset(true)
        // before the dialog, and the entrust number is appended when present. Closing the dialog
        // runs onEntrustSuccess and then re-queries the holdings list.
        if (Tool.isTrimEmpty(errorNum) || "0".equals(errorNum)) { // 成功
            msg = "委托提交成功！";
            reset(true);
            if (!Tool.isTrimEmpty(getEntrustNo(event))) {
                msg += " 委托号：" + getEntrustNo(event);
            }
            Tool.showSimpleDialog(getContext(), msg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AbstractTradeStockEntrustPage.this.onEntrustSuccess();
                    requestChiCang();
                }
            });

        } else {// 失败
            // The server's error text follows the fixed prefix when there is one.
            if (!Tool.isTrimEmpty(msg)) {
                Tool.showToast("委托失败. " + (msg == null ? "" : msg));
            } else {
                Tool.showToast("委托失败. ");
            }
        }


    }

    protected void processStocksHolds(INetworkEvent event) {
        // The list is rebuilt from the reply through mQueryBiz. holdPacket is replaced by a parse
        // of the same body, so the row indexes in onListMenu match the shown rows.
        List<TitleListViewItem> ItemList = mQueryBiz.getItems(event);
        mAdapter.setItems(ItemList);
        mAdapter.setTitle(mQueryBiz.getTitle());
        listView.initTitle(mAdapter);
        mAdapter.notifyDataSetChanged();
        holdPacket = new TradeQuery(event.getMessageBody());
    }

    private void processQuoteQuery(INetworkEvent event) {
        // Replies that arrive after the stock was cleared are dropped. Otherwise
        // AutoPushUtil.requestReOrder is called on each quote reply handled.
        if (mStock == null)
            return;
        else
            AutoPushUtil.requestReOrder(AbstractTradeStockEntrustPage.this);
        if (event.getFunctionId() == 554) {
            HKAnsRealTimeMultiLevelPacket anspacket = new HKAnsRealTimeMultiLevelPacket(event.getMessageBody()); // 处理港股5档行情
            // The HK multi-level reply is matched against the code under market type 8451, and the
            // five-price view is filled only when that match succeeds.
            CodeInfo info = new CodeInfo(mStock.getCode(), 8451);
            boolean r = anspacket.setAnsCodeInfo(info);
            if (r && mTradeFivePriceView != null)
                mTradeFivePriceView.setHKAnsRealTimeMultiLevelPacket(mStock,
                        anspacket);
        } else if (event.getFunctionId() == 36862) {
            QuoteComboPacket comboPacket = new QuoteComboPacket(event.getMessageBody());
            int size = comboPacket.getAnsSize();
            if (size > 0) {
                QuotePacket packet = null;
                QuoteRealTimePacket realtimePacket = null;
                QuoteSimpleStockInfoPacket infoPacket = null;
                // One pass sorts the combo reply by packet type. The fields packet gives the lot
                // size, trend and real-time packets fill realtimePacket (the later one in the
                // reply wins), and the info packet is kept for limits and previous close.
                // QuoteRealTimeExtPacket is a QuoteRealTimePacket, so its skip check must stay
                // ahead of the plain real-time branch.
                for (int i = 0; i < size; i++) {
                    packet = QuoteReponsePacketFactory.getQuotePacket(comboPacket.getAnsPacket(i));
                    if (packet instanceof QuoteFieldsPacket) { // 处理基本数据
                        QuoteFieldsPacket fieldsPacket = (QuoteFieldsPacket) packet;
                        if (fieldsPacket != null && fieldsPacket.getAnsDataObj() != null) {
                            if (fieldsPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                                int hand = fieldsPacket.getHand();
                                // A lot size of zero skips setDividedMod.
                                if (hand != 0) {
                                    if (entrustBsType.equals("2")
                                            || entrustBsType.equals("1")) {
                                        // 设置手数
                                        mTradeNormalEntrustView.setDividedMod(hand, entrustBsType);
                                    }
                                }
                            }
                        }
                    } else if (packet instanceof QuoteTrendAbstractPacket) {
                        realtimePacket = (QuoteTrendAbstractPacket) packet;
                    } else if (packet instanceof QuoteRealTimeExtPacket) {
                        continue;
                    } else if (packet instanceof QuoteRealTimePacket) {
                        realtimePacket = (QuoteRealTimePacket) packet;
                        if (mStock != null) {
                            realtimePacket.setAnsCodeInfo(mStock.getCodeInfo());
                        }
                    } else if (packet instanceof QuoteSimpleStockInfoPacket) {
                        infoPacket = (QuoteSimpleStockInfoPacket) packet;
                    }
                }
                // The previous close and limits are taken only when the info packet's code matches
                // mStock. dealWithPrice also needs a real-time packet before it stores them.
                if (infoPacket != null && infoPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                    mStock.setPrevClosePrice(infoPacket.getPrevClose());
                    dealWithPrice(realtimePacket, infoPacket);
                }

                CodeInfo info = mStock.getCodeInfo();

                if (null != realtimePacket) {
                    String buyPrice = Tool.formatPrice(info, realtimePacket.getBuyPrice1());
                    String salePrice = Tool.formatPrice(info, realtimePacket.getSellPrice1());
                    String nowPrice = Tool.formatPrice(info, realtimePacket.getNewPrice());
                    String openPrice = Tool.formatPrice(info, realtimePacket.getOpenPrice());
                    String prevClosePrice = Tool.formatPrice(info, mStock.getPrevClosePrice());

                    onPriceReceived(buyPrice, salePrice, nowPrice, openPrice, prevClosePrice);
                    // With an HK tempCode, mStock's code info is replaced by tempCode before the
                    // view update, and that change stays on mStock for later requests and pushes.
                    if (tempCode != null && Tool.isHK(tempCode)) {
                        mStock.setCodeInfo(tempCode);
                        mTradeFivePriceView.setRealTimeData(mStock, realtimePacket);
                    } else {
                        mTradeFivePriceView.setRealTimeData(mStock, realtimePacket);
                    }

                }
                // HK stocks also get a five-price request after each combo reply.
                if (Tool.isHK(mStock.getCodeType())) {
                    RequestAPI.requestFivePriceInfo(mStock, mHandler);
                }
            }
        }
    }

    protected void dealWithPrice(QuoteRealTimePacket realtimePacket, QuoteSimpleStockInfoPacket infoPacket) {
        // Both packets are required. quoteSimpleStockInfoPacket is what getWaringMessage later
        // reads for the limits.
        if (realtimePacket == null || infoPacket == null) return;
        this.quoteSimpleStockInfoPacket = infoPacket;
        mTradeFivePriceView.setLimitPrices(infoPacket.getUpperLimitStr(), infoPacket.getLowerLimitStr());
    }

    protected abstract void onPriceReceived(String buyPrice, String salePrice, String nowPrice, String openPrice, String prevClosePrice);

    protected void requestChiCang() {
        Session session = WinnerApplication.getInstance()
                .getTradeConfig().getCurrentSession();
        // Holdings are queried only when there is a current trade session, and the session's
        // margin flag is passed on.
        if (session != null) {
            RequestAPI.querySTStocks(mHandler, null,
                    session.isMarginType());
        }
    }

    private void requestQuote() {
        if (mStock == null)
            return;
        QuoteComboPacket pack = new QuoteComboPacket();
        QuoteFieldsPacket packet = new QuoteFieldsPacket();

        packet.addCodeInfo(mStock.getCodeInfo());
        packet.addField((byte) 72);
        // HK codes with no temp type from the bundle get a tempCode under market 8451, so the
        // trend and real-time requests go out on that code.
        if (Tool.isHK(mStock.getCodeInfo()) && tempStock == 0) {
            tempCode = new CodeInfo(mStock.getCode(), 8451);
            // 港股的时候进行初始化.
        }
        QuoteRealTimePacket rtPacket;
        if (tempCode != null && Tool.isHK(tempCode)) {
            // 临时切换协议类型以构造港股扩展行情包
            short oldForGangGuExt = DtkConfig.getInstance().getProtocolType();
            DtkConfig.getInstance().setProtocolType((short) 64);
            rtPacket = new QuoteRealTimeExtPacket();
            rtPacket.setReqCodeInfo(tempCode);
            DtkConfig.getInstance().setProtocolType(oldForGangGuExt);
            pack.addReqPacket(rtPacket);
        } else {
            rtPacket = new QuoteRealTimePacket();
            rtPacket.setReqCodeInfo(mStock.getCodeInfo());
        }

        QuoteSimpleStockInfoPacket infoPacket = new QuoteSimpleStockInfoPacket();
        infoPacket.setReqCodeInfo(mStock.getCodeInfo());

        QuoteTrendPacket quoteTrendPacket = new QuoteTrendPacket();
        quoteTrendPacket.setReqCodeInfo(tempCode != null ? tempCode : mStock.getCodeInfo());

        // The combo asks for trend, fields, basic info and real-time data for the one stock.
        // processQuoteQuery reads the answers by packet type, not by position.
        pack.addReqPacket(quoteTrendPacket);
        pack.addReqPacket(packet);
        pack.addReqPacket(infoPacket);
        pack.addReqPacket(rtPacket);
        // 请求行情信息.
        MacsNetManager.sendRequest(pack, mHandler);
    }

    protected String getEntrustNo(INetworkEvent event) {

        // Parses the reply body again, so processEntrustResult parses it up to three times per
        // success.
        EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket(event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    public void onEntrustSuccess() {
    }

    protected void reset(boolean notResetCode) {
        // The five-price view is cleared only when a stock was set, and notResetCode is passed
        // straight to doClearData.
        if (mStock != null) {
            mStock = null;
            mTradeFivePriceView.clearPrices();
        }
        mTradeNormalEntrustView.doClearData(notResetCode);

    }

    private void showInfoDialog(String message) {
        if (null != message)
            Tool.showSimpleDialog(getContext(), message);
    }

    private boolean getEntrustEnable() {
        // The OK button's enabled state doubles as the flag that no order is pending.
        return mOKBtn.isEnabled();
    }

    protected void setEntrustEnable(final boolean enable) {
        // The change is posted through mHandler, so each enable or disable is applied in queue
        // order with the handler's other work.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOKBtn.setEnabled(enable);
            }
        });
    }

    protected final void setOkButtonStyle(int orderType, String text) {
        // orderType 0 picks one background, and any other value picks the other.
        int res = orderType == 0 ? 2130838844
                : 2130838841;
        mOKBtn.setBackgroundResource(res);
        mOKBtn.setText(text);
        mOKBtn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Set by dealWithPrice from the last matching quote. It is null until then, which turns off
     * the limit warning.
     */
    protected QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket;

    @Override
    public void ReceiveAuto(final QuoteRtdAutoPacket rtdAutoPacket) {
        // Pushes are dropped early when empty or when no stock is set.
        if (rtdAutoPacket == null) {
            return;
        }
        if (rtdAutoPacket.getAnsDataObj() == null || mStock == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mStock is checked again because it may be cleared between the post and the run.
                if (rtdAutoPacket == null || mStock == null) {
                    return;
                }
                // 港股
                if (rtdAutoPacket.getFunctionId() == 205) {
                    mTradeFivePriceView.setRealTimeData(mStock, rtdAutoPacket);
                } else if (rtdAutoPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                    mStock.setNewPrice(rtdAutoPacket.getNewPrice());
                    mStock.setAnyPersent(null);
                    if (!Tool.isHK(mStock.getCodeType()) && mTradeFivePriceView != null) {
                        mTradeFivePriceView.setRealTimeData(mStock, rtdAutoPacket);
                    }
                }
            }
        });
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Returns at most one code to subscribe for pushes, and an empty list when no stock or
        // code info is set.
        List<CodeInfo> list = new ArrayList<>();
        if (mStock != null) {
            CodeInfo codeInfo = mStock.getCodeInfo();
            if (codeInfo != null) {
                // 深港通和沪港通使用8451市场接收行情信息.
                if (Tool.isStrait(codeInfo.getCodeType())) {
                    list.add(new CodeInfo(codeInfo.getCode(), 8451));
                } else {
                    list.add(mStock.getCodeInfo());
                }
            }
        }
        return list;
    }

    @Override
    public void submitOk() {
    }
}
