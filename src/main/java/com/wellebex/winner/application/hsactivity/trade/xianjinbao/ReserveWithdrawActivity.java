/*
 * Manages reserved cash withdrawals. At start it loads the reservation list and the registered
 * product. A button opens a dialog with a date spinner and an amount field for adding a
 * reservation, and each listed row gets change and cancel buttons that open their own dialogs.
 * Every request is sent asynchronously with reserveWithdrawHandler as its callback, and the
 * handler branches on the reply's function id: it rebuilds the list, fills the spinner, sets
 * reserveId, or shows a success toast and reloads the list. reserveId is written by two reply
 * kinds and by every row rendered, and read when requests and listeners are built.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashReservedEditPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashReservedRegPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashReservedCancelPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashReservedQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashReservedDateQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * Screen for listing, adding, changing and cancelling reserved withdrawals. All requests report
 * back to reserveWithdrawHandler, and several paths overwrite the shared reserveId field.
 */
public class ReserveWithdrawActivity extends TradeAccountActivity {
    /**
     * Shared with the change dialog. Each change dialog that opens replaces it, and changeReserve
     * reads the field when confirmed.
     */
    private TextView dayTextView;
    private ListView listView;
    /**
     * Stock code sent by the date, add, change and cancel requests. The list reply, the product
     * reply and each getView call write it, and the last write wins.
     */
    public String reserveId;
    /**
     * Null until the add dialog first opens. The 28413 branch checks for null before setting the
     * adapter.
     */
    private Spinner daySpinner;

    /**
     * One toast text shared by all three success branches (28412, 511 and 512).
     */
    private String message = "提交成功";
    /**
     * Holds the id returned by the latest request sent. The request sent by onClose does not
     * update it.
     */
    protected int requestId;

    private Handler reserveWithdrawHandler = new ResponseHandler() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            int functionId = responseMessage.getFunctionId();
            responseMessage.getErrorNo();
            // onComplete also dismisses the dialog, so the loading dialog is closed whichever
            // callback runs.
            dismissLoadingDialog();
            byte[] data = responseMessage.getData();

            if (functionId == 513) {

                // Function 513 is decoded as a CashReservedQuery. A fresh adapter wraps it on each
                // reply, so the whole list is replaced and not merged.
                CashReservedQuery response = new CashReservedQuery(data);
                // Takes the stock code at the response's current index before any row is drawn.
                // getView overwrites it again for each row.
                reserveId = response.getStockCode();
                ReserveListAdapter adapter = new ReserveListAdapter(response);
                listView.setAdapter(adapter);

            } else if (functionId == 28412) {
                StringUtils2.showToast(message);
                // After a success the list is queried again, so the screen shows the server's
                // state and not local edits.
                loadReserveList();
            } else if (functionId == 511) {
                StringUtils2.showToast(message);
                loadReserveList();
            } else if (functionId == 512) {
                StringUtils2.showToast(message);
                loadReserveList();
            } else if (functionId == 28413) {
                CashReservedDateQuery response = new CashReservedDateQuery(data);
                // Sized from the row count and filled in row order. For example, three rows give a
                // three-item spinner in server order.
                String[] spinnerArray = new String[response.getRowCount()];

                int i = 0;

                while (response.nextRow()) {
                    spinnerArray[i] = response.getValidDate();
                    i++;
                }
                ArrayAdapter adapter = new ArrayAdapter<String>(ReserveWithdrawActivity.this, R.layout.spinner_item_mktbuy, spinnerArray);
                adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                // daySpinner is assigned only when the add dialog is built, so a reply with no
                // dialog leaves the dates unused.
                if (daySpinner != null) {
                    daySpinner.setAdapter(adapter);
                }
            } else if (functionId == 7470) {
                CashProductRegQuery response = new CashProductRegQuery(data);
                // Only the first row is read. Its product code becomes reserveId, which later
                // requests send as the stock code.
                if (response.nextRow() == true) {
                    reserveId = response.getFundCode();
                }
            }

        }
    };

    /**
     * Sends the reservation list query. It runs at start and after every success reply, and its
     * reply comes back as function 513.
     */
    private void loadReserveList() {
        showLoadingDialog();
        CashReservedQuery param = new CashReservedQuery();
        requestId = TradeRequestSender.sendBizRequestAsync(param, reserveWithdrawHandler, false);
    }

    /**
     * Sends the registered cash product query. Its response, function id 7470, sets reserveId.
     */
    private void onClose() {
        showLoadingDialog();
        CashProductRegQuery param = new CashProductRegQuery();
        TradeRequestSender.sendBizRequestAsync(param, reserveWithdrawHandler, false);
    }

    /**
     * Asks for the selectable dates for the current reserveId. It runs each time the add dialog
     * opens, and the reply (28413) fills that dialog's spinner.
     */
    private void loadNextPage() {
        showLoadingDialog();
        CashReservedDateQuery param = new CashReservedDateQuery();
        param.setStockCode(reserveId);
        requestId = TradeRequestSender.sendBizRequestAsync(param, reserveWithdrawHandler, false);
    }

    /**
     * cancel reserve
     */
    class CancelClickListener implements android.view.View.OnClickListener {

        /**
         * Dash-stripped date of the row this listener was created for.
         */
        String date;
        // reserveId as set for the row that creates this listener.
        String stockCode = reserveId;

        public CancelClickListener(String date) {
            this.date = date;
        }

        private void showCancelDialog() {
            new AlertDialog.Builder(ReserveWithdrawActivity.this).setTitle("预约取消").setMessage("是否取消此预约?")
                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

                        private void cancelReserve() {

                            showLoadingDialog();

                            CashReservedCancelPacket param = new CashReservedCancelPacket();
                            // Sends the stock code of the row that created this listener.
                            param.setStockCode(stockCode);
                            // The cancel packet takes the date through the generic setParam under
                            // "valid_date" and not a typed setter.
                            param.setParam("valid_date", date);

                            requestId = TradeRequestSender.sendBizRequestAsync(param, reserveWithdrawHandler, false);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelReserve();
                        }
                    }).setNegativeButton(R.string.cancel_btn_text, null).create().show();
        }

        @Override
        public void onClick(View v) {
            showCancelDialog();
        }
    }

    /**
     * change reserve
     */

    class ChangeClickListener implements android.view.View.OnClickListener {

        String date;
        // reserveId as set for the row that creates this listener.
        String stockCode = reserveId;

        public ChangeClickListener(String date) {
            this.date = date;
        }

        private void showChangeDialog() {
            View viewReserve = LayoutInflater.from(ReserveWithdrawActivity.this).inflate(R.layout.dialog_reserve_withdraw_change_view, null);
            // Overwrites the shared field so changeReserve can read the date back from the view
            // that is showing.
            dayTextView = (TextView) viewReserve.findViewById(R.id.tv_reserve_withdraw_change_day);
            dayTextView.setText(date);

            final EditText editText = (EditText) viewReserve.findViewById(R.id.et_reserve_withdraw_change_money_amount);
            new AlertDialog.Builder(ReserveWithdrawActivity.this).setTitle("预约变更").setView(viewReserve)
                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

                        private void changeReserve() {
                            showLoadingDialog();
                            // The date sent is the row's dash-stripped date, shown in this
                            // dialog's text view.
                            String dateTv = (String) dayTextView.getText();
                            // The amount is sent as typed. This code does no parsing or range
                            // check.
                            String amount = editText.getText().toString();

                            CashReservedEditPacket param = new CashReservedEditPacket();
                            param.setStockCode(stockCode);
                            param.setValidDate(dateTv);
                            param.setReserveBalance(amount);
                            requestId = TradeRequestSender.sendBizRequestAsync(param, reserveWithdrawHandler, false);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeReserve();
                        }
                    }).setNegativeButton(R.string.cancel_btn_text, null).create().show();
        }

        @Override
        public void onClick(View v) {
            showChangeDialog();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The list and product queries are sent together at start. Their replies can come in
        // either order, and both write reserveId.
        setContentView(R.layout.trade_cash_reserve_withdraw);

        Button btn_reservew_withdraw = (Button) this.findViewById(R.id.btn_reservew_withdraw);
        listView = (ListView) findViewById(R.id.listView1);
        // init data
        this.loadReserveList();
        this.onClose();

        btn_reservew_withdraw.setOnClickListener(new View.OnClickListener() {
            protected void showReserveDialog() {
                // The date query goes out before the spinner exists. Its reply sets the adapter on
                // the daySpinner assigned just below.
                loadNextPage();
                LayoutInflater factory = LayoutInflater.from(ReserveWithdrawActivity.this);
                View viewReserve = factory.inflate(R.layout.dialog_reserve_withdraw_view, null);
                // sp_reserve_withdraw_day
                daySpinner = (Spinner) viewReserve.findViewById(R.id.sp_reserve_withdraw_day);
                final EditText editText = (EditText) viewReserve.findViewById(R.id.et_reserve_withdraw_money_amount);
                new AlertDialog.Builder(ReserveWithdrawActivity.this).setTitle("预约取款").setView(viewReserve)
                        .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

                            private void submitReserve() {
                                // Until the spinner has items, getSelectedItem returns null, and
                                // then nothing is sent.
                                String date = (String) daySpinner.getSelectedItem();
                                if (date == null) {
                                    StringUtils2.showToast("请选择预约日期");
                                    return;
                                }
                                showLoadingDialog();
                                String amount = editText.getText().toString();
                                CashReservedRegPacket param = new CashReservedRegPacket();
                                param.setValidDate(date);
                                param.setReserveBalance(amount);
                                // Uses reserveId as it stands at confirm time, which may be the
                                // value left by the last row rendered.
                                param.setStockCode(reserveId);

                                requestId = TradeRequestSender.sendBizRequestAsync(param, reserveWithdrawHandler, false);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitReserve();
                            }
                        }).setNegativeButton(R.string.cancel_btn_text, null).create().show();
            }

            @Override
            public void onClick(View v) {
                showReserveDialog();
            }
        });
    }

    /**
     * Maps each list position to a row of one CashReservedQuery reply by moving that reply's index
     * before reading fields.
     */
    class ReserveListAdapter extends BaseAdapter {
        CashReservedQuery response;

        public ReserveListAdapter(CashReservedQuery data) {
            response = data;
        }

        public int getCount() {
            return response.getRowCount();
        }

        public Object getItem(int arg0) {
            // No item objects are exposed. Each row's data is read straight from the response in
            // getView.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup arg2) {
            View convertView = null;

            // Recycled views are reused and only inflated when none is passed in.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(ReserveWithdrawActivity.this);
                convertView = inflater.inflate(R.layout.reserve_withdraw_item_view, null);
            } else {
                convertView = view;
            }

            // ASSOCIATIONS
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            Button btnChange = (Button) convertView.findViewById(R.id.btn_change);
            Button btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);

            // The index must be set before the getters run, or they return another row's values.
            response.setIndex(position);
            String balance = response.getReserveBalance();
            String expiringDate = response.getValidDate();
            // The listeners created below copy reserveId in their field initializers. Writing it
            // here gives each row's buttons that row's stock code.
            reserveId = response.getStockCode();

            String date = "";
            // Removes every dash from the date, so a yyyy-MM-dd value becomes yyyyMMdd. A value
            // with no dash stays the same.
            String[] arrayDate = expiringDate.split("-");
            for (int j = 0; j < arrayDate.length; j++) {
                date += arrayDate[j];
            }
            // INITIALIZATIONS
            tv_date.setText(date);
            tv_balance.setText(balance);
            // New listeners are made on every getView call, even for reused views, so each button
            // holds the current row's date and code.
            btnChange.setOnClickListener(new ChangeClickListener(date));
            btnCancel.setOnClickListener(new CancelClickListener(date));

            return convertView;
        }

    }
}
