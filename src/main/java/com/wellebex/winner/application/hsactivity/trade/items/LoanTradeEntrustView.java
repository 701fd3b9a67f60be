/*
 * Builds the entry form for a loan trade order with editable code, contract number and amount
 * fields, read-only name, rate and available amount, and date and type spinners. The type spinner
 * offers two entries. Selecting position 0 disables the contract number field and position 1
 * enables it, and check requires that number only at position 1. getView and getSpinner map Label
 * values to the widgets. clear empties everything except the code, and reset also empties the
 * code.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

public class LoanTradeEntrustView extends TradeEntrustMainView {

    private EditText codeEditText;
    private TextView nameTextView;
    private Spinner dateSpinner;
    private TextView rateTextView;
    private Spinner typeSpinner;
    private EditText noEditText;
    private TextView enableNumTextView;
    private EditText amountEditText;

    public LoanTradeEntrustView(Context context) {
        super(context);
    }
    
    @Override
    protected int inflateLayout() {
    	return R.layout.trade_loan_trade_entrust_view;
    }
    
    @Override
    protected void init() {
        super.init();

        codeEditText = (EditText) findViewById(R.id.codeedit);
        nameTextView = (TextView) findViewById(R.id.faname);
        dateSpinner = (Spinner) findViewById(R.id.fadate);
        rateTextView = (TextView) findViewById(R.id.favalue);
        typeSpinner = (Spinner) findViewById(R.id.type);
        noEditText = (EditText) findViewById(R.id.edt_contractno);
        enableNumTextView = (TextView) findViewById(R.id.availableedit);
        amountEditText = (EditText) findViewById(R.id.numedit);

        // The code and contract number fields share keyboard mode 3, and the amount uses mode 1.
        bindSoftKeyBoard(codeEditText,3);
        bindSoftKeyBoard(noEditText,3);
        bindSoftKeyBoard(amountEditText, 1);
        bindSpinnerListener(typeSpinner);
        
        // onSpinnerSelected and check compare against positions 0 and 1, so reordering these
        // entries changes which choice needs a contract number.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                getContext(), R.layout.trade_spinner_item, new String[] { "意向委托", "确定委托" });
        adapter.setDropDownViewResource(R.layout.trade_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
    }

    @Override
    public TextView getView(Label label) {
        // Labels for the date and type spinners are not handled here and return null; those come
        // from getSpinner.
        TextView view = null;
        switch (label) {
        case amount:
            view = amountEditText;
            break;
            case code:
                view = codeEditText;
                break;
            case name:
                view = nameTextView;
                break;
            case rate:
                view = rateTextView;
                break;
            case enableamount:
                view = enableNumTextView;
                break;
            case entrustno:
                view = noEditText;
                break;
        default:
            break;
        }
        return view;
    }

    @Override
    public Spinner getSpinner(Label label) {
        Spinner view = null;
        switch (label) {
            case date:
                view = dateSpinner;
                break;
            case type:
                view = typeSpinner;
                break;
            default:
                break;
        }
        return view;
    }
    
    @Override
    protected void onSpinnerSelected(AdapterView<?> parent, int position) {
        super.onSpinnerSelected(parent, position);
        // The id comparison limits the enable switch to the type spinner. Date spinner selections
        // reach only the super handler.
        if(parent.getId() == getSpinner(Label.type).getId()){
        	if(position == 0){
        		// Disabling does not clear the field, so a number typed earlier stays in it.
        		noEditText.setEnabled(false);
        	}else if(1 == position){
        		noEditText.setEnabled(true);
        	}
        }
        
    }
    
    @Override
    public boolean check() {
    	
    	boolean rtn = false;
    	// The checks run in order: contract number (only at position 1), then amount, then
    	// super.check, and the first failure shows its toast and returns false. For example, with
    	// position 0, an empty number and an amount of 100, the flow goes straight to super.check.
    	if(typeSpinner.getSelectedItemPosition() == 1 && Tool.isTrimEmpty(noEditText.getText().toString())){
    		Tool.showToast("约定号不能为空");
    	}else if(Tool.isTrimEmpty(amountEditText.getText().toString())){
    		Tool.showToast("委托数量不能为空");
    	}else{
    		 rtn = super.check();
    	}
        
        return rtn;
    }
    
    @Override
    protected void clear() {
        // The code field and both spinners are left as they are, unlike reset, which also empties
        // the code.
        super.clear();
        nameTextView.setText("");
        rateTextView.setText("");
        noEditText.setText("");
        enableNumTextView.setText("");
        amountEditText.setText("");
    }

    @Override
    public void reset() {
        // Spinner selections are not reset here, so the previous type choice persists.
        super.reset();
        codeEditText.setText("");
        nameTextView.setText("");
        rateTextView.setText("");
        noEditText.setText("");
        enableNumTextView.setText("");
        amountEditText.setText("");
    }
}
