/*
 * Confirmation panel for a trade order: initView inflates entrust_confirm_view into this layout
 * and keeps each label and value TextView, and callers then fill the values through the setters. A
 * value setter hides the value view's parent when given null or empty text, while a label setter
 * always writes its text. getPrice and getAmount read back what is shown.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 交易委托确认界面
 */
public class EntrustConfirmView extends BaseInflateView {

	protected TextView codeLabel;
	protected TextView nameLabel;
	protected TextView propLabel;
	protected TextView priceLabel;
	protected TextView amountLabel;
	protected TextView bsLabel;

	protected TextView account;
	protected TextView code;
	protected TextView name;
	protected TextView prop;
	protected TextView price;
	protected TextView amount;
	protected TextView bs;

	public EntrustConfirmView(Context context) {
		super(context);
	}

	/**
	 * Hides the enclosing parent rather than the TextView itself, so everything held in that
	 * parent disappears with it.
	 */
	private void setParentViewGone(View child) {
		View v = (View) child.getParent();
		if (v != null) {
			v.setVisibility(GONE);
		}
	}

	/**
	 * Empty means null or zero length. The parent is never made visible again here, so after one
	 * empty value a later non-empty value sets text inside a parent that is still hidden.
	 */
	private void setTextOrHide(TextView textView, String value) {
		if (TextUtils.isEmpty(value)) {
			setParentViewGone(textView);
		} else {
			textView.setText(value);
		}
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.entrust_confirm_view, this);

		codeLabel = (TextView) findViewById(R.id.entrust_confirm_code_label);
		nameLabel = (TextView) findViewById(R.id.entrust_confirm_name_label);
		propLabel = (TextView) findViewById(R.id.entrust_confirm_prop_label);
		priceLabel = (TextView) findViewById(R.id.entrust_confirm_price_label);
		amountLabel = (TextView) findViewById(R.id.entrust_confirm_amount_label);
		bsLabel = (TextView) findViewById(R.id.entrust_confirm_bs_label);

		account = (TextView) findViewById(R.id.entrust_confirm_account);
		code = (TextView) findViewById(R.id.entrust_confirm_code);
		name = (TextView) findViewById(R.id.entrust_confirm_name);
		prop = (TextView) findViewById(R.id.entrust_confirm_prop);
		price = (TextView) findViewById(R.id.entrust_confirm_price);
		amount = (TextView) findViewById(R.id.entrust_confirm_amount);
		bs = (TextView) findViewById(R.id.entrust_confirm_bs);
	}

	/**
	 * Returns the shown text; after an empty setAmount this is the earlier text, since
	 * setTextOrHide leaves the text unchanged in that case.
	 */
	public String getAmount() {
		return amount.getText().toString();
	}

	public String getPrice() {
		return price.getText().toString();
	}

	public void setAccount(String value) {
		setTextOrHide(account, value);
	}

	public void setAmount(String value) {
		setTextOrHide(amount, value);
	}

	public void setAmountLabel(String amountLabel) {
		this.amountLabel.setText(amountLabel);
	}

	public void setBs(String value) {
		setTextOrHide(bs, value);
	}

	public void setBsLabel(String bsLabel) {
		this.bsLabel.setText(bsLabel);
	}

	public void setCode(String value) {
		setTextOrHide(code, value);
	}

	public void setCodeLabel(String codeLabel) {
		this.codeLabel.setText(codeLabel);
	}

	public void setName(String value) {
		setTextOrHide(name, value);
	}

	public void setNameLabel(String nameLabel) {
		this.nameLabel.setText(nameLabel);
	}

	public void setPrice(String price) {
		setTextOrHide(this.price, price);
	}

	public void setPriceLabel(String priceLabel) {
		this.priceLabel.setText(priceLabel);
	}

	public void setProp(String value) {
		setTextOrHide(prop, value);
	}

	public void setPropLabel(String propLabel) {
		this.propLabel.setText(propLabel);
	}
}
