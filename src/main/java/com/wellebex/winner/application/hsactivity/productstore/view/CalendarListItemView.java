/*
 * A calendar list row that inflates its layout into itself and keeps references to six text
 * fields: name, code, and two texts on each of lines two and three. Getters return what a field
 * currently shows. Each setter ignores empty input, so a blank value keeps the text set earlier or
 * the layout's own text.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.util.StringUtils2;

public class CalendarListItemView extends BaseListItemView {
	private TextView codeView;
	private TextView nameView;
	private TextView line2Text1View;
	private TextView line2Text2View;
	private TextView line3Text1View;
	private TextView line3Text2View;

	public CalendarListItemView(Context context) {
		super(context);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.product_calendar_list_child_view, this, true);
		// The layout is attached to this view, so each child is found with this.findViewById. The
		// casts require these ids to be TextViews in product_calendar_list_child_view.
		this.nameView = (TextView) this.findViewById(R.id.name);
		this.codeView = (TextView) this.findViewById(R.id.code);
		this.line2Text1View = (TextView) this.findViewById(R.id.line2_t1);
		this.line2Text2View = (TextView) this.findViewById(R.id.line2_t2);
		this.line3Text1View = (TextView) this.findViewById(R.id.line3_t1);
		this.line3Text2View = (TextView) this.findViewById(R.id.line3_t2);
	}

	public String getCode() {
		// Getters read the view's text, so they reflect the last non-empty value that was set.
		return this.codeView.getText().toString();
	}

	public String getL2T1() {
		return this.line2Text1View.getText().toString();
	}

	public String getL2T2() {
		return this.line2Text2View.getText().toString();
	}

	public String getL3T1() {
		return this.line3Text1View.getText().toString();
	}

	public String getL3T2() {
		return this.line3Text2View.getText().toString();
	}


	public String getName() {
		return this.nameView.getText().toString();
	}

	/**
	 * All setters here share one rule: a value StringUtils2.isEmpty accepts is dropped, so setters
	 * cannot clear a field.
	 */
	public void setCode(String code) {
		if (!StringUtils2.isEmpty(code)) {
			this.codeView.setText(code);
		}
	}


	public void setL2T1(String txt) {
		if (!StringUtils2.isEmpty(txt)) {
			line2Text1View.setText(txt);
		}
	}

	public void setL2T2(String txt) {
		if (!StringUtils2.isEmpty(txt)) {
			line2Text2View.setText(txt);
		}
	}

	public void setL3T1(String txt) {
		if (!StringUtils2.isEmpty(txt)) {
			line3Text1View.setText(txt);
		}
	}

	public void setL3T2(String txt) {
		if (!StringUtils2.isEmpty(txt)) {
			line3Text2View.setText(txt);
		}
	}

	public void setName(String name) {
		if (!StringUtils2.isEmpty(name)) {
			this.nameView.setText(name);
		}
	}


}
