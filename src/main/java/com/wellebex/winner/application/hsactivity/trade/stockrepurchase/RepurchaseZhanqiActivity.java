/*
 * Lists the contracts to pick from and opens RepurchaseZhanqiEntrustPage for the one whose header
 * row is clicked. loadData sends a contract query with query type "34" and a blank date range, and
 * the reply goes to the inherited resultCallback. The click listener is built on first request and
 * cached. On a click it moves resultSet's cursor to the clicked row and passes that row's
 * contract_id, exchange_type and real_date_back to the entry page as extras.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class RepurchaseZhanqiActivity extends AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

    private View.OnClickListener clickListener;
    /**
     * Index of the last clicked header row. It is taken from the clicked view's tag.
     */
    private int	selectedPosition;

    @Override
    public String getExtraTitle() {
        return "展期";
    }

    @Override
    protected boolean loadData() {
        showProgressDialog();
        SrpContractQueryRequest packet = new SrpContractQueryRequest();
        packet.setQueryType("34");
        packet.setBeginDate("");
        packet.setEndDate("");
        TradeRequestSender.sendRequest(packet, resultCallback, true);
        return true;
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must hold an Integer row index. A null tag fails on unboxing, and a
                    // tag of any other type fails on the cast.
                    selectedPosition = (Integer) v.getTag();
                    // The cursor must point at the clicked row before the getString calls below,
                    // since they read whichever row is current.
                    resultSet.setIndex(selectedPosition);
                    Intent intent = new Intent();
                    intent.setClass(RepurchaseZhanqiActivity.this, RepurchaseZhanqiEntrustPage.class);
                    intent.putExtra("contract_id", resultSet.getString("contract_id"));
                    intent.putExtra("exchange_type", resultSet.getString("exchange_type"));
                    // The entry page reads this value under the key "date" and uses it as both its
                    // start and end date.
                    intent.putExtra("date", resultSet.getString("real_date_back"));
                    startActivity(intent);
                }
            };
        }
        return clickListener;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // currentRequestId and the blank subTitle are set before super.initContent, so anything
        // that reads them during that call sees these values. subTitle gets its real value only
        // afterwards.
        currentRequestId = 7786;
        subTitle = "";
        setContentView(R.layout.trade_withdraw_activity);
        super.initContent(savedInstanceState);
        subTitle = "1-21-4-5";
        useTradeButtons = true;
    }

    @Override
    public CharSequence getTitleText() {
        return "";
    }

}
