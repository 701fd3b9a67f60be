/*
 * Builds the order-entry form for one trade: it has an account spinner, a code box with
 * autocomplete, price and quantity fields, limit-up and limit-down prices, and quick-quantity
 * buttons. Typing a code sends a string query, and responseHandler posts each reply to the UI
 * thread. handleResult then sends lookup replies (function 217) to handleStockResult. That method
 * either resolves a single Stock or fills the code drop-down with candidates. A resolved stock
 * filters the account spinner to its exchange and is reported through StatusChangedListener. The
 * updating flag, pendingCodeLookup and the latest parsed reply in entrustData are shared by the
 * text watchers, the reply handler and the drop-down click handler.
 */
package com.wellebex.winner.trade.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.trade.hsinterface.HsEntrusViewAction;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeTipAdapter;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.OverflowListener;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.entrust.EntrustView;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.ParseUtils;
import com.wellebex.winner.util.QuantityInput;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HsTradeNormalEntrustView extends FrameLayout implements EntrustView, HsEntrusViewAction {
    protected TextView accountLabel;

    protected Spinner accountSpinner;

    protected TextView codeLabel;

    protected TradeAutoCompleteTextView codeEdit;

    protected TextView nameLabel;

    protected EditText priceEdit;

    protected TextView enableAmountView;

    protected TextView amountLabel;

    protected EditText amountEdit;

    protected TextView priceUpLabel;

    protected TextView priceUp;

    protected TextView priceLowLabel;

    protected TextView priceLow;

    protected QuantityInput percentSelector;

    /**
     * The stock resolved from the latest lookup or drop-down pick. It is null whenever setLoading
     * runs, and the price buttons and price formatting depend on it.
     */
    protected Stock stockInfo;

    /**
     * Exchange type taken from the resolved record. The code watcher clears it when a full-length
     * code is typed, and notifyStockResolved uses it through getExchangeType to filter accounts.
     */
    protected String exchangeType;

    /**
     * Stock-type hint set through setExchangeType. When a lookup returns several records, the one
     * whose stock type, as a string, equals this hint is taken.
     */
    protected String exchangeTypeHint;

    protected StatusChangedListener statusListener;

    /**
     * Only one of these two price watchers is attached to priceEdit at a time: setupPriceWatcher
     * and setupAmountWatcher each remove both before adding their own.
     */
    private InputLimitWatcher priceFormatWatcher = new InputLimitWatcher(4, 100);

    private InputLimitWatcher priceInputWatcher = new InputLimitWatcher(10, 100);

    /**
     * Account to preselect the next time loadAccountsByType runs. That method clears it after
     * using it once.
     */
    private String passStockAccount;

    /**
     * Code length that marks a complete code. setupWatchers replaces it with getCodeWatcherLength,
     * which subclasses can override.
     */
    private int codeLength = 6;

    /**
     * True while this view rewrites its own fields, so the code watcher and notifyPriceChanged
     * ignore the text changes it causes.
     */
    private boolean updating;

    private boolean loadingAccount = false;

    /**
     * True when the typed code has full length, so the next lookup reply should resolve one stock
     * instead of only offering suggestions.
     */
    private boolean pendingCodeLookup = false;

    /**
     * Set when the code watcher overflows on the text "-", so the one text update that follows is
     * swallowed.
     */
    private boolean skipNextWatch = false;

    protected String enableAmountLabel = "可买股数";

    /**
     * One-shot flag: when a lookup without a hint returns several records, the current record is
     * taken instead of offering a list, and the flag is then cleared.
     */
    private boolean isFromOther = false;

    public HsTradeNormalEntrustView(Context context) {
        super(context);
        initView(context);
    }

    public HsTradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HsTradeNormalEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Fills the account spinner with all accounts. If the helper has no adapter yet, the spinner
     * is disabled and a callback is registered to retry when accounts finish loading. Only the
     * first completion retries, because loadingAccount stays set afterwards. The null adapter is
     * still applied, so stale entries are cleared.
     */
    private void refreshAccounts() {
        ArrayAdapter<CharSequence> adapter = TradeAccountHelper.createAdapter(getContext());
        if (null == adapter) {
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                @Override
                public void onComplete() {
                    if (!loadingAccount) {
                        loadingAccount = true;
                        refreshAccounts();
                    }
                }
            });
            accountSpinner.setEnabled(false);
        } else
            accountSpinner.setEnabled(true);
        accountSpinner.setAdapter(adapter);
    }

    /**
     * Parses a lookup reply into entrustData and hands it to the onQueryData hook first. With
     * pendingCodeLookup set, one record resolves directly. Several records resolve through the
     * hint or the isFromOther flag, or else become drop-down candidates. Zero records show a "code
     * does not exist" message. Without pendingCodeLookup, any records only refresh the
     * suggestions; for example, typing "600" of a six-digit code lists matches and resolves
     * nothing.
     */
    private void handleStockResult(ResponseMessage response) {
        entrustData = new ExchangeStockRequest(response.getContent());
        onQueryData(entrustData);

        if (entrustData.getResultData() != null) {
            int count = entrustData.getCount();
            if (pendingCodeLookup) {
                if (count == 1) {
                    entrustData.seek(0);
                    stockInfo = new Stock();
                    stockInfo.setSecurity(new SecurityCode(entrustData.getStockCode(), (short)entrustData.getStockType()));
                    stockInfo.setName(entrustData.getStockName());
                    exchangeType = entrustData.getExchangeType();

                    codeEdit.setRightText(entrustData.getStockName());
                    // A record counts as resolved only if both its name and its exchange type are
                    // non-blank; otherwise an error worded for the record's stock type is shown.
                    if (entrustData.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        notifyStockResolved();
                    } else {
                        showCodeError((short)entrustData.getStockType());
                    }
                } else if (exchangeTypeHint!=null && count > 1) {// 按指定的市场类型查找对应的记录
                    // Scans for the record whose stock type equals the hint. If none matches, the
                    // records are offered as drop-down candidates.
                    entrustData.rewind();
                    boolean matched = false;
                    // The loop leaves the cursor on the first matching record, which the code
                    // below reads as the chosen stock.
                    while(entrustData.hasNext()){
                        String s = ""+ entrustData.getStockType();
                        if(s.equals(exchangeTypeHint)){
                            matched = true;
                            break;
                        }
                    }
                    // With no record of the hinted type, the user must pick from the list, so
                    // pendingCodeLookup is cleared before the early return that would otherwise
                    // skip the reset at the end.
                    if (!matched) {
                        codeEdit.setDropDownHeight(WinnerApplication.getInstance().getScreenHeight() / 4);
                        showCodeCandidates(entrustData);
                        pendingCodeLookup = false;
                        return;
                    }
                    stockInfo = new Stock();
                    long stockType;
                    try{
                        stockType = entrustData.getStockType();
                    }catch(Exception e){
                        stockType = 0;
                        e.printStackTrace();
                    }
                    stockInfo.setSecurity(new SecurityCode(entrustData.getStockCode(), (short)stockType));
                    stockInfo.setName(entrustData.getStockName());
                    exchangeType = entrustData.getExchangeType();

                    codeEdit.setRightText(entrustData.getStockName());
                    if (entrustData.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        notifyStockResolved();
                    } else {
                        showCodeError((short)stockType);
                    }
                }else if (count > 1) {
                    if(isFromOther){
                        stockInfo = new Stock();
                        stockInfo.setSecurity(new SecurityCode(entrustData.getStockCode(), (short)entrustData.getStockType()));
                        stockInfo.setName(entrustData.getStockName());
                        exchangeType = entrustData.getExchangeType();

                        codeEdit.setRightText(entrustData.getStockName());
                        if (entrustData.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                            notifyStockResolved();
                        } else {
                            showCodeError((short)entrustData.getStockType());
                        }
                        isFromOther = false;
                    }else{
                        codeEdit.setDropDownHeight(WinnerApplication.getInstance().getScreenHeight() / 4);
                        showCodeCandidates(entrustData);
                    }

                } else if(entrustData.getCount()>0){
                    return;
                }else {// 没有查到时
                    showMessage("输入的代码不存在！");
                }
                // Whatever the outcome, a full-code lookup is answered once; later replies for
                // partial text only refresh the suggestions.
                pendingCodeLookup = false;
            } else if (count > 0) {
                showCodeCandidates(entrustData);
            }
        }
    }

    /**
     * Chooses the error wording from the stock type: one message for securities, one for
     * commodities, a generic one for type 0. Any other type shows nothing.
     */
    private void showCodeError(int stockType) {
        String error = null;
        if (StringUtils2.isStockType(stockType))
            error = "无此证券代码";
        else if (StringUtils2.isCommodityType(stockType))
            error = "无此商品代码";
        else if (stockType == 0)
            error = "无此代码";
        if (error != null)
            showMessage(error);
    }

    /**
     * Latest parsed lookup reply. handleStockResult writes it, and the drop-down click handler
     * reads it by position, so the two must refer to the same reply.
     */
    ExchangeStockRequest entrustData;

    /**
     * Turns every record into a "code-name" suggestion and a NamedSecurityCode keyed by code. If
     * two records share a code, the map keeps the last one while the array keeps both. The array
     * is filled in record order, which the item click handler relies on when it seeks entrustData
     * by position.
     */
    private void showCodeCandidates(ExchangeStockRequest entrustData) {
        HashMap<String, NamedSecurityCode> codes = new HashMap<String, NamedSecurityCode>(entrustData.getCount());
        String candidates[] = new String[entrustData.getCount()];
        int i = 0;
        entrustData.rewind();
        while (entrustData.hasNext()) {
            NamedSecurityCode code = new NamedSecurityCode(entrustData.getStockCode(), (short)entrustData.getStockType());
            code.setDisplayName(entrustData.getStockName());
            codes.put(code.getCode(), code);
            candidates[i] = entrustData.getStockCode() + "-" + StringUtils2.formatName(entrustData.getStockName().trim());
            i++;
        }

        CodeTipAdapter adapter = new CodeTipAdapter(getContext(), codes, candidates);
        // Filters against the text already typed before the adapter is set, so the list matches
        // the current input.
        adapter.getFilter().filter(codeEdit.getText());
        codeEdit.setAdapter(adapter);

        // Shows the drop-down on the next pre-draw pass, once the new adapter has been laid out.
        // The listener removes itself first so it fires only once, and any failure from
        // showDropDown is swallowed.
        codeEdit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {    // force
            // popup
            @Override
            public boolean onPreDraw() {
                codeEdit.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    codeEdit.showDropDown();
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    /**
     * Watches the code box. A full-length code, 6 characters by default, starts a resolving lookup
     * with the drop-down suppressed. Shorter text sends a suggestion query, and empty text resets
     * the form. Changes made while updating, or text equal to the resolved stock's code, only arm
     * pendingCodeLookup and suppress the drop-down.
     */
    private void setupWatchers() {
        codeLength = getCodeWatcherLength();
        InputLimitWatcher codeWatcher = new InputLimitWatcher(3, codeLength);
        codeWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence text) {
                if (skipNextWatch) {
                    skipNextWatch = false;// 单独加，保证输入文本为“-”时正确显示在文本框中，
                } else if (!updating && (stockInfo == null || !stockInfo.getCode().equals(text.toString()))) {
                    if (text.toString().trim().length() <= codeLength) {
                        if (text.length() == codeLength) {
                            pendingCodeLookup = true;
                            codeEdit.setAdapter(null);// 拦截
                            codeEdit.setDropDownHeight(0);// 拦截
                            // Clears the previous stock, price and quantity without touching the
                            // code, so the fields from the old stock do not linger.
                            setLoading(false);
                            exchangeType = "";
                        } else {
                            codeEdit.setDropDownHeight(WinnerApplication.getInstance().getScreenHeight() / 4);
                        }

                        if (text.length() > 0) {
                            sendTextRequest(text);
                        } else {
                            setLoading(false);
                        }
                        if (statusListener != null) {
                            statusListener.onCodeChanged();
                        }
                    }
                } else {
                    pendingCodeLookup = true;
                    codeEdit.setAdapter(null);// 拦截
                    codeEdit.setDropDownHeight(0);// 拦截
                }
            }
        });
        // When the watcher rejects the text "-", the flag makes the next update pass through
        // without starting a lookup.
        codeWatcher.setOverflowListener(new OverflowListener() {
            @Override
            public void onOverflow(CharSequence content) {
                if (content.toString().equals("-")) {
                    skipNextWatch = true;
                }
            }
        });
        codeEdit.addTextChangedListener(codeWatcher);
    }

    public void showErrorResource(int resId) {
        showMessage(getResources().getString(resId));
    }

    /**
     * Passes resId to percentSelector.setUnit; no message is displayed and extra is not read.
     */
    @Override
    public void showMessage(int resId, final String extra) {
        percentSelector.setUnit(resId);

    }

    /**
     * initWidgets runs from the constructor, after this class's field initializers, so
     * responseHandler, priceStepListener and the price watchers already exist when it runs.
     */
    protected void initView(Context context) {
        inflate(context, R.layout.hs_trade_normal_entrust_view, this);
        initWidgets();
    }

    public void clearText(TextView view) {
        if (!TextUtils.isEmpty(view.getText())) {
            view.setText("");
        }

    }

    public void onQueryData(ExchangeStockRequest entrustData) {

    }

    /**
     * Sends the code text as a string query. The reply comes back through responseHandler and
     * reaches handleStockResult when its function id is 217.
     */
    protected void sendTextRequest(CharSequence text) {
        TradeRequestSender.sendStringQuery(responseHandler, 4, text.toString());
    }

    /**
     * Replaces the spinner with only the accounts for this exchange type. If any secondary codes
     * exist, it selects the passed account, consuming it, or else the first code. With none,
     * nothing is selected.
     */
    public void loadAccountsByType(String stockType) {
        ArrayList<String> secondaryCodes = TradeAccountHelper.getSecondaryCodes(stockType);
        ArrayAdapter<CharSequence> adapter = TradeAccountHelper.createFilteredAdapter(getContext(), stockType);
        accountSpinner.setAdapter(adapter);
        if (secondaryCodes.size() > 0)
            if (!TextUtils.isEmpty(passStockAccount)) {
                selectAccount(passStockAccount);
                passStockAccount = null;
            } else
                selectAccount(secondaryCodes.get(0));
    }

    /**
     * 更新涨停和跌停价
     *
     * @param upPrice    涨停价
     * @param lowPrice   跌停价
     */
    public void updateUpDownPrice(final String upPrice, final String lowPrice) {

        // Does nothing if the layout lacks either price view. Otherwise the update is posted so it
        // runs on the UI thread; an empty price shows "--" and greys both the value and its label.
        if (priceUp!=null&&priceLow!=null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(upPrice)) {
                        priceUp.setText("--");
                        priceUp.setTextColor(getResources().getColor(R.color.divider_line_color));
                        priceUpLabel.setTextColor(getResources().getColor(R.color.divider_line_color));
                    } else {
                        priceUp.setText(upPrice);
                        priceUp.setTextColor(getResources().getColor(R.color.stock_up_color));
                        priceUpLabel.setTextColor(getResources().getColor(R.color.main_textcolor));
                    }

                    if (TextUtils.isEmpty(lowPrice)) {
                        priceLow.setText("--");
                        priceLow.setTextColor(getResources().getColor(R.color.divider_line_color));
                        priceLowLabel.setTextColor(getResources().getColor(R.color.divider_line_color));
                    } else {
                        priceLow.setText(lowPrice);
                        priceLow.setTextColor(getResources().getColor(R.color.stock_down_color));
                        priceLowLabel.setTextColor(getResources().getColor(R.color.main_textcolor));
                    }
                }
            });
        }

    }

    /**
     * Callbacks the form raises: account change, code text change, resolved stock, price edits and
     * errors.
     */
    public interface StatusChangedListener {
        public void onAccountChanged(String market);

        public void onCodeChanged();

        public void onStockResolved(Stock stock);

        public void onPriceChanged(String price);

        public void onError(String error);

        /** A new entrust property (price type) was picked; listeners that don't use it ignore it. */
        default void onEntrustPropChanged(String entrustProp) {
        }
    }

    /**
     * Filters the accounts to the resolved exchange before telling the listener, so a listener
     * reading the account sees the filtered list.
     */
    protected void notifyStockResolved() {
        String exchangeType = getExchangeType();
        loadAccountsByType(exchangeType);
        if (statusListener != null) {
            statusListener.onStockResolved(stockInfo);
        }
    }

    protected void onQueryResult(ResponseMessage response) {

    }

    /**
     * Ignored while updating or before a stock is resolved. updating is held during the callback
     * so a price change made by the listener returns here early instead of looping.
     */
    protected void notifyPriceChanged(CharSequence text) {
        if (updating || stockInfo == null) {
            return;
        }
        updating = true;
        if (statusListener != null) {
            statusListener.onPriceChanged(String.valueOf(text));
        }
        updating = false;
    }

    /**
     * Selects the first spinner item whose text contains account as a substring; if none matches,
     * the selection stays as it was. For example, an item shaped "prefix-123" matches "123".
     */
    public void selectAccount(String account) {
        SpinnerAdapter adapter = accountSpinner.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(account)) {
                accountSpinner.setSelection(i, true);
                return;
            }
        }
    }

    /**
     * Resets the form, not a progress indicator. With loading true the code is cleared too; with
     * false only the stock, price, quantity, name and limit prices are reset. updating is set
     * around the edits so the text watchers treat them as internal, and the accounts go back to
     * the full list.
     */
    @Override
    public void setLoading(boolean loading) {
        percentSelector.clear();
        updating = true;
        stockInfo = null;
        if (loading) {
            clearText(codeEdit);
        }
        clearText(priceEdit);
        clearText(amountEdit);
        codeEdit.setRightText("");
        if (enableAmountView != null)
            enableAmountView.setText(enableAmountLabel);
        refreshAccounts();

        // 重置涨停价及跌停价
        updateUpDownPrice(null, null);

        updating = false;
    }

    /**
     * Function id 217 is the code lookup; any other reply goes to the onQueryResult hook, and a
     * null reply is dropped.
     */
    protected void handleResult(ResponseMessage response) {
        if (response != null) {
            if (response.getFunctionId() == 217) {
                handleStockResult(response);
            } else
                onQueryResult(response);
        }
    }

    String dialogItems[];

    AlertDialog dialog;

    public void showMessage(final String message) {
        StringUtils2.showToast(message);
    }

    protected void initWidgets() {
        accountLabel = (TextView) findViewById(R.id.account_label);
        accountSpinner = (Spinner) findViewById(R.id.account_sp);
        // Any account pick is reported with an empty market string.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (statusListener != null)
                    statusListener.onAccountChanged("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        codeLabel = (TextView) findViewById(R.id.code_label);
        codeEdit = (TradeAutoCompleteTextView) findViewById(R.id.code_et);
        // A drop-down pick first resets the form without clearing the code, then reads the picked
        // record from entrustData by its position. It then resolves the stock the same way a
        // single lookup result is resolved.
        codeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setLoading(false);
                entrustData.seek(position);
                stockInfo = new Stock();
                stockInfo.setSecurity(new SecurityCode(entrustData.getStockCode(),
                        (short)entrustData.getStockType()));

                stockInfo.setName(entrustData.getStockName());
                exchangeType = entrustData.getExchangeType();

                codeEdit.setRightText(entrustData.getStockName());
                if (entrustData.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                    notifyStockResolved();
                } else {
                    showCodeError((short)entrustData.getStockType());
                }
            }
        });
        nameLabel = (TextView) findViewById(R.id.name_label);
        priceEdit = (EditText) findViewById(R.id.price_et);
        enableAmountView = (TextView) findViewById(R.id.enable_tv);
        View priceAdd = findViewById(R.id.price_add);
        if (priceAdd != null)
            priceAdd.setOnClickListener(priceStepListener);
        View priceSub = findViewById(R.id.price_sub);
        if (priceSub != null)
            priceSub.setOnClickListener(priceStepListener);
        amountLabel = (TextView) findViewById(R.id.amount_label);
        amountEdit = (EditText) findViewById(R.id.amount_et);


        // Suggestions start from the first typed character, and the drop-down takes a quarter of
        // the screen height.
        codeEdit.setThreshold(1);
        codeEdit.setDropDownHeight(WinnerApplication.getInstance().getScreenHeight() / 4);

        InputLimitWatcher inputWatcher = new InputLimitWatcher(1, 20);
        inputWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence text) {
            }
        });
        amountEdit.addTextChangedListener(inputWatcher);

        // 涨停及跌停价
        priceUpLabel = (TextView) findViewById(R.id.price_up_label);
        priceUp = (TextView) findViewById(R.id.price_up);

        priceLowLabel = (TextView) findViewById(R.id.price_low_label);
        priceLow = (TextView) findViewById(R.id.price_low);

        // The four quick-quantity buttons are bound with 4, 3, 2 and 1. They share the
        // enable-amount view and the amount field, which is where the computed quantity is
        // written.
        percentSelector = new QuantityInput();
        percentSelector.bindButton(this, R.id.trade_one_four_btn, 4);
        percentSelector.bindButton(this, R.id.trade_one_third_btn, 3);
        percentSelector.bindButton(this, R.id.trade_half_btn, 2);
        percentSelector.bindButton(this, R.id.trade_all_btn, 1);

        percentSelector.bindPriceView(enableAmountView);
        percentSelector.bindEditText(amountEdit);
        percentSelector.setUnit(1);

        // Both watchers are attached here, after every view they use has been found.
        setupPriceWatcher();
        setupWatchers();


        refreshAccounts();

        // Focus is requested in a posted runnable so it happens after the view is attached and
        // laid out.
        post(new Runnable() {
            @Override
            public void run() {
                codeEdit.requestFocus();
            }
        });
    }

    /**
     * Network replies are posted to the view's thread before handleResult runs, so every widget
     * update in the lookup path happens on the UI thread.
     */
    protected ResponseHandler responseHandler = new ResponseHandler() {
        ResponseMessage response;

        @Override
        public void handleResult(Message msg) {
            final ResponseMessage response = (ResponseMessage) msg.obj;
            post(new Runnable() {
                @Override
                public void run() {
                    HsTradeNormalEntrustView.this.handleResult(response);
                }
            });
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Selects the account named by the clicked dialog item, then dismisses and drops the dialog.
     * Clicks that arrive after the dialog is cleared do nothing.
     */
    DialogInterface.OnClickListener dialogItemListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (HsTradeNormalEntrustView.this.dialog != null) {
                selectAccount(dialogItems[which]);
                HsTradeNormalEntrustView.this.dialog.dismiss();
                HsTradeNormalEntrustView.this.dialog = null;
            }
        }
    };

    /**
     * Smallest price step for the resolved stock: 0.1 raised to its decimal places, so 2 places
     * give 0.01. It needs stockInfo to be non-null.
     */
    protected double getSpread() {
        return Math.pow(0.1, CodeTable.getDecimalPlaces(stockInfo.getSecurity()));
    }

    /**
     * Steps the price up or down by one spread. Nothing happens without a resolved stock or when
     * the price text contains "市". Unparsable text counts as 0, results below 0 are clamped to 0,
     * and the result is formatted to the stock's decimals. For example, "10.00" with 2 places
     * steps up to 10.01.
     */
    private OnClickListener priceStepListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stockInfo != null) {
                String price = priceEdit.getText().toString();
                if (price.indexOf("市") == -1) {
                    double spread = getSpread();
                    double dPrice = 0;
                    try {
                        dPrice = StringUtils2.toDouble(price);
                    } catch (Exception e) {

                    }

                    if (v.getId() == R.id.price_add) {
                        dPrice = dPrice + spread;
                    } else if (v.getId() == R.id.price_sub) {
                        dPrice = dPrice - spread;
                    }
                    if (dPrice < 0) {
                        dPrice = 0;
                    }
                    priceEdit.setText(CodeTable.getFormat(stockInfo.getSecurity()).format(dPrice));
                }
            }
        }
    };

    /**
     * A null account, meaning no spinner selection, fails with a message.
     */
    public boolean checkAccount() {
        boolean succ = true;
        if (getStockAccount() == null) {
            showMessage("股东帐号不允许为空！");
            succ = false;
        }
        return succ;
    }

    public boolean checkCode() {
        boolean succ = true;
        if (TextUtils.isEmpty(getCode())) {
            showErrorResource(R.string.codeisnull);
            succ = false;
        }

        return succ;
    }

    @Override
    public String getAmount() {
        return String.valueOf(amountEdit.getText());
    }

    @Override
    public String getCode() {
        return String.valueOf(codeEdit.getText());
    }

    protected int getCodeWatcherLength() {
        return 6;
    }

    public String getEnableAmount() {
        return "";
    }

    @Override
    public String getEntrustProp() {
        return TradeConstants.code0.toString();
    }

    public String getEntrustPropName() {
        return TradeConstants.limitEntrust.toString();
    }

    @Override
    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    @Override
    public String getPrice() {
        return StringUtils2.isEmpty(priceEdit.getText()) ? null : priceEdit.getText().toString();
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return priceEdit.isEnabled();
    }

    @Override
    public String getStockAccount() {
        // The selected item's text with everything up to the first "-" removed: "A-123" gives
        // "123". A text starting with "-", or ending right after its dash, is returned whole.
        String account = null;
        if (accountSpinner.getSelectedItem() != null) {
            account = accountSpinner.getSelectedItem().toString();
            if (account.indexOf("-") > 0 && account.length() > (account.indexOf("-") + 1)) {
                account = account.substring(account.indexOf("-") + 1);
            }
        }
        return account;
    }

    @Override
    public String getStockName() {
        return codeEdit.getRightText();
    }

    @Override
    public String getSubmitConfirmMessage() {
        // The shareholder-account line appears only when a trade session exists, and the name is
        // left blank when none is resolved.
        StringBuilder buff = new StringBuilder();
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            buff.append("股东代码：").append(getStockAccount());
        }
        buff.append("\n证券名称：");
        if (!StringUtils2.isEmpty((CharSequence) getStockName()))
            buff.append(getStockName());
        buff.append("\n证券代码：").append(getCode()).append("\n委托价格：").append(getPrice()).append("\n委托数量：")
                .append(getAmount());
        return buff.toString();
    }

    public boolean checkPrice() {
        boolean succ = true;
        // NumberValidator returns 0 for valid text or an error string resource id, which is shown
        // as a toast.
        int res = NumberValidator.checkPrice(priceEdit.getText().toString());
        if (res != 0) {
            showErrorResource(res);
            succ = false;
        }
        return succ;
    }

    public boolean checkAmount() {
        boolean succ = true;
        int res = NumberValidator.checkAmount(amountEdit.getText().toString());
        if (res != 0) {
            showErrorResource(res);
            succ = false;
        }

        return succ;
    }

    /**
     * Price mode: the formatting watcher is attached alone and reports each edit through
     * notifyPriceChanged.
     */
    protected void setupPriceWatcher() {
        priceEdit.removeTextChangedListener(priceFormatWatcher);
        priceEdit.removeTextChangedListener(priceInputWatcher);
        priceFormatWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence text) {
                notifyPriceChanged(text);
            }
        });
        priceEdit.addTextChangedListener(priceFormatWatcher);
    }

    @Override
    public boolean isAmountEditable() {
        return priceEdit.isShown();
    }

    @Override
    public boolean isSubmitEnabled() {
        // Checks run in order and stop at the first failure, so only that check's message is
        // shown.
        return checkAccount() && checkCode() && checkPrice() && checkAmount();
    }

    /**
     * Swaps in the input watcher alone, so price edits no longer reach notifyPriceChanged.
     */
    protected void setupAmountWatcher() {
        priceEdit.removeTextChangedListener(priceFormatWatcher);
        priceEdit.removeTextChangedListener(priceInputWatcher);
        priceEdit.addTextChangedListener(priceInputWatcher);
    }

    public void setAccountLabel(String label) {
        accountLabel.setText(label);
    }

    public void setAmount(String amount) {
        amountEdit.setText(amount);
    }

    public void setAmountLabel(String label) {
        amountLabel.setText(label);
    }

    /**
     * On devices that DeviceInfo.isApi16 reports, the text size is set before the text. Setting
     * the text fires the code watcher, so a full-length code starts a lookup.
     */
    @Override
    public void setCode(String code) {
        if (DeviceInfo.isApi16()) {
            codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t7));
        }
        codeEdit.setText(code);
    }

    public void setCodeLabel(String label) {
        codeLabel.setText(label);
    }

    /**
     * Stores only a hint for picking among several lookup records; the resolved exchange type is
     * set separately from the reply.
     */
    @Override
    public void setExchangeType(String exchangeType) {
        this.exchangeTypeHint = exchangeType;
    }

    /**
     * Binds the custom keyboard to all three inputs: code, price and quantity.
     */
    @Override
    public void setKeyBoard(MySoftKeyBoard keyboard) {
        keyboard.bindEditText(codeEdit);
        keyboard.bindEditText(priceEdit);
        keyboard.bindEditText(amountEdit);
    }

    @Override
    public void setDividedMod(int mod) {

    }

    @Override
    public void setDividedMod(int mod, String entrustBs) {
        setDividedMod(mod);
    }

    @Override
    public boolean isPriceEditorShown() {
        return priceEdit.isShown();
    }

    @Override
    public boolean validate() {
        return isSubmitEnabled();
    }

    /** Clears the order's fields; the code stays when recordCode is set. */
    @Override
    public void doClearData(boolean recordCode) {
        setLoading(!recordCode);
    }

    @Override
    public void setUseDay(String useDay) {
    }

    @Override
    public void setUseDayLayoutVisible(boolean isVisible) {
    }

    public void setNameLabel(String label) {
        nameLabel.setText(label);
    }

    @Override
    public void setPassStockAccount(String passStockAccount) {
        this.passStockAccount = passStockAccount;
    }

    @Override
    public void setEnableAmount(String enableAmount) {
        // A numeric amount is parsed as a long, falling back to 0; any empty or non-numeric value
        // shows "0".
        if (!StringUtils2.isEmpty((CharSequence) enableAmount) && StringUtils2.isNumeric(enableAmount))
            enableAmountView.setText(String.valueOf(ParseUtils.parseLong(enableAmount, 0L)));
        else
            enableAmountView.setText("0");
    }

    @Override
    public void setEnableAmountLabel(String label) {
        // Stored so that setLoading can restore this label after a reset.
        this.enableAmountLabel = label;
        enableAmountView.setText(label);
    }

    /**
     * With a resolved stock, the price is reformatted to that stock's decimals, and text that does
     * not parse is dropped without any change. The text is set in a posted runnable so it lands on
     * the UI thread.
     */
    @Override
    public void setPrice(String price) {
        if (stockInfo != null && stockInfo.getSecurity() != null) {
            try {
                price = StringUtils2.formatPrice(stockInfo.getSecurity(), Double.parseDouble(price));
            } catch (Exception e) {
                return;
            }
        }
        final String finalPrice = price;
        post(new Runnable() {
            @Override
            public void run() {
                priceEdit.setText(finalPrice);
            }
        });
    }

    /**
     * setPrice posts its own runnable, so focus moves to the quantity field before the price text
     * is written.
     */
    @Override
    public void setPriceAndFocusAmount(String price) {
        final String finalPrice = price;
        post(new Runnable() {
            @Override
            public void run() {
                setPrice(finalPrice);
                amountEdit.requestFocus();
            }
        });
    }

    /** The older entrust pages' listener (BaseEntrustActivity) hears this view's changes under the names that TradeNormalEntrustView gives them. */
    @Override
    public void setStatusChangedListener(final TradeNormalEntrustView.StatusListener listener) {
        // Replaces any current listener. Price edits arrive as the old listener's onCodeChanged,
        // and errors are not forwarded.
        setStatusChangedListener(new StatusChangedListener() {
            @Override
            public void onAccountChanged(String market) {
                listener.onAccountSelected(market);
            }

            @Override
            public void onCodeChanged() {
                listener.onInputChanged();
            }

            @Override
            public void onStockResolved(Stock stock) {
                listener.onStockSelected(stock);
            }

            @Override
            public void onPriceChanged(String price) {
                listener.onCodeChanged(price);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void setStatusChangedListener(StatusChangedListener listener) {
        statusListener = listener;
    }
    /**
     * Used so that the next multi-record lookup without a hint takes the current record directly.
     */
    public void setIsFromOther(boolean isFromOther){
        this.isFromOther = isFromOther;
    }
}
