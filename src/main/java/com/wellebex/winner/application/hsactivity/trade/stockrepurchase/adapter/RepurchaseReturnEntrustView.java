/*
 * Repurchase return form that reuses the parent's layout hook but has its own views for available
 * funds, principal, interest, compensation and total, all set from outside. initViews does not
 * call super, so the parent's spinners and fields stay unset, and setData does nothing. reset,
 * getTotal and setTotal are overridden to use this class's views.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

import java.text.DecimalFormat;

/**
 * 回购购回委托界面
 */
public class RepurchaseReturnEntrustView extends RepurchaseNormalEntrustView {

	public RepurchaseReturnEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_return_entrust_view;
	}

	private TextView availableView, principalView, rateView, totalView,
			compensationView;

	@Override
	protected void initViews() {
		availableView = (TextView) findViewById(R.id.enable_money_tv);
		principalView = (TextView) findViewById(R.id.benjin_tv);
		rateView = (TextView) findViewById(R.id.rate_tv);
		compensationView = (TextView) findViewById(R.id.buchang_tv);
		// getTotal and setTotal use this view in place of the parent's sq.
		totalView = (TextView) findViewById(R.id.total_money_et);
		addButton = (Button) findViewById(R.id.add_btn);
	}

	@Override
	public void reset() {
		totalView.setText("");
		rateView.setText("");
		principalView.setText("");
		compensationView.setText("");
	}

	@Override
	public double getTotal() {
		try {
			return Double.parseDouble(totalView.getText().toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public void setBenjin(String benjin) {
		this.principalView.setText(benjin);
	}

	public void setBuchangjin(String buchangjin) {
		this.compensationView.setText(buchangjin);
	}

	@Override
	public void setData(int index) {

	}

	public void setKeyong(String keyong) {
		this.availableView.setText(keyong);
	}

	public void setLixi(String lixi) {
		this.rateView.setText(lixi);
	}

	@Override
	public void setTotal(String total) {
		// An empty total is shown as is; any other value is formatted to two decimals, so "1500"
		// shows "1500.00". Non-numeric text throws NumberFormatException from Double.valueOf.
		if (total.length() == 0) {
			totalView.setText(total);
		} else {
			DecimalFormat format = new DecimalFormat("0.00");
			totalView.setText(format.format(Double.valueOf(total)));
		}
	}
}
