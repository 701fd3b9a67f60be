/*
 * Entrust form for a money amount, with a currency spinner, a date spinner, a three-way type
 * spinner, start and end dates, and available-money and rate views in two table rows. init looks
 * up the widgets after super.init, fills the type and currency spinners and routes type and date
 * selections through onSpinnerSelected. That handler toggles the date fields and sends a query
 * event for either change. Widgets are handed out by Label through getView, getTableRow and
 * getSpinner, check validates the balance, and both clear and reset empty only the balance field.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.InputType;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

public class ConventionRzEntrustView extends TradeEntrustMainView {

    private Spinner dateSpinner;
    private Spinner typeSpinner;
    private Spinner moneySpinner;
    private EditText startDateEditText;
    private EditText endDateEditText;
    private EditText balanceEditText;
    private TextView enableMoneyTextView;
    private TextView rateTextView;

    private TableRow enableTableRow;
    private TableRow rateTableRow;

    public ConventionRzEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int inflateLayout() {
        return 2130968680;
    }

    @Override
    protected void init() {
        super.init();
        moneySpinner = (Spinner) findViewById(R.id.moneytype_spinner);
        dateSpinner = (Spinner) findViewById(R.id.date_spinner);
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        // The balance field uses the amount_edit id and is returned for Label.amount, while the
        // available-money view answers Label.enable_balance.
        balanceEditText = (EditText) findViewById(R.id.amount_edit);
        startDateEditText = (EditText) findViewById(R.id.start_date_edit);
        endDateEditText = (EditText) findViewById(R.id.end_date_edit);
        enableMoneyTextView = (TextView) findViewById(R.id.enable_money_view);
        rateTextView = (TextView) findViewById(R.id.rate_view);

        // The rows come from the money_row and rate_row ids and are exposed through getTableRow as
        // enable_row and rate_row.
        enableTableRow = (TableRow) findViewById(R.id.money_row);
        rateTableRow = (TableRow) findViewById(R.id.rate_row);

        // 设置虚拟键盘
        bindSoftKeyBoard(balanceEditText, 1);

        // Position 2, mixed mode, is the entry that enables the date fields, so the order of these
        // strings matters.
        ArrayAdapter<CharSequence> tradeCodeAdapter = new ArrayAdapter<CharSequence>(getContext(), 2130969120, new String[] { "T+0约定", "T+1约定", "混合模式" });
        tradeCodeAdapter.setDropDownViewResource(2130969124);
        typeSpinner.setAdapter(tradeCodeAdapter);
        // The currency spinner has a single RMB entry, so its selection can only be index 0.
        ArrayAdapter<CharSequence> currencyAdapter = new ArrayAdapter<CharSequence>(getContext(), 2130969120, new String[] { "人民币" });
        currencyAdapter.setDropDownViewResource(2130969124);
        moneySpinner.setAdapter(currencyAdapter);
        // The currency spinner is not bound, so only type and date selections reach
        // onSpinnerSelected.
        bindSpinnerListener(typeSpinner);
        bindSpinnerListener(dateSpinner);
        // TYPE_NULL means the date fields offer no keyboard text input.
        startDateEditText.setInputType(InputType.TYPE_NULL);
        endDateEditText.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void onSpinnerSelected(AdapterView<?> parent, int position) {
        // The base handler runs first. A type change sets the date fields' enabled state and then
        // sends CONVENTION_TYPE_CHANGE, while a date change sends CONVENTION_DATE_CHANGE. For
        // example, picking T+0 (position 0) disables both dates and then sends the event, and
        // picking mixed mode (position 2) enables them before sending.
        super.onSpinnerSelected(parent, position);
        if (parent.getId() == typeSpinner.getId()) {
            if (2 == position) {
                startDateEditText.setEnabled(true);
                endDateEditText.setEnabled(true);
            } else {
                startDateEditText.setEnabled(false);
                endDateEditText.setEnabled(false);
            }
            sendAction(QueryEventType.CONVENTION_TYPE_CHANGE);
        } else if (parent.getId() == dateSpinner.getId()) {
            sendAction(QueryEventType.CONVENTION_DATE_CHANGE);
        }
    }

    @Override
    public TextView getView(Label label) {
        // Five labels map to widgets. Code and name have no widget in this form and, like any
        // other Label, yield null.
        TextView result = null;
        switch (label) {
            case amount:
                result = balanceEditText;
                break;
            case start_date:
                result = startDateEditText;
                break;
            case end_date:
                result = endDateEditText;
                break;
            case enable_balance:
                result = enableMoneyTextView;
                break;
            case rate:
                result = rateTextView;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public TableRow getTableRow(Label label) {
        // Only enable_row and rate_row resolve to rows, and other labels return null.
        TableRow result = null;
        switch (label) {
            case enable_row:
                result = enableTableRow;
                break;
            case rate_row:
                result = rateTableRow;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public Spinner getSpinner(Label label) {
        // moneytype is answered here, but there is no stock account spinner, so stockaccount
        // yields null.
        Spinner result = null;
        switch (label) {
            case date:
                result = dateSpinner;
                break;
            case moneytype:
                result = moneySpinner;
                break;
            case type:
                result = typeSpinner;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean check() {
        // The balance is validated as a number through the base checkDouble. On failure the toast
        // asks for a correct sum of money and false is returned.
        boolean result = super.checkDouble(balanceEditText);
        if (!result) {
            Tool.showToast("请输入正确的金额");
        }
        return result;
    }

    @Override
    public void reset() {
        // reset and clear below both empty just the balance after their base calls. The spinners,
        // date fields and rate view are not touched here.
        super.reset();
        balanceEditText.setText("");
    }

    @Override
    protected void clear() {
        super.clear();
        balanceEditText.setText("");
    }
}
