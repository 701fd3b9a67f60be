/*
 * Sell entry form that adds contact name and contact telephone fields to
 * ThirdMarketSaleEntrustView on its own layout. findTextView returns these fields for relationName
 * and relationTel and sends other names to the parent; reset empties them after the parent's
 * reset.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.util.StringUtils2;

/**
 * 意向报价卖出委托界面
 */
public class OtcSecuIntentSellEntrustView extends ThirdMarketSaleEntrustView {

	private EditText relationNameEdit;
	private EditText relationTelEdit;

	public OtcSecuIntentSellEntrustView(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.otc_secu_intent_sell_entrust_view;
	}
	
	@Override
	public TextView findTextView(FieldName fieldName) {
		if (fieldName == FieldName.relationName) {
			return relationNameEdit;
		} else if (fieldName == FieldName.relationTel) {
			return relationTelEdit;
		}
		return super.findTextView(fieldName);
	}
	
	/**
	 * The parent's code, price and amount views are bound first, then the two contact fields, all
	 * from this view's layout.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		relationNameEdit = (EditText) findViewById(R.id.relation_name);
		relationTelEdit = (EditText) findViewById(R.id.relation_tel);
	}
	
	/**
	 * The contact name is checked before the telephone, and both before the parent's checks; the
	 * first empty one shows a toast and stops validation.
	 */
	@Override
	public boolean validate() {
		if (StringUtils2.isEmpty((CharSequence) relationNameEdit.getText().toString())) {
			StringUtils2.showToast(getContext(), "联系人不能为空");
			return false;
		}
		if (StringUtils2.isEmpty((CharSequence) relationTelEdit.getText().toString())) {
			StringUtils2.showToast(getContext(), "联系方式不能为空");
			return false;
		}
		return super.validate();
	}
	
	/**
	 * Runs the parent reset, then clears the contact name and telephone.
	 */
	@Override
	public void reset() {
		super.reset();
		relationNameEdit.setText("");
		relationTelEdit.setText("");
	}
}
