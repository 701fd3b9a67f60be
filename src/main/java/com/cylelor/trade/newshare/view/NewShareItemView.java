/*
 * Renders one new-share purchase row with a checkbox, the stock's name, code and price, and an
 * editable share amount. setData builds a PurchaseStock from the packet, fills the row, and picks
 * the starting amount and checked state from the lastAmount and maxAmount given at construction.
 * getStock later copies the edited amount back into that same object. While the amount field has
 * focus its text is plain digits capped at nine characters; when it loses focus the text is
 * validated, reformatted with NumberTextFormatter, and the keyboard is hidden. Checkbox changes
 * are reported through OnAmountChangeListener, and hasError links the error label to the
 * max-purchase click handler.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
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

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberTextFormatter;
import com.wellebex.winner.util.StringUtils2;

import org.apache.commons.lang.StringUtils;

public class NewShareItemView extends LinearLayout {

    private View rootView;
    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView priceText;
    private EditText amountEdit;
    private TextView myPurchaseText;
    private LinearLayout maxPurchaseLayout;
    private CheckBox selectCheckBox;
    private PurchaseStock stock;

    /**
     * Set by setOnErrorStatus and cleared by resetAmountState; while it is true, tapping the
     * max-purchase area leaves the error label as it is.
     */
    private boolean hasError = false;
    private Context context;
    /**
     * When this is empty, setData treats the row as lacking permission; otherwise setData stores
     * it on the stock through setStockAccount.
     */
    private String lastAmount;
    /**
     * Upper bound for the shown amount, parsed with Integer.parseInt in setData; a value that
     * fails to parse leaves the stock's high amount on screen.
     */
    private String maxAmount;

    private final OnAmountChangeListener listener;
    /**
     * The cap is enforced only while the amount field has focus; nine digits stay below
     * Integer.MAX_VALUE, so validateAmount's parseInt cannot overflow on typed input.
     */
    private final int maxLength = 9;
    private ImageView editAmountIcon;
    private LinearLayout layout;

    public NewShareItemView(Context context, String lastAmount, String maxAmount, OnAmountChangeListener listener) {
        super(context);
        this.context = context;
        this.lastAmount = lastAmount;
        this.maxAmount = maxAmount;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.new_share_purchase_item_view, this);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        // Fires on every actual change of the checked state, whether it comes from the user, from
        // the row click's toggle or from setData's setChecked(false).
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onAmountChanged();
            }
        });
        stockNameText = (TextView) rootView.findViewById(R.id.stock_name);
        stockCodeText = (TextView) rootView.findViewById(R.id.stock_code);
        priceText = (TextView) rootView.findViewById(R.id.purchase_price);
        amountEdit = (EditText) rootView.findViewById(R.id.text_amount);
        editAmountIcon = (ImageView) rootView.findViewById(R.id.button_edit_amount);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editText = amountEdit.getText();
                // Example: typing a tenth digit into 123456789 gives ten characters, so the text
                // is cut back to the first nine. The setText below re-enters this callback, but
                // with nine characters the check fails and the recursion stops.
                if (editText.length() > maxLength && amountEdit.hasFocus()) {
                    //删除多余输入的字（识字）不会显示出来
                    int selectionEnd = Selection.getSelectionEnd(editText);
                    String str = editText.toString();
                    String newStr = str.substring(0, maxLength);
                    amountEdit.setText(newStr);
                    editText = amountEdit.getText();
                    //新字符串的长度
                    int newLen = editText.length();
                    // The old cursor position can lie past the shortened text, for example 10
                    // against a length of 9, so it is clamped to the new length before being
                    // restored.
                    if (selectionEnd > newLen) {
                        selectionEnd = editText.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editText, selectionEnd);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These callbacks use maxPurchaseLayout and myPurchaseText, which are assigned further
        // down in initViews; this works because focus changes only arrive after initViews has
        // returned.
        amountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Analytics.trackEvent(context, "trade_ipo_purchase_amount_edit_count");
                    // Entering the field clears any error colour and message and strips the commas
                    // so the user edits plain digits; for example, 1,000 becomes 1000 with the
                    // cursor at the end.
                    resetAmountState();
                    String currentAmount = amountEdit.getText().toString();
                    amountEdit.setText(currentAmount.replace(",", ""));
                    maxPurchaseLayout.setSelected(true);
                    editAmountIcon.setVisibility(GONE);
                    amountEdit.setSelection(amountEdit.getText().length());
                } else {
                    // Validation runs on the comma-free text before it is reformatted. An error
                    // only recolours the row and changes the label; it does not restore the
                    // previous value.
                    validateAmount();
                    maxPurchaseLayout.setSelected(false);

                    String s = NumberTextFormatter.groupWholePart(amountEdit.getText()
                            .toString());
                    amountEdit.setText(s);
                    editAmountIcon.setVisibility(VISIBLE);
                    InputMethodManager imm = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                }
            }
        });
        maxPurchaseLayout = (LinearLayout) rootView.findViewById(R.id.max_purchase_group);
        maxPurchaseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountEdit, InputMethodManager.SHOW_FORCED);
                if (!hasError) {
                    myPurchaseText.setText("我的申购(股)");
                }
            }
        });
        myPurchaseText = (TextView) rootView.findViewById(R.id.my_purchase_amount);
        layout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the amount field is unfocused, a tap on the row toggles selection. When the
                // field has focus, the row takes focus itself, which pulls focus off the field and
                // so runs the validate-and-format branch above.
                if (!amountEdit.hasFocus()) {
                    selectCheckBox.toggle();
                } else {
                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);
                    layout.requestFocus();

                }
            }
        });
    }

    /**
     * Commas are stripped first so a formatted value such as 1,500 parses. Empty or non-positive
     * input gets the zero-or-empty message, while non-numeric input such as 12a lands in the catch
     * with the digits-only message. A valid amount changes nothing here.
     */
    private void validateAmount() {
        try {
            String content = amountEdit.getText().toString().replace(",", "");
            if (StringUtils.isEmpty(content) || Integer.parseInt(content) <= 0) {
                setOnErrorStatus("申购数不能为0或空");
            }
        } catch (NumberFormatException e) {
            setOnErrorStatus("数量仅可输入数字");
        }
    }

    public boolean isChecked() {
        return selectCheckBox == null ? false : selectCheckBox.isChecked();
    }

    public void resetAmountState() {
        amountEdit.setTextColor(context.getResources().getColor(R.color.text_deep_purple));
        myPurchaseText.setTextColor(context.getResources().getColor(R.color.text_gray));
        myPurchaseText.setText("我的申购(股)");
        hasError = false;
    }

    /**
     * Valid only after setData has received a non-null packet, since that is where stock is
     * created; the amount is stored without commas.
     */
    public PurchaseStock getStock() {
        stock.setPurchaseAmount(amountEdit.getText().toString().replace(",", ""));
        return stock;
    }

    public void setData(ArmoPacket p) {
        if (p != null) {
            stock = new PurchaseStock(p);
            stockNameText.setText(stock.getStockName());
            // Exchange type 1 appends .SH, type 2 appends .SZ, and any other value appends
            // nothing.
            stockCodeText.setText(stock.getStockCode() + (stock.getExchangeType().equals("1") ? ".SH" : (stock.getExchangeType().equals("2") ? ".SZ" : "")));
            String lastPrice = stock.getLastPrice();
            String string = "--";
            // Any failure while formatting the last price leaves the -- placeholder in place.
            try {
                string = StringUtils2.formatDecimal(lastPrice, 2);
            } catch (Exception e) {

            }
            priceText.setText(string);

            amountEdit.setText(NumberTextFormatter.groupWholePart(stock.getHighAmount()));

            if (!StringUtils.isEmpty(lastAmount)) {
                stock.setStockAccount(lastAmount);
                try {
                    // Example: a high amount of 10,000 against a maxAmount of 5000 parses as 10000
                    // > 5000, so the field shows maxAmount, formatted, instead.
                    if (Integer.parseInt(NumberTextFormatter.groupWholePart(stock.getHighAmount())
                            .replace(",", "")) > Integer.parseInt(maxAmount)) {

                        amountEdit.setText(NumberTextFormatter.groupWholePart(maxAmount));
                    }
                } catch (NumberFormatException e) {

                }
                // This compares the displayed text, so only an exact 0 or an empty field unchecks
                // the row.
                if ("0".equals(amountEdit.getText().toString()) || "".equals(amountEdit.getText().toString())) {
                    selectCheckBox.setChecked(false);
                }
            } else {
                // Without a lastAmount the stock is marked as lacking permission, the field shows
                // maxAmount and the row starts unchecked.
                stock.setHasPermission(false);
                amountEdit.setText(NumberTextFormatter.groupWholePart(maxAmount));
                selectCheckBox.setChecked(false);
            }

        }
    }

    /**
     * Leaves the field's text untouched; hasError stays true until resetAmountState runs, which
     * happens when the field gains focus.
     */
    public void setOnErrorStatus(String message) {
        amountEdit.setTextColor(context.getResources().getColor(R.color.fz_color_red));
        myPurchaseText.setTextColor(context.getResources().getColor(R.color.fz_color_red));
        myPurchaseText.setText(message);
        hasError = true;
    }

    public static interface OnAmountChangeListener {
        void onAmountChanged();
    }
}
