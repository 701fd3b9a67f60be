/*
 * Builds the entry form for a covered option order: a covered spinner, code and amount fields
 * bound to the soft keyboard, and name and available-buy-amount displays. getLable, getView and
 * getSpinner map Label values to the caption and value widgets. In this view, init, clear and
 * reset do not call their super versions. check requires a code and an amount before deferring to
 * super.check.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

public class OptionCoveredView extends TradeEntrustMainView {

	private TextView mNameView;
	private TextView mAvailableBuyAmountView;
	private EditText mCodeEdit;
	private EditText mAmountEdit;
    private Spinner mCoveredSpinner;

	public OptionCoveredView(Context context) {
		super(context);
	}
	
	@Override
	protected int inflateLayout() {
		return R.layout.trade_option_covered_main_view;
	}

	@Override
	protected void init() {
        mCoveredSpinner = (Spinner) findViewById(R.id.spinner_covered);
		mCodeEdit = (EditText) findViewById(R.id.codeedit);
		mNameView = (TextView) findViewById(R.id.faname);
		mAvailableBuyAmountView = (TextView) findViewById(2131691416);
		mAmountEdit = (EditText) findViewById(R.id.numedit);

        // The code field uses keyboard mode 3 and the amount uses mode 4.
        bindSoftKeyBoard(mCodeEdit, 3);
        bindSoftKeyBoard(mAmountEdit, 4);
	}

	@Override
	public TextView getLable(Label label) {
		// Caption widgets are looked up by id on each call instead of being stored in fields.
		// Unmatched labels return null.
		TextView view = null;
		switch (label) {
            case covered:
                view = (TextView) findViewById(R.id.lable_covered);
                break;
			case code:
				view = (TextView) findViewById(R.id.lable_code);
				break;
			case name:
				view = (TextView) findViewById(R.id.lable_name);
				break;
			case available_buy_amount:
				view = (TextView) findViewById(2131691415);
				break;
			case amount:
				view = (TextView) findViewById(R.id.lable_amount);
				break;
			default:
				break;
		}
		return view;
	}

	@Override
	public TextView getView(Label label) {
		TextView view = null;
		switch (label) {
			case code:
				view = mCodeEdit;
				break;
			case name:
				view = mNameView;
				break;
			case available_buy_amount:
				view = mAvailableBuyAmountView;
				break;
			case amount:
				view = mAmountEdit;
				break;
			default:
				break;
		}
		return view;
	}

    @Override
    public Spinner getSpinner(Label label) {
        // Only the covered label is handled here; every other label falls back to the base
        // getSpinner.
        return Label.covered == label ? mCoveredSpinner : super.getSpinner(label);
    }
    
    @Override
    protected void clear() {
        // The code and the spinner selection are kept, whereas reset also empties the code and
        // moves the spinner back to its first entry.
        mNameView.setText("");
        mAvailableBuyAmountView.setText("");
        mAmountEdit.setText("");
    }

	@Override
	public void reset() {
        mCoveredSpinner.setSelection(0);
        mCodeEdit.setText("");
        mNameView.setText("");
        mAvailableBuyAmountView.setText("");
        mAmountEdit.setText("");
	}

    @Override
	public boolean check() {

		// TextUtils.isEmpty counts only null or zero-length text as empty, so a code made only of
		// spaces passes this test.
		if (TextUtils.isEmpty(getViewText(Label.code))) {
            Tool.showToast("证券代码不能为空.");
			return false;
		}
		
        if(TextUtils.isEmpty(getViewText(Label.amount))){
            Tool.showToast("委托数量不能为空.");
        	return false;
        }
        
        return super.check();
	}
}
