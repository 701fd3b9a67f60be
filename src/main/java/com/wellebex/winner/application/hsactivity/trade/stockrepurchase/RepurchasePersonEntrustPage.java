/*
 * Private-custom repurchase variant of RepurchaseNormalEntrustPage: it sets product kind "34",
 * uses RepurchasePersonEntrustView, and takes the return date from that view's end date instead of
 * from the product. Fee quoting, confirmation, submission and reply counting are all inherited.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchasePersonEntrustView;

public class RepurchasePersonEntrustPage extends RepurchaseNormalEntrustPage {
	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();
		// Assigned after super, which sets "0", so every request and the add activity's extras
		// carry "34".
		srpKind = "34";
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		entrustMain = (LinearLayout) findViewById(R.id.entrust_main);
		// Installs the person view, which getDateBackText relies on when it casts entrustView.
		entrustView = new RepurchasePersonEntrustView(this);
		entrustView.setData(dataIndex);
		entrustView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entrustView != null && entrustView.getCurrentData() != null) {
					Intent intent = new Intent();
					intent.putExtra("srp_kind_days", entrustView.getCurrentData().getSrpKindDays());
					intent.putExtra("srp_kind", srpKind);
					intent.putExtra("srp_kind_code", entrustView.getCurrentData().getSrpKindCode());
					intent.putExtra("exchange_type", entrustView.getCurrentData().getExchangeType());
					intent.putExtra("entrust_date", entrustView.getCurrentData().getEntrustDate());
					intent.putExtra("dateback", entrustView.getCurrentData().getDateBack());
					intent.putExtra("funderno", entrustView.getCurrentData().getFunderNo());
					intent.setClass(RepurchasePersonEntrustPage.this, RepurchaseNormalAddActivity.class);
					startActivityForResult(intent, 300);
				}
			}
		});
		return entrustView;
	}

	@Override
	public CharSequence getTitleText() {
		return "私人定制产品";
	}

	@Override
	protected String getDateBackText() {
		// The return date the user chose in the person view replaces the product's fixed date-back
		// in both fee and entrust requests.
		return ((RepurchasePersonEntrustView) entrustView).getEndDate();
	}
}
