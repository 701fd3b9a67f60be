/*
 * A project financing row inflated from product_financing_list_child_view into itself, holding
 * name, risk and explanation text fields with matching getters and setters.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.util.StringUtils2;

/**
 * Description:项目融资 list
 */

public class FinancingListItemView extends BaseListItemView {
	private TextView explanationView;
	private TextView nameView;
	private TextView riskView;

	public FinancingListItemView(Context context) {
		super(context);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.product_financing_list_child_view, this, true);
		this.nameView = (TextView) this.findViewById(R.id.name);
		this.riskView = (TextView) this.findViewById(R.id.risk);
		this.explanationView = (TextView) this.findViewById(R.id.explanation);
	}

	/**
	 * Getters return the text currently displayed.
	 */
	public String getExplanation(){
		return explanationView.getText().toString();
	}

	public String getName() {
		return this.nameView.getText().toString();
	}

	public String getRisk() {
		return this.riskView.getText().toString();
	}

	/**
	 * Setters skip input that StringUtils2.isEmpty treats as empty, so the field keeps its earlier
	 * text.
	 */
	public void setExplanation(String explain){
		if (!StringUtils2.isEmpty(explain)) {
			explanationView.setText(explain);
		}
	}

	public void setName(String name) {
		if (!StringUtils2.isEmpty(name)) {
			this.nameView.setText(name);
		}
	}

	public void setRisk(String risk) {
		if (!StringUtils2.isEmpty(risk)) {
			this.riskView.setText(risk);
		}
	}
}
