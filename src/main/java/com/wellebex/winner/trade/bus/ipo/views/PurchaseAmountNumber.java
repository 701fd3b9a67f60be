/*
 * Amount stepper: the plus and minus buttons change the number in an EditText by one lot size,
 * hand, which defaults to 100. Each press first re-reads the typed text into amount, so manual
 * edits count, and unparseable text counts as 0. Typed text alone does not update amount, so
 * getCurrentAmount reflects the last step or setAmount call.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

public class PurchaseAmountNumber extends LinearLayout {

	private Context context;

	private ImageView addButton;

	private ImageView subButton;

	private EditText amountEdit;

	private int amount = 0;
	// 手
	private int hand = 100;

	/**
	 * Stored for callers through its getter and setter; nothing in this widget reads it.
	 */
	private int hintAmount = 0;

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_jian:
				try {
					amount = Integer.valueOf(getAmount());
				} catch (NumberFormatException nfe) {
					amount = 0;
				}
				decrease();
				break;
			case R.id.btn_jia:
				try {
					// With "350" typed and hand 100, plus shows 450.
					amount = Integer.valueOf(getAmount());
				} catch (NumberFormatException nfe) {
					amount = 0;
				}
				increase();
				break;
			default:
				break;
			}
		}
	};

	public PurchaseAmountNumber(Context context) {
		super(context, null);
		this.context = context;
		initView();
	}

	public PurchaseAmountNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater.from(context).inflate(
				R.layout.purchase_amount_number_widget, this);

		addButton = (ImageView) findViewById(R.id.btn_jia);
		addButton.setOnClickListener(clickListener);

		subButton = (ImageView) findViewById(R.id.btn_jian);
		subButton.setOnClickListener(clickListener);

		amountEdit = (EditText) findViewById(R.id.amount_et);

	}

	public void increase() {
		amount += hand;
		amountEdit.setText(String.valueOf(amount));
	}

	public void decrease() {
		// 购买量小于最小值时，减号显示0
		if (amount < hand) {
			// Any amount below one lot, negatives included, resets to 0, as 50 does with hand 100.
			// Otherwise one lot is taken off, so 350 becomes 250.
			amount = 0;
			amountEdit.setText("0");
		} else if (amount > 0) {
			amount -= hand;
			amountEdit.setText(String.valueOf(amount));
		} else {
			amountEdit.setText("0");
		}
	}

	public String getAmount() {
		return amountEdit.getText().toString().trim();
	}

	public EditText getAmountEt() {
		return amountEdit;
	}

	public int getCurrentAmount() {
		return amount;
	}

	public int getHintAmount() {
		return hintAmount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
		amountEdit.setText(amount + "");
	}

	public void setAmountHint(String amount) {
		amountEdit.setHint(amount);
	}

	public void setHand(int hand) {
		this.hand = hand;
	}

	public void setHintAmount(int hintAmount) {
		this.hintAmount = hintAmount;
	}

	/**
	 * Changes only the text, not amount; the next button press re-reads it anyway.
	 */
	public void setText(String text) {
		amountEdit.setText(text);
	}

	public void setTextSize(float textSize) {
		amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

}
