/*
 * Builds a form with a contract number, a date and a reason spinner. The reason spinner has four
 * fixed choices set up in initViews. The date field takes no keyboard input; reset fills it with
 * today's date through StringUtils2.formatDate. validate requires only a non-empty contract
 * number. A focus change on the code input sends CODE_LOST_FOCUS, as on the loan refer form.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

public class LoanReturnEntrustView extends BaseEntrustItem {
    private EditText codeEdit;
    private EditText dateEdit;
    private Spinner reasonSpinner;

    public LoanReturnEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_return_entrust_view;
    }

    @Override
    public TextView findTextView(FieldName field) {
        TextView result = null;
        switch (field) {
        case code:
            result = codeEdit;
            break;
        case date:
            result = dateEdit;
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public Spinner getSpinner(FieldName field) {
        Spinner spinner = null;
        switch (field) {
            case reason:
                spinner = reasonSpinner;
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
        dateEdit = (EditText) findViewById(R.id.trade_date);
        reasonSpinner = (Spinner) findViewById(R.id.trade_reason);

        watchText(codeEdit, 1);
        // TYPE_NULL keeps the soft keyboard from editing the date, so its text comes from code
        // such as reset.
        dateEdit.setInputType(InputType.TYPE_NULL);

        // Item positions follow this array: 0 is "司法冻结" and 3 is "其它原因". Anything reading the
        // selected position depends on this order.
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy,
            new String[] { "司法冻结", "要约收购", "召开股东大会", "其它原因" });
        reasonAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        reasonSpinner.setAdapter(reasonAdapter);

        // hasFocus is not read, so every focus change of the code input sends the event.
        codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LoanReturnEntrustView.this.notifyEvent(QueryEventType.CODE_LOST_FOCUS);
            }
        });
    }

    @Override
    public boolean validate() {
        boolean result = !StringUtils2.isEmpty(codeEdit.getText().toString());
        if (!result) {
            StringUtils2.showToast("合约编号不能为空");
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        codeEdit.setText("");
        dateEdit.setText(StringUtils2.formatDate(Calendar.getInstance()));
    }
}
