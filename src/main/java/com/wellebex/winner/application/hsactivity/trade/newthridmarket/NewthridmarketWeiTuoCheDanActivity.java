/*
 * Lists orders and cancels one after the user confirms. loadData sends an order query. Clicking a
 * row moves resultSet to that row, stores its index in selectedPos and opens a yes/no dialog. The
 * positive listener reads entrust_no, exchange_type and stock_account from the current row and
 * sends a cancel request. onRawData handles the reply with function id 334, reports the result,
 * drops the row and queries again.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.entrust.BatchCancelRequest;
import com.wellebex.armo.sdk.common.entrust.OrderQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.items.NewThridmarketTradeView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class NewthridmarketWeiTuoCheDanActivity extends
        AbstractSixTradeQueryActivity<NewThridmarketTradeView> {

    private View.OnClickListener cancelClickListener;

    /**
     * Index of the row being cancelled; it stays -1 until a row is clicked, and onRawData uses it
     * to delete that row.
     */
    private int selectedPos = -1;

    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {

        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both dialog buttons are given this listener, so this check limits the cancel
                // request to the positive button.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    BatchCancelRequest radioCancel = new BatchCancelRequest();

                    String entrustNo = resultSet.getInfoByParam("entrust_no");
                    String exchangeType = resultSet.getInfoByParam("exchange_type");
                    String stockAccount = resultSet.getInfoByParam("stock_account");
                    // A row with no order number shows an error and sends nothing.
                    if (TextUtils.isEmpty(entrustNo)) {
                        showMessage("数据错误,缺少委托号!!!");
                    } else {
                        radioCancel.setExchangeType(exchangeType);
                        radioCancel.setEntrustNo(entrustNo);
                        radioCancel.setBatchFlag("0");

                        // An empty stock account returns before the progress dialog is shown, so
                        // no progress is left on screen.
                        if (!TextUtils.isEmpty(stockAccount)) {
                            radioCancel.setStockAccount(stockAccount);
                        } else {
                            showMessage("该股东没有委托记录!");
                            return;
                        }
                        showProgressDialog();
                        TradeRequestSender.sendBizRequestD(radioCancel, resultCallback);
                    }

                }
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getNegativeClickListener() {

        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    @Override
    public String getExtraTitle() {
        return "撤单";
    }

    @Override
    protected boolean loadData() {
        OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
        orderQueryRequest.setActionIn("1");
        orderQueryRequest.setSortDirection("1");
        orderQueryRequest.setMarketFlag("1");
        TradeRequestSender.sendBizRequestAsync(orderQueryRequest, resultCallback, true);
        return true;
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        if (cancelClickListener == null) {
            cancelClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's tag must hold its Integer index. Moving resultSet's cursor is how
                    // the positive listener reads this row's fields.
                    selectedPos = (Integer) v.getTag();
                    resultSet.setIndex(selectedPos);
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewthridmarketWeiTuoCheDanActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否进行撤单？");
                    builder.setPositiveButton("确定", getPositiveClickListener());
                    builder.setNegativeButton("取消", getPositiveClickListener());
                    builder.show();
                }
            };
        }
        return cancelClickListener;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The request id, empty message and layout are set before the parent's initContent runs,
        // and subTitle is set after it.
        currentRequestId = 333;
        emptyMessage = "今天没有可以撤单委托！";
        setContentView(R.layout.trade_newthridmarket_quotequery_activity);
        ((TextView) findViewById(R.id.operate)).setText("操作");
        super.initContent(savedInstanceState);
        subTitle = "1-21-8-9";
    }

    @Override
    protected void onRawData(byte[] rawData, int functionId) {
        switch (functionId) {
            case 334:
                final BatchCancelRequest batchCancel = new BatchCancelRequest(
                        rawData);
                String result = "";
                // A blank order number after trimming gives the plain success text, otherwise the
                // number is appended. getEntrustNo must not return null, because trim is called on
                // it.
                if (StringUtils2.isEmptyText(batchCancel.getEntrustNo().trim())) {
                    result = "撤单委托提交成功！";
                } else {
                    result = "撤单委托提交成功！委托号：" + batchCancel.getEntrustNo();
                }
                showMessage(result);
                // The row is deleted locally, and loadData then reloads the list from the server.
                resultSet.deleteRow(selectedPos);
                loadData();
                break;
        }
    }

}
