/*
 * A row view for the agreement picker dialog: it inflates a three-field layout and, for each
 * setDataSet call, moves the shared query packet to row i and shows that row's stock code, the
 * name from ShareTransferEachBuyActivity.maskAccount, and the agreement number. The code and
 * agreement number of the most recently bound row are also kept in static fields shared by every
 * instance.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.entrust.OrderQueryRequest;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;

public class ShareTransferDiaglogListView extends DataSetItemView {
	private static String lastStockCode = "";
	private static String lastAgreementNo = "";
	
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView agreementNoView;


	public ShareTransferDiaglogListView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.trade_newthridmarket_dialog_item, this, true);
        
        stockNameView = (TextView) findViewById(R.id.tmt_item_stock_name);
        stockCodeView = (TextView) findViewById(R.id.tmt_item_stock_code);
        agreementNoView = (TextView) findViewById(R.id.tmt_item_agreement_no);
	}

	@Override
	public void setDataSet(ArmoPacket dataSet,int i)
	{
		OrderQueryRequest row = (OrderQueryRequest) dataSet;
		super.setDataSet(dataSet, i);
		// The same packet backs every row, so it must be moved to row i before the getters below,
		// which read whichever row is current.
		row.setIndex(i);
        lastStockCode = row.getStockCode();
        lastAgreementNo = row.getConferNo();
        String stockCode = row.getStockCode();
        // The name comes from the static map that ShareTransferEachBuyActivity fills from the
        // quote response; a code that is not in that map gets null here.
        stockNameView.setText(ShareTransferEachBuyActivity.maskAccount(stockCode));
        stockCodeView.setText(stockCode);
        agreementNoView.setText(row.getConferNo());
	}
}
