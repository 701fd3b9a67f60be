/*
 * Displays an order-confirmation summary as label and value text views, all taken from one
 * inflated layout. initView inflates the layout into this view and caches every view, so the
 * setters and getters need it to have run first. Value setters go through setTextOrHide, which
 * hides the whole row of an empty value instead of showing a blank. Label setters write their text
 * exactly as given. getAmount and getPrice read back whatever the amount and price views currently
 * show.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.trade.views.BaseInflateView;

public class EntrustConfirmView extends BaseInflateView {

	public EntrustConfirmView(Context context) {
		super(context);
	}

	/* UI 标题 */
	protected TextView amountLabel;
	protected TextView bsLabel;
	protected TextView codeLabel;
	protected TextView nameLabel;
	protected TextView priceLabel;
	protected TextView propLabel;

	/* UI 内容 */
	protected TextView accountText;
	protected TextView amountText;
	protected TextView bsText;
	protected TextView codeText;
	protected TextView nameText;
	protected TextView priceText;
	protected TextView propText;

	/**
	 * An empty or null value hides the view's parent row and leaves the old text in place. A later
	 * non-empty value sets the text, but nothing in this class makes a hidden row visible again.
	 */
	private void setTextOrHide(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			setParentViewGone(textView);
		} else {
			textView.setText(text);
		}
	}

	/**
	 * 一般用于一些内容不必要的显示的视图采取直接隐藏的方式
	 * 
	 * @param child
	 *            父视图中的子视图
	 */
	private void setParentViewGone(View child) {
		// A view with no parent yet is left alone. Otherwise the parent is hidden rather than the
		// text view, so the row's label disappears with it.
		View parent = (View) child.getParent();
		if (parent != null) {
			parent.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		// Passing this as root attaches the layout's views as children, which is why findViewById
		// below can reach them.
		inflate(getContext(), R.layout.fzentrust_confirm_view, this);

		codeLabel = (TextView) findViewById(R.id.entrust_confirm_code_label);
		nameLabel = (TextView) findViewById(R.id.entrust_confirm_name_label);
		propLabel = (TextView) findViewById(R.id.entrust_confirm_prop_label);
		priceLabel = (TextView) findViewById(R.id.entrust_confirm_price_label);
		amountLabel = (TextView) findViewById(R.id.entrust_confirm_amount_label);
		bsLabel = (TextView) findViewById(R.id.entrust_confirm_bs_label);

		accountText = (TextView) findViewById(R.id.entrust_confirm_account);
		codeText = (TextView) findViewById(R.id.entrust_confirm_code);
		nameText = (TextView) findViewById(R.id.entrust_confirm_name);
		propText = (TextView) findViewById(R.id.entrust_confirm_prop);
		priceText = (TextView) findViewById(R.id.entrust_confirm_price);
		amountText = (TextView) findViewById(R.id.entrust_confirm_amount);
		bsText = (TextView) findViewById(R.id.entrust_confirm_bs);
	}

	/**
	 * An empty setAmount keeps the previous text, so this can return a value whose row is hidden.
	 */
	public String getAmount() {
		return amountText.getText().toString();
	}

	public String getPrice() {
		return priceText.getText().toString();
	}

	public void setAccount(String account) {
		setTextOrHide(accountText, account);
	}

	public void setAmount(String amount) {
		setTextOrHide(amountText, amount);
	}

	public void setAmountLabel(String amountLabelString) {
		amountLabel.setText(amountLabelString);
	}

	public void setBs(String bsString) {
		setTextOrHide(bsText, bsString);
	}

	public void setBsLabel(String bsLabelString) {
		bsLabel.setText(bsLabelString);
	}

	public void setCode(String code) {
		setTextOrHide(codeText, code);
	}

	public void setCodeLabel(String codeLabelString) {
		codeLabel.setText(codeLabelString);
	}

	public void setName(String name) {
		setTextOrHide(nameText, name);
	}

	public void setNameLabel(String nameLabelString) {
		nameLabel.setText(nameLabelString);
	}

	public void setPrice(String price) {
		setTextOrHide(priceText, price);
	}

	public void setPriceLabel(String priceLabelString) {
		priceLabel.setText(priceLabelString);
	}

	public void setProp(String prop) {
		setTextOrHide(propText, prop);
	}

	public void setPropLabel(String propLabelString) {
		propLabel.setText(propLabelString);
	}
}
