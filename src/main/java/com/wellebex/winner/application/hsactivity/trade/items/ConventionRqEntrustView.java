/*
 * Entrust form with a stock account spinner, a stock code and name, a date spinner, a three-way
 * type spinner, an amount, start and end dates, and available-amount and rate views inside two
 * table rows. init inflates its layout into itself, fills the account and type spinners and routes
 * date and type selections through onSpinnerSelected. A type change toggles the date fields, while
 * a date change sends a CONVENTION_DATE_CHANGE query event. getView, getTableRow and getSpinner
 * give callers widgets by Label, check validates the amount, and clear and reset empty different
 * sets of fields.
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
import com.wellebex.winner.tools.TradeAccountUtils;

public class ConventionRqEntrustView extends TradeEntrustMainView {

    private Spinner stockAccountSpinner;
    private EditText stockCodeEditText;
    private TextView stockNameTextView;
    private Spinner dateSpinner;
    private Spinner typeSpinner;
    private EditText amountEditText;
    private EditText startDateEditText;
    private EditText endDateEditText;
    private TextView enableAmountTextView;
    private TextView rateTextView;

    private TableRow enableTableRow;
    private TableRow rateTableRow;

    public ConventionRqEntrustView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // No inflateLayout override is given, so the layout is inflated into this view here. This
        // must come before the findViewById calls below, which would otherwise return null.
        inflate(getContext(), 2130968679, this);

        stockAccountSpinner = (Spinner) findViewById(R.id.stockaccount_spinner);
        stockCodeEditText = (EditText) findViewById(R.id.code_edit);
        stockNameTextView = (TextView) findViewById(R.id.name_view);
        dateSpinner = (Spinner) findViewById(R.id.date_spinner);
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        amountEditText = (EditText) findViewById(R.id.amount_edit);
        startDateEditText = (EditText) findViewById(R.id.start_date_edit);
        endDateEditText = (EditText) findViewById(R.id.end_date_edit);
        enableAmountTextView = (TextView) findViewById(R.id.enable_amount_view);
        rateTextView = (TextView) findViewById(R.id.rate_view);

        // The two table rows are kept so callers can reach them by Label through getTableRow.
        enableTableRow = (TableRow) findViewById(R.id.amount_row);
        rateTableRow = (TableRow) findViewById(R.id.rate_row);

        // 设置虚拟键盘
        bindSoftKeyBoard(stockCodeEditText, 3);
        bindSoftKeyBoard(amountEditText, 1);

        // Account entries come from TradeAccountUtils rather than from a fixed list.
        ArrayAdapter<CharSequence> stockAccountAdapter = TradeAccountUtils.getStockAccountAdapter(getContext()); 
        stockAccountSpinner.setAdapter(stockAccountAdapter);

        // Index 2, mixed mode, is the only entry that enables the date fields in
        // onSpinnerSelected, so the order of these three strings matters.
        ArrayAdapter<CharSequence> tradeCodeAdapter = new ArrayAdapter<CharSequence>(getContext(), 2130969120, new String[] { "T+0约定", "T+1约定", "混合模式" });
        tradeCodeAdapter.setDropDownViewResource(2130969124);
        typeSpinner.setAdapter(tradeCodeAdapter);
        // Only the type and date spinners are bound, so changing the stock account triggers
        // nothing in onSpinnerSelected.
        bindSpinnerListener(typeSpinner);
        bindSpinnerListener(dateSpinner);
        // TYPE_NULL stops the date fields from offering keyboard text input.
        startDateEditText.setInputType(InputType.TYPE_NULL);
        endDateEditText.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void onSpinnerSelected(AdapterView<?> parent, int position) {
        // The base handler runs first, then the source spinner is identified by view id. For
        // example, choosing T+1 (position 1) disables both date fields, and choosing mixed mode
        // (position 2) enables them. Only a date change sends a query event here.
        super.onSpinnerSelected(parent, position);
        if (parent.getId() == typeSpinner.getId()) {
            if (2 == position) {
                startDateEditText.setEnabled(true);
                endDateEditText.setEnabled(true);
            } else {
                startDateEditText.setEnabled(false);
                endDateEditText.setEnabled(false);
            }
        } else if (parent.getId() == dateSpinner.getId()){
            sendAction(QueryEventType.CONVENTION_DATE_CHANGE);
        }
    }

    @Override
    public TextView getView(Label label) {
        // Seven labels map to widgets, and any other Label returns null.
        TextView result = null;
        switch (label) {
            case code:
                result = stockCodeEditText;
                break;
            case name:
                result = stockNameTextView;
                break;
            case amount:
                result = amountEditText;
                break;
            case start_date:
                result = startDateEditText;
                break;
            case end_date:
                result = endDateEditText;
                break;
            case enable_balance:
                result = enableAmountTextView;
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
        // Only enable_row and rate_row are known, and other labels give null.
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
        Spinner result = null;
        switch (label) {
            case stockaccount:
                result = stockAccountSpinner;
                break;
            case date:
                result = dateSpinner;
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
        // Only the amount is validated. The code, account and dates are not checked here.
        boolean result = super.checkDouble(amountEditText);
        if (!result) {
            Tool.showToast("请输入正确的数量");
        }
        return result;
    }

    @Override
    protected void clear() {
        // clear keeps the stock code but empties the name and amount, while reset below also
        // empties the code. Neither touches the date fields, the available amount or the rate.
        super.clear();
        stockNameTextView.setText("");
        amountEditText.setText("");
    }

    @Override
    public void reset() {
        super.reset();
        stockCodeEditText.setText("");
        stockNameTextView.setText("");
        amountEditText.setText("");
    }
}
