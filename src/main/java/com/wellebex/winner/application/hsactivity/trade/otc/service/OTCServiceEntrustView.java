/*
 * Builds an order form for an OTC service with code, name, price, available funds, amount and a
 * start and end date. init inflates the layout, binds the widgets, sets both dates to today and
 * opens the page's date picker when a date box gains focus. onInitAction then sends a view-init
 * event and an available-funds query. getLable and getView map each Label to its caption or value
 * widget. check validates price and amount and, when they pass, rewrites the dates so the end date
 * lies as many months ahead as the amount holds whole prices.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.service;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

import java.math.BigDecimal;
import java.util.Calendar;

public class OTCServiceEntrustView extends TradeEntrustMainView {

	/**
	 * Supplies the entrust page, which the date focus listeners use to close popups and show the
	 * date picker.
	 */
	private EntrustBusiness mEntrustBusiness;

	private TextView mCodeLabel, mNameLabel, mPriceLabel, mAvailableLabel,
			mAmountLabel, mBeginDateLable, mEndDateLable;

	private EditText mCodeEdit, beginDateET, endDateET, mAmountEdit;
	private TextView mNameView, mPriceView, mAvailableView;
	private TextView mTip;

	public OTCServiceEntrustView(Context context,
			EntrustBusiness entrustBusiness) {
		super(context);
		this.mEntrustBusiness = entrustBusiness;
	}

	@Override
	protected void init() {
		// The layout must be inflated into this view before the findViewById calls, or each of
		// them returns null.
		inflate(getContext(), R.layout.trade_otc_entrust_buy_layout, this);
		mCodeLabel = (TextView) findViewById(R.id.label_code);
		mNameLabel = (TextView) findViewById(R.id.label_name);
		mPriceLabel = (TextView) findViewById(R.id.label_price);
		mAvailableLabel = (TextView) findViewById(R.id.label_available);
		mAmountLabel = (TextView) findViewById(R.id.label_amount);
		mBeginDateLable = (TextView) findViewById(R.id.label_begin_date);
		mEndDateLable = (TextView) findViewById(R.id.label_end_date);

		mCodeEdit = (EditText) findViewById(R.id.entrust_code_et);
		mNameView = (TextView) findViewById(R.id.entrust_name_et);
		mPriceView = (TextView) findViewById(R.id.entrust_price_et);
		beginDateET = (EditText) findViewById(R.id.begin_date_et);
		endDateET = (EditText) findViewById(R.id.end_date_et);
		mAvailableView = (TextView) findViewById(R.id.available_funds_tv);
		mAmountEdit = (EditText) findViewById(R.id.entrust_amount_et);
		mTip = (TextView) findViewById(R.id.tip_tv);

		bindSoftKeyBoard(mCodeEdit, 3);
		bindSoftKeyBoard(mAmountEdit);
		// 设置日期选择框不出现键盘
		beginDateET.setInputType(InputType.TYPE_NULL);
		endDateET.setInputType(InputType.TYPE_NULL);

		String todaydate = Tool
				.getDateByCalendar(java.util.Calendar.getInstance());
		// Both dates start as today so the form shows a range at once, before check recomputes it.
		setValue(Label.begindate, todaydate);
		setValue(Label.enddate, todaydate);
		// 日期框获得焦点时弹出日期选择框
		getView(Label.begindate).setOnFocusChangeListener(
				new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Open popups are dismissed before the picker is shown, so the picker
							// does not appear on top of another popup.
							mEntrustBusiness.getEntrustPage()
									.dismissPopups();
							mEntrustBusiness.getEntrustPage().showDatePicker(
									FieldName.begindate);
						}
					}
				});
		getView(Label.enddate).setOnFocusChangeListener(
				new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mEntrustBusiness.getEntrustPage()
									.dismissPopups();
							mEntrustBusiness.getEntrustPage().showDatePicker(
									FieldName.enddate);
						}
					}
				});
	}

	@Override
	protected void onInitAction() {
		// The view-init event is sent before the available-funds query, in this order.
		sendAction(QueryEventType.VIEW_INIT);
		sendAction(QueryEventType.QUERY_AVAILABLE_FUNDS);
	}

	@Override
	public TextView getLable(Label label) {
		TextView res = null;
		// Labels not listed here fall to the default branch and give null, so callers must allow
		// for a missing caption.
		switch (label) {
		case code:
			res = mCodeLabel;
			break;
		case name:
			res = mNameLabel;
			break;
		case price:
			res = mPriceLabel;
			break;
		case begindate:
			res = mBeginDateLable;
			break;
		case enddate:
			res = mEndDateLable;
			break;
		// Available shares and available funds share one caption widget.
		case available_shares:
		case available_funds:
			res = mAvailableLabel;
			break;
		case amount:
			res = mAmountLabel;
			break;
		case tip:
			res = mTip;
			break;
		default:
			break;
		}
		return res;

	}

	@Override
	public TextView getView(Label label) {
		TextView res = null;
		// Unlisted labels give null, as in getLable. The tip label returns the same mTip widget
		// that getLable returns.
		switch (label) {
		case code:
			res = mCodeEdit;
			break;
		case name:
			res = mNameView;
			break;
		case price:
			res = mPriceView;
			break;
		case begindate:
			res = beginDateET;
			break;
		case enddate:
			res = endDateET;
			break;
		case available_shares:
		case available_funds:
			res = mAvailableView;
			break;
		case amount:
			res = mAmountEdit;
			break;
		case tip:
			res = mTip;
			break;
		default:
			break;
		}
		return res;
	}

	@Override
	protected void clear() {
		// Unlike reset, this keeps the entered code, so only the details tied to that code are
		// wiped.
		mNameView.setText("");
		mPriceView.setText("");
		beginDateET.setText("");
		endDateET.setText("");
		mAmountEdit.setText("");
		mTip.setText("");
	}

	@Override
	public void reset() {
		mCodeEdit.setText("");
		mNameView.setText("");
		mPriceView.setText("");
		beginDateET.setText("");
		endDateET.setText("");
		mAmountEdit.setText("");
		mTip.setText("");
		// reset also empties the code and makes its box focusable again.
		mCodeEdit.setFocusable(true);
	}

	@Override
	public boolean check() {
		// Price is checked first, and null price text counts as invalid.
		CharSequence pricecs = mPriceView.getText();
		boolean isprice = false;
		if (pricecs != null)
			isprice = Tool.isDouble(pricecs.toString());
		if (!isprice) {
			Tool.showToast("请输入正确的" + mPriceLabel.getText());
			return false;
		}
		boolean bool = checkDouble(this.mAmountEdit);
		if (!bool) {
			Tool.showToast("请输入正确的" + mAmountLabel.getText());
			return false;
		} else {
			String amounttext = mAmountEdit.getText().toString();
			Double amount = Double.parseDouble(amounttext);
			String pricetext = pricecs.toString();
			Double price = Double.parseDouble(pricetext);
			// The minimum term defaults to 1 period. A numeric buytime value is cut to an integer,
			// so 3.7 gives 3.
			int termint = 1;
			if (Tool.isDouble(getViewText(Label.buytime)))
				termint = (int) Double.parseDouble(getViewText(Label.buytime));
			// The remainder is taken on the exact decimal values, and a zero price is refused.
			// For example, 3000 at price 1000 leaves 0 and gives 3 periods, while 2500 is refused.
			BigDecimal amountbd = BigDecimal.valueOf(amount.doubleValue());
			BigDecimal pricebd = BigDecimal.valueOf(price.doubleValue());
			if (pricebd.signum() != 0 && amountbd.remainder(pricebd).signum() == 0) {
				// month is the whole quotient. For example, 6000 at price 500 gives 12, which
				// passes a term of 6 and fails a term of 13.
				int month = amountbd.divideToIntegralValue(pricebd).intValue();
				if (month < termint) {
					Tool.showToast("请输入"+termint+"或"+termint+"以上整数倍产品单价的金额");
					return false;
				} else {
					// On success the start date is reset to today whatever the user picked, and
					// the end date is derived from it.
					setValue(Label.begindate, Tool
							.getDateByCalendar(java.util.Calendar
									.getInstance()));
					java.util.Calendar newcal = Calendar.getInstance();
					// Calendar.add carries months over into years, so 12 months from today lands
					// on the same day of the next year.
					newcal.add(Calendar.MONTH, month);
					setValue(Label.enddate, Tool.getDateByCalendar(newcal));
					return true;
				}
			} else {
				// A zero price and an amount that is not a whole multiple of the price both end
				// here with the same message.
				Tool.showToast("请输入"+termint+"或"+termint+"以上整数倍产品单价的金额");
				return false;
			}
		}
	}

}
