/*
 * Builds the service entry form from its layout and maps each FieldName either to the view that
 * holds its value (findTextView) or to its label (getTextView). Once the view is ready, onViewInit
 * raises VIEW_INIT and then QUERY_AVAILABLE_FUNDS for the owning business to handle. Both date
 * inputs start at today and open a date picker on focus instead of the keyboard. validate checks
 * price and amount, requires a whole multiple of the unit price of at least the minimum count, and
 * rewrites the dates from that count.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.service;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.util.StringUtils2;

import java.math.BigDecimal;
import java.util.Calendar;

public class ServiceEntrustView extends BaseEntrustItem {

	private EditText codeInput;
	private EditText amountInput;
	private EditText beginDateInput;

	private EditText endDateInput;
	private TextView availableView;
	private TextView priceView;
	private TextView nameView;
	private TextView tipView;

	private TextView codeLabel;
	private TextView priceLabel;
	private TextView nameLabel;
	private TextView amountLabel;
	private TextView availableLabel;
	private TextView beginDateLabel;
	
	private TextView endDateLabel;
	
	/**
	 * The owning business, used by the date focus listeners to reach its entrust page.
	 */
	private EntrustBusiness business;
	

	public ServiceEntrustView(Context context, EntrustBusiness business) {
		super(context);
		this.business = business;
	}

	@Override
	public TextView findTextView(FieldName name) {
		// Fields without a case here, such as prodta_no, term or buytime, give null;
		// available_shares and available_funds both resolve to the same view.
		TextView view = null;
		switch (name) {
		case code:
			view = codeInput;
			break;
		case name:
			view = nameView;
			break;
		case price:
			view = priceView;
			break;
		case begindate:
			view = beginDateInput;
			break;
		case enddate:
			view = endDateInput;
			break;
		case available_shares:
		case available_funds:
			view = availableView;
			break;
		case amount:
			view = amountInput;
			break;
		case tip:
			view = tipView;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public TextView getTextView(FieldName name) {
		// Mirrors findTextView but returns labels; tip has no separate label, so its own view is
		// returned.
		TextView view = null;
		switch (name) {
		case code:
			view = codeLabel;
			break;
		case name:
			view = nameLabel;
			break;
		case price:
			view = priceLabel;
			break;
		case begindate:
			view = beginDateLabel;
			break;
		case enddate:
			view = endDateLabel;
			break;
		case available_shares:
		case available_funds:
			view = availableLabel;
			break;
		case amount:
			view = amountLabel;
			break;
		case tip:
			view = tipView;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public void reset() {
		// Clears every input and display except available funds, which keep the last queried
		// balance, and leaves the code input focusable for the next entry.
		codeInput.setText("");
		nameView.setText("");
		priceView.setText("");
		beginDateInput.setText("");
		endDateInput.setText("");
		amountInput.setText("");
		tipView.setText("");
		codeInput.setFocusable(true);
	}

	@Override
	protected void onCodeIncomplete() {
		// Unlike reset, keeps the partly typed code and the available funds; the dates are emptied
		// here rather than set back to today.
		nameView.setText("");
		priceView.setText("");
		beginDateInput.setText("");
		endDateInput.setText("");
		amountInput.setText("");
		tipView.setText("");
	}

	@Override
	protected void initViews() {
		inflate(getContext(), R.layout.trade_service_otc_entrust_view, this);

		codeLabel = (TextView) findViewById(R.id.trade_code_label);
		nameLabel = (TextView) findViewById(R.id.trade_name_label);
		priceLabel = (TextView) findViewById(R.id.trade_price_label);
		availableLabel = (TextView) findViewById(R.id.trade_available_label);
		amountLabel = (TextView) findViewById(R.id.trade_amount_label);
		beginDateLabel = (TextView) findViewById(R.id.trade_start_date_label);
		endDateLabel = (TextView) findViewById(R.id.trade_end_date_label);
		codeInput = (EditText) findViewById(R.id.trade_code);
		nameView = (TextView) findViewById(R.id.trade_name);
		priceView = (TextView) findViewById(R.id.trade_price);
		beginDateInput = (EditText) findViewById(R.id.startdateET);
		endDateInput = (EditText) findViewById(R.id.enddateET);
		availableView = (TextView) findViewById(R.id.trade_available);
		amountInput = (EditText) findViewById(R.id.trade_amount);
		tipView = (TextView) findViewById(R.id.tip);
		watchText(codeInput, 3);
		watchText(amountInput, 1);

		// dates are picked through a date picker, not typed
		beginDateInput.setInputType(InputType.TYPE_NULL);
		endDateInput.setInputType(InputType.TYPE_NULL);
		// Both dates default to today, so the fields are not empty before a date is picked or
		// validate rewrites them.
		String now = StringUtils2.formatDate(Calendar.getInstance());
		setFieldValue(FieldName.begindate, now);
		setFieldValue(FieldName.enddate, now);
		// On gaining focus any open popup is dismissed first, then the picker for this field
		// opens; losing focus does nothing.
		findTextView(FieldName.begindate).setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					business.getEntrustPage().dismissPopups();
					business.getEntrustPage().showDatePicker(FieldName.begindate);
				}
			}
		});
		
		// Same as the begin date listener, but the picker targets the end date.
		findTextView(FieldName.enddate).setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					business.getEntrustPage().dismissPopups();
					business.getEntrustPage().showDatePicker(FieldName.enddate);
				}
			}
		});
	}

	/**
	 * The amount must be a whole multiple of the unit price, and at least the
	 * minimum number of months; the end date is set that many months ahead.
	 */
	@Override
	public boolean validate() {
		// Price is checked first because the remainder below divides by it; an empty or
		// non-numeric price stops validation with a toast naming the price label.
		boolean status = false;
		CharSequence priceSequence = priceView.getText();
		if (priceSequence != null) {
			status = StringUtils2.isNumeric(priceSequence.toString());
		}
		if (!status) {
			StringUtils2.showToast("请输入正确的" + priceLabel.getText());
			return status;
		}
		status = isValidNumber(amountInput);
		if (!status) {
			StringUtils2.showToast("请输入正确的" + amountLabel.getText());
			return status;
		}
		Double amount = Double.parseDouble(amountInput.getText().toString());
		Double price = Double.parseDouble(priceSequence.toString());
		// The minimum months defaults to 1 and is truncated when given as a decimal, so "3.0" and
		// "3.7" both become 3; a missing or non-numeric buytime keeps 1.
		int buyTime=1;
		if(StringUtils2.isNumeric(getFieldText(FieldName.buytime))){
			buyTime=(int) Double.parseDouble(getFieldText(FieldName.buytime));
		}
		// The remainder is taken on the exact decimal values, and a zero price is refused.
		// Amount 3000 and price 1000 give remainder 0 and a term of 3 months; amount 2500 is
		// rejected because 2500 % 1000 = 500.
		BigDecimal amountbd=BigDecimal.valueOf(amount.doubleValue());
		BigDecimal pricebd=BigDecimal.valueOf(price.doubleValue());
		if(pricebd.signum()!=0 && amountbd.remainder(pricebd).signum()==0){
			int diff=amountbd.divideToIntegralValue(pricebd).intValue();
			// With price 1000 and a minimum of 3, amount 2000 gives a quotient of 2 and is
			// rejected, while amount 5000 gives 5 and passes.
			if(diff<buyTime){
				StringUtils2.showToast("请输入"+buyTime+"或"+buyTime+"以上整数倍产品单价的金额");
				status=false;
			}else{
				// On success the begin date becomes today and the end date today plus the quotient
				// in months; Calendar.add clamps the day, so 31 January plus one month lands on
				// the last day of February.
				setFieldValue(FieldName.begindate, StringUtils2.formatDate(Calendar.getInstance()));
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, diff);
				setFieldValue(FieldName.enddate, StringUtils2.formatDate(c));
			}
		}else{
			StringUtils2.showToast("请输入"+buyTime+"或"+buyTime+"以上整数倍产品单价的金额");
			status=false;
		}
		// Only the success path leaves status true, carried over from the amount check.
		return status;
	}

	@Override
	protected void onViewInit() {
		// Initialisation is raised before the funds query, so the business prefills the code
		// before available funds are requested.
		notifyEvent(QueryEventType.VIEW_INIT);
		notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
	}
}
