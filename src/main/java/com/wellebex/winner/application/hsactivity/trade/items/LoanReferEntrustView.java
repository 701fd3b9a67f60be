/*
 * Builds a form with a contract number, an amount, a counterparty contract number and a flag
 * checkbox. The layout comes from getLayoutId, and initViews runs the base setup before looking up
 * its own views. validate checks the three text fields in a fixed order and stops at the first
 * failure. A focus change on the contract number sends CODE_LOST_FOCUS to the base class's
 * listeners.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.StringUtils2;

public class LoanReferEntrustView extends BaseEntrustItem {
    private EditText codeEdit;
    private EditText amountEdit;
    private EditText oppnoEdit;
    private CheckBox flagCheckBox;

    public LoanReferEntrustView(Context context) {
        super(context);
    }

    /**
     * Layout resource this form supplies; initViews calls super.initViews() before its lookups.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.loan_refer_entrust_view;
    }

    @Override
    public TextView findTextView(FieldName field) {
        TextView result = null;
        switch (field) {
        case code:
            result = codeEdit;
            break;
        case amount:
            result = amountEdit;
            break;
        case oppno:
            result = oppnoEdit;
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        codeEdit = (EditText) findViewById(R.id.trade_code);
        amountEdit = (EditText) findViewById(R.id.trade_amount);
        oppnoEdit = (EditText) findViewById(R.id.trade_oppno);
        flagCheckBox = (CheckBox) findViewById(R.id.trade_flag);

        // All three inputs are handed to watchText with 1, not the 3 used for code fields on the
        // fund forms.
        watchText(codeEdit, 1);
        watchText(amountEdit, 1);
        watchText(oppnoEdit, 1);

        // hasFocus is not read, so the event is sent on every focus change of the code input,
        // gaining focus as well as losing it.
        codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LoanReferEntrustView.this.notifyEvent(QueryEventType.CODE_LOST_FOCUS);
            }
        });
    }

    @Override
    public boolean validate() {
        boolean result = !StringUtils2.isEmpty(codeEdit.getText().toString());
        if (!result) {
            StringUtils2.showToast("合约编号不能为空");
        }
        else {
            result = isValidNumber(amountEdit);
            if (!result) {
                StringUtils2.showToast("请输入正确的数量");
            }
            else {
                result = !StringUtils2.isEmpty(oppnoEdit.getText().toString());
                if (!result) {
                    StringUtils2.showToast("对手方证金合约编号不能为空");
                }
            }
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        codeEdit.setText("");
        amountEdit.setText("");
        oppnoEdit.setText("");
        flagCheckBox.setChecked(false);
    }

    @Override
    public CheckBox getCheckBox(FieldName field) {
        CheckBox checkBox = null;
        switch (field) {
            case flag:
                checkBox = flagCheckBox;
                break;
            default:
                break;
        }
        return checkBox;
    }
}
