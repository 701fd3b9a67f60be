/*
 * Handles the repayment entrust screen, reusing the parent's batch counters and reply text on
 * different requests. Clicking the view opens RepurchaseReturnAddActivity through the parent
 * activity. Returning with a total sends one 28541 request per contract amount, and the replies
 * add into principal, interest and penalty totals. submitTrade sends one ContractRemarkRequest per
 * positive amount and counts 28538 replies the same way the parent counts 7789. A money query
 * (405) fills the available balance on start, on each resume and after a finished batch. Map keys
 * are adapter positions, translated through RepurchaseReturnAddActivity.editAdapter, so that
 * adapter must exist before any submit or quote.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.ContractRemarkRequest;
import com.wellebex.armo.sdk.common.srp.OccurBalanceRecord;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseNormalEntrustView;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseReturnEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 逆回购归还信息输入界面 用户可输入归还金额 并发委托交易请求,并生成结果信息提示 委托成功后提示用户重新填入金额
 */
public class RepurchaseReturnEntrustPage extends RepurchaseNormalEntrustPage {

    /**
     * 本金合计
     */
    private float principalTotal;

    /**
     * 利息合计
     */
    private float interestTotal;

    /**
     * 补偿金合计
     */
    private float subsidyTotal;

    /**
     * No super call, so no intent index is read and srpKind keeps its default. Requests from this
     * page take the kind from each contract record instead.
     */
    @Override
    protected void onLayoutReady() {

    }

    @Override
    protected BaseEntrustItem createEntrustMain() {
        entrustMain = (LinearLayout) findViewById(R.id.entrust_main);
        // Unlike the parent, no product data is loaded into the view.
        entrustView = new RepurchaseReturnEntrustView(this);

        entrustView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RepurchaseReturnEntrustPage.this, RepurchaseReturnAddActivity.class);
                // Started through the parent activity with request code 300 and carries no product
                // extras.
                getParent().startActivityForResult(intent, 300);
            }
        });
        return entrustView;
    }

    @Override
    protected ArmoPacket createListQuery() {
        return null;
    }

    @Override
    protected void onDataResponse(ResponseMessage message) {
        switch (message.getFunctionId()) {
            // Repayment success, counted like the parent's entrust replies. After the last reply
            // the money query is sent again so that the available balance is refreshed.
            case 28538:
                // 成功一笔委托
                pendingRequests--;
                resultMessage += requestNames.get(message.getRequestId()) + ":" + "委托成功" + '\n';
                if (pendingRequests <= 0) {
                    dismissLoadingDialog();
                    StringUtils2.showAlert(this, resultMessage);
                    requestNames = null;

                    TradeRequestSender.sendMoneyRequest(0, tradeResponseHandler);
                }
                inputAmounts = new HashMap<Integer, String>();
                getEntrustView().reset();
                if (entrustView instanceof RepurchaseNormalEntrustView) {
                    entrustView.setData(dataIndex);
                }
                break;
            // Money reply: the first row's "fetch_balance" is shown as the available amount, and
            // the loading dialog is closed.
            case 405:
                dismissLoadingDialog();
                QueryResponse resultSet = new QueryResponse(message.getData());
                resultSet.setIndex(0);
                ((RepurchaseReturnEntrustView) entrustView).setKeyong(resultSet.getString("fetch_balance"));
                break;
            // Per-contract amount reply: its balance, interest and penalty add into the totals.
            // For example, two replies of 100/1.2/0 and 50/0.6/0.3 show 150, 1.8 and 0.3.
            case 28541:
                // 补偿金查询
                pendingFeeCount--;
                OccurBalanceRecord sr = new OccurBalanceRecord(message.getData());
                principalTotal += Double.parseDouble(sr.getBalance());
                interestTotal += Double.parseDouble(sr.getInterest());
                subsidyTotal += Double.parseDouble(sr.getPenaltyBalance());
                if (pendingFeeCount <= 0) {
                    dismissLoadingDialog();
                    ((RepurchaseReturnEntrustView) entrustView).setBenjin(String.valueOf(principalTotal));
                    ((RepurchaseReturnEntrustView) entrustView).setLixi(String.valueOf(interestTotal));
                    ((RepurchaseReturnEntrustView) entrustView).setBuchangjin(String.valueOf(subsidyTotal));
                }
                break;
            // Other function ids, including the parent's 7789 and 7790, go to the parent handler.
            default:
                super.onDataResponse(message);
        }

    }

    @Override
    protected void submitTrade() {
        if (inputAmounts == null || entrustView.getTotal() <= 0) {
            updateTitleState("请输入金额");
        } else {
            pendingRequests = 0;
            requestNames = new HashMap<Integer, String>();
            resultMessage = "";
            Iterator<Map.Entry<Integer, String>> it = inputAmounts.entrySet().iterator();
            showLoadingDialog();
            while (it.hasNext()) { // 循环发多笔委托
                Map.Entry<Integer, String> entry = it.next();
                int index = entry.getKey();
                String value = entry.getValue();
                if (StringUtils2.isEmpty(value)) // 空串不提交
                    continue;
                if (Double.parseDouble(value) <= 0)
                    continue;
                // The map key is an adapter row position, and getRealPosition converts it to the
                // record index used by recordSet.
                recordSet.setIndex(RepurchaseReturnAddActivity.editAdapter.getRealPosition(index));
                ContractRemarkRequest request = new ContractRemarkRequest();
                request.setExchangeType(recordSet.getString("exchange_type"));
                request.setStockCode(recordSet.getString("stock_code"));
                request.setEntrustBalance(value);
                // The product kind and contract id come from the selected contract record rather
                // than from the srpKind field.
                request.setSrpKind(recordSet.getString("srp_kind"));
                request.setContractId(recordSet.getString("contract_id"));
                request.setRemark("");
                request.setSrpApplyType("");
                int requestNo = TradeRequestSender.sendBizRequest(request, tradeResponseHandler);
                requestNames.put(requestNo, recordSet.getString("stock_name"));
                pendingRequests++;
            }
        }
    }

    @Override
    protected String getConfirmMessage() {
        if (inputAmounts == null || entrustView.getTotal() <= 0) {
            return "";
        } else {
            DecimalFormat format = new DecimalFormat("0.00");
            // The confirmation lists only the repayment total and one line per contract with a
            // positive amount.
            String confirmMessage = "还款合计:" + format.format(entrustView.getTotal()) + "\n";
            Iterator<Map.Entry<Integer, String>> it = inputAmounts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, String> entry = it.next();
                int index = entry.getKey();
                String value = entry.getValue();
                // The cursor is positioned before the skip checks, in the same way as in the
                // parent's confirmation.
                recordSet.setIndex(RepurchaseReturnAddActivity.editAdapter.getRealPosition(index));
                if (StringUtils2.isEmpty(value)) // 空串不提交
                    continue;
                if (Double.parseDouble(value) <= 0)
                    continue;
                confirmMessage += recordSet.getString("stock_name") + "   归还金额:" + value + "\n";
            }
            confirmMessage += "确认委托？";
            return confirmMessage;
        }
    }

    @Override
    public CharSequence getTitleText() {
        return "归还";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // After base setup, the dialog opens and the money query is sent. The 405 reply closes the
        // dialog.
        super.initContent(savedInstanceState);
        showLoadingDialog();
        TradeRequestSender.sendMoneyRequest(0, tradeResponseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three amount fields are cleared before the new figures are requested.
        if (300 == requestCode && resultCode == 0) {
            ((RepurchaseReturnEntrustView) entrustView).setBenjin("");
            ((RepurchaseReturnEntrustView) entrustView).setLixi("");
            ((RepurchaseReturnEntrustView) entrustView).setBuchangjin("");
            if (data != null)
                entrustView.setTotal(data.getStringExtra("total"));
            if (data == null || entrustView.getTotal() <= 0) {
                entrustView.setTotal("");
            } else {
                pendingFeeCount = 0;
                principalTotal = 0f;
                interestTotal = 0f;
                subsidyTotal = 0f;
                Iterator<Map.Entry<Integer, String>> it = inputAmounts.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, String> entry = it.next();

                    int index = entry.getKey();
                    String value = entry.getValue();
                    if (StringUtils2.isEmpty(value)) // 空串不提交
                        continue;
                    if (Double.parseDouble(value) <= 0)
                        continue;
                    showLoadingDialog();

                    // Each request carries only the typed amount and the contract id of the row
                    // that amount belongs to.
                    recordSet.setIndex(RepurchaseReturnAddActivity.editAdapter.getRealPosition(index));
                    OccurBalanceRecord request = new OccurBalanceRecord();
                    request.setOccurBalance(value);
                    request.setField("contract_id", recordSet.getString("contract_id"));
                    TradeRequestSender.sendBizRequest(request, tradeResponseHandler);
                    pendingFeeCount++;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Every resume clears the three amount fields, the total and the shared amounts, then
        // shows the dialog and asks for the money balance again.
        super.onResume();

        ((RepurchaseReturnEntrustView) entrustView).setBenjin("");
        ((RepurchaseReturnEntrustView) entrustView).setLixi("");
        ((RepurchaseReturnEntrustView) entrustView).setBuchangjin("");
        entrustView.setTotal("");
        inputAmounts = new HashMap<Integer, String>();
        showLoadingDialog();
        TradeRequestSender.sendMoneyRequest(0, tradeResponseHandler);
    }
}
