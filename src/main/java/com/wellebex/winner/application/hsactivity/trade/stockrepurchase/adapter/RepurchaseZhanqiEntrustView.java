/*
 * Extension form that hands the base class its agreement number, original date, new end date, rate
 * and compensation views through findTextView. The end date cannot be typed into; tapping it opens
 * a date picker that writes the chosen date into the field.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.util.StringUtils2;

/**
 * 回购展期委托界面
 */
public class RepurchaseZhanqiEntrustView extends BaseEntrustItem {

	private Context context;
	private TextView agreementNoView, originalDateView, rateView,
			extensionCompensationView;
	private EditText endDateInput;

	public RepurchaseZhanqiEntrustView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_zhanqi_entrust_view;
	}

	/**
	 * Maps each handled FieldName to its view; end_date returns the EditText, which is a TextView.
	 * Any other name falls back to the base lookup.
	 */
	@Override
	public TextView findTextView(FieldName fieldName) {
		if (fieldName == FieldName.code) {
			return agreementNoView;
		} else if (fieldName == FieldName.start_date) {
			return originalDateView;
		} else if (fieldName == FieldName.end_date) {
			return endDateInput;
		} else if (fieldName == FieldName.rate) {
			return rateView;
		} else if (fieldName == FieldName.balance) {
			return extensionCompensationView;
		}
		return super.findTextView(fieldName);
	}

	@Override
	protected void initViews() {
		super.initViews();
		agreementNoView = (TextView) findViewById(R.id.xieyibianhao_tv);
		originalDateView = (TextView) findViewById(R.id.yuanlai_date_tv);
		endDateInput = (EditText) findViewById(R.id.end_date_et);
		rateView = (TextView) findViewById(R.id.rate_tv);
		extensionCompensationView = (TextView) findViewById(R.id.zhanqibuchang_tv);
		// TYPE_NULL and no focus keep the soft keyboard away, so the date changes only through the
		// picker.
		endDateInput.setInputType(InputType.TYPE_NULL);
		endDateInput.setFocusable(false);
		endDateInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringUtils2.showDatePicker(context, endDateInput);
			}
		});
	}

}
