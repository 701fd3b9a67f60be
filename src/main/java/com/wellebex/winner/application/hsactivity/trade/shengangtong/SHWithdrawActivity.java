/*
 * Lists cancellable orders for exchange "G" and cancels one after confirmation. loadData sends a
 * FundQueryRequest with id 7768. Tapping a row's header button points resultSet at that row and
 * opens a confirm dialog; confirming sends an EntrustCancelRequest with id 7765. currentRequestId
 * tells handleResponse which reply arrived: a 7765 reply becomes a toast plus a reload, and any
 * other reply goes to the base class.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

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

public class SHWithdrawActivity extends
        AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

    // 选中条目在table中的位置
    private int selectedPosition;
    /**
     * Created on the first call to getHeaderClickListener and reused for every row.
     */
    private View.OnClickListener cancelClickListener;

    /** 设置撤单按钮的点击监听器 **/
    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {
        // The which check is what keeps 取消 from cancelling, since the header dialog gives this
        // same listener to both buttons.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 如果点击了对话框的确定
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    // The header listener has already moved resultSet to the tapped row, so this
                    // reads that row's entrust number.
                    String strEntrustNo = resultSet
                            .getString("entrust_no");
                    // A blank or missing number stops here with a toast, before currentRequestId
                    // is changed.
                    if (strEntrustNo == null || strEntrustNo.trim().length() <= 0) {
                        showToast("数据错误！缺少委托号");
                        return;
                    }
                    // 将当前的请求设置为撤单委托
                    currentRequestId = 7765;

                    // 撤单请求
                    EntrustCancelRequest cancelRequest = new EntrustCancelRequest();
                    cancelRequest.setExchangeType("G");
                    cancelRequest.setEntrustNo(strEntrustNo);
                    // currentRequestId is now 7765, so handleResponse parses the reply as a cancel
                    // result.
                    TradeRequestSender.sendBizRequestD(cancelRequest, resultCallback);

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

    /** 获得附加子标题 **/
    @Override
    public String getExtraTitle() {
        return "撤单";
    }

    /** 开始获取数据并显示 **/
    @Override
    protected boolean loadData() {
        showLoadingDialog();

        // Setting the id back to 7768 sends the query reply to the base handler, including the
        // reload after a cancel.
        currentRequestId = 7768;

        FundQueryRequest request = new FundQueryRequest();
        request.setQueryKind("1");
        request.setExchangeType("G");
        TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
        return true;
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        if (cancelClickListener == null) {
            cancelClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each header view's tag carries its row position, which is used to point
                    // resultSet at that row before reading it.
                    selectedPosition = (Integer) v.getTag();
                    resultSet
                            .setIndex(selectedPosition);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SHWithdrawActivity.this);
                    builder.setTitle("提示");
                    String strEntrustNo = resultSet
                            .getString("entrust_no");
                    String strMessage = "";
                    // The prompt shows the entrust number only when there is one. A blank number
                    // still opens the dialog, and confirming then stops at the toast in the
                    // positive listener.
                    if (strEntrustNo != null && strEntrustNo.trim().length() > 0) {
                        strMessage = "是否撤单? 委托号：" + strEntrustNo;
                    } else {
                        strMessage = "是否撤单?";
                    }
                    builder.setMessage(strMessage);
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
        emptyMessage = "当前您没有可撤单！";
        // 设置内容布局
        setContentView(R.layout.trade_withdraw_activity);
        super.initContent(savedInstanceState);

        // 设置查询编号
        subTitle = "1-21-4-5";

        useTradeButtons = true;
    }

    @Override
    protected void handleResponse(byte[] data, int len) {
        // 如果是撤单
        if (currentRequestId == 7765) {
            // Parsed with the request class itself. After the toast, loadData runs again and
            // resets currentRequestId, so the refreshed list goes to the base handler.
            EntrustCancelRequest response = new EntrustCancelRequest(data);
            // 是否委托成功
            if (("".equals(response.getErrorNo()) || "0".equals(response.getErrorNo()))) {
                // An empty or "0" error number counts as success; for example, "0" shows the
                // success toast and "-1" shows the server's error info.
                showToast("撤单委托提交成功！");
            } else {
                showToast(response.getErrorInfo());
            }
            // 重新加载数据
            loadData();
        } else {
            super.handleResponse(data, len);
        }
    }

    @Override
    protected void onRawData(byte[] data, int len) {
        // Raw reply bytes go through this class's handleResponse, so the 7765 check applies to
        // them.
        this.handleResponse(data, len);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
