/*
 * Futures order-cancel screen. loadData queries orders, and the function-1504 reply is filtered
 * down to orders still in a cancellable state before being shown. Tapping a row's header control
 * selects that row and asks for confirmation; confirming sends a cancel for its entrust number.
 * The function-1005 reply removes the row locally and reports success. Closing that report sets
 * refresh flags that onResume, here and in FuturesWeiTuoActivity, use to reload.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.account.trade.EntrustCancelRequest;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class FuturesChaCheWeiTuo extends AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

    private View.OnClickListener operateListener;

    /**
     * Index of the row chosen through the header control, read again when the cancel reply removes
     * that row.
     */
    private int selectedRow;

    private TextView operateText;
    private QueryResponse responseData;
    /**
     * Static, so it is shared by every instance. The success dialog sets it, and onResume reloads
     * once and clears it.
     */
    public static boolean needRefresh = false;

    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE. The negative button uses this same
                // listener but matches no case, so it only closes the dialog. entrust_no is read
                // from the row that the header click selected.
                switch (which) {
                    case -1:
                        String entrustNo = responseData.getString("entrust_no");
                        if (entrustNo != null && entrustNo.trim().length() > 0) {
                            showLoadingDialog();
                            EntrustCancelRequest request = new EntrustCancelRequest();
                            request.setEntrustNo(entrustNo);
                            TradeRequestSender.sendTrade(request, resultCallback, false);
                        } else {
                            showMessage("委托编号为空！");
                        }
                }
            }
        };
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        // Created once and reused for every row. The row index travels in the clicked view's tag.
        if (operateListener == null) {
            operateListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRow = (Integer) v.getTag();
                    responseData.selectRow(selectedRow);
                    AlertDialog.Builder alert = new AlertDialog.Builder(FuturesChaCheWeiTuo.this);
                    alert.setTitle("提示");
                    alert.setMessage("是否撤单");
                    alert.setPositiveButton("确定", getPositiveClickListener());
                    alert.setNegativeButton("取消", getPositiveClickListener());
                    alert.show();
                }
            };
        }
        return operateListener;
    }

    @Override
    public String getExtraTitle() {
        return "撤单";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_withdraw_activity);
        // Set before super.initContent so it is already in place when the base setup runs.
        subTitle = "2-8-4";
        super.initContent(savedInstanceState);
        operateText = (TextView) findViewById(R.id.operate);
    }

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        TradeRequestSender.queryNoDefault(resultCallback);
        return true;
    }

    @Override
    protected void handleResultMessage(Message msg) {
        dismissLoadingDialog();
        ResponseMessage message = (ResponseMessage) msg.obj;
        if (!"0".equals(message.getErrorNo())) {
            dismissLoadingDialog();
            StringUtils2.showToast(message.getErrorInfo());
        } else {
            int functionId = message.getFunctionId();
            byte[] responseData = message.getData();
            // A reply with no data ends handling here.
            if (responseData == null) return;
            dismissLoadingDialog();
            switch (functionId) {
                case 1504:    // 查询
                    this.responseData = new QueryResponse(responseData);
                    if (this.responseData == null || this.responseData.getRecordData() == null)
                        return;
                    String status;
                    int length = this.responseData.getRecordCount();
                    // Walks backwards because removeRow shifts the rows after it. For example,
                    // with rows 0 to 2, removing row 2 and then row 1 leaves row 0 where the loop
                    // still expects it.
                    for (int i = (length - 1); i >= 0; i--) {
                        this.responseData.selectRow(i);
                        status = this.responseData.getString("status_name");
                        // status_name is preferred, with entrust_status as the fallback. If both
                        // are blank the message is shown and nothing is displayed, even for rows
                        // already checked.
                        if (status == null || status.trim().length() <= 0) {
                            status = this.responseData.getString("entrust_status");
                        }
                        if (status == null || status.trim().length() <= 0) {
                            showMessage("委托状态返回错误!");
                            return;
                        } else {
                            // 只保留可撤的委托
                            if (!status.equals("未报") && !status.equals("已报") && !status.equals("部成")) {
                                this.responseData.removeRow(i);
                            }
                        }
                    }
                    this.operateText.setText("操作");
                    showResult(this.responseData);
                    break;
                case 1005: // 撤单
                    EntrustCancelRequest notify = new EntrustCancelRequest(responseData);
                    if (notify == null || notify.getRecordData() == null) return;
                    // The cancelled row is removed locally rather than by querying again.
                    this.responseData.removeRow(selectedRow);
                    showResult(this.responseData);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(android.R.drawable.ic_menu_agenda);
                    builder.setMessage("撤单成功！");
                    builder.setTitle("撤单结果");
                    builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Also flags the order list screen, so both reload when they resume.
                            needRefresh = true;
                            FuturesWeiTuoActivity.needRefresh = true;
                        }
                    });
                    builder.show();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadData();
            needRefresh = false;
        }
    }
}
