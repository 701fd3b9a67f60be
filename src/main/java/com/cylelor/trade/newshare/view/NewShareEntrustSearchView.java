/*
 * Lists today's entrust records that pass a confirmed-status check in a paged list, with an empty
 * layout shown when none qualify. initViews builds the progress dialog, adapter and list, shows
 * the dialog and at once sends today's entrust query, naming this view's Handler as the reply
 * target. The handler sends a zero return code straight to loadSubscribes and any other code to
 * handleResponse. loadSubscribes acts only on function number 401, rebuilds the subscribes field
 * from the response rows and hands it to showSubscribes. Tapping a row wraps that record in a
 * NewShareDetail and opens the issue detail activity.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.SubscribeDateAdapter;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class NewShareEntrustSearchView extends LinearLayout {
    private LinearLayout emptyLayout;
    private MovePageListView listView;
    private Context context;
    /**
     * Replaced with a new list on each 401 response; the adapter and the item click listener both
     * read it, so list positions index into it.
     */
    private List<NewShareSubscribe> subscribes;
    private SubscribeDateAdapter adapter;

    private ProgressDialog progressDialog;
    /**
     * position indexes subscribes directly, so this list and the adapter's data must stay the same
     * list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewShareDetail newShareDetail = new NewShareDetail();
            newShareDetail.setCode("1");
            newShareDetail.setSubscribe(subscribes.get(position));
            Intent intent = new Intent(context, NewShareIssueDetailActivity.class);
            intent.putExtra("newShareSubscribe", newShareDetail);
            context.startActivity(intent);
        }
    };

    public NewShareEntrustSearchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewShareEntrustSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The argument only decides between empty and list; the adapter is always filled from the
     * subscribes field. When the argument is empty, only the empty layout is made visible, and the
     * list and adapter keep whatever they held.
     */
    private void showSubscribes(List noFinishedSubscribes) {
        // Every reply path reaches this method, so the progress dialog is closed here.
        hideProgress();

        if (noFinishedSubscribes.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setSubscribes(subscribes);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void loadSubscribes(ResponseMessage msg) {
        if (msg.getFunctionNo() == 401) {
            subscribes = new ArrayList<NewShareSubscribe>();
            QueryResponse response = new QueryResponse(msg.getData());
            response.setFunctionNo(401);
            // getInfoByParam reads from the current row, so setRowIndex must run before each row's
            // fields are read.
            for (int i = 0; i < response.getRowCount(); i++) {
                response.setRowIndex(i);

                // Only rows that FormatUtils.isConfirmedStatus accepts for their entrust_prop and
                // entrust_status values become list items; the others are dropped.
                boolean confirmedStatus = FormatUtils.isConfirmedStatus(response.getInfoByParam("entrust_prop"),
                        response.getInfoByParam("entrust_status"));

                if (confirmedStatus) {
                    NewShareSubscribe subscribe = new NewShareSubscribe();
                    subscribe.setStockCode(response.getInfoByParam("stock_code"));
                    subscribe.setStockName(response.getInfoByParam("stock_name"));
                    subscribe.setLowAmount(response.getInfoByParam("stock_account"));
                    // formatDecimal(2, ...) gives the price two decimal places, and
                    // formatDecimal(0, ...) below gives the amount as a whole number.
                    subscribe.setExchangeType(StringUtils2.formatDecimal(2, response.getInfoByParam("entrust_price")));
                    // Dashes are removed from the date, so a value shaped YYYY-MM-DD becomes
                    // YYYYMMDD.
                    subscribe.setStockType(response.getInfoByParam("entrust_date").replaceAll("-", ""));
                    subscribe.setDownPrice(response.getInfoByParam("stock_type"));
                    subscribe.setExchangeTypeName(response.getInfoByParam("exchange_type"));
                    subscribe.setHighAmount(StringUtils2.formatDecimal(0, response.getInfoByParam("entrust_amount")));
                    subscribe.setStartMatchNumber("1");
                    subscribes.add(subscribe);
                }
            }

            showSubscribes(subscribes);
        }

    }

    /**
     * The reply arrives later as a Message on handler; nothing is returned here.
     */
    private void registerHandler() {
        TradeRequestSender.sendTodayEntrustQuery(handler);
    }

    /**
     * subscribes is set to an empty list before the request, so a click or a show before the reply
     * sees an empty list rather than null. The adapter is only attached to the list by the first
     * non-empty showSubscribes.
     */
    public void initViews() {
        progressDialog = StringUtils2.createProgressDialog(context);
        subscribes = new ArrayList<NewShareSubscribe>();
        View rootView = inflate(getContext(), R.layout.new_share_entrust_search, this);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (MovePageListView) rootView.findViewById(R.id.lv_his_subscribe);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new SubscribeDateAdapter(context, R.layout.new_share_his_lucky_number_item);

        //请求数据
        showProgress();
        registerHandler();
    }

    /**
     * A numeric message is parsed as an error code. Codes -10500 and -10400 show ErrorUtils text,
     * -10300 and -10200 show a fixed network-timeout text, and any other code falls through to
     * loadSubscribes, which still requires function number 401. A null or non-numeric message only
     * redraws the current list.
     */
    public void handleResponse(ResponseMessage msg) {
        hideProgress();
        String message = msg.getMessage();
        if (message != null && StringUtils2.isNumeric(message)) {
            int errorCode = Integer.parseInt(message);

            // Runs before the switch so the screen shows the current list whatever the code turns
            // out to be.
            showSubscribes(subscribes);
            switch (errorCode) {
                case -10500:
                case -10400:
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorCode), Toast.LENGTH_SHORT).show();
                    break;
                case -10300:
                case -10200:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    loadSubscribes(msg);
            }

        }
        else {
            showSubscribes(subscribes);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. A null
     * message, a null obj or an obj that is not a ResponseMessage shows the empty layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg == null || msg.obj == null) {
                showSubscribes(new ArrayList());
                return;
            }
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                if (responseMessage.getReturnCode() != 0) {
                    handleResponse(responseMessage);
                } else {
                    loadSubscribes(responseMessage);
                }
            } else {
                showSubscribes(new ArrayList());
            }
        }
    };

    /**
     * context is cast to Activity, so this view must be built with an Activity context or a
     * ClassCastException follows. The dialog is not shown while the activity is finishing or while
     * it is already showing.
     */
    public void showProgress() {
        if (context != null && progressDialog != null
                && !((Activity) context).isFinishing()
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, and only while the activity is not finishing.
     */
    public void hideProgress() {
        if (context != null && progressDialog != null
                && !((Activity) context).isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



}
