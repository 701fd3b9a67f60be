/*
 * Lists outer-market index quotes in fifteen columns, with auto refresh and sorting turned off.
 * requestQuoteData asks for requestCount rows starting at startPos. onQuoteMessage handles only
 * function 20296 replies, which carry no request-id check. It parses each reply into a
 * StockIndexInfo, moves the visible row window to the received rows, and loads the table and total
 * row count into the adapter. Only the list refresh and the pending-sort scroll run on the UI
 * thread. The title comes from function map entry "1-15" when present.
 */
package com.wellebex.winner.application.hsactivity.quote.outerplate;

import com.wellebex.armo.sdk.common.message.StockIndexInfo;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseQuoteListActivity;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class OuterPlateActivity extends BaseQuoteListActivity {

    /**
     * Rows asked for per page and passed as the count of each query.
     */
    protected short requestCount = 30;// 单屏行数

    @Override
    protected void initContent() {
            columnTitles = new String[] { "名称", "收盘", "涨跌", "涨跌幅", "指数基点", "指数基准日",
                    "成交额", "今开", "最高", "最低", "流通市值", "加权均价", "截止日期", "指数简拼", "国家与地区" };
        autoRefresh = false;
        sortEnabled = false;
        sortFieldId = 0;
    }

    @Override
    protected void requestQuoteData() {
        // 请求数据
        TradeRequestSender.sendIntQuery(dataHandler, startPos, requestCount);
    }

    @Override
    protected void onQuoteMessage(final ResponseMessage answer) {
        // Every 20296 reply is applied at the current startPos, whichever request it answers.
        switch (answer.getFunctionId()) {
            case 20296:
                startRow = startPos;
                final StockIndexInfo info = new StockIndexInfo(answer.getData());
                final int count = info.getRowCount();
                // The total is fixed by the first non-zero value. A zero total keeps 0, so
                // later replies read it again.
                if (totalCount == 0) {
                    if (info.getTotalCount() == 0)
                        totalCount = 0;
                    else
                        totalCount = Integer.valueOf(info.getTotalCount());
                }

                visibleStart = startPos;
                // With startPos 30 and 30 rows the window is 30..59; a reply with fewer rows
                // shortens it.
                visibleEnd = visibleStart + count - 1;
                if (quoteAdapter != null) {
                    quoteAdapter.initRowIndexes(visibleStart);
                    quoteAdapter.lastCellParamsFor(visibleEnd);
                }

                // The table and row count change on the calling thread, and only the notify below
                // is posted to the UI thread.
                quoteAdapter.setDataTable(info, count);
                quoteAdapter.setRowCount(totalCount);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        quoteAdapter.notifyDataSetChanged();

                        // After a sort request the list jumps back to its top once, then the flag
                        // is cleared.
                        if (sortPending) {
                            sortPending = false;

                            listView.setSelection(0);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public CharSequence getTitleText() {
        FunctionConfig.FunctionEntry entry = WinnerApplication.getInstance()
                .getDataRepository().getFunctionMap().get("1-15");
        if (entry != null)
            return entry.getName();
        return "外盘行情";
    }
}
