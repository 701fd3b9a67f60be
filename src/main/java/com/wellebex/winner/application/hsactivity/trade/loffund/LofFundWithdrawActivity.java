/*
 * Lists entrusts returned by a query and lets the user cancel one. loadData sends the query. In
 * handleResponse, a 28903 reply replaces resultSet and is shown, while a 13004 or 28902 reply is
 * read as a withdraw result, reported, and followed by a fresh query. Tapping a row's header
 * button moves resultSet to that row and opens a confirm dialog. The positive listener then reads
 * entrust_no and exchange_type from that same row, so resultSet's index must still point at the
 * chosen row when the user confirms.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFTodayEntrustQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFEntrustWithdrawPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * lof基金-撤单
 */
public class LofFundWithdrawActivity extends AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

    private int withdrawLimit;
    private View.OnClickListener withdrawClickListener; // 撤销button的监听器
    /**
     * Set from the tapped view's tag and passed to resultSet.setIndex.
     */
    private int selectedPosition; // 当前选择的position

    @Override
    public android.content.DialogInterface.OnClickListener getPositiveClickListener() {
        // A new listener is made on each call; it reads resultSet when clicked, not when created.
        return new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 确认撤单
                if (which == DialogInterface.BUTTON1) {
                    // 检测数据是否存在；
                    String entrust_no = resultSet.getString("entrust_no");
                    // A missing or blank entrust number stops the request and shows a message
                    // instead; the exchange type comes from the same row as the number.
                    if ((entrust_no != null) && (entrust_no.trim().length() > 0)) {
                        showLoadingDialog();
                        SZLOFEntrustWithdrawPacket request = new SZLOFEntrustWithdrawPacket();
                        request.setExchangeType(resultSet.getString("exchange_type"));
                        request.setEntrustNo(entrust_no);
                        TradeRequestSender.sendCancelRequest(request, resultCallback);
                    } else {
                        showMessage("数据错误！缺少委托号");
                    }
                }
            }
        };
    }

    @Override
    public android.content.DialogInterface.OnClickListener getNegativeClickListener() {
        // Has an empty body; the dialog's own button handling closes it.
        return new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 取消撤单
            }
        };
    }

    @Override
    public String getExtraTitle() {
        return "撤单";
    }

    /**
     * Shows loading and sends the query asynchronously with action and query type both "1"; the
     * reply arrives through resultCallback, and the method always returns true.
     */
    @Override
    protected boolean loadData() {
        showLoadingDialog();
        SZLOFTodayEntrustQueryPacket request = new SZLOFTodayEntrustQueryPacket();
        request.setActionIn("1");
        request.setQueryType("1");
        TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
        return true;
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        // Built once and cached, so all header buttons share one listener that tells rows apart
        // only by each view's tag.
        if (withdrawClickListener == null) {
            withdrawClickListener = new View.OnClickListener() {

                public void onClick(View v) {
                    // The tag must be an Integer row position. setIndex makes later getString
                    // calls read that row, so tag 3 makes entrust_no row 3's value.
                    selectedPosition = (Integer) v.getTag();
                    resultSet.setIndex(selectedPosition);
                    AlertDialog.Builder builder = new AlertDialog.Builder(LofFundWithdrawActivity.this);
                    builder.setTitle("提示");
                    String entrust_no = resultSet.getString("entrust_no");
                    String msg;
                    // The entrust number is added to the prompt only when it is present and not
                    // blank.
                    if ((entrust_no != null) && (entrust_no.trim().length() > 0)) {
                        msg = "是否撤单? 委托号：" + entrust_no;
                    } else {
                        msg = "是否撤单?";
                    }
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", LofFundWithdrawActivity.this.getPositiveClickListener());
                    builder.setNegativeButton("取消", getPositiveClickListener());
                    builder.show();
                }

            };
        }
        return withdrawClickListener;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // 设置请求的ID
        super.currentRequestId = 28902;
        emptyMessage = "当前您没有可撤单！";
        this.setContentView(R.layout.trade_withdraw_activity);
        // Runs after the request ID, empty message and layout are set; subTitle, withdrawLimit and
        // useTradeButtons are assigned only after it returns.
        super.initContent(savedInstanceState);
        subTitle = "1-21-4-5";
        withdrawLimit = WinnerApplication.getInstance().getTradeManager()
                .getCurrentSession().getClientRight().getSortColumn();
        useTradeButtons = true;
    }

    @Override
    protected void handleResponse(byte[] result, int requestId) {

        switch (requestId) {
            case 13004:
            case 28902:
                // 提交撤单
                SZLOFEntrustWithdrawPacket responseJournalQueryRequest = new SZLOFEntrustWithdrawPacket(result);
                // An error number of "" or "0" counts as success; any other value shows the
                // packet's error info. In either case the list is queried again.
                if (responseJournalQueryRequest.getErrorNo().equals("")
                        || responseJournalQueryRequest.getErrorNo().equals("0"))
                    showMessage("撤单委托提交成功！");
                else
                // 处理撤单出现的其它错误;
                {
                    showMessage(responseJournalQueryRequest.getErrorInfo());
                }
                loadData(); // 重新查询
                break;

            // The new reply replaces resultSet, which changes the data the withdraw listeners
            // read.
            case 28903: {
                // 显示查询结果
                resultSet = new QueryResponse(result);
                showResult(resultSet);
                break;
            }
            // Replies with any other request ID are ignored.
            default:
                break;
        }
    }

    @Override
    protected void onRawData(byte[] data, int function) {
        // Every raw reply is routed here, with its function number used as the request ID.
        handleResponse(data, function);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
