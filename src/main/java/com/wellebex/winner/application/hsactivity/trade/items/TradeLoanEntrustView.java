/*
 * Builds a form for a loan trade: code, name, date spinner, rate, type spinner, agreement number,
 * enable amount and order amount. initViews runs the base setup, looks up its views, and fills the
 * type spinner with two fixed choices. bindSpinner receives only the type spinner. onItemSelected
 * enables the agreement-number input only for the second type, and validate requires that number
 * only for that type. It also requires an amount before deferring to the base validate.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.util.StringUtils2;

public class TradeLoanEntrustView extends BaseEntrustItem {
    private EditText codeEdit;
    private TextView nameView;
    private Spinner dateSpinner;
    private TextView rateView;
    private Spinner typeSpinner;
    private EditText entrustNoEdit;
    private TextView enableAmountView;
    private EditText amountEdit;

    public TradeLoanEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_loan_entrust_view;
    }

    @Override
    public TextView findTextView(FieldName field) {
        TextView result = null;
        switch (field) {
        case code:
            result = codeEdit;
            break;
        case name:
            result = nameView;
            break;
        case rate:
            result = rateView;
            break;
        case entrustno:
            result = entrustNoEdit;
            break;
        case enableamount:
            result = enableAmountView;
            break;
        case amount:
            result = amountEdit;
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    protected void onItemSelected(AdapterView<?> spinner, int position) {
        super.onItemSelected(spinner, position);
        // 类型
        if (spinner.getId() == getSpinner(FieldName.type).getId()) {
            // Position 0 ("意向委托") disables the agreement number and 1 ("确定委托") enables it; the
            // adapter holds only these two items. Disabling does not clear any text already typed.
            if (0 == position) {
                entrustNoEdit.setEnabled(false);
            }
            else if (1 == position) {
                entrustNoEdit.setEnabled(true);
            }
        }
    }

    @Override
    public Spinner getSpinner(FieldName field) {
        Spinner spinner = null;
        switch (field) {
        case date:
            spinner = dateSpinner;
            break;
        case type:
            spinner = typeSpinner;
            break;
        default:
            break;
        }
        return spinner;
    }

    @Override
    protected void initViews() {
        super.initViews();

        codeEdit = (EditText) findViewById(R.id.trade_code);
        nameView = (TextView) findViewById(R.id.trade_name);
        dateSpinner = (Spinner) findViewById(R.id.trade_date);
        rateView = (TextView) findViewById(R.id.trade_rate);
        typeSpinner = (Spinner) findViewById(R.id.trade_type);
        entrustNoEdit = (EditText) findViewById(R.id.trade_no);
        enableAmountView = (TextView) findViewById(R.id.trade_available);
        amountEdit = (EditText) findViewById(R.id.trade_amount);

        watchText(codeEdit, 3);
        watchText(entrustNoEdit, 3);
        watchText(amountEdit, 1);
        // Only the type spinner is handed to bindSpinner; it is the spinner onItemSelected reacts
        // to.
        bindSpinner(typeSpinner);

        // Item order matters: onItemSelected and validate both test positions 0 and 1, so
        // reordering the array would swap which type needs an agreement number.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy,
            new String[] { "意向委托", "确定委托" });
        typeAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        typeSpinner.setAdapter(typeAdapter);
    }

    @Override
    public boolean validate() {
        boolean result = false;
        if ((typeSpinner.getSelectedItemPosition() == 1) && (StringUtils2.isEmpty(entrustNoEdit.getText().toString()))) {
            StringUtils2.showToast("约定号不能为空");
        }
        else if (StringUtils2.isEmpty(amountEdit.getText().toString())) {
            StringUtils2.showToast("委托数量不能为空");
        }
        else {
            result = super.validate();
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        codeEdit.setText("");
        nameView.setText("");
        rateView.setText("");
        entrustNoEdit.setText("");
        enableAmountView.setText("");
        amountEdit.setText("");
    }

    @Override
    protected void onCodeIncomplete() {
        super.onCodeIncomplete();
        nameView.setText("");
        rateView.setText("");
        entrustNoEdit.setText("");
        enableAmountView.setText("");
        amountEdit.setText("");
    }
}
