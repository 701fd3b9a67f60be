/*
 * Builds a form for a covered option order: a covered-type spinner, a security code, its name, the
 * available buy amount and an order amount. Value views are cached in initViews, but getTextView
 * looks each caption up by id on every call. validate rejects an empty code or amount with a toast
 * before handing over to the base class's validate.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.util.StringUtils2;

public class OptionCoveredEntrustView extends BaseEntrustItem {
    private Spinner coveredTypeSpinner;
    private EditText codeEdit;
    private TextView nameView;
    private TextView availableBuyAmountView;
    private EditText amountEdit;

    public OptionCoveredEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_option_covered_view;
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
            case available_buy_amount:
                result = availableBuyAmountView;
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
    public Spinner getSpinner(FieldName field) {
        if (field == FieldName.covered) {
            return coveredTypeSpinner;
        }
        return super.getSpinner(field);
    }

    @Override
    protected void initViews() {
        coveredTypeSpinner = (Spinner) findViewById(R.id.trade_covered_type);
        codeEdit = (EditText) findViewById(R.id.trade_code);
        nameView = (TextView) findViewById(R.id.trade_name);
        availableBuyAmountView = (TextView) findViewById(R.id.trade_available_buy_amount);
        amountEdit = (EditText) findViewById(R.id.trade_amount);

        // Code and amount are given to watchText with different arguments, 3 and 4.
        watchText(codeEdit, 3);
        watchText(amountEdit, 4);
    }

    @Override
    public boolean validate() {
        boolean result = false;

        if (TextUtils.isEmpty(getFieldValue(FieldName.code))) {
            StringUtils2.showToast("证券代码不能为空.");
        }
        else if (TextUtils.isEmpty(getFieldValue(FieldName.amount))) {
            StringUtils2.showToast("委托数量不能为空.");
        }
        else {
            result = super.validate();
        }

        return result;
    }

    @Override
    public TextView getTextView(FieldName field) {
        TextView result = null;
        switch (field) {
            case covered:
                result = (TextView) findViewById(R.id.trade_covered_type_label);
                break;
            case code:
                result = (TextView) findViewById(R.id.trade_code_label);
                break;
            case name:
                result = (TextView) findViewById(R.id.trade_name_label);
                break;
            case available_buy_amount:
                result = (TextView) findViewById(R.id.trade_available_buy_amount_label);
                break;
            case amount:
                result = (TextView) findViewById(R.id.trade_amount_label);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void reset() {
        coveredTypeSpinner.setSelection(0);
        codeEdit.setText("");
        nameView.setText("");
        availableBuyAmountView.setText("");
        amountEdit.setText("");
    }

    @Override
    protected void onCodeIncomplete() {
        nameView.setText("");
        availableBuyAmountView.setText("");
        amountEdit.setText("");
    }
}
