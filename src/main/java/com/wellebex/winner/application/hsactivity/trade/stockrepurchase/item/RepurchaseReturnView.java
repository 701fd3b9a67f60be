/*
 * Shows the amounts for a return: available, principal, interest, compensation and total. The
 * caller fills them through the setters, and setData sends no request. getTotal reads the total
 * back as a number, and reset clears every amount except the available one.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.winner.R;

import java.text.DecimalFormat;

public class RepurchaseReturnView extends RepurchaseNormalView {

	private TextView hejiEditText;
	private TextView keyongTextView;
	private TextView lixiTextView;
	private TextView buchangTextView;
	private TextView benjinTextView;
	public RepurchaseReturnView(Context context) {
		super(context);
	}
	@Override
	protected int inflateLayout() {
		return R.layout.rep_return;
	}
	@Override
	public void setData(int index) {}

	@Override
	protected void init() {
		keyongTextView = (TextView) findViewById(R.id.tv_capacity);
		benjinTextView = (TextView) findViewById(R.id.tv_benjin);
		lixiTextView = (TextView) findViewById(R.id.tv_expect_rate);
		buchangTextView = (TextView) findViewById(R.id.tv_buchang);
		hejiEditText = (TextView) findViewById(R.id.tv_heji);
		addButton = (Button) findViewById(R.id.btn_add);
	}
	
	@Override
	public double getTotal(){
		// Empty or non-numeric text in the total label yields 0 instead of throwing. For example,
		// "" gives 0 and "1500.00" gives 1500.0.
		double total = 0;
		try {
			total = Double.parseDouble(hejiEditText.getText().toString());
		} catch (Exception e) {
			total = 0;
		}
		return total;
	}

	@Override
	public void reset() {
		// The available amount in keyongTextView is left as it is.
		hejiEditText.setText("");
		lixiTextView.setText("");
		benjinTextView.setText("");
		buchangTextView.setText("");
	}
	@Override
	public void setTotal(String total) {
		// An empty string is shown as it is, because Double.valueOf("") would throw. Any other
		// value must be numeric, and it is shown with two decimals, so "1234.5" becomes "1234.50".
		if (total.length() == 0) {
			hejiEditText.setText(total);
		} else {
			DecimalFormat mFormat = new DecimalFormat("0.00");
			
			hejiEditText.setText(mFormat.format(Double.valueOf(total)));
		}
	}

	public void setKeyong(String keyong) {
		keyongTextView.setText(keyong);
	}

	public void setBenjin(String benjin) {
		benjinTextView.setText(benjin);
	}

	public void setLixi(String lixi) {
		lixiTextView.setText(lixi);
	}

	public void setBuchangjin(String buchangjin) {
		buchangTextView.setText(buchangjin);
	}
}
