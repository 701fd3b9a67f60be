/*
 * Shows a three-column currency quote list on top of the base quote-list activity. initContent
 * fixes the columns and turns auto refresh and sorting off. requestQuoteData asks for 20 rows from
 * startPos and stores the request id. onQuoteMessage accepts only the reply to that request, or
 * one with id 0, and turns a function 20298 payload into a CurrencyInfo. It updates the visible
 * row window and then posts the adapter's data, row count and refresh to the UI thread. The title
 * comes from function map entry "1-16" when present, else a fixed label.
 */
package com.wellebex.winner.application.hsactivity.quote.outerexchange;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.message.CurrencyInfo;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseQuoteListActivity;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class OuterExchangeActivity extends BaseQuoteListActivity {

    /**
     * Id of the latest page request; a reply with any other non-zero id is ignored in
     * onQuoteMessage.
     */
    private int requestId2;

    @Override
    protected void initContent() {
        columnTitles = new String[] { "当前货币/代码", "最新比例", "基准货币/代码" };
        columnCount = 3;
        autoRefresh = false;
        sortEnabled = false;
        sortFieldId = 0;
    }

    @Override
    protected void requestQuoteData() {
        // 请求数据
        // the base's reply filter reads the request's id as requestId
        requestId = requestId2 = TradeRequestSender.sendFourFieldRequest(dataHandler, startPos, 20, null, null, null,null);
    }
    @Override
    public void initContent(final Bundle savedState) {
        super.initContent(savedState);
        // Titles use a smaller font, converted from the dimension's pixel size to sp.
        listView.setTitleTextSize(StringUtils2.pxToSp(StringUtils2.getDimension(com.cylelor.app.activitystack.R.dimen.font_smaller)));
    }
    @Override
    protected void onQuoteMessage(final ResponseMessage answer) {
        if ((requestId2 == answer.getRequestId()) || (answer.getRequestId() == 0)) {
            startRow = startPos;
            switch (answer.getFunctionId()) {
                case 20298:
                    final CurrencyInfo info = new CurrencyInfo(answer.getData());
                    final int count = info.getRowCount();
                    // The total is read once, while it is still 0. If reading it throws, the
                    // exception is dropped and the total stays 0, so a later reply tries again.
                    if (totalCount == 0)
                        try {
                            totalCount = Integer.valueOf(info.getLTotalCount());
                        } catch (Exception e) {
                        }

                    visibleStart = startPos;
                    // The window covers the rows just received: startPos 40 with 20 rows gives
                    // 40..59, and an empty reply gives an end one below the start.
                    visibleEnd = visibleStart + count - 1;
                    if (quoteAdapter != null) {
                        quoteAdapter.initRowIndexes(visibleStart);
                        quoteAdapter.lastCellParamsFor(visibleEnd);
                    }

                    // The data source, row count and notify are set together on the UI thread, so
                    // the list never redraws with a half-updated adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            quoteAdapter.setDataSource(info, count);
                            quoteAdapter.setRowCount(totalCount);
                            quoteAdapter.notifyDataSetChanged();

                            // A pending sort is consumed once here by scrolling the list back to
                            // its first row.
                            if (sortPending) {
                                sortPending = false;
                                listView.setSelection(0);
                            }
                        }
                    });
                    break;
            }
        }
    }
    @Override
    public CharSequence getTitleText() {
        FunctionConfig.FunctionEntry entry = WinnerApplication.getInstance()
                .getDataRepository().getFunctionMap().get("1-16");
        if (entry != null)
            return entry.getName();
        return "外汇行情";
    }
}
