/*
 * Lists cancellable orders for exchange type "G" and lets the user cancel one. loadData sends a
 * FundQueryRequest with query kind "1" under request id 7768. Clicking a row header moves
 * resultSet to that row and asks for confirmation, showing its entrust_no. Confirming sends an
 * EntrustCancelRequest after setting currentRequestId to 7765, and handleResponse routes on that
 * id. A cancel reply is shown as a message and the list reloads; any other reply goes to the
 * parent's list handling.
 */
package com.wellebex.winner.application.hsactivity.trade.hugangtong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request2.EntrustCancelRequest;
import com.wellebex.armo.sdk.common.trade.request2.FundQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class HKWithdrawActivity extends
        AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

    private View.OnClickListener withdrawClickListener;

    private int selectedPosition;

    @Override
    protected boolean loadData() {
        // No held-result check here: every call sends a fresh query, which lets the reload after a
        // cancel reply refresh the list.
        showProgressDialog();
        currentRequestId = 7768;
        FundQueryRequest request = new FundQueryRequest();
        request.setQueryKind("1");
        request.setExchangeType("G");
        TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);

        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        emptyMessage = "当前您没有可撤单！";
        setContentView(R.layout.trade_withdraw_activity);
        super.initContent(savedInstanceState);

        subTitle = "1-21-4-5";
        useTradeButtons = true;

    }

    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    // 请求委托号
                    String en = resultSet.getString("entrust_no");
                    if (en != null && en.trim().length() > 0) {
                        // Setting 7765 before sending lets handleResponse recognise the cancel
                        // reply, since both kinds of reply arrive through resultCallback.
                        currentRequestId = 7765;
                        EntrustCancelRequest r = new EntrustCancelRequest();
                        r.setExchangeType("G");
                        r.setEntrustNo(en);
                        TradeRequestSender.sendBizRequest(r, resultCallback);
                    } else {
                        showMessage("数据错误！缺少委托号");
                    }
                }
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getNegativeClickListener() {
        // The cancel button does nothing beyond the dialog's default dismissal.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRawData(byte[] data, int groupId) {
        // Raw replies take the same path as handleResponse, including the 7765 check.
        handleResponse(data, groupId);
    }

    @Override
    protected void handleResponse(byte[] data, int groupId) {
        if (currentRequestId == 7765) {
            EntrustCancelRequest request = new EntrustCancelRequest(data);
            // An empty or "0" error number counts as success; otherwise the server's error text is
            // shown.
            if ("".equals(request.getErrorNo()) || "0".equals(request.getErrorNo())) {
                showMessage("撤单委托提交成功！");
            } else {
                showMessage(request.getErrorInfo());
            }

            // Reloading after either outcome also sets currentRequestId back to 7768, so later
            // replies go to the parent handler.
            loadData();
        } else {
            super.handleResponse(data, groupId);
        }
    }

    @Override
    public String getExtraTitle() {
        return "撤单";
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        // Created once and reused for every row header; the row index comes from each clicked
        // view's tag, which must hold an Integer.
        if (withdrawClickListener == null) {
            withdrawClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = (Integer) v.getTag();
                    resultSet.setIndex(selectedPosition);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            HKWithdrawActivity.this);

                    builder.setTitle("提示");
                    String en = resultSet.getString("entrust_no");
                    if (en != null && en.trim().length() > 0) {
                        builder.setMessage("是否撤单? 委托号：" + en);
                    } else {
                        builder.setMessage("是否撤单?");
                    }

                    builder.setPositiveButton("确定", getPositiveClickListener());
                    builder.setNegativeButton("取消", getNegativeClickListener());
                    builder.show();

                }
            };
        }
        return withdrawClickListener;
    }
}
