/*
 * Shows securities-lending history details on a date-range query screen. The
 * margin_stockdebit_detail setting decides whether the dates are used. initContent hides the date
 * row when dates are off and sets request id 706 after the base setup. doQuery sends a
 * MarginSloDebitDetailsQuery through sendQuery, adding the dates only when they are on.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloDebitDetailsQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class CreditStocksObjectDetailsActivity extends AbstractDateRangeQueryActivity {
    private void hideDateInput(){
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.date_input);
        viewGroup.setVisibility(View.GONE);
    }
    /**
     * 查询融券交易明细时是否使用起始日期和结束日期，参数为1时使用，否则忽略
     */
    private boolean useDateRange() {
        // Only 1 turns dates on, since 0 and every other value return false. The setting is read
        // fresh on each call, in both initContent and doQuery.
        int all_detail =WinnerApplication.getInstance().getConfig().getInt("margin_stockdebit_detail");
        if(all_detail == 1){

            return true;
        }else if(all_detail == 0){

            return false;
        }
        return false;
    }

    // 融券交易历史。
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stocklist_activity);
        subTitle = "1-21-9-3-5";

        super.initContent(savedInstanceState);
        currentRequestId = 706;

        if (!useDateRange()){
            hideDateInput();
        }
    }

    @Override
    protected boolean doQuery() {
        showLoadingDialog();
        // When the range is off, both dates are read but never set on the query.
        String beginDate = startDateInput.getText().toString();
        String endDate = endDateInput.getText().toString();
        MarginSloDebitDetailsQuery request = new MarginSloDebitDetailsQuery();
        if(useDateRange()) {
            request.setStartDate(beginDate);
            // The start date goes in twice: once through setStartDate and once under the
            // begin_date key.
            request.setValue("begin_date", beginDate);
            request.setEndDate(endDate);
        }
        TradeRequestSender.sendQuery(request, resultCallback);
        return true;
    }
}
