/*
 * A finance list row with name, code, risk, a rate, a money figure and two captions for the rate
 * and money columns, inflated from product_finance_list_child_view into this view. Adapters set
 * captions and values for each row, and getters read back the displayed text.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.util.StringUtils2;

public class FinanceListItemView extends BaseListItemView {
	private TextView codeView;
	private TextView nameView;
	private TextView rateView;
	private TextView fieldFirstNameView;
	private TextView fieldSecondNameView;
	private TextView moneyView;
	private TextView riskView;

	public FinanceListItemView(Context context) {
		super(context);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.product_finance_list_child_view, this, true);
		this.nameView = (TextView) this.findViewById(R.id.name);
		this.codeView = (TextView) this.findViewById(R.id.code);
		this.riskView = (TextView) this.findViewById(R.id.risk);
		// The rate and money values live under the ids expect_rate and begin_money, while their
		// captions are show_name1 and show_name2.
		this.rateView = (TextView) this.findViewById(R.id.expect_rate);
		this.fieldFirstNameView = (TextView) this.findViewById(R.id.show_name1);
		this.fieldSecondNameView = (TextView) this.findViewById(R.id.show_name2);
		this.moneyView = (TextView) this.findViewById(R.id.begin_money);
	}


	public String getCode() {
		return this.codeView.getText().toString();
	}

	public String getMoney() {
		return this.moneyView.getText().toString();
	}

	public String getName() {
		return this.nameView.getText().toString();
	}

	public String getRate() {
		return this.rateView.getText().toString();
	}

	public String getRisk() {
		return this.riskView.getText().toString();
	}

	public void setCode(String code) {
		if (!StringUtils2.isEmpty(code)) {
			this.codeView.setText(code);
		}
	}

	/**
	 * Unlike the value setters, the caption setters have no emptiness check, so an empty string
	 * blanks the caption.
	 */
	public void setFieldFirstName(String fieldName) {
		fieldFirstNameView.setText(fieldName);
	}

	public void setFieldSecondName(String fieldName) {
		fieldSecondNameView.setText(fieldName);
	}

	/**
	 * Value setters skip input StringUtils2.isEmpty treats as empty and keep the previous text.
	 */
	public void setMoney(String money) {
		if (!StringUtils2.isEmpty(money)) {
			this.moneyView.setText(money);
		}
	}

	public void setName(String name) {
		if (!StringUtils2.isEmpty(name)) {
			this.nameView.setText(name);
		}
	}

	public void setRate(String rate) {
		if (!StringUtils2.isEmpty(rate)) {
			this.rateView.setText(rate);
		}
	}

	public void setRisk(String rank) {
		if (!StringUtils2.isEmpty(rank)) {
			riskView.setText(rank);
		}
	}
}
