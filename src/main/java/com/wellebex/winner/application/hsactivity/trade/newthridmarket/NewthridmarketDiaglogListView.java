/*
 * Draws one row of the agreement pick list opened by the confirm page: the stock name, code and
 * agreement number of the row at its index in the shared StockTransferRequest. The name comes from
 * the confirm page's static code-to-name map, which is filled when its quote reply is handled.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.entrust.StockTransferRequest;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;

/**
 * 意向确认页面，点击选择协议编号后显示的列表
 */
public class NewthridmarketDiaglogListView extends DataSetItemView {
    private TextView agreementNoView;
    private TextView stockCodeView;
    /**
     * Static, so across all rows they hold the code and agreement number of whichever row was
     * bound last.
     */
    private static String lastProtocolCode = "";
    private static String lastAgreementNo = "";

    private TextView stockNameView;

    public NewthridmarketDiaglogListView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates the row layout into this view itself, so the findViewById calls below search
        // it.
        inflater.inflate(R.layout.trade_newthridmarket_dialog_item, this, true);
        stockNameView = (TextView) findViewById(R.id.tmt_item_stock_name);
        stockCodeView = (TextView) findViewById(R.id.tmt_item_stock_code);
        agreementNoView = (TextView) findViewById(R.id.tmt_item_agreement_no);

    }

    /**
     * Moves the shared response cursor to this row before reading it. A row with a blank code or
     * agreement number clears the view's text and returns early.
     */
    @Override
    public void setDataSet(ArmoPacket dataset, int index) {
        StockTransferRequest request = (StockTransferRequest) dataset;
        super.setDataSet(dataset, index);
        request.seek(index);
        lastProtocolCode = request.getStockCode();
        lastAgreementNo = request.getConferNo();
        if (isBlank(lastProtocolCode) || isBlank(lastAgreementNo)) {
            stockNameView.setText("");
            stockCodeView.setText("");
            agreementNoView.setText("");
            return;
        }
        final String userCode = request.getStockCode();
        // Looks the name up by code in the map built by the confirm page; a code whose quote had
        // no match gets a null result.
        stockNameView.setText(NewthridmarketConfirmBuySellActivity.getAgreementName(userCode));
        stockNameView.setVisibility(View.VISIBLE);
        stockCodeView.setText(userCode);
        agreementNoView.setText(request.getConferNo());
    }

    /**
     * True for null, empty or whitespace-only text; for example, "  " has length 0 after trim.
     */
    boolean isBlank(String text) {
        return null == text || text.trim().length() <= 0;
    }
}
