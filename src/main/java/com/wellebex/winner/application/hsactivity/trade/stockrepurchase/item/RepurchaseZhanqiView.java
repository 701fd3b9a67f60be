/*
 * Adds five fields for an extension entry on top of the TradeEntrustMainView form. getView maps
 * Label values to these fields, so shared code can fill or read them by label. Any other label
 * goes to the base form. The end date can be changed only through a date picker.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

public class RepurchaseZhanqiView extends TradeEntrustMainView{

	private TextView xieyibianhaoTextView;
	private TextView yuanriqiTextView;
	private EditText enddateEditText;
	private TextView lilvTextView;
	private TextView buchangTextView;	
	private Context context;
	public RepurchaseZhanqiView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected int inflateLayout() {
		return R.layout.rep_zhanqi;
	}

	@Override
	protected void init() {
		// The base form is initialized first, and the fields below are bound on top of it.
		super.init();
		xieyibianhaoTextView = (TextView) findViewById(R.id.tv_xieyibianhao);
		yuanriqiTextView = (TextView) findViewById(R.id.tv_yuanriqi);
		enddateEditText = (EditText) findViewById(R.id.et_return_date);
		lilvTextView = (TextView) findViewById(R.id.tv_rate);
		buchangTextView = (TextView) findViewById(R.id.tv_buchang);		
		
		// With no input type and no focus, the keyboard stays hidden, and a click opens the date
		// picker instead.
		enddateEditText.setInputType(InputType.TYPE_NULL);
		enddateEditText.setFocusable(false);
		enddateEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.showDataPicker(context, enddateEditText);
			}
		});
	}
	
	@Override
	public TextView getView(Label label) {
		// For example, Label.end_date returns the EditText, which works here because EditText
		// extends TextView. Any label not listed falls through to super.getView.
		return label == Label.code ? xieyibianhaoTextView : label == Label.start_date ? yuanriqiTextView : label == Label.end_date ? enddateEditText : label == Label.rate ? lilvTextView : label == Label.balance ? buchangTextView : super.getView(label);
	}

}
