/*
 * Shows history entrust records for a date range the user picks, inside a tab page. The date
 * search listener validates the range and sends an asynchronous query. The reply comes back
 * through netCallback, and dispatchResponse posts it onto rootView's thread. If the function id
 * matches, handleResponse parses the rows into entrustItems and shows them in the list widget.
 * entrustItems, packet and firstQuery are shared by the search, activation and reply paths.
 * initView must run before any search or activation, because the listener, the list widget and the
 * progress dialog are all wired up there.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust;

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
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class HisEntrustTab extends BaseTabPage {
    /**
     * Function id put on every query sent from this tab; dispatchResponse drops replies that carry
     * any other id.
     */
    private int functionId = 421;
    ProgressDialog progressDialog;
    private String emptyMessage = "没有历史委托记录!";
    /**
     * Stays true until onDateSearch has sent a request; while it is true, onActivated sends
     * nothing, so returning to the tab re-queries only after one search has gone out.
     */
    private boolean firstQuery = true;
    /**
     * Backing list handed to the list widget. It is cleared before each request and then appended
     * to by setDefaultDataSet.
     */
    private List<FzHisEntrustRecord> entrustItems = new ArrayList<FzHisEntrustRecord>();
    private QueryResponse packet;
    private View rootView;
    private Context context;
    private FzTradeDateSearchView dateSearchView;
    private FzHisEntrustListWidget entrustListView;
    private FzTradeDateSearchView.OnDateSearchListener dateSearchListener = new FzTradeDateSearchView.OnDateSearchListener() {
        @Override
        public void onDateSearch(String beginDate, String endDate) {
            // Dates are compared as plain numbers, which orders them correctly only for digit-only
            // dates written from largest unit down. For example, begin 20 and end 15 give -5, and
            // the search is refused. A non-numeric date throws NumberFormatException here.
            double result = Double.parseDouble(endDate) - Double.parseDouble(beginDate);
           if(result<0){
               Toast.makeText(context, "截止日期不能小于开始日期!", Toast.LENGTH_SHORT).show();
           }
           else if( false == FormatUtils.isWithin30Days(beginDate,endDate)){
               Toast.makeText(context, "截止日期与开始日期相差不能超过30天!", Toast.LENGTH_SHORT).show();

           }
           else{
               // A fresh packet is built for each search. The list is emptied and redrawn before
               // sending, so old rows are not shown while the reply is pending.
               packet = new QueryResponse(112, functionId);
               entrustItems.clear();
               entrustListView.showRecords(entrustItems);
               showProgress();
               // The begin date is sent under both the begin_date and start_date keys.
               packet.setInfoByParam("begin_date", beginDate);
               packet.setInfoByParam("start_date", beginDate);
               packet.setInfoByParam("end_date", endDate);
               TradeRequestSender.sendBizRequestAsync(packet, netCallback, true);
               // Cleared only after a request has been sent, which turns on re-querying in
               // onActivated.
               firstQuery = false;
           }
        }
    };

    public HisEntrustTab(Context context, TabPageController tabpageController) {
        super(context, tabpageController);
        this.context = context;
    }

    /**
     * Walks the reply rows from the first and builds one record per row. Most fields are trimmed,
     * and the date, time and price columns are formatted through FormatUtils; entrust_amount is
     * stored without trimming. Returns an empty list when rowCount is zero.
     */
    private List<FzHisEntrustRecord> parseEntrusts(QueryResponse response) {
        List<FzHisEntrustRecord> entrusts = new ArrayList<FzHisEntrustRecord>();
        int rowCount = response.getRowCount();
        if (rowCount > 0) {
            // Rewinds the cursor so reading starts at the first row even if the response was
            // walked before.
            response.beforeFirst();
            while (response.nextRow()) {
                FzHisEntrustRecord entrustRecode = new FzHisEntrustRecord();
                int colCount = response.getRowCount();
                for (int i = 0; i < colCount; ++i) {
                    entrustRecode.setBusinessAmount(FormatUtils.formatDate(response.getString("entrust_date").trim()));
                    entrustRecode.setEntrustBs(FormatUtils.formatTime(response.getString("entrust_time").trim()));
                    entrustRecode.setStockName(response.getString("stock_name").trim());
                    entrustRecode.setStockCode(response.getString("stock_code").trim());
                    entrustRecode.setFare0(response.getString("entrust_bs").trim());
                    entrustRecode.setFare1(response.getString("entrust_status").trim());
                    entrustRecode.setBusinessTime(FormatUtils.formatPrice(response.getString("entrust_price").trim()));
                    entrustRecode.setBusinessNo(response.getString("entrust_amount"));
                    entrustRecode.setBusinessBalance(FormatUtils.formatPrice(response.getString("business_price").trim()));
                    entrustRecode.setDate(response.getString("business_amount").trim());
                    entrustRecode.setFarex(response.getString("entrust_type_name").trim());
                    entrustRecode.setBusinessPrice(response.getString("entrust_no").trim());
                    entrustRecode.setRemark(response.getString("stock_account").trim());
                }
                entrusts.add(entrustRecode);
            }
        }
        return entrusts;
    }

    /**
     * All three callbacks close the progress dialog. handleResult also hides the search view's
     * confirm button and resets the list's title scroll before passing the message on, while error
     * replies go to showError.
     */
    protected ResponseHandler netCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            hideProgress();
        }

        @Override
        public void handleResult(Message msg) {
            hideProgress();
            dateSearchView.hideSureButton();
            entrustListView.resetTitleScroll();
            HisEntrustTab.this.dispatchResponse(msg);
        }

        @Override
        public void dispatchResponse(ResponseMessage responseMessage) {
            showError(responseMessage);
        }
    };

    /**
     * Posting to rootView runs the parse on the view's UI thread. A message with no body, or with
     * a different function id, is dropped silently.
     */
    private final void dispatchResponse(final Message msg) {

        final ResponseMessage response = (ResponseMessage) msg.obj;
        final int responseFunctionId = response.getFunctionId();
        final byte[] b = response.getMessageBody();
        if (b != null) {
            rootView.post(new Runnable() {
                public void run() {
                    if (responseFunctionId == functionId) {
                        handleResponse(b, responseFunctionId);
                    }
                }
            });
        }
    }

    /**
     * Replaces packet with the decoded reply. A non-empty error number other than "0" shows the
     * server's error text, or the empty-records message if that text is empty. Otherwise the rows
     * are appended, and the empty-records message is shown when there are none. A reply with no
     * response data changes nothing on screen.
     */
    private void handleResponse(byte[] b, int functionId) {
        packet = new QueryResponse(b);
        packet.setFunctionId(functionId);
        if (packet.getResponseData() != null) {
            if (!StringUtils2.isEmpty(packet.getErrorNo()) && !"0".equals(packet.getErrorNo())) {
                if (!TextUtils.isEmpty(packet.getErrorInfo())) {
                    Toast.makeText(context, packet.getErrorInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                setDefaultDataSet(packet);
                if (0 == packet.getRowCount() && !StringUtils2.isEmpty(emptyMessage)) {
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The dialog is built once and can be dismissed with back or its close button. This method
     * also calls setFlag on entrustListView, so it must run after initView has looked up the list
     * widget.
     */
    private void createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载数据,请稍候……");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        progressDialog = dialog;
        entrustListView.setFlag(true);
    }

    /**
     * Appends rather than replaces, because callers clear entrustItems before sending. The list
     * widget is updated even with zero rows.
     */
    private void setDefaultDataSet(QueryResponse packet) {
        List<FzHisEntrustRecord> viewItems = parseEntrusts(packet);
        entrustItems.addAll(viewItems);
        entrustListView.showRecords(entrustItems);
    }

    /**
     * Re-runs the search with the dates currently in the search view each time the tab becomes
     * active, but only after one search has been sent. It skips the range checks that onDateSearch
     * makes.
     */
    @Override
    public void onActivated() {
        if (!firstQuery) {
            packet = new QueryResponse(112, functionId);
            entrustItems.clear();
            entrustListView.showRecords(entrustItems);
            showProgress();
            String begindDate = dateSearchView.getBeginDate();
            String endDate = dateSearchView.getEndDate();
            // Placeholder texts mean a date has not been picked yet; in that case the dialog just
            // shown is closed and no request is sent.
            if (begindDate.equals("起始日期") || endDate.equals("截止日期")) {
                hideProgress();
            } else {
                packet.setInfoByParam("begin_date", begindDate);
                packet.setInfoByParam("start_date", begindDate);
                packet.setInfoByParam("end_date", endDate);
                TradeRequestSender.sendBizRequestAsync(packet, netCallback, true);
            }
        }
    }

    /**
     * Shows the error text only when it is non-empty; otherwise the only effect is that the dialog
     * closes.
     */
    protected void showError(ResponseMessage response) {
        hideProgress();
        if (!StringUtils2.isEmpty(response.getErrorInfo())) {
            Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        rootView = inflate(getContext(), R.layout.fztrade_hisentrust_query, this);
        dateSearchView = (FzTradeDateSearchView) rootView.findViewById(R.id.date_search);
        dateSearchView.setOnDateSearchListener(dateSearchListener);
        entrustListView = (FzHisEntrustListWidget) rootView.findViewById(R.id.entrustListView);
        createProgressDialog();

    }

    public void showProgress() {
        // Any exception from show() is printed and swallowed, so a failed dialog never stops the
        // request that follows it in onDateSearch.
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        // Does nothing when the dialog is null or already hidden, so each callback path can call
        // it without checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
