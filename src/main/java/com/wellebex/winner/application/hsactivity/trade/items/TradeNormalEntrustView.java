/*
 * Builds an order-entry form inside a FrameLayout, with a shareholder account spinner, a security
 * code field with auto-complete, a name field, a price field with step buttons and an amount field
 * with quick-fill buttons. Typing a code sends a string query, and the reply comes back through
 * resultHandler, which posts it to the UI thread and routes it by function id. A partial code
 * fills a suggestion drop-down. A full-length code resolves one Stock, records its exchange type
 * and narrows the account spinner to match. The fields stockInfo, exchangeType, searchResult,
 * pendingCodeQuery and updating are shared by the text watchers, the reset methods and the reply
 * handler, so they decide which text changes trigger queries or listener calls. Callers set a
 * StatusListener and, before setting a code, an optional exchange-type code and a preferred
 * account, then call validateAll before reading the order fields.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeTipAdapter;
import com.wellebex.winner.application.hsactivity.base.callback.OverflowListener;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.QuantityInput;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeNormalEntrustView extends FrameLayout implements TradeViewContract {
    /**
     * Set while the reset methods or onPriceChanged are running, so that text changes made by the
     * code itself are not treated as user input by the code watcher or the price watcher.
     */
    private boolean updating;
    /**
     * The currently resolved security, or null until a query reply or a suggestion click picks
     * one. getSpread and setPrice rely on it, and the price step buttons do nothing while it is
     * null.
     */
    private Stock stockInfo;
    protected String exchangeType;
    /**
     * Stock-type filter set through setExchangeType. When a full-code query returns several rows,
     * the row whose stock type, as text, equals this value is chosen instead of showing the
     * drop-down.
     */
    protected String exchangeTypeCode;
    private DisplayMetrics displayMetrics;
    private InputLimitWatcher intPriceWatcher = new InputLimitWatcher(4, 100);
    private InputLimitWatcher pricePrecisionWatcher = new InputLimitWatcher(10, 100);
    /**
     * Replaced by getCodeWatcherLength() in initCodeWatcher, so a subclass override decides the
     * code length that counts as complete.
     */
    private int codeLength = 6;
    private boolean accountsLoaded = false;
    /**
     * Last query reply. Suggestion clicks seek into it by position, so it must still hold the rows
     * that the drop-down was built from.
     */
    ExchangeStockRequest searchResult;
    /**
     * True from the moment the code reaches codeLength until its reply is handled. It makes
     * handleQuoteReply resolve a single stock rather than just refresh suggestions.
     */
    private boolean pendingCodeQuery = false;
    /**
     * Set by the overflow listener when the overflowing text is "-", so that the next text update
     * from the code watcher is ignored once.
     */
    private boolean skipNextChange = false;
    /**
     * Preferred account for the next setAccounts call. It is used once and then cleared.
     */
    private String passStockAccount;
    protected QuantityInput dividedModHelper;
    protected TextView enableAmountView;
    protected EditText amountEdit;
    protected TextView enableAmountLabel;
    protected TextView priceLabel;
    protected TextView amountLabel;
    protected EditText priceEdit;
    protected TextView nameEdit;
    protected TextView nameLabel;
    protected AutoCompleteTextView codeEdit;
    protected TextView codeLabel;
    protected TextView accountLabel;
    protected Spinner accountSpinner;
    protected StatusListener statusListener;
    public boolean confirmOnly = false;

    private View useDayLayout;
    private TextView fundUseDayView;

    /**
     * Steps the price up or down by getSpread(), starting from the parsed current text. Text that
     * cannot be parsed counts as 0, and the result is clamped at 0 and formatted to the security's
     * precision. For example, with 2 decimal places the spread is 0.1^2, so "10.00" becomes
     * "10.01" on add, while "0.00" on sub gives -0.01, which is clamped to "0.00".
     */
    private OnClickListener priceStepListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (stockInfo == null) {
                return;
            }
            String originValue = priceEdit.getText().toString();
            // A price text containing 市 is left untouched by the step buttons.
            if (originValue.indexOf("市") != -1) {
                return;
            }
            double spread = getSpread();
            double price = 0.;
            try {
                price = StringUtils2.toDouble(originValue);
            } catch (Exception e) {
            }
            if (view.getId() == R.id.price_add) {
                price += spread;
            } else if (view.getId() == R.id.price_sub) {
                price -= spread;
            }

            if (price < 0) {
                price = 0.;
            }
            String formattedPrice = CodeTable.getFormat(stockInfo.getSecurity()).format(price);
            priceEdit.setText(formattedPrice);
        }
    };

    /**
     * Called from every constructor, so initViews runs during construction, and any subclass
     * override of it runs before the subclass's own fields are initialised.
     */
    protected void initLayout(Context context) {
        displayMetrics = getResources().getDisplayMetrics();
        inflate(context, R.layout.trade_normal_entrust_view, this);
        initViews();
    }

    /**
     * Removes both watchers before attaching intPriceWatcher, so calling this more than once does
     * not stack duplicate listeners on the price field.
     */
    protected void initPriceWatchers() {
        priceEdit.removeTextChangedListener(intPriceWatcher);
        priceEdit.removeTextChangedListener(pricePrecisionWatcher);

        intPriceWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence charSequence) {
                onPriceChanged(charSequence);
            }
        });

        priceEdit.addTextChangedListener(intPriceWatcher);
    }

    public void onValidated() {

    }

    AlertDialog dropDialog;

    String[] dropItems;

    /**
     * Selects the account whose text is dropItems[i] and closes the dialog. Setting dropDialog to
     * null makes any later click on the same dialog do nothing.
     */
    DialogInterface.OnClickListener dropItemListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (dropDialog != null) {
                selectAccount(dropItems[i]);
                dropDialog.dismiss();
                dropDialog = null;
            }
        }
    };

    /**
     * Builds a map from code to NamedSecurityCode and a parallel array of "code-name" strings in
     * row order. A duplicate code overwrites its map entry but still gets its own display line.
     * The filter runs on the current code text before the adapter is attached, so the drop-down
     * opens already narrowed.
     */
    private void showSearchResults(ExchangeStockRequest result) {
        HashMap<String, NamedSecurityCode> resultMap = new HashMap<String, NamedSecurityCode>(result.getRowCount());
        String displayResults[] = new String[result.getRowCount()];
        int position = 0;
        result.beforeFirst();
        while (result.nextRow()) {
            NamedSecurityCode security = new NamedSecurityCode(result.getStockCode(),
                    (short) result.getStockType());
            security.setDisplayName(result.getStockName());
            resultMap.put(security.getCode(), security);
            displayResults[position] = result.getStockCode() + "-" + StringUtils2.formatName(result.getStockName().trim());
            position++;
        }
        CodeTipAdapter namedCodeAdapter = new CodeTipAdapter(getContext(), resultMap, displayResults);
        namedCodeAdapter.getFilter().filter(codeEdit.getText());
        codeEdit.setAdapter(namedCodeAdapter);
        // Any exception from showDropDown is swallowed, and in that case the suggestions simply
        // stay hidden.
        try {
            codeEdit.showDropDown();
        } catch (Exception e) {
        }
    }

    /**
     * With pendingCodeQuery set (full-length code), the cases are tried in this order. A single
     * row is taken as the stock without checking its type. Otherwise a set exchangeTypeCode
     * selects the first row of that type, or shows a not-found toast. Otherwise several rows open
     * the drop-down, and zero rows show a toast. Without pendingCodeQuery, any rows only refresh
     * the suggestions.
     */
    private void handleQuoteReply(ResponseMessage quoteData) {
        searchResult = new ExchangeStockRequest(quoteData.getData());

        if (searchResult.getDataset() != null) {
            int count = searchResult.getRowCount();
            if (pendingCodeQuery) {
                if (count == 1) {
                    stockInfo = new Stock();
                    stockInfo.setSecurity(new SecurityCode(searchResult.getStockCode(), (short) searchResult.getStockType()));
                    stockInfo.setName(searchResult.getStockName());

                    exchangeType = searchResult.getExchangeType();
                    if (!confirmOnly) {
                        nameEdit.setText(searchResult.getStockName());
                    }
                    // A stock counts as selected only when both its name and its exchange type are
                    // non-blank. In confirmOnly mode, onValidated is called whether or not they
                    // are, and the name field is not filled.
                    if (searchResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        if (confirmOnly) {
                            onValidated();
                        } else {
                            notifyStockSelected();
                        }
                    } else {
                        if (confirmOnly) {
                            onValidated();
                        } else {
                            showToast("无此证券代码");
                        }
                    }

                } else if (exchangeTypeCode != null) {
                    // move to the row whose stock type matches the requested one
                    searchResult.beforeFirst();
                    boolean typeFound = false;
                    while (searchResult.nextRow()) {
                        if (("" + searchResult.getStockType()).equals(exchangeTypeCode)) {
                            typeFound = true;
                            break;
                        }
                    }
                    if (!typeFound) {
                        if (confirmOnly) {
                            onValidated();
                        } else {
                            showToast("无此证券代码");
                        }
                        // This branch returns early, so it clears the flag itself instead of
                        // reaching the reset at the end of the method.
                        pendingCodeQuery = false;
                        return;
                    }
                    stockInfo = new Stock();
                    stockInfo.setSecurity(new SecurityCode(searchResult.getStockCode(), (short) searchResult.getStockType()));
                    stockInfo.setName(searchResult.getStockName());

                    exchangeType = searchResult.getExchangeType();
                    if (!confirmOnly) {
                        nameEdit.setText(searchResult.getStockName());
                    }
                    if (searchResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        if (confirmOnly) {
                            onValidated();
                        } else {
                            notifyStockSelected();
                        }
                    } else {
                        if (confirmOnly) {
                            onValidated();
                        } else {
                            showToast("无此证券代码");
                        }
                    }

                } else if (count > 1) {
                    codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
                    showSearchResults(searchResult);
                } else if (searchResult.getRowCount() > 0) {
                    return;
                } else {
                    showToast("输入的代码不存在！");
                }
                // Clearing the flag means later replies for partial input only update the
                // suggestion list.
                pendingCodeQuery = false;
            } else if (count > 0) {
                showSearchResults(searchResult);
            }
        }
    }

    /**
     * Replies may arrive off the UI thread. post() queues onQuoteMessage on the view's UI thread,
     * so widgets are touched only there.
     */
    protected ResponseHandler resultHandler = new ResponseHandler() {

        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message msg) {
            // Each runnable handles the response it was posted with.
            final ResponseMessage response = (ResponseMessage) msg.obj;
            post(new Runnable() {
                @Override
                public void run() {
                    onQuoteMessage(response);
                }
            });
        }
    };

    /**
     * Number of characters after which a code counts as complete and triggers an exact lookup.
     */
    protected int getCodeWatcherLength() {
        return 6;
    }

    /**
     * On each edit that is not part of a reset, differs from the resolved stock's code and is at
     * most codeLength long, this watcher queries the text. With codeLength 6, typing "600" queries
     * and shows suggestions at a quarter of the screen height. Reaching "600000" instead hides the
     * drop-down, clears the other fields and the exchange type, and marks the query as pending so
     * the reply resolves one stock.
     */
    private void initCodeWatcher() {
        codeLength = getCodeWatcherLength();
        InputLimitWatcher codeWatcher = new InputLimitWatcher(3, codeLength);
        codeWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence charSequence) {
                if (skipNextChange) {
                    skipNextChange = false;
                    return;
                }
                if (!updating && (stockInfo == null || !stockInfo.getCode().equals(charSequence.toString())) && charSequence.toString().trim().length() <= codeLength) {

                    if (charSequence.length() == codeLength) {
                        pendingCodeQuery = true;
                        codeEdit.setAdapter((CodeTipAdapter) null);
                        codeEdit.setDropDownHeight(0);
                        // resetAll(false) keeps the code text but drops stockInfo, so the reply
                        // handler builds a fresh Stock.
                        resetAll(false);
                        exchangeType = "";
                    } else {
                        codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
                    }
                    if (charSequence.length() > 0) {
                        queryStock(charSequence);
                    }

                    if (statusListener != null) {
                        statusListener.onInputChanged();
                    }

                }
            }
        });
        codeWatcher.setOverflowListener(new OverflowListener() {
            @Override
            public void onOverflow(CharSequence overflowText) {
                if (overflowText.toString().equals("-")) {
                    skipNextChange = true;
                }
            }
        });
        codeEdit.addTextChangedListener(codeWatcher);
    }

    /**
     * Finds the child views, wires the listeners and helpers, and loads the full account list.
     * This has to run after inflate, because every findViewById here depends on the inflated
     * layout.
     */
    protected void initViews() {
        accountLabel = (TextView) findViewById(R.id.account_label);

        accountSpinner = (Spinner) findViewById(R.id.account_sp);
        // Any user or programmatic selection notifies the listener with an empty string, not with
        // the chosen account.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (statusListener != null) {
                    statusListener.onAccountSelected("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        codeLabel = (TextView) findViewById(R.id.code_label);
        codeEdit = (AutoCompleteTextView) findViewById(R.id.code_et);
        // Clears every field except the code, then rebuilds stockInfo from row i of searchResult.
        // It follows the same non-blank name and exchange-type rule as a full-code reply.
        codeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                resetInput(false);
                searchResult.seek(i);
                stockInfo = new Stock();
                stockInfo.setSecurity(new SecurityCode(searchResult.getStockCode(), (short) searchResult.getStockType()));
                stockInfo.setName(searchResult.getStockName());
                exchangeType = searchResult.getExchangeType();
                if (!confirmOnly) {
                    nameEdit.setText(searchResult.getStockName());
                }

                if (searchResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                    if (confirmOnly) {
                        onValidated();
                    } else {
                        notifyStockSelected();
                    }
                } else {
                    if (confirmOnly) {
                        onValidated();
                    } else {
                        showToast("无此证券代码");
                    }
                }

            }
        });

        nameLabel = (TextView) findViewById(R.id.name_label);
        nameEdit = (TextView) findViewById(R.id.name_et);

        priceEdit = (EditText) findViewById(R.id.price_et);
        priceLabel = (TextView) findViewById(R.id.price_label);

        View priceStepView = findViewById(R.id.price_add);
        // The step buttons are optional in the layout. Without them, no step listener is attached.
        if (priceStepView != null) {
            priceStepView.setOnClickListener(priceStepListener);
        }

        priceStepView = findViewById(R.id.price_sub);
        if (priceStepView != null) {
            priceStepView.setOnClickListener(priceStepListener);
        }

        enableAmountLabel = (TextView) findViewById(R.id.enableamouunt_label);
        enableAmountView = (TextView) findViewById(R.id.enableamouunt_tv);
        amountLabel = (TextView) findViewById(R.id.amount_label);
        amountEdit = (EditText) findViewById(R.id.amount_et);


        enableAmountView.setText("0");
        codeEdit.setThreshold(1);
        codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
        InputLimitWatcher amountWatcher = new InputLimitWatcher(1, 20);
        amountWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence charSequence) {
            }
        });
        amountEdit.addTextChangedListener(amountWatcher);

        // Binds four buttons with the values 4, 3, 2 and 1, together with the available-amount
        // view and the amount field. The unit starts at 1 and can be changed later with
        // setDividedMod.
        dividedModHelper = new QuantityInput();
        dividedModHelper.bindButton(this, R.id.trade_one_four_btn, 4);
        dividedModHelper.bindButton(this, R.id.trade_one_third_btn, 3);
        dividedModHelper.bindButton(this, R.id.trade_half_btn, 2);
        dividedModHelper.bindButton(this, R.id.trade_all_btn, 1);
        dividedModHelper.bindPriceView(enableAmountView);
        dividedModHelper.bindEditText(amountEdit);
        dividedModHelper.setUnit(1);

        useDayLayout = findViewById(R.id.use_day_layout);
        fundUseDayView = (TextView) findViewById(R.id.fund_use_day);

        // Clearing the code text also runs the code watcher with empty text, which sends no query
        // because the length is 0.
        findViewById(R.id.clear_code_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(codeEdit.getText())) {
                    codeEdit.setText("");
                }
                TradeNormalEntrustView.this.dividedModHelper.clear();

            }
        });

        // Watchers are attached after all fields are found, so they can safely use priceEdit and
        // codeEdit.
        initPriceWatchers();
        initCodeWatcher();

        loadAccounts();

    }

    public void clearText(TextView view) {
        if (!TextUtils.isEmpty(view.getText())) {
            view.setText("");
        }
    }

    @Override
    public void setKeyBoard(MySoftKeyBoard keyBoard) {
        keyBoard.bindEditText(codeEdit);
        keyBoard.bindEditText(priceEdit);
        keyBoard.bindEditText(amountEdit);
    }

    /**
     * A null message is ignored. Function id 217 goes to the code lookup, and every other id goes
     * to onQuoteReceived for subclasses to handle.
     */
    protected void onQuoteMessage(ResponseMessage msg) {
        if (msg != null) {
            if (msg.getFunctionId() == 217) {
                handleQuoteReply(msg);
            } else {
                onQuoteReceived(msg);
            }
        }
    }

    protected void onQuoteReceived(ResponseMessage msg) {

    }

    protected void queryStock(CharSequence query) {
        TradeRequestSender.sendStringQuery(resultHandler, 4, query.toString());
    }

    /**
     * Narrows the account spinner to the selected stock's exchange type before telling the
     * listener, so the listener sees the filtered accounts.
     */
    protected void notifyStockSelected() {
        setAccounts(exchangeType);
        if (statusListener != null) {
            statusListener.onStockSelected(stockInfo);
        }
    }

    /**
     * Forwards the price text to the listener's onCodeChanged only when a stock is resolved and no
     * reset is running. The updating flag also blocks reentry from text set inside the callback.
     */
    protected void onPriceChanged(CharSequence text){
        if (!updating && stockInfo != null){
            updating = true;
            if (statusListener != null){
                statusListener.onCodeChanged(String.valueOf(text));
            }
            updating = false;
        }
    }

    @Override
    public String getAmount() {
        return String.valueOf(amountEdit.getText());
    }

    public String getEnableAmount() {
        return String.valueOf(enableAmountView.getText());
    }

    @Override
    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public String getCode() {
        return String.valueOf(codeEdit.getText());
    }

    /**
     * Returns the selected item's text after its first "-", or the whole text if "-" is at index
     * 0, is missing or is the last character. For example, "A-123" gives "123" and "SH-" stays
     * "SH-". It returns null when nothing is selected.
     */
    @Override
    public String getStockAccount() {
        String stockAccount = null;
        if (accountSpinner.getSelectedItem() != null) {
            stockAccount = accountSpinner.getSelectedItem().toString();
            if (stockAccount.indexOf("-") > 0
                    && stockAccount.length() > stockAccount.indexOf("-") + 1) {
                stockAccount = stockAccount.substring(stockAccount.indexOf("-") + 1);
            }
        }

        return stockAccount;
    }

    @Override
    public String getEntrustProp() {
        return TradeConstants.code0.toString();
    }

    public String getEntrustPropName() {
        return TradeConstants.limitEntrust.toString();
    }

    @Override
    public String getFXPrice() {
        return getXGFXPrice();
    }

    @Override
    public String getPrice() {
        return StringUtils2.isEmpty(priceEdit.getText()) ? null : priceEdit.getText().toString();
    }


    @Override
    public String getStockName() {
        return String.valueOf(nameEdit.getText());
    }

    /**
     * Builds a multi-line summary of account, name, code, price and amount. The name line gets no
     * value when the name is empty.
     */
    @Override
    public String getSubmitConfirmMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("股东代码：");
        builder.append(getStockAccount());
        builder.append("\n证券名称：");
        if (!StringUtils2.isEmpty(getStockName())) {
            builder.append(getStockName());
        }
        return builder.append("\n证券代码：").append(getCode())
                .append("\n委托价格：").append(getPrice())
                .append("\n委托数量：").append(getAmount()).toString();
    }

    public String getXGFXPrice() {
        return "";
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return priceEdit.isEnabled();
    }

    @Override
    public boolean isPriceShown(){
        return priceEdit.isShown();
    }

    /**
     * When no account adapter is ready yet, it registers a callback and disables the spinner, and
     * the spinner gets a null adapter until then. The accountsLoaded flag lets only the first
     * completed callback trigger a reload.
     */
    public void loadAccounts() {
        ArrayAdapter<CharSequence> adapter = TradeAccountHelper.createAdapter(getContext());
        if (adapter == null) {
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                @Override
                public void onComplete() {
                    if (!accountsLoaded) {
                        accountsLoaded = true;
                        loadAccounts();
                    }
                }
            });
            accountSpinner.setEnabled(false);
        } else {
            accountSpinner.setEnabled(true);
        }

        accountSpinner.setAdapter(adapter);
    }

    /**
     * Clears the order fields and drops stockInfo, keeping the code text unless changeByInput is
     * true. The updating flag stops these changes from being treated as input.
     */
    public void resetInput(boolean changeByInput) {
        dividedModHelper.clear();
        updating = true;
        stockInfo = null;
        if (changeByInput)
            clearText(codeEdit);
        setUseDayLayoutVisible(false);
        clearText(priceEdit);
        clearText(amountEdit);
        enableAmountView.setText("0");
        clearText(nameEdit);
        clearText(enableAmountView);
        updating = false;
    }

    /**
     * Does the same as resetInput, and also reloads the full, unfiltered account list.
     */
    @Override
    public void resetAll(boolean changeByInput) {
        dividedModHelper.clear();
        updating = true;
        stockInfo = null;
        if (changeByInput)
            clearText(codeEdit);
        setUseDayLayoutVisible(false);
        clearText(priceEdit);
        clearText(amountEdit);
        enableAmountView.setText("0");
        clearText(nameEdit);
        clearText(enableAmountView);
        loadAccounts();
        updating = false;
    }

    /**
     * Selects the first adapter item whose text contains account. If nothing matches, the current
     * selection is left as it was.
     */
    public void selectAccount(String account) {
        SpinnerAdapter adapter = accountSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(account)) {
                accountSpinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Installs an account adapter filtered by exchange type, then selects a caller-supplied
     * account if one is pending, or otherwise the first secondary code. When no secondary codes
     * exist, nothing is selected explicitly.
     */
    public void setAccounts(String exchangeType) {
        ArrayList<String> codes = TradeAccountHelper.getSecondaryCodes(exchangeType);
        ArrayAdapter<CharSequence> adapter = TradeAccountHelper.createFilteredAdapter(getContext(), exchangeType);
        accountSpinner.setAdapter(adapter);
        if (codes.size() > 0) {
            if (!TextUtils.isEmpty(passStockAccount)) {
                selectAccount(passStockAccount);
                passStockAccount = null;
            } else {
                selectAccount(codes.get(0));
            }
        }
    }

    public boolean checkAccount() {
        boolean accountExist = true;
        String account = getStockAccount();
        if (account == null) {
            accountExist = false;
            showToast("股东帐号不允许为空！");
        }
        return accountExist;
    }

    public boolean checkCode() {
        boolean validCode = true;

        if (TextUtils.isEmpty(getCode())) {
            validCode = false;
            showErrorRes(R.string.codeisnull);
        }

        return validCode;
    }

    public boolean checkPrice() {
        boolean validPrice = true;
        int errorCode = NumberValidator.checkPrice(priceEdit.getText().toString());
        if (errorCode != 0) {
            validPrice = false;
            showErrorRes(errorCode);
        }
        return validPrice;
    }

    public boolean checkAmount() {
        boolean validAmount = true;
        int errorCode = NumberValidator.checkAmount(amountEdit.getText().toString());
        if (errorCode != 0) {
            validAmount = false;
            showErrorRes(errorCode);
        }
        return validAmount;
    }

    /**
     * Checks run in the order account, code, price, amount and stop at the first failure, so at
     * most one error toast is shown.
     */
    @Override
    public boolean validateAll() {
        return checkAccount() && checkCode() && checkPrice() && checkAmount();
    }

    public void showErrorRes(int errorResId) {
        showToast(getResources().getString(errorResId));
    }

    public void showToast(String message) {
        StringUtils2.toast(message);
    }

    /**
     * stockInfo must be non-null here. Codes starting with "204" step by 0.005, exchange type "9"
     * steps by 0.01, and all others step by 0.1 raised to the security's decimal places.
     */
    protected double getSpread() {
        if (stockInfo.getCode().startsWith("204")) {
            return 0.005;
        }
        if ("9".equals(getExchangeType())) {
            return 0.01;
        }
        return Math.pow(0.1, CodeTable.getDecimalPlaces(stockInfo.getSecurity()));
    }

    /**
     * Callbacks to the hosting screen for account selection, stock resolution, code edits and
     * price text changes.
     */
    public interface StatusListener {
        void onAccountSelected(String accountInfo);

        void onStockSelected(Stock stockInfo);

        void onInputChanged();

        void onCodeChanged(String text);
    }

    @Override
    public void setUseDay(String useDay) {
        fundUseDayView.setText(useDay);
    }

    @Override
    public void setUseDayLayoutVisible(boolean visible) {
        useDayLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        postInvalidate();
    }

    public TradeNormalEntrustView(Context context) {
        super(context);
        initLayout(context);
    }

    public TradeNormalEntrustView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initLayout(context);
    }

    public TradeNormalEntrustView(Context context, AttributeSet attributes, int component) {
        super(context, attributes, component);
        initLayout(context);
    }

    @Override
    public void setStatusChangedListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Posting defers the update until pending UI work is done, then sets the price and moves focus
     * to the amount field.
     */
    @Override
    public void setPriceAndFocusAmount(final String price) {
        post(new Runnable() {
            @Override
            public void run() {
                setPrice(price);
                amountEdit.requestFocus();
            }
        });
    }

    public void setAmount(String quantity) {
        amountEdit.setText(quantity);
    }

    public void setAccountLabel(String accountLabel) {
        this.accountLabel.setText(accountLabel);
    }

    public void setCodeLabel(String codeLabel) {
        this.codeLabel.setText(codeLabel);
    }

    public void setNameLabel(String nameLabel) {
        this.nameLabel.setText(nameLabel);
    }

    public void setAmountLabel(String amountLabel) {
        this.amountLabel.setText(amountLabel);
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel.setText(priceLabel);
    }

    @Override
    public void setEnableAmountLabel(String enableAmountLabel) {
        this.enableAmountLabel.setText(enableAmountLabel);
    }

    @Override
    public void setCode(String code) {
        this.codeEdit.setText(code);
    }

    @Override
    public void setExchangeType(String stockType) {
        this.exchangeTypeCode = stockType;
    }

    @Override
    public void setPassStockAccount(String stockAccount) {
        this.passStockAccount = stockAccount;
    }


    /**
     * With a resolved security, the price is reformatted to its precision, and text that cannot be
     * parsed leaves the field unchanged. Without one, the text is set as given.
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
        this.priceEdit.setText(price);
    }

    /**
     * Non-empty numeric text is shown through formatNumber(0, ...). Anything else shows "0".
     */
    @Override
    public void setEnableAmount(String enableAmount) {
        if (!StringUtils2.isEmpty(enableAmount) && StringUtils2.isNumber(enableAmount)) {
            enableAmount = StringUtils2.formatNumber(0, enableAmount);
            this.enableAmountView.setText(enableAmount);
        } else {
            enableAmountView.setText("0");
        }
    }

    /**
     * Changes the unit used by the quick-fill amount helper, which starts at 1.
     */
    @Override
    public void setDividedMod(int dividedMod) {
        dividedModHelper.setUnit(dividedMod);
    }
}
