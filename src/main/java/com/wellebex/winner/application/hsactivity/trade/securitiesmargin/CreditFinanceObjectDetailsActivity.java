/*
 * Shows financing history details on a date-range query screen. The margin_moneydebit_detail
 * setting decides whether the start and end dates are used. initContent builds the screen, sets
 * request id 720 after the base setup, and hides the date row when dates are off. doQuery then
 * sends a SettlementQueryRequest, setting the dates on it only when they are on.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.SettlementQueryRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class CreditFinanceObjectDetailsActivity extends AbstractDateRangeQueryActivity {

    private void hideDateInput() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.date_input);
        viewGroup.setVisibility(View.GONE);
    }

    /**
     * 查询融资交易历史明细时是否使用起始日期和结束日期，参数为1时使用，否则忽略
     */
    private boolean useDateRange() {
        // The 0 branch and the fall-through return the same value, so only 1 turns dates on. The
        // setting is read again on each call, so initContent and doQuery each check it.
        int all_detail =WinnerApplication.getInstance().getConfig().getInt("margin_moneydebit_detail");
        if(all_detail == 1) {

            return true;
        } else if (all_detail == 0) {

            return false;
        }

        return false;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stocklist_activity);
        subTitle = "1-21-9-2-5";

        super.initContent(savedInstanceState);
        currentRequestId = 720;

        if (!useDateRange()){
            hideDateInput();
        }

    }

    @Override
    protected boolean doQuery() {
        showLoadingDialog();
        // Both dates are read even when the range is off; in that case they are simply not set on
        // the request.
        String beginDate = startDateInput.getText().toString();
        String endDate = endDateInput.getText().toString();

        SettlementQueryRequest request = new SettlementQueryRequest();
        if (useDateRange()) {
            request.setStartDate(beginDate);
            request.setEndDate(endDate);
        }

        TradeRequestSender.sendRequest(request, resultCallback);
        return true;
    }
}
