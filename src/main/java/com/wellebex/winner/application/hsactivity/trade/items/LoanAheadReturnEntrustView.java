/*
 * Builds the entry form for an early-return request: a contract number typed through the shared
 * soft keyboard, a date field the system keyboard cannot edit, and a spinner of four fixed
 * reasons. getView and getSpinner map Label values to these widgets. A focus change on the number
 * field sends CODE_LOST_FOCUS. check only requires a contract number, and reset refills the date
 * with today.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;

public class LoanAheadReturnEntrustView extends TradeEntrustMainView {

    private EditText noEditText;
    private EditText dateEditText;
    private Spinner reasonSpinner;

    public LoanAheadReturnEntrustView(Context context) {
		super(context);
	}

    @Override
    protected void init() {
        super.init();

        noEditText = (EditText) findViewById(R.id.codeedit);
        dateEditText = (EditText) findViewById(R.id.fadate);
        reasonSpinner = (Spinner) findViewById(R.id.sp_reason);

        // The mode argument 1 is passed as is to the shared keyboard binding.
        bindSoftKeyBoard(noEditText, 1);
        // TYPE_NULL keeps the system keyboard from editing the date, so its text is set by code
        // such as reset.
        dateEditText.setInputType(InputType.TYPE_NULL);

        // The spinner position follows this array order, so readers of the selection get 0 to 3 in
        // this order.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                getContext(), R.layout.trade_spinner_item, new String[] { "司法冻结", "要约收购", "召开股东大会", "其它原因" });
        adapter.setDropDownViewResource(R.layout.trade_spinner_dropdown_item);
        reasonSpinner.setAdapter(adapter);
        noEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean own) {
                sendAction(QueryEventType.CODE_LOST_FOCUS);
            }
        });
    }
    
    @Override
    protected int inflateLayout() {
    	return R.layout.trade_loan_ahead_return_entrust_view;
    }

    @Override
    public TextView getView(Label label) {
        // Labels other than code and date return null.
        TextView view = null;
        switch (label) {
        case code:
            view = noEditText;
            break;
        case date:
            view = dateEditText;
            break;
        default:
            break;
        }
        return view;
    }

    @Override
    public Spinner getSpinner(Label label) {
        // Only reason maps to a spinner; any other label gets null.
        Spinner view = null;
        switch (label) {
        case reason:
            view = reasonSpinner;
            break;
        default:
            break;
        }
        return view;
    }

    @Override
    public boolean check() {
        boolean rtn = false;
        // This returns false and shows a toast when Tool.isTrimEmpty reports the number empty.
        // Unlike the other entrust views, it does not go on to call super.check.
        if (!Tool.isTrimEmpty(noEditText.getText().toString())) {
            rtn = true;
        }
        if (!rtn) {
            Tool.showToast("合约编号不能为空");
            return rtn;
        }
        
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        noEditText.setText("");
        // Clearing the form leaves the date set to the current day, formatted by
        // Tool.getDateByCalendar.
        dateEditText.setText(Tool.getDateByCalendar(Calendar.getInstance()));
    }
}
