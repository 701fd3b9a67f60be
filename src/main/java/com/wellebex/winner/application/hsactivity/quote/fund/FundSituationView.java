/*
 * A list row for the fund company screen: it inflates its own layout and, for each position, shows
 * the company name, fund count and company code, each trimmed.
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.FundCompanyPositionRequest;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;

public class FundSituationView extends DataSetItemView {
	private TextView nameTv;
	private TextView numTv;
	private TextView codeTv;

	public FundSituationView(Context context) {
		super(context);
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.fundsituation_list_item, this, true);
		nameTv = (TextView) findViewById(R.id.fundcompanynameTv);
		numTv = (TextView) findViewById(R.id.fundnumTv);
		codeTv = (TextView) findViewById(R.id.fundcompanycode);
	}

	@Override
	public void setDataSet(ArmoPacket data, int position) {
		super.setDataSet(data, position);
		// The adapter passes the shared packet, so the packet's position is moved to this row
		// before its getters are read.
		FundCompanyPositionRequest request = (FundCompanyPositionRequest) data;
		request.setPosition(position);
		nameTv.setText(request.getCompanyName().trim());
		numTv.setText(request.getFundCount().trim());
		codeTv.setText(request.getFundCompany().trim());
	}

}
