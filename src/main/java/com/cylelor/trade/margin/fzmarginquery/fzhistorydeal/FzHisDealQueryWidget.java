/*
 * Runs a history-deal query inside a tab page. The date search listener checks the chosen range,
 * builds a QueryResponse with bizType 112 and funcId 411, and sends it asynchronously.
 * requestListener hides the progress dialog, resets the list and passes the reply to
 * handleQueryMessage, which posts the work to the UI thread. handleResponse then shows a toast for
 * a nonzero error number, or parses the rows into DealRecord objects, appends them to dealList and
 * refreshes the list widget. pendingQuery starts true and turns false after the first accepted
 * search, so onActivated repeats a query only after the user has searched once.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistorydeal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzmarginquery.FzTradeDateSearchView;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class FzHisDealQueryWidget extends BaseTabPage{
    /**
     * Used both to build each request and to filter replies: a reply whose function id differs is
     * dropped in handleQueryMessage.
     */
    private int funcId = 411;
    private String emptyMessage = "没有历史成交记录!";
    ProgressDialog progressDialog;
    private Context context;
    private View rootView;
    /**
     * While this is true, onActivated does nothing, so activating the tab sends no query until a
     * date search has been accepted.
     */
    private boolean pendingQuery = true;
    private FzTradeDateSearchView dateSearchView;
    private int bizType = 112;
    /**
     * Collects the parsed rows. It is cleared before every new request so that rows from different
     * searches never mix, and the whole list is passed to the widget on each refresh.
     */
    private List<DealRecord> dealList = new ArrayList<DealRecord>();
    /**
     * Holds the outgoing request until handleResponse replaces it with the reply parsed from the
     * returned bytes.
     */
    private QueryResponse request;
    private FzHisDealListWidget dealListWidget;

    public FzHisDealQueryWidget(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.context = context;
    }

    private FzTradeDateSearchView.OnDateSearchListener dateSearchListener = new FzTradeDateSearchView.OnDateSearchListener() {

        @Override
        public void onDateSearch(String start_date, String end_date) {
            // The dates are compared as plain numbers, so the digit strings must have equal
            // length. For example, end 1203 minus start 1130 is 73, which passes; a negative
            // result means the end comes before the start. A non-numeric string makes parseDouble
            // throw NumberFormatException.
            double dstart = Double.parseDouble(end_date)
                    - Double.parseDouble(start_date);
            if (dstart < 0) {
                Toast.makeText(context, "截止日期不能小于开始日期!", Toast.LENGTH_SHORT)
                        .show();
            } else if (!FormatUtils.isWithin30Days(start_date, end_date)) {
                Toast.makeText(context, "截止日期与开始日期相差不能超过30天!",
                        Toast.LENGTH_SHORT).show();
            } else {
                // A fresh request is built for each search. dealList is cleared before sending so
                // that only this search's rows are shown.
                request = new QueryResponse(bizType, funcId);
                dealList.clear();
                showProgress();
                // The start date is sent under both the begin_date key and the start_date key.
                request.setInfoByParam("begin_date", start_date);
                request.setInfoByParam("start_date", start_date);
                request.setInfoByParam("end_date", end_date);
                // The reply comes back through requestListener.
                TradeRequestSender.sendBizRequestAsync(request, requestListener,true);
                // From here on, onActivated re-sends the query using whatever dates the search
                // view currently holds.
                pendingQuery = false;
            }
        }
    };

    /**
     * Handles callbacks for every request sent from this page. onComplete only closes the dialog,
     * and dispatchResponse only reports the error text through showError.
     */
    protected ResponseHandler requestListener = new ResponseHandler() {

        @Override
        public void onComplete() {
            hideProgress();
        }

        @Override
        public void handleResult(Message msg) {
            hideProgress();
            // Before the new rows are parsed, the confirm button is hidden and the list's scroll
            // is reset.
            dateSearchView.hideSureButton();
            dealListWidget.resetScroll();
            handleQueryMessage(msg);
        }

        @Override
        public void dispatchResponse(ResponseMessage response) {
            showError(response);
        }
    };

    /**
     * Moves the cursor to before the first row, then builds one DealRecord for each nextRow from
     * named columns. Price, quantity and date are reformatted through FormatUtils. When the row
     * count is 0 it returns an empty list, never null.
     */
    private List<DealRecord> parseDeals(QueryResponse response) {
        List<DealRecord> deals = new ArrayList<DealRecord>();
        int count = response.getRowCount();
        if (count > 0) {
            response.beforeFirst();
            while (response.nextRow()) {
                DealRecord record = new DealRecord();
                for (int j = 0, size = response.getRowCount(); j < size; j++) {
                    record.setStockName(response.getString("stock_name"));
                    record.setStockCode(response.getString("stock_code"));
                    record.setDealPrice(FormatUtils.formatPrice(response
                            .getString("business_price")));// 成交价格
                    record.setDealQuantity(FormatUtils.stripDecimals(response
                            .getString("business_amount").trim()));// 成交数量
                    record.setDealDate(FormatUtils
                            .formatDate(response.getString("date").trim()));// 成交日期
                    record.setDealTime(response.getString("business_time"));// 成交时间
                    record.setTradeType(response.getString("entrust_bs"));// 买卖标志
                    record.setShareholderCode(response.getString("stock_account"));
                    record.setEntrustNo(response.getString("entrust_no"));// 委托编号
                    record.setDealNo(response.getString("business_no"));// 成交编号
                    record.setCommission(response.getString("fare0"));
                    record.setStampDuty(response.getString("fare1"));
                    record.setTransferFee(response.getString("fare2"));
                    record.setOtherFee(response.getString("farex"));
                    record.setRemark(response.getString("remark"));

                    record.setDealAmount(response.getString("business_balance"));// 成交金额
                }
                deals.add(record);
            }
        }
        return deals;
    }
    // 处理历史成交查询返回
    private void handleQueryMessage(Message msg) {
        // msg.obj is cast to ResponseMessage. A reply with null data is dropped without any
        // message to the user.
        ResponseMessage response = (ResponseMessage) msg.obj;
        final int msgFuncId = response.getFunctionId();
        final byte[] data = response.getData();
        if (data != null) {
            // Posting to rootView makes parsing and the toasts run on the UI thread. The function
            // id check happens inside the posted task.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (msgFuncId == funcId) {
                        handleResponse(data, msgFuncId);
                    }
                }
            });
        }
    }

    /**
     * An empty error number or "0" counts as success. On failure the server's error info is shown,
     * or emptyMessage when there is none. On success the rows are appended and shown, and zero
     * rows also shows emptyMessage. A reply without a dataset produces no feedback at all.
     */
    private void handleResponse(byte[] data, final int msgFuncId) {
        request = new QueryResponse(data);
        request.setFunctionId(msgFuncId);
        if (request.getDataset() != null) {
            if(!StringUtils2.isEmpty((CharSequence) request.getErrorNo()) && !"0".equals(request.getErrorNo())){
                if(!TextUtils.isEmpty(request.getErrorInfo())){
                    Toast.makeText(context,request.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            }else {
                setDefaultDataSet(request);
                int count = request.getRowCount();
                if(count==0){
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The dialog can be cancelled with Back or with its close button. This method also calls
     * setFlag on dealListWidget, so that widget must be assigned before it runs.
     */
    private void initProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载数据,请稍候……");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        progressDialog = dialog;
        dealListWidget.setFlag(true);
    }

    /**
     * Appends rather than replaces; each caller clears dealList before sending a request.
     */
    private void setDefaultDataSet(QueryResponse response) {
        dealList.addAll(parseDeals(response));
        dealListWidget.refresh(dealList);
    }

    @Override
    public void onActivated() {
        // Repeats the last search when the tab becomes active again. Unlike onDateSearch, it does
        // not check the order of the dates or the 30-day range.
        if (!pendingQuery) {
            request = new QueryResponse(bizType, funcId);
            dealList.clear();
            showProgress();
            String begin = dateSearchView.getBeginDate();
            String end = dateSearchView.getEndDate();
            // If either value still equals its placeholder label, no request is sent and the
            // dialog that was just shown is closed again.
            if (!begin.equals("起始日期") && !end.equals("截止日期")) {
                request.setInfoByParam("begin_date", begin);
                request.setInfoByParam("start_date", begin);
                request.setInfoByParam("end_date", end);
                TradeRequestSender.sendBizRequestAsync(request, requestListener,
                        true);
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Closes the dialog and shows the server's error text; nothing is shown when that text is
     * empty.
     */
    protected void showError(ResponseMessage response) {
        hideProgress();
        if (!StringUtils2.isEmpty((CharSequence) response.getErrorInfo())) {
            Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        // Passing this as the root attaches the layout to the page. rootView is then used for the
        // view lookups and as the UI-thread target in handleQueryMessage.
        rootView = inflate(this.getContext(), R.layout.fztrade_hisdeal_query, this);

        dateSearchView = (FzTradeDateSearchView) rootView
                .findViewById(R.id.date_search);
        dateSearchView.setOnDateSearchListener(dateSearchListener);

        dealListWidget = (FzHisDealListWidget) rootView
                .findViewById(R.id.dealListView);
        // Runs last because initProgressDialog calls setFlag on dealListWidget.
        initProgressDialog();
    }

    public void showProgress() {
        // Any exception thrown by show is caught and printed, so a failed show does not stop the
        // request from being sent.
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        // Dismisses only when the dialog is showing, so the repeated calls from handleResult,
        // onComplete and showError have no extra effect.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
