/*
 * Opens a new pledge financing for a chosen stock with funder "2". loadNextPage requests the
 * product detail. handleQueryResponse shows its rate, keeps the term days and calls onConfirm. The
 * first onConfirm sends a margin query without an amount, and its answer fills the limit and ratio
 * views. Later edits to the amount send further queries, whose answers fill the pledge quantity
 * and entrustNo. onSubmit validates the amount and quantity, asks for confirmation and sends the
 * request with entrustNo as date back and today's date. firstConfirm and firstLoad together mark
 * whether the next query or answer is the first one.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.business.trade.pledge.MarginRatioQuery;
import com.wellebex.armo.sdk.common.business.trade.pledge.SrpKindRequest;
import com.wellebex.armo.sdk.common.srp.SrpKindDetailResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class RZDXStockInitActivity extends RongziDaxinTradeActivity {

    /**
     * True until the first margin answer has filled the limit views; onRequestError reads it.
     */
    boolean firstLoad = true;
    /**
     * True until onConfirm has sent the query without an amount; after that, queries carry the
     * typed amount.
     */
    boolean firstConfirm = true;
    /**
     * Term days taken from the product detail, sent with every margin query.
     */
    String srpKindDays = "";
    /**
     * Date back from the latest amount-based margin answer, sent with the submit request.
     */
    String entrustNo = "";

    /**
     * Builds the dialog text from the usage label, the stock, the typed loan amount and the
     * computed pledge quantity; it needs stockInfo to be set.
     */
    @Override
    protected String getAccountType2() {
        String message = "资金用途:" + priceItems.get(entrustSpinner.getSelectedItemPosition());
        message = message + "\n股票代码:" + stockInfo.getCode().toString();
        message = message + "\n股票名称:" + nameView.getText().toString();
        message = message + "\n借款金额:" + priceEdit.getText().toString();
        message = message + "\n质押数量:" + balanceView.getText().toString();
        return message;
    }

    @Override
    protected void clearInputs() {
        // Resets both flags, so the next query and answer are treated as first ones again.
        super.clearInputs();
        stockInfo = null;
        firstConfirm = true;
        firstLoad = true;
        codeEdit.requestFocus();
        priceEdit.setText("");
        balanceView.setText("");
        profitView.setText("");
        totalView.setText("");
        valueView.setText("");
        maxQtyView.setText("");
    }

    @Override
    protected void onSubmit() {
        if (checkInputValid()) {
            new AlertDialog.Builder(RZDXStockInitActivity.this).setTitle("交易确认").setMessage(getAccountType2())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            entrustFuncId = 7797;

                            SrpKindRequest srpKindRequest = new SrpKindRequest();
                            srpKindRequest.setStockCode(stockInfo.getCode());
                            srpKindRequest.setExchangeType(lastStockCode);
                            // The funder number is fixed at "2" here, as it is in the queries.
                            srpKindRequest.setFunderNo("2");
                            srpKindRequest.setEntrustAmount(balanceView.getText().toString());
                            srpKindRequest.setEntrustBalance(priceEdit.getText().toString());
                            srpKindRequest.setDateBack(entrustNo);
                            // The request carries today's date as its entrust date.
                            srpKindRequest.setString("entrust_date", StringUtils2.getCurrentDate());
                            srpKindRequest.setSrpKind("1");

                            TradeRequestSender.sendBizRequest(srpKindRequest, netCallback);

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
        }
    }

    @Override
    protected boolean checkInputValid() {
        if (super.checkInputValid()) {
            if (priceEdit.getText().toString().length() <= 0) {
                StringUtils2.showToast("输入金额不能为空");
            } else {
                if (StringUtils2.isNumeric(priceEdit.getText().toString())) {
                    // The amount must be numeric and its 0-decimal form must end in "00": for
                    // example 1500 passes, while 1550 and 0 fail.
                    if (!StringUtils2.formatDecimal(0, priceEdit.getText().toString()).endsWith("00")) {
                        StringUtils2.showToast("最小变动单位为100元");
                        return false;
                    }
                } else {
                    StringUtils2.showToast("最小变动单位为100元");
                    return false;
                }
                // The pledge quantity is filled only by a margin answer, so it is empty until such
                // an answer arrives after an amount is typed.
                if (balanceView.getText().toString().length() == 0) {
                    StringUtils2.showToast("质押数量不能为空");
                } else if (balanceView.getText().toString().equals("0")) {
                    StringUtils2.showToast("质押数量不正确");
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPageResumed() {
        // The position function id is set before the position request is sent.
        positionFuncId = 403;
        TradeRequestSender.sendStockPositionRequest(netCallback, "", false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.setContentView(R.layout.trade_stock_init_activity);
        super.initContent(savedInstanceState);
    }

    /**
     * Reads the response data as margin ratio rows.
     */
    @Override
    protected void onRequestError(final ResponseMessage errorMessage) {
        MarginRatioQuery marginRatioQuery = new MarginRatioQuery(errorMessage.getData());
        marginRatioQuery.beforeFirst();
        while (marginRatioQuery.nextRow()) {
            // The first answer carries limits and rates, later ones the pledge amount.
            if (firstLoad) {
                if (maxQtyView != null)
                    maxQtyView.setText(StringUtils2.formatDecimal(0, marginRatioQuery.getEnableAmount()));

                if (profitView != null)
                    profitView.setText(marginRatioQuery.getEntrustBalance());

                if (valueView != null) {
                    Double value = Double.parseDouble(marginRatioQuery.getMarginRatio());
                    valueView.setText(StringUtils2.formatDouble(value));
                }
                // The flag is cleared inside the loop, so even within the first answer only its
                // first row fills the limit views and any later row goes to the other branch.
                firstLoad = false;
            } else {
                if (balanceView != null)
                    balanceView.setText(StringUtils2.formatDecimal(0, marginRatioQuery.getString("entrust_amount")));
                // Kept for onSubmit, which sends it as date back.
                entrustNo = marginRatioQuery.getDateBack();
            }
        }

    }

    @Override
    protected void handleQueryResponse(ResponseMessage queryMessage) {
        SrpKindDetailResponse srpKindDetailResponse = new SrpKindDetailResponse(queryMessage.getData());
        srpKindDetailResponse.beforeFirst();
        while (srpKindDetailResponse.nextRow()) {
            Double value = Double.parseDouble(srpKindDetailResponse.getSrpInterestRatio());
            totalView.setText(StringUtils2.formatDouble(value));
            srpKindDays = srpKindDetailResponse.getSrpKindDays();
        }
        onConfirm();
    }

    @Override
    protected void onClose() {
        // After the base setup, fills the usage spinner, binds the amount and result views, and
        // wires the amount watcher.
        super.onClose();
        entrustSpinner = (Spinner) findViewById(R.id.zijin_use_sp);
        priceItems.add("新股申购");
        priceItems.add("用途不限");
        fillSpinner(priceItems, entrustSpinner);
        // The default usage is position 1, the second label.
        entrustSpinner.setSelection(1);

        priceEdit = (EditText) findViewById(R.id.price_et);
        arrowImage = (ImageView) findViewById(R.id.price_sub);
        secondArrowImage = (ImageView) findViewById(R.id.price_add);
        arrowImage.setOnClickListener(priceClickListener);
        secondArrowImage.setOnClickListener(priceClickListener);

        balanceView = (TextView) findViewById(R.id.zhiya_number);

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the old pledge quantity at once, so a stale value cannot be
                // submitted before the new answer arrives.
                balanceView.setText("");
                String currentText = priceEdit.getEditableText().toString();
                // Queries only for a non-empty numeric amount with a stock chosen.
                if (currentText.toString().length() > 0
                        && StringUtils2.isNumeric(currentText.toString()) && stockInfo != null) {
                    onConfirm();
                }
            }
        });

        // 绑定到相应的键盘上。
        secondarySoftKeyBoard.bindEditText(priceEdit);

        maxQtyView = (TextView) findViewById(R.id.max_zhiya_number);
        profitView = (TextView) findViewById(R.id.able_jiekuan);
        totalView = (TextView) findViewById(R.id.rongzi_rate);
        valueView = (TextView) findViewById(R.id.lvyue_rate);
    }

    @Override
    protected void loadNextPage() {
        // Resets both flags and the views, then requests the product detail; handleQueryResponse
        // continues the sequence.
        firstConfirm = true;
        firstLoad = true;
        priceEdit.setText("");
        priceEdit.requestFocus();
        balanceView.setText("");
        maxQtyView.setText("");
        profitView.setText("");
        SrpKindDetailResponse srpKindDetailResponse = new SrpKindDetailResponse();
        srpKindDetailResponse.setExchangeType(lastStockCode);
        srpKindDetailResponse.setSrpKind("1");
        srpKindDetailResponse.setFunderNo("2");
        TradeRequestSender.sendBizRequest(srpKindDetailResponse, netCallback);
    }

    @Override
    protected void onConfirm() {
        // Needs stockInfo to be set. The contract id is sent empty because this creates a new
        // contract.
        MarginRatioQuery marginRatioQuery = new MarginRatioQuery();
        marginRatioQuery.setExchangeType(lastStockCode);
        marginRatioQuery.setStockCode(stockInfo.getCode());
        marginRatioQuery.setFunderNo("2");
        marginRatioQuery.setString("action_in", "1");
        marginRatioQuery.setString("srp_kind_days", srpKindDays);
        marginRatioQuery.setJoinContractId("");
        // The first query leaves the amount out and sends the term days as date back. Later
        // queries carry the amount and are sent only when it is non-empty.
        if (!firstConfirm) {
            marginRatioQuery.setEntrustBalance(priceEdit.getText().toString());
        }
        if (firstConfirm) {
            firstConfirm = false;
            marginRatioQuery.setDateBack(srpKindDays);
            TradeRequestSender.sendBizRequestAsync(marginRatioQuery, netCallback, false);
        } else if (priceEdit.getText().length() > 0) {
            TradeRequestSender.sendBizRequestAsync(marginRatioQuery, netCallback, false);
        }

    }
}
