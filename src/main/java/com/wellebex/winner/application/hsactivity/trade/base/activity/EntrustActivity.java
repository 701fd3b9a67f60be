/*
 * Drives a trade order screen: choosing a stock in the entrust view sends one combined quote
 * request, and its reply sets the lot divisor, limit prices and five-price data, while pushed
 * quotes keep prices current between requests. Every network reply comes back through mHandler. It
 * sends the order function id to processEntrustResult, routes other successful replies through
 * doHandle by function id, and turns error returns into a toast or dialog that also re-enables the
 * OK button. Submitting goes through a confirm dialog that disables the button and sends the order
 * once. mStock is the state these paths share, and most of them check it for null first.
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

import com.cylelor.app.financial.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AutoPushListener so pushed quotes reach ReceiveAuto. Several protected hooks (submit,
 * requestChiCang, queryEnableAmount, getEntrustNo, onPriceReceived, submitOk, onEntrustSuccess)
 * are empty here, so they only act when a subclass overrides them.
 */
public class EntrustActivity extends TradeAbstractActivity implements AutoPushListener {

    /**
     * 是否允许查询可买股数
     */
    protected boolean mAutoQueryEnableAmount = true;

    /**
     * 是否允许退市股票
     */
    protected boolean mEnableDelistStocks = false;

    /**
     * 标识委托动作. 如“卖出委托”
     */
    protected String mEntrustBsName = "\u59d4\u6258\u4e70\u5165";

    /**
     * 委托功能号
     */
    protected int mEntrustFuncId = 302;

    /**
     * doHandle compares reply function ids with this value to pick replies for processStocksHolds,
     * so changing it changes which replies fill the holdings list.
     */
    protected int mStockHoldFuncId = 403;

    /**
     * Built only in processStocksHolds, and only when an adapter exists; onListMenu reads rows
     * from it by index, so it stays null until such a holdings reply has been handled.
     */
    protected TradeQuery holdPacket;

    /**
     * Holds the last simple-info reply whose code matched mStock; dealWithPrice stores it.
     */
    protected QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket;

    // 提供初始价格
    protected String mEntrustPrice;

    /**
     * The selected stock, where null means nothing is selected; requestQuote, processQuoteQuery,
     * ReceiveAuto, reset and getCodeInfos test it before use.
     */
    protected Stock mStock;

    protected EntrusViewAction mTradeNormalEntrustView;

    protected FivePriceInfoView mTradeFivePriceView;

    protected TitleListView mTradeQueryListView;

    protected TitleListViewAdapter mAdapter;

    protected TradeQueryBusiness mQueryBiz;

    /**
     * Looked up in loadViews, so getEntrustEnable, setEntrustEnable and setOkButtonStyle only work
     * after loadViews has run.
     */
    private Button mOKBtn;

    // 委托买卖类别，默认是1
    private String entrustBsType = "1";

    /**
     * @param entrustBsType the entrustBsType to set
     */
    public void setEntrustBsType(String entrustBsType) {
        // Null or empty input is ignored, so the default "1" is kept.
        if (!TextUtils.isEmpty(entrustBsType)) {
            this.entrustBsType = entrustBsType;
        }
    }

    /**
     * Registered on the entrust view in loadViews; each callback hands off to an overridable
     * method of this activity.
     */
    protected TradeNormalEntrustView.StatusListener mIStatusChanged = new TradeNormalEntrustView.StatusListener() {

        @Override
        public void onAccountSelected(String stockAccount) {
            EntrustActivity.this.OnStockAccountChanged(stockAccount);
        }

        @Override
        public void onCodeChanged(String price) {
            EntrustActivity.this.onPriceChanged(price);
        }

        @Override
        public void onStockSelected(com.wellebex.winner.account.Stock stock) {
            // The entrust view selects the newer Stock; this page keeps the older one built on it,
            // so the code and name are carried over.
            Stock selected = null;
            // A null stock stays null, so onCodeChanged takes its clearing path.
            if (stock instanceof Stock) {
                selected = (Stock) stock;
            } else if (stock != null) {
                selected = new Stock(new CodeInfo(stock.getCode(), stock.getCodeType()));
                selected.setName(stock.getName());
            }
            EntrustActivity.this.onCodeChanged(selected);
        }

        @Override
        public void onInputChanged() {
            // Any edit to the inputs drops the current stock and its prices but passes false, so
            // the code field is kept.
            reset(false);
        }
    };

    /**
     * Only whole-row taps do anything: the row index goes to onListMenu, and menu sub-item taps
     * are ignored.
     */
    private OnItemMenuClickListener listener = new OnItemMenuClickListener() {

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, TitleListMenuItem menuItem, int item, int subItem) {

        }

        @Override
        public void onItem(int item) {
            onListMenu(item);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registering again here restores the push that onPause removed; requestChiCang is empty
        // in this class.
        AutoPushUtil.registerAutoPush(this);
        requestChiCang();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push is registered in onWellebexCreate and again on resume, and stays until the screen pauses.
        AutoPushUtil.unRegisterAutoPush(this);
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        mQueryBiz = BusinessFactory.getQuery("");
        loadViews();
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // The price extra is read as a double and narrowed to float. A value at or below
            // 0.00001, including the 0 that getDouble returns for a missing key, leaves no initial
            // price. For example, 12.5 becomes the string "12.5".
            float priceObj = (float) intent.getExtras().getDouble("stock_price_key");
            if (priceObj > 0.00001) {
                mEntrustPrice = priceObj + "";
            }else{
                mEntrustPrice = null;
            }
        }
        mStock = (Stock) intent.getSerializableExtra("stock_key");
        if (mStock != null) {
            // A stock extra presets the entrust view's exchange type and code; without one the
            // view starts empty.
            mTradeNormalEntrustView.setExchangeType(mStock.getCodeType() + "");
            mTradeNormalEntrustView.setCode(mStock.getCode());
        }
        if (mTradeFivePriceView != null) {
            mTradeFivePriceView.setDarkBg(false);
        }

        AutoPushUtil.registerAutoPush(this);
    }

    /**
     * Called when the entrust view reports an account choice; does nothing here.
     */
    protected void OnStockAccountChanged(String stockAccount) {

    }

    /**
     * Stores the new stock and applies a pending initial price once, clearing it afterwards so
     * later picks do not reuse it. A non-null stock then triggers a quote request. Null clears the
     * five-price view and the page, but keeps the code field.
     */
    protected void onCodeChanged(Stock stock) {
        mStock = stock;

        if (!Tool.isTrimEmpty(mEntrustPrice)) {
            mTradeNormalEntrustView.setPrice(mEntrustPrice);
            mEntrustPrice = null;
        }

        if (stock != null)
            requestQuote();
        else {
            if (mTradeFivePriceView != null) {
                mTradeFivePriceView.clearPrices();
            }
            reset(false);
        }
    }

    /***
     * 请求行情，
     */
    protected void requestQuote() {
        // Packs three requests for mStock's code into one combo packet: a field request, a
        // simple-info request and a real-time request. processQuoteQuery splits the combo reply
        // apart again. With no stock selected, nothing is sent.
        if (mStock != null) {
            QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket();
            fieldsPacket.addCodeInfo(mStock.getCodeInfo());
            fieldsPacket.addField((byte) 72);

            QuoteRealTimePacket quoteRealTimePacket = new QuoteRealTimePacket();
            quoteRealTimePacket.setReqCodeInfo(mStock.getCodeInfo());
            QuoteSimpleStockInfoPacket infoPacket = new QuoteSimpleStockInfoPacket();
            infoPacket.setReqCodeInfo(mStock.getCodeInfo());
            QuoteComboPacket quoteComboPacket = new QuoteComboPacket();
            quoteComboPacket.addReqPacket(fieldsPacket);
            quoteComboPacket.addReqPacket(infoPacket);
            quoteComboPacket.addReqPacket(quoteRealTimePacket);
            MacsNetManager.sendRequest(quoteComboPacket, mHandler);
        }
    }

    /**
     * 仓位查询，交易相关委托界面不需要，子类需要，子类根据实际情况来调用
     */
    protected void requestChiCang() {
    };

    /**
     * 可用余额查询，委托界面有需要才用到，子类根据实际情况调用或改写
     *
     * @param price
     */
    protected void queryEnableAmount(String price) {

    }

    /**
     * 设置确定按钮的背景和文字，style为0与其他值使用不同的背景
     *
     * @param style 按钮样式
     * @param text  按钮文字
     */
    protected final void setOkButtonStyle(int style, String text) {

        // Style 0 gives the btn_clr background and any other value gives trade_ok_button_selector;
        // the text is white in both cases.
        int okButtonId = style == 0 ? R.drawable.btn_clr : R.drawable.trade_ok_button_selector;

        mOKBtn.setBackgroundResource(okButtonId);
        mOKBtn.setText(text);
        mOKBtn.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * 确定按钮是否可用
     */
    protected boolean getEntrustEnable() {
        return mOKBtn.isEnabled();
    }

    /***
     * 在主线程中设置委托按钮是否可用
     *
     * @param enable
     */
    protected void setEntrustEnable(final boolean enable) {
        // Going through runOnUiThread lets callers on any thread change the button; on the UI
        // thread itself the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOKBtn.setEnabled(enable);
            }
        });
    }

    /**
     * When the price field is shown and enabled, an empty price clears the available amount. A
     * price that fails to parse, or is at or below 0.00001, is dropped. Any other price goes to
     * queryEnableAmount. For example, "0" returns early and "10.2" is queried. When the field is
     * hidden or disabled, the query uses the price "1".
     */
    protected void onPriceChanged(String price) {
        // 价格输入框显示且可用时，按输入的价格查询可买
        if (mTradeNormalEntrustView.isPriceEditorShown() && mTradeNormalEntrustView.getPriceEditorEnabled()) {
            if (Tool.isTrimEmpty(price))
                mTradeNormalEntrustView.setEnableAmount("");
            else if (!mAutoQueryEnableAmount && !mTradeNormalEntrustView.isPriceEditorShown()) {
                return;
            } else {
                try {
                    float p = Float.parseFloat(price);
                    if (0.00001 > p)
                        return;
                } catch (Exception e) {
                    return;
                }

                queryEnableAmount(price);
            }
        } else {
            queryEnableAmount("1");// 价格不可输入时按价格1查询
        }
    }

    /**
     * 关联控件
     */
    protected void loadViews() {
        // The layout must contain an EntrusViewAction under this id. The five-price view and the
        // list view are optional and are null-checked wherever they are used.
        mTradeNormalEntrustView = (EntrusViewAction) findViewById(R.id.trade_normal_entrust_view);
        mTradeNormalEntrustView.setStatusChangedListener(mIStatusChanged);
        ScrollView sv = (ScrollView) findViewById(R.id.trade_container_scrollview);
        mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        mSoftKeyBoardForEditText.setScrollView(sv);
        mTradeNormalEntrustView.setKeyBoard(mSoftKeyBoardForEditText);
        mTradeFivePriceView = (FivePriceInfoView) findViewById(R.id.trade_five_price_view);
        mTradeQueryListView = (TitleListView) findViewById(R.id.trade_query_listview);
        // The adapter exists only when the layout has the list view, which is why
        // processStocksHolds skips its updates while mAdapter is null.
        if (mTradeQueryListView != null) {
            mAdapter = new TitleListViewAdapter(this);
            mTradeQueryListView.setAdapter(mAdapter);
            mTradeQueryListView.setOnItemMenuClickListener(listener);
        }
        if (mTradeFivePriceView != null)
            mTradeFivePriceView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
                @Override
                public void onPriceSelected(String price, int value) {
                    // A tapped price is copied into the entrust view only when a stock is selected
                    // and the text parses as a number; other text is ignored.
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
        mOKBtn = (Button) findViewById(R.id.trade_ok_button);
        mOKBtn.setOnClickListener(mClickListener);
    }

    /**
     * Only the OK button id is handled; it calls submit, which is empty here.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.trade_ok_button:
                    submit();
                    break;
            }
        }
    };

    /**
     * 选取持仓记录
     *
     * @param item
     */
    protected void onListMenu(int item) {
        // Moves the holdings cursor to the tapped row and reads its code and account. It then
        // clears the entrust view, code included, and fills in that code and account. It needs
        // holdPacket from an earlier holdings reply.
        holdPacket.setIndex(item);
        String stockCode = holdPacket.getInfoByParam("stock_code");
        String stockAccount = holdPacket.getInfoByParam("stock_account");
        mTradeNormalEntrustView.doClearData(true);
        mTradeNormalEntrustView.setCode(stockCode);
        mTradeNormalEntrustView.setPassStockAccount(stockAccount);
    }

    /**
     * Appends a direction line carrying mEntrustBsName to the view's confirmation text, unless the
     * name is blank.
     */
    protected String getSubmitConfirmMessage() {
        String confirmInfo = mTradeNormalEntrustView.getSubmitConfirmMessage();
        if (!Tool.isTrimEmpty(mEntrustBsName))
            confirmInfo = confirmInfo + "\n\u4e70\u5356\u65b9\u5411\uff1a" + mEntrustBsName;
        return confirmInfo;
    }

    /**
     * 显示等待框并发送委托请求
     */
    protected void sendSubmitRequest(TablePacket tablePacket) {
        // The progress dialog stays up until processEntrustResult or errorResult dismisses it.
        showProgressDialog();
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }

    /**
     * Shows a confirm dialog for the order packet. The OK button stays disabled while the dialog
     * is open. Cancelling with the button or with back re-enables it. Confirming leaves it
     * disabled until mHandler receives the order reply or an error.
     */
    protected void showAlterBeforeTradeSubmit(final TablePacket tablePacket) {
        // 显示确认框期间禁用确定按钮
        setEntrustEnable(false);
        AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle(R.string.entrust_confirm).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            // This flag makes repeated presses of the positive button send the order only once.
            private boolean keydown = false;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!keydown) {
                    keydown = true;
                    dialog.dismiss();
                    sendSubmitRequest(tablePacket);
                }
            }
        }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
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

        String message = getSubmitConfirmMessage();

        // A warning line is added only for stock code types; getWaringMessage returns an empty
        // string in this class.
        if (mStock != null && Tool.isStock(mStock.getCodeType()))
            message += "\n" + getWaringMessage(mTradeNormalEntrustView.getPrice());

        LinearLayout layout = new LinearLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        params.setMargins(5, 5, 5, 5);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setPadding(20, 10, 10, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(0xfff8f8f8);
        layout.addView(textView);

        alert.setView(layout);
        alert.show();
    }

    protected String getWaringMessage(String userPrice) {
        return "";
    }

    /**
     * Delegates field validation to the entrust view.
     */
    protected boolean validate() {
        return mTradeNormalEntrustView.validate();
    }

    public void submitOk() {

    }

    /**
     * Empty here, so the OK button has no effect unless a subclass overrides this method.
     */
    protected void submit() {
    }

    /**
     * 清除页面
     *
     * @param clearCode 是否清除股票代码
     */
    protected void reset(boolean clearCode) {
        // mStock and the five-price view are cleared only when a stock is selected; the entrust
        // view is cleared every time, and clearCode decides whether its code goes too.
        if (mStock != null) {
            mStock = null;
            if (mTradeFivePriceView != null) {
                mTradeFivePriceView.clearPrices();
            }
        }
        mTradeNormalEntrustView.doClearData(clearCode);
    }

    /**
     * Full reset, clearing the stock code as well.
     */
    public void reset() {
        reset(true);
    }

    /**
     * processQuoteQuery calls this with formatted bid 1, ask 1, latest, open and previous close
     * prices when a matching real-time part arrives; empty here.
     */
    protected void onPriceReceived(String buy, String sell, String newPrice,
                                   String openPrice, String prevClose) {
    };

    /***
     * 处理行情数据
     *
     * @param event 网络事件
     */
    private void processQuoteQuery(final INetworkEvent event) {
        // Replies that arrive while no stock is selected are dropped.
        if (mStock != null) {
            AutoPushUtil.requestReOrder(this);
            // This function id carries a multi-level reply. Its code is matched against mStock's
            // code with a fixed code type before the reply is passed to the five-price view.
            if (event.getFunctionId() == 554) {
                HKAnsRealTimeMultiLevelPacket hkAnsRealTimeMultiLevelPacket = new HKAnsRealTimeMultiLevelPacket(event.getMessageBody());
                CodeInfo codeInfo = new CodeInfo(mStock.getCode(), 0x2103);
                if (hkAnsRealTimeMultiLevelPacket.setAnsCodeInfo(codeInfo)) {
                    if (null != mTradeFivePriceView) {
                        mTradeFivePriceView.setHKAnsRealTimeMultiLevelPacket(mStock, hkAnsRealTimeMultiLevelPacket);
                    }
                }
            } else if (event.getFunctionId() == 36862) {
                // Splits the combo reply into its parts and types each one with the factory. The
                // field and real-time parts are kept only if their code matches mStock, so a late
                // reply for an earlier stock is ignored.
                QuoteComboPacket quoteComboPacket = new QuoteComboPacket(event.getMessageBody());
                int count = quoteComboPacket.getAnsSize();
                if (count > 0) {
                    QuoteFieldsPacket fieldsPacket = null;
                    QuoteRealTimePacket realTimePacket = null;
                    QuoteSimpleStockInfoPacket simplePacket = null;
                    QuotePacket qp = null;
                    byte[] realData = null;
                    int tempInt = 0;
                    for (int i = 0; i < count; i++) {
                        realData = quoteComboPacket.getAnsPacket(i);
                        qp = QuoteReponsePacketFactory.getQuotePacket(realData);
                        if (qp instanceof QuoteFieldsPacket) {
                            fieldsPacket = (QuoteFieldsPacket) qp;
                            if (fieldsPacket != null && fieldsPacket.getAnsDataObj() != null && fieldsPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                                // A non-zero value from getHand becomes the entrust view's
                                // divisor. Exchange type "9" uses 1000 instead, and zero leaves
                                // the divisor unchanged.
                                tempInt = fieldsPacket.getHand();
                                if (tempInt != 0) {
                                    if (mTradeNormalEntrustView.getExchangeType() != null && mTradeNormalEntrustView.getExchangeType().equals("9")) {
                                        mTradeNormalEntrustView.setDividedMod(1000);
                                    } else {
                                        mTradeNormalEntrustView.setDividedMod(tempInt);
                                    }
                                }
                            }
                        } else if (qp instanceof QuoteRealTimePacket) {
                            realTimePacket = (QuoteRealTimePacket) qp;
                            if (mStock != null) {
                                if (!realTimePacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                                    realTimePacket = null;
                                }
                            }
                        } else if (qp instanceof QuoteSimpleStockInfoPacket) {
                            simplePacket = (QuoteSimpleStockInfoPacket) qp;
                        }
                    }
                    // The simple-info part is applied first. The previous close it stores on
                    // mStock is the fifth value passed to onPriceReceived below.
                    if (simplePacket != null && simplePacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                        mStock.setPrevClosePrice(simplePacket.getPrevClose());
                        dealWithPrice(realTimePacket, simplePacket);
                    }
                    if (realTimePacket != null) {
                        CodeInfo codeinfo = mStock.getCodeInfo();
                        onPriceReceived(Tool.formatPrice(codeinfo, realTimePacket.getBuyPrice1()),
                                Tool.formatPrice(codeinfo, realTimePacket.getSellPrice1()), Tool.formatPrice(codeinfo, realTimePacket.getNewPrice()),
                                Tool.formatPrice(codeinfo, realTimePacket.getOpenPrice()), Tool.formatPrice(codeinfo, mStock.getPrevClosePrice()));
                        // For Hong Kong codes the five-price view is not fed from this reply; a
                        // separate five-price request is sent just below instead.
                        if (!Tool.isHK(mStock.getCodeInfo().getCodeType()) && mTradeFivePriceView != null) {
                            mTradeFivePriceView.setRealTimeData(mStock, realTimePacket);
                        }
                    }
                    if (Tool.isHK(mStock.getCodeType())) {
                        RequestAPI.requestFivePriceInfo(mStock, mHandler);
                    }
                }
            }
        }
    }

    /***
     * 保存简明行情，并设置五档价格视图的涨跌停价
     *
     * @param realTimePacket 实时行情包
     * @param simplePacket   简明行情包
     */
    protected void dealWithPrice(QuoteRealTimePacket realTimePacket, QuoteSimpleStockInfoPacket simplePacket) {
        // The caller passes only a matched, non-null simple packet; its upper and lower limit
        // strings go to the five-price view.
        quoteSimpleStockInfoPacket = simplePacket;
        if (mTradeFivePriceView != null) {
            mTradeFivePriceView.setLimitPrices(simplePacket.getUpperLimitStr(), simplePacket.getLowerLimitStr());
        }
    }

    /**
     * 当查询近期持股信息返回后该函数被调用
     *
     * @param event
     */
    protected void processStocksHolds(final INetworkEvent event) {

        // Parsing and view updates run on the UI thread. The rows and title come from mQueryBiz.
        // holdPacket is rebuilt from the same message body only when an adapter exists, so the row
        // indexes seen by onListMenu match the list.
        runOnUiThread(new Runnable() {
            public void run() {
                List<TitleListViewItem> ItemList = mQueryBiz.getItems(event);
                if (mAdapter != null) {
                    mAdapter.setItems(ItemList);
                    mAdapter.setTitle(mQueryBiz.getTitle());
                    mTradeQueryListView.initTitle(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    holdPacket = new TradeQuery(event.getMessageBody());
                }
            }
        });

    };

    /**
     * Fallback for replies that doHandle does not route itself; returns false here.
     */
    protected boolean handleResponseData(INetworkEvent event) {
        return false;
    }

    /**
     * Routes successful replies other than the order reply by function id: the two quote ids, the
     * holdings id, and one more id whose handler is empty. Anything else goes to
     * handleResponseData, so the result is true only when that hook returns true.
     */
    protected boolean doHandle(INetworkEvent event) {
        boolean bResult = false;

        if (event.getFunctionId() == 36862 || event.getFunctionId() == 554) {
            processQuoteQuery(event);
        } else if (event.getFunctionId() == mStockHoldFuncId) {
            processStocksHolds(event);
        } else if (event.getFunctionId() == 105) {
            processDelistQuery(event);
        } else {
            bResult = handleResponseData(event);
        }
        return bResult;

    }

    private void processDelistQuery(INetworkEvent event) {
    }

    /**
     * Null text shows nothing.
     */
    public void showInfoDialog(String info) {
        if (info != null) {
            Tool.showSimpleDialog(this, info);
        }
    }

    /**
     * Supplies the order number shown on success; null here, so nothing is appended.
     */
    protected String getEntrustNo(INetworkEvent event) {
        return null;
    }

    /***
     * 处理委托结果
     *
     * @param event 网络事件包
     */
    protected void processEntrustResult(final INetworkEvent event) {
        // Dismisses the progress dialog first. A blank or "0" error number counts as success: the
        // page is fully reset, and a dialog shows the message with the order number when
        // getEntrustNo gives one. That dialog's button then calls onEntrustSuccess and
        // requestChiCang. Any other error number shows a toast with the server's error text, or a
        // fixed fallback when that text is blank.
        String info = "";
        dismissProgressDialog();
        EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket(event.getMessageBody());
        if (Tool.isTrimEmpty(entrustCfmPacket.getErrorNum()) || "0".equals(entrustCfmPacket.getErrorNum())) {
            info = "\u59d4\u6258\u63d0\u4ea4\u6210\u529f\uff01";
            reset(true);
            if (!Tool.isTrimEmpty(getEntrustNo(event)))
                info = info + " \u59d4\u6258\u53f7\uff1a" + getEntrustNo(event);
            Tool.showSimpleDialog(this, info, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onEntrustSuccess();
                    requestChiCang();
                }
            });
        } else {
            info = "\u59d4\u6258\u5931\u8d25. ";
            if (!Tool.isTrimEmpty(entrustCfmPacket.getErrorInfo())) {
                info += entrustCfmPacket.getErrorInfo();
            } else {
                info += "\u59d4\u6258\u5931\u8d25\uff01";
            }
            Tool.showToast(info == null ? "" : info);
        }

    }

    public void onEntrustSuccess() {

    }

    @Override
    public void ReceiveAuto(final QuoteRtdAutoPacket rtdAutoPacket) {
        if (rtdAutoPacket == null || mStock == null)
            return;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 若不是本只股票的信息，忽略掉
                if (rtdAutoPacket != null && mStock != null && rtdAutoPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                    // This push id carries five-price data for the view. Other pushes with data
                    // update mStock's latest price and clear its change percent. They then refresh
                    // the five-price view for non-HK codes, or for HK codes pass the new price and
                    // previous close to setLimitPrices.
                    if (rtdAutoPacket.getFunctionId() == 0xcD) {

                        if (mTradeFivePriceView != null) {
                            mTradeFivePriceView.setRealTimeData(mStock, rtdAutoPacket);
                        }
                    } else {
                        if (rtdAutoPacket.getAnsDataObj() != null && mStock != null) {

                            mStock.setNewPrice(rtdAutoPacket.getNewPrice());
                            mStock.setAnyPersent(null);
                            if (!Tool.isHK(mStock.getCodeInfo().getCodeType())) {
                                if (mTradeFivePriceView != null) {
                                    mTradeFivePriceView.setRealTimeData(mStock, rtdAutoPacket);
                                }
                            } else if (mTradeFivePriceView != null) {
                                mTradeFivePriceView.setLimitPrices(rtdAutoPacket.getNewPriceStr(), mStock.getPrevCloseText());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Returns an empty list with no stock, otherwise a list holding mStock's one code.
        List<CodeInfo> list = new ArrayList<CodeInfo>();
        if (mStock != null && mStock.getCodeInfo() != null) {
            list.add(mStock.getCodeInfo());
        }

        return list;
    }

    @Override
    public CharSequence getCustomeTitle() {
        // The title comes from the trade system config, keyed by activity id; if that gives null,
        // the parent's title is used.
        CharSequence cs = WinnerApplication.getInstance().getTradeSysConfig().getItemName(this.getActivityId());
        if (cs == null)
            cs = super.getCustomeTitle();

        return cs;
    }

    /**
     * Receives quote, holdings and order replies alike, with routing based on the return code and
     * function id.
     */
    protected HsHandler mHandler = new HsHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A null event counts as a failure: the progress dialog is closed and the OK button is
            // re-enabled.
            if (event == null) {
                errorResult();
                return;
            }
            if (event.getReturnCode() == 0) { // 成功
                // The order reply re-enables the OK button before its result is shown, undoing the
                // disable done in showAlterBeforeTradeSubmit.
                if (event.getFunctionId() == mEntrustFuncId) {
                    setEntrustEnable(true);
                    processEntrustResult(event);
                } else {
                    doHandle(event);
                }
            } else { // 返回错误
                netWorkError(event);
            }
        }

        @Override
        public void errorResult() {
            if (isProgressDialogShowing()) {
                dismissProgressDialog();
            }
            // The button is re-enabled only if it is currently disabled.
            if (getEntrustEnable() == false) {
                runOnUiThread(new Runnable() {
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
            // 功能号7766的错误以提示条显示，其他以对话框显示
            if (event.getFunctionId() == 7766) {
                Tool.showToast(event.getErrorInfo());
            } else {
                showInfoDialog(event.getErrorInfo());
            }
            // Runs after the message so the progress dialog closes and the OK button is available
            // again for a retry.
            errorResult();
        }

    };
}
