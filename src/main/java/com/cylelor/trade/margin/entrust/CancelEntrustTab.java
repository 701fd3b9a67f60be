/*
 * Lists the current day's margin non-trade entrusts and lets the user cancel one of them.
 * activate() shows the progress dialog, sends a query covering only today and installs a fresh
 * WithdrawListAdapter. Every reply comes back through callback3 into handleResponse, which
 * branches on the function id: a 713 reply fills the list through queryService, and a 719 reply
 * shows a success alert and reloads. currentRequest wraps the latest reply's data and is shared
 * with the row-menu listener, which reads the tapped row's fields from it to build the cancel
 * request. initView() must run before activate(), because it creates the list view, queryService
 * and the progress dialog.
 */
package com.cylelor.trade.margin.entrust;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FzTitleListView;
import com.cylelor.trade.margin.withdrawlist.ItemActionListener;
import com.cylelor.trade.margin.withdrawlist.WithdrawListAdapter;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.margin.MarginNontradeEntrustQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.Calendar;
import java.util.List;

public class CancelEntrustTab extends BaseTabPage {

    private ProgressDialog progressDialog;
    private AlertDialog confirmDialog;
    protected FzTitleListView listView;
    protected WithdrawListAdapter adapter;
    /**
     * Holds the data of the most recent reply, whatever its function id. The row listener indexes
     * into it, so a tapped row is read from whatever reply arrived last.
     */
    private QueryResponse currentRequest;

    protected CancelQueryProvider queryService;

    public CancelEntrustTab(Context context, TabPageController controller) {
        super(context, controller);
    }

    /**
     * onComplete hides the progress dialog for every request sent with this handler. handleResult
     * casts msg.obj to ResponseMessage and passes it on.
     */
    protected ResponseHandler callback3 = new ResponseHandler() {

        @Override
        public void onComplete() {
            hideProgress();
        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage result = (ResponseMessage) msg.obj;
            handleResponse(result);
        }
    };

    /**
     * Does nothing until initView() has set queryService. If fetchResults returns null, the list
     * keeps its previous contents and only the dialog is hidden.
     */
    protected void handleResponse(ResponseMessage result) {
        if (queryService != null) {
            currentRequest = new QueryResponse(result.getData());
            if (713 == result.getFunctionId()) {
                hideProgress();
                List<TitleListItem> items = queryService.fetchResults(result);
                if (items != null) {
                    // The listener is set and the titles are bound before the items are set and
                    // the change is notified, so the rows are drawn against the provider's titles.
                    adapter.setListener(queryService.getListAdapter());
                    listView.bindTitles(adapter);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }
            if (result.getFunctionId() == 719) {
                hideProgress();
                // Acknowledging the alert calls activate(), which re-queries and swaps in a new
                // adapter, so the list is reloaded after a cancel.
                StringUtils2.showAlert(getContext(), "撤单委托提交成功！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activate();
                    }
                });
            }
        }
    }

    /**
     * onIndexChanged points currentRequest at the tapped row and asks for confirmation. The
     * entrust number is included in the message only when it is non-null and not blank.
     * onItemAction does nothing.
     */
    protected ItemActionListener menuClickListener = new ItemActionListener() {
        @Override
        public void onIndexChanged(final int index) {
            currentRequest.setIndex(index);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            String code = currentRequest.getString("entrust_no");
            builder.setMessage((code != null && code.trim().length() > 0) ?
                    "是否撤单? 委托号：" + code : "是否撤单?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                    showProgress();
                    // Selects the row again, because handleResponse may have replaced
                    // currentRequest while the dialog was open.
                    currentRequest.setIndex(index);
                    // Builds the cancel request from the selected row's stock_account, entrust_no
                    // and exchange_type, with batch_flag "0". A reply with function id 719 then
                    // triggers the success alert in handleResponse.
                    QueryResponse request = new QueryResponse(112, 719);
                    request.setInfoByParam("batch_flag", "0");
                    request.setInfoByParam("stock_account", currentRequest.getString("stock_account"));
                    request.setInfoByParam("entrust_no", currentRequest.getString("entrust_no"));
                    request.setInfoByParam("exchange_type", currentRequest.getString("exchange_type"));
                    TradeRequestSender.sendTradeRequest((ArmoPacket) request, (Handler) callback3);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                }
            });
            // The shown dialog is kept so that both buttons can dismiss it.
            confirmDialog = builder.show();
        }

        @Override
        public void onItemAction(WithdrawListAdapter adapter, MenuItem2 item, int index, int action) {
        }
    };

    @Override
    protected void initView() {
        // Inflates the list layout into this page and wires the row-menu listener. It also creates
        // the data source and an indeterminate, cancelable progress dialog whose close button
        // cancels it.
        View view = inflate(getContext(), R.layout.fztrade_title_listview, this);
        listView = (FzTitleListView) view.findViewById(R.id.trade_titlelist);
        listView.setOnItemMenuClickListener(menuClickListener);


        queryService = new EntrustQueryDataSource(getContext());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("加载数据,请稍候……");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

    }

    @Override
    protected void activate() {
        showProgress();

        MarginNontradeEntrustQuery request = new MarginNontradeEntrustQuery();
        request.setActionIn("1");
        // The begin and end dates are both today's date as formatted by StringUtils2.formatDate,
        // so the query covers a single day.
        request.setBeginDate(StringUtils2.formatDate(Calendar.getInstance()));
        request.setEndDate(StringUtils2.formatDate(Calendar.getInstance()));
        TradeRequestSender.sendTrade(request, callback3, true);
        // A new adapter is installed on every activation, so rows from an earlier load disappear
        // until the reply refills the list.
        adapter = new WithdrawListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Shows the dialog only if it exists and is hidden. Any exception from show is printed and
     * swallowed, so a failed show never reaches the caller.
     */
    public void showProgress() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog only if it exists and is showing, which makes repeated calls harmless.
     * Exceptions are printed and swallowed.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
