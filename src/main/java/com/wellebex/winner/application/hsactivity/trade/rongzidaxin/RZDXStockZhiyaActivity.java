/*
 * Runs the pledge-financing order form: the user enters a stock, a funds purpose, a period and a
 * loan amount, and the screen asks for the pledge limits and quantity before it sends the order.
 * loadNextPage asks for the period kinds, and handleQueryResponse lists them in sideSpinner. A
 * period change or an amount edit calls onConfirm, which sends a margin-ratio query, and
 * onRequestError writes the reply into the views. The firstConfirm and firstRecord flags are reset
 * together, so each new stock or period begins with a date-only query whose first record fills the
 * limits. onSubmit validates and confirms, then sends the order, and handleEntrustResult reports
 * the result and clears the form.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.business.trade.pledge.MarginRatioQuery;
import com.wellebex.armo.sdk.common.business.trade.pledge.SrpKindRequest;
import com.wellebex.armo.sdk.common.srp.SrpKindDetailResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils;

/**
 * 股票质押融资委托。
 */
public class RZDXStockZhiyaActivity extends RongziDaxinTradeActivity{

    // the next onConfirm query is the first one and carries the current date
    boolean firstConfirm = true;
    // the next query record carries the limits rather than the pledge amount
    boolean firstRecord = true;

    @Override
    protected String getAccountType2() {

        // Builds the confirmation dialog text, one "label:value" line each for purpose, code,
        // name, loan amount and pledge quantity, read straight from the current views and the
        // selected purpose row.
        String accountType = "资金用途:" + this.priceItems.get(this.entrustSpinner.getSelectedItemPosition());
        accountType += "\n股票代码:" + this.stockInfo.getStockCode().toString();
        accountType += "\n股票名称:" + nameView.getText().toString();
        accountType += "\n借款金额:" + this.priceEdit.getText().toString();
        accountType += "\n质押数量:" + this.balanceView.getText().toString();
        return accountType;
    }

    @Override
    protected void clearInputs() {
        // Returns the form to its no-stock state. With the flags true again, the next query is a
        // first one. With sideItems empty, onConfirm returns at once until new periods are listed.
        super.clearInputs();
        codeEdit.requestFocus();
        stockInfo = null;
        firstConfirm = true; // for confirm
        firstRecord = true;
        sideItems.clear(); // for period
        fillSpinner(sideItems, sideSpinner);
        priceEdit.setText(""); // for price
        balanceView.setText("");
        profitView.setText("");
        maxQtyView.setText("");
        availableView.setText("");
    }

    @Override
    protected void onSubmit() {

        // The dialog is only built once every check in checkInputValid passes, so stockInfo and
        // both amount fields are set when the positive button sends the order.
        if (checkInputValid()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(RZDXStockZhiyaActivity.this).setTitle("交易确认")
                    .setMessage(getAccountType2()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            entrustFuncId = 7797;

                            SrpKindRequest packet = new SrpKindRequest();
                            packet.setStockCode(stockInfo.getStockCode()); // 发送股票代码
                            packet.setExchangeType(lastStockCode);

                            packet.setFunderNo("1");
                            // The pledge quantity comes from balanceView, which the query reply
                            // fills. The loan amount is the typed text, and the return date is
                            // whatever the first query record put in availableView.
                            packet.setEntrustAmount(balanceView.getText().toString());
                            packet.setEntrustBalance(priceEdit.getText().toString());
                            packet.setDateBack(availableView.getText().toString());
                            packet.setParam("entrust_date", StringUtils
                                    .getCurrentDate());
                            packet.setSrpKind("1");
                            TradeRequestSender.sendBizRequestD(packet, netCallback);

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();
        }
    }

    @Override
    protected boolean checkInputValid() {
        // bRet starts false and only the innermost else sets it true, so every message branch
        // leaves the method returning false.
        boolean bRet = false;

        if (super.checkInputValid()) {

            if (priceEdit == null || priceEdit.getText().toString().length() <= 0) {
                StringUtils.showToast("输入金额不能为空");
            }
            else if (StringUtils.isValidNumber(priceEdit.getText().toString())) {
                // The formatted amount must end in "00". For example, 1500 passes, while 1550 gets
                // the 100-yuan step message.
                if (!StringUtils.formatNumber(0, priceEdit.getText().toString()).endsWith("00")) {
                    StringUtils.showToast("最小变动单位为100元");
                }
                else if (balanceView.getText().toString().length() == 0) {
                    StringUtils.showToast("质押数量不能为空");
                }
                else if (balanceView.getText().toString().equals("0")) {
                    // Only the exact text "0" is refused here; an empty quantity was caught by the
                    // branch above.
                    StringUtils.showToast("质押数量不正确");
                }
                else
                    bRet = true;

            }
            else {
                // Text that is not a valid number gets the same step-size message as a wrong
                // multiple.
                StringUtils.showToast("最小变动单位为100元");
                bRet = false;
            }

        }
        return bRet;
    }

    @Override
    protected void onPageResumed() {
        // positionFuncId is set before the position request goes out, and both happen on every
        // resume.
        positionFuncId = 403;
        TradeRequestSender.sendStockPositionRequest(netCallback, "", false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.setContentView(R.layout.trade_stock_zhiya_activity);
        super.initContent(savedInstanceState);

    }

    @Override
    protected void onRequestError(ResponseMessage resp) {
        // The raw reply is read as a margin-ratio result and rewound so the walk starts at its
        // first record.
        MarginRatioQuery query = new MarginRatioQuery(resp.getRawData());

        query.rewind();
        while (query.hasNext()) {
            // Only the first record after a reset fills the limit views (maximum quantity,
            // loanable funds, return date). firstRecord stays false until clearInputs,
            // loadNextPage or a period change, so the records of every later reply only rewrite
            // the pledge quantity.
            if (firstRecord) {
                if (this.maxQtyView != null)
                    // 最大可质押数量
                    this.maxQtyView.setText(StringUtils.formatNumber(0, query
                            .getEnableAmount()));
                if (this.profitView != null)
                    // 可借资金
                    this.profitView.setText(query.getEntrustBalance());

                if (this.availableView != null) {
                    this.availableView.setText(query.getDateBack());
                }
                firstRecord = false;
            }
            else {
                if (this.balanceView != null) {
                    // 质押数量
                    this.balanceView.setText(StringUtils.formatNumber(0, query
                            .getString("entrust_amount")));
                }

            }
        }
    }

    @Override
    protected void handleQueryResponse(ResponseMessage resp) {
        SrpKindDetailResponse response = new SrpKindDetailResponse(resp
                .getRawData());

        // Each record adds a "days name" row, such as "30 X" for a 30-day kind, and onConfirm
        // later takes the text before the first space as the period days.
        String[] days = new String[response.getRecordCount()];
        int j = 0;
        for (response.rewind(); response.hasNext(); j++) {
            days[j] = response.getSrpKindDays();
            sideItems.add(days[j] + " " + response.getSrpKindName());
        }

        // Rows are only appended here. loadNextPage and clearInputs empty sideItems first, so an
        // earlier list is not repeated.
        fillSpinner(sideItems, sideSpinner);
    }

    @Override
    protected void handleEntrustResult(ResponseMessage resp) {

        TradeRequest response = new TradeRequest(resp.getRawData());
        // An error number that is empty or "0" counts as success. Only then is the form cleared,
        // keeping the inputs after a failure.
        if (!StringUtils.isEmpty((CharSequence) response.getErrorNo())
                && !"0".equals(response.getErrorNo())) {
            StringUtils.showAlert(this, "委托失败。" + response
                    .getErrorInfo());
        }
        else {
            StringUtils.showAlert(this, "委托成功，委托编号："
                    + response.getString("entrust_no") + "。");

            clearInputs();
        }
    }

    @Override
    protected void onClose() {
        // Binds the form views after the base setup. The purpose spinner gets one row and selects
        // index 0, so getAccountType2 always finds a purpose to read.
        super.onClose();
        this.entrustSpinner = (Spinner) this
                .findViewById(R.id.zijin_use_sp);
        priceItems.add("新股申购");
        fillSpinner(priceItems, this.entrustSpinner);
        this.entrustSpinner.setSelection(0);

        this.sideSpinner = (Spinner) this
                .findViewById(R.id.datelimit_sp);
        fillSpinner(sideItems, this.sideSpinner);

        this.priceEdit = (EditText) findViewById(R.id.number_et);
        secondarySoftKeyBoard.bindEditText(priceEdit);

        this.arrowImage = (ImageView) findViewById(R.id.price_sub);
        this.secondArrowImage = (ImageView) findViewById(R.id.price_add);
        this.arrowImage.setOnClickListener(priceClickListener);
        this.secondArrowImage.setOnClickListener(priceClickListener);

        this.balanceView = (TextView) findViewById(R.id.zhiya_number);
        this.availableView = (TextView) findViewById(R.id.gouhui);
        this.maxQtyView = (TextView) findViewById(R.id.max_zhiya_number);
        this.profitView = (TextView) findViewById(R.id.able_jiekuan);

        // Every edit first blanks the pledge quantity, so a stale value cannot be submitted. A
        // numeric amount with a stock chosen then calls onConfirm, which sends the amount because
        // firstConfirm is already false after the period query.
        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                balanceView.setText("");

                String n = priceEdit.getEditableText().toString();
                if (n.toString().length() > 0) {
                    if (StringUtils.isValidNumber(n.toString())
                            && stockInfo != null) {
                        onConfirm();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        secondarySoftKeyBoard.bindEditText(priceEdit);

        sideSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A new period restarts the sequence, so the next query carries the date and its
                // reply's first record refills the limits.
                firstConfirm = true;
                firstRecord = true;
                onConfirm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void loadNextPage() {
        // Called for a newly chosen stock: it clears the amount and the limit views, empties the
        // period list, and asks for period kinds for lastStockCode's exchange type.
        firstConfirm = true;
        firstRecord = true;
        priceEdit.setText("");
        priceEdit.requestFocus();
        balanceView.setText("");
        maxQtyView.setText("");
        profitView.setText("");
        sideItems.clear();
        fillSpinner(sideItems, sideSpinner);
        SrpKindDetailResponse packet = new SrpKindDetailResponse();
        packet.setExchangeType(lastStockCode);
        packet.setSrpKind("1");
        packet.setFunderNo("1");
        TradeRequestSender.sendBizRequestD(packet, netCallback);
    }

    @Override
    protected void onConfirm() {
        // the periods (7785) are not known yet: the emptied spinner still reports its first row
        if (sideItems.isEmpty()) {
            return;
        }
        MarginRatioQuery packet = new MarginRatioQuery();
        packet.setExchangeType(this.lastStockCode);
        packet.setStockCode(stockInfo.getStockCode());

        packet.setFunderNo("1");
        packet.setParam("action_in", "1");
        packet.setJoinContractId("");
        // The selected row text is split on spaces, and its first part is sent as the period days.
        String s = this.sideItems.get(this.sideSpinner.getSelectedItemPosition());
        packet.setParam("srp_kind_days", s.split(" ")[0]); // 期限分类
        // The first query sends the current date and no amount. Later queries send the typed
        // amount and go out only when that amount is non-empty. For example, picking a period
        // sends a date-only query, and then typing 1000 sends a query with balance 1000.
        if (!firstConfirm) {
            packet.setEntrustBalance(priceEdit.getText().toString());
        }

        if (firstConfirm) {
            firstConfirm = false;
            packet.setDateBack(StringUtils.getCurrentDate()); // 当前日期
            TradeRequestSender.sendBizRequestAsync(packet,
                    netCallback, false);
        }else if(priceEdit.getText().length()>0)
            TradeRequestSender.sendBizRequestAsync(packet,
                    netCallback, false);

    }

}
