/*
 * Builds one selectable row for a new-share subscription. setData fills in the name, the code with
 * an exchange suffix, the price and a starting amount from a trade query record. It then asks the
 * trade back end for the enabled amount, and the reply handler shows the smaller of that value and
 * the account's amount. The amount field shows separator-formatted text while unfocused and raw
 * digits while being edited; losing focus validates the value and can switch the label into an
 * error state. Checkbox changes are reported through StatusUpdateInterface, and getStock returns
 * the stock with the amount, separators removed, as its purchase amount.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Desc: 新股申购项
 */
public class NewSharePurchaseItemView extends LinearLayout {
    /**
     * Used for colour resources, the input method service and analytics events.
     */
    private Context mContext;
    private PurchaseStock stock;
    private View contentView;
    private CheckBox checkBox;
    private EditText amountEditView;
    private TextView purchasePriceTextView;
    private TextView stockNameTextView;
    private TextView stockCodeTextView;
    private LinearLayout maxPurchaseGroup;
    private ImageView editAmountButton;
    private TextView myPurchaseAmountTextView;
    /**
     * When empty, setData skips the enabled-amount query, marks the stock as lacking permission
     * and unchecks the row.
     */
    private String stockAccount;
    /**
     * Upper bound and fallback for the amount; the reply handler parses it as an int to compare it
     * with the back-end value.
     */
    private String accountEnableAmount;
    /**
     * Set by setOnErrorStatus and cleared by setNormalStatus; while true, clicking the amount
     * group keeps the error message in the label.
     */
    private boolean inErrorStatus = false;
    /**
     * Caps typed input at 9 characters, so digit-only text stays below the int limit that
     * validateAmount parses against.
     */
    private final int AMOUNT_MAX_LENGTH = 9;

    /**
     * Called on every checkbox state change, including those made in code by setData and the reply
     * handler.
     */
    public interface StatusUpdateInterface {
        void update();
    }

    private final StatusUpdateInterface mUpdater;

    /**
     * Inflates the views at once, so setData can be called right after construction.
     */
    public NewSharePurchaseItemView(Context context, String stockAccount, String accountEnableAmount, StatusUpdateInterface updater) {
        super(context);
        this.mContext = context;
        this.stockAccount = stockAccount;
        this.accountEnableAmount = accountEnableAmount;
        this.mUpdater = updater;
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), 2130968986, this);
        checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        // Fires for setChecked calls as well as user taps, so every path that changes the tick
        // notifies the updater.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mUpdater.update();
            }
        });
        stockNameTextView = (TextView) contentView.findViewById(R.id.stock_name);
        stockCodeTextView = (TextView) contentView.findViewById(R.id.stock_code);
        purchasePriceTextView = (TextView) contentView.findViewById(R.id.purchase_price);
        amountEditView = (EditText) contentView.findViewById(R.id.purchase_amount);
        editAmountButton = (ImageView) contentView.findViewById(R.id.edit_amount);
        amountEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = amountEditView.getText();
                int len = editable.length();
                // Truncation applies only while the field has focus, so formatted text set on blur
                // or by setData is never cut. Example: a 10th digit typed at the end leaves the
                // cursor at 10; the text becomes its first 9 characters and the cursor is clamped
                // to 9. The setText call re-enters this watcher, but the new length is 9, so it
                // does not loop.
                if (len > AMOUNT_MAX_LENGTH && amountEditView.hasFocus()) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, AMOUNT_MAX_LENGTH);
                    amountEditView.setText(newStr);
                    editable = amountEditView.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        amountEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the error state is cleared and commas are removed so the user edits raw
                // digits, e.g. "12,000" becomes "12000" with the cursor at the end.
                if (hasFocus) {
                    AnalyticsUtil.onEvent(mContext, "trade_ipo_purchase_amount_edit_count");
                    setNormalStatus();
                    amountEditView.setText(amountEditView.getText().toString().replace(",", ""));
                    maxPurchaseGroup.setSelected(true);
                    editAmountButton.setVisibility(View.GONE);
                    amountEditView.setSelection(amountEditView.getText().length());
                } else {
                    // On blur the value is validated first, then reformatted with separators, and
                    // the keyboard is hidden.
                    validateAmount();
                    maxPurchaseGroup.setSelected(false);
                    amountEditView.setText(NumberStringFormatter.removeSmallDigitsAndAddSeparator(amountEditView.getText().toString()));
                    editAmountButton.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountEditView.getWindowToken(), 0);
                }
            }
        });
        maxPurchaseGroup = (LinearLayout) contentView.findViewById(R.id.select_purchase_amount_group);
        maxPurchaseGroup.setOnClickListener(new OnClickListener() {
            // Moves focus into the amount field and forces the keyboard open; the label returns to
            // its default text only when no error is shown.
            public void onClick(View view) {
                amountEditView.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountEditView, InputMethodManager.SHOW_FORCED);
                if (!inErrorStatus) {
                    myPurchaseAmountTextView.setText("我的申购(股)");
                }
            }
        });
        myPurchaseAmountTextView = (TextView) contentView.findViewById(R.id.purchase_amount_name);
        final LinearLayout mainLayout = (LinearLayout) contentView.findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(new OnClickListener() {
            // When the field is not being edited, a row tap toggles the checkbox, which in turn
            // notifies the updater. While editing, focus moves to the row itself, so the field's
            // blur branch validates and reformats the amount.
            public void onClick(View view) {
                if (!amountEditView.hasFocus()) {
                    checkBox.toggle();
                } else {
                    mainLayout.setFocusable(true);
                    mainLayout.setFocusableInTouchMode(true);
                    mainLayout.requestFocus();
                }
            }
        });
    }

    /**
     * Checks the comma-free amount: empty or a value of 0 or less gives the first error message,
     * and text that does not parse as an int gives the digits-only message. Example: "0" gives the
     * first message and "12a" the second. It never restores the normal state; that only happens
     * when the field next gains focus.
     */
    private void validateAmount() {
        try {
            String amount = amountEditView.getText().toString().replace(",", "");
            if (StringUtils.isEmpty(amount) || Integer.parseInt(amount) <= 0) {
                setOnErrorStatus("申购数不能为0或空");
            }
        } catch (NumberFormatException e) {
            setOnErrorStatus("数量仅可输入数字");
        }
    }

    public void setData(TradeQuery data) {
        // Null data is ignored. Exchange type "1" adds ".SH", "2" adds ".SZ", and any other type
        // adds nothing, e.g. code 600000 with type "1" shows "600000.SH".
        if (data != null) {
            stock = new PurchaseStock(data);
            stockNameTextView.setText(stock.getStockName());
            stockCodeTextView.setText(stock.getStockCode() +
                    (stock.getExchangeType().equals("1") ? ".SH" :
                            (stock.getExchangeType().equals("2") ? ".SZ" : "")));

            // Stays "--" if formatting the last price to 2 decimals throws.
            String price = "--";
            try {
                price = Tool.formatBalance(stock.getLastPrice(), 2);
            } catch (Exception e) {
            }
            purchasePriceTextView.setText(price);
            // The starting amount; the enabled-amount reply may replace it later.
            amountEditView.setText(NumberStringFormatter.removeSmallDigitsAndAddSeparator(stock.getHighAmount()));
            try {
                Short.parseShort(stock.getStockType());
            } catch (NumberFormatException e) {

            }

            // With an account, the amount is refined asynchronously through mHandler; without one,
            // the account amount is shown and the row is unticked.
            if (!StringUtils.isEmpty(stockAccount)) {
                stock.setStockAccount(stockAccount);
                getEnableAmount(stock.getStockCode(), stock.getLastPrice(), stock.getExchangeType(), stockAccount);
            } else {
                stock.setHasPermission(false);
                amountEditView.setText(NumberStringFormatter.removeSmallDigitsAndAddSeparator(accountEnableAmount));
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Returns false if the checkbox has not been bound yet.
     */
    public boolean isChecked() {
        if (checkBox == null) {
            return false;
        }
        return checkBox.isChecked();
    }

    /**
     * Precondition: setData must have run with non-null data. Each call writes the current
     * comma-free amount into the stock before returning it.
     */
    public PurchaseStock getStock() {
        stock.setPurchaseAmount(amountEditView.getText().toString().replace(",", ""));
        return stock;
    }


    /**
     * Recolours both the amount and the label, and shows errMsg in place of the label text.
     */
    public void setOnErrorStatus(String errMsg) {
        amountEditView.setTextColor(mContext.getResources().getColor(2131624257));
        myPurchaseAmountTextView.setTextColor(mContext.getResources().getColor(2131624257));
        myPurchaseAmountTextView.setText(errMsg);
        inErrorStatus = true;
    }

    /**
     * Restores the normal colours and the default label, and clears inErrorStatus.
     */
    public void setNormalStatus() {
        amountEditView.setTextColor(mContext.getResources().getColor(2131624520));
        myPurchaseAmountTextView.setTextColor(mContext.getResources().getColor(2131624522));
        myPurchaseAmountTextView.setText("我的申购(股)");
        inErrorStatus = false;
    }


    /**
     * Sends an enabled-amount request for a stock account or a margin account, both with the same
     * price, entrust prop "0" and bs "1". Replies arrive on mHandler. Returns the request number,
     * or 0 when the account is neither type and no request is sent.
     */
    private int getEnableAmount(String code, String price, String mExchangeType, String stockAccount) {
        int requestNum = 0;
        if (TradeAccountUtils.isStockTrade()) {
            EntrustPricePacket bytes = new EntrustPricePacket();
            bytes.setStockAccount(stockAccount);
            bytes.setExchangeType(mExchangeType);
            bytes.setStockCode(code);
            bytes.setEntrustPrice(price);
            bytes.setEntrustProp("0");
            bytes.setEntrustBs("1");
            requestNum = RequestAPI.sendJYrequest(bytes, mHandler);
        } else if (TradeAccountUtils.isMarginTrade()) {
            MarginEnabledAmountQuery bytes = new MarginEnabledAmountQuery();
            bytes.setStockAccount(stockAccount);
            bytes.setExchangeType(mExchangeType);
            bytes.setStockCode(code);
            bytes.setEntrustPrice(price);
            bytes.setEntrustProp("0");
            bytes.setEntrustBs("1");
            requestNum = RequestAPI.sendJYrequest(bytes, mHandler);
        }
        return requestNum;
    }

    /**
     * Assigned during construction before initView runs, so it exists before any request is sent.
     */
    Handler mHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            final INetworkEvent message = (INetworkEvent) msg.obj;
            TablePacket bytes = new TablePacket(message.getMessageBody());
            try {
                // Reads enable_amount from the reply table and shows the smaller of it and
                // accountEnableAmount; on a tie the account amount wins. Example: a reply of 5000
                // against an account amount of 10000 shows the formatted 5000. If either value
                // fails to parse, the field keeps its previous text.
                String formatedEnableAmount = NumberStringFormatter.removeSmallDigitsAndAddSeparator(bytes.getInfoByParam("enable_amount"));
                if (Integer.parseInt(formatedEnableAmount.replace(",", "")) < Integer.parseInt(accountEnableAmount)) {
                    amountEditView.setText(formatedEnableAmount);
                } else {
                    amountEditView.setText(NumberStringFormatter.removeSmallDigitsAndAddSeparator(accountEnableAmount));
                }
            } catch (NumberFormatException e) {

            }
            // A shown amount of exactly "0" unticks the row, which also triggers the updater.
            if ("0".equals(amountEditView.getText().toString())) {
                checkBox.setChecked(false);
            }
        }

        @Override
        public void errorResult() {
        }

        @Override
        public void error(INetworkEvent message) {
            // Back-end errors are only shown as a toast; the amount field is left unchanged.
            Tool.showToast(message.getErrorInfo());
        }
    };
}
