/*
 * Lets the user add collateral or pledged shares to an existing contract. onClose binds the views
 * and sends a contract query for the funder number in fundType. handleTradeResponse fills parallel
 * lists whose index matches the contract spinner's position. Leaving the quantity field, or
 * loadNextPage, calls onConfirm, which sends a margin ratio query. Its answer arrives in
 * onRequestError and fills the amount, ratio and date views. onSubmit validates the input, shows a
 * confirmation dialog and sends the pledge request, whose date back comes from the earlier margin
 * answer.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.business.trade.pledge.MarginRatioQuery;
import com.wellebex.armo.sdk.common.business.trade.pledge.SrpKindRequest;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RZDXStockDanbaoActivity extends RongziDaxinTradeActivity {

    /**
     * After a reset, the first time the quantity field loses focus no query is sent; clearInputs
     * sets this back to true.
     */
    boolean firstFocus = true;
    /**
     * Sent as the entrust balance of the submit request.
     */
    String entrustDirection = "0";
    /**
     * Funder number: the query filter, the submit request and the operation label all use it.
     */
    String fundType = "1";
    /**
     * Label shown in the confirmation dialog; initContent sets it from fundType.
     */
    String operationType;
    /**
     * Alert ratio of each listed contract, kept at the same index as entrustItems, so the spinner
     * position selects it.
     */
    protected List<String> alertRatioItems = new ArrayList<String>();

    /**
     * Builds the dialog text from the selected contract, the operation label, the stock and the
     * quantity typed in priceEdit; it needs stockInfo to be set and a contract to be selected.
     */
    @Override
    protected String getAccountType2() {
        String message = "关联合同号:" + entrustItems.get(typeSpinner.getSelectedItemPosition());
        message = message + "\n操作类别:" + operationType;
        message = message + "\n股票代码:" + stockInfo.getCode().toString();
        message = message + "\n股票名称:" + nameView.getText().toString();
        message = message + "\n质押数量:" + priceEdit.getText().toString();
        return message;
    }

    @Override
    protected void clearInputs() {
        super.clearInputs();
        stockInfo = null;
        firstFocus = true;
        codeEdit.requestFocus();
        marketView.setText("");
        valueView.setText("");
        totalView.setText("");
        priceEdit.setText("");
        availableView.setText("");
    }

    @Override
    protected void onSubmit() {
        // Nothing is sent unless validation passes, and even then only after the user confirms in
        // the dialog.
        if (checkInputValid()) {
            new AlertDialog.Builder(RZDXStockDanbaoActivity.this).setTitle("交易确认").setMessage(getAccountType2())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            entrustFuncId = 7797;
                            SrpKindRequest srpKindRequest = new SrpKindRequest();
                            srpKindRequest.setJoinContractId(entrustItems.get(typeSpinner
                                    .getSelectedItemPosition()));
                            srpKindRequest.setStockCode(stockInfo.getCode());
                            // The exchange type is filled from lastStockCode, the same value
                            // onConfirm sends.
                            srpKindRequest.setExchangeType(lastStockCode);
                            srpKindRequest.setFunderNo(fundType);
                            srpKindRequest.setEntrustAmount(priceEdit.getText().toString());
                            srpKindRequest.setEntrustBalance(entrustDirection);
                            // Date back is the text that onRequestError wrote into availableView
                            // from the margin answer.
                            srpKindRequest.setDateBack(availableView.getText().toString());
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
            if (priceEdit.getText().toString().length() == 0) {
                StringUtils2.showToast("委托数量不能为空");
            } else if (entrustItems.size() == 0) {
                StringUtils2.showToast("当前没有关联合同号");
            } else {
                return true;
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
        super.setContentView(R.layout.trade_stock_buchongzhiya_activity);
        // The starting intent must carry "type"; without it getStringExtra gives null and equals
        // throws. Read before super.initContent, which sends the contract query with it.
        fundType = getIntent().getStringExtra("type");
        super.initContent(savedInstanceState);
        // fundType "1" gives the collateral label, and any other value gives the share top-up
        // label.
        if (fundType.equals("1"))
            operationType = "补充担保品";
        else
            operationType = "补充质押(补券)";
    }

    /**
     * Rebuilds the contract lists from the query answer, clearing entrustItems, sideItems and
     * alertRatioItems first so a repeated answer does not duplicate entries.
     */
    @Override
    protected void handleTradeResponse(ResponseMessage response) {
        entrustItems.clear();
        sideItems.clear();
        alertRatioItems.clear();
        SrpContractQueryRequest srpContractQueryRequest = new SrpContractQueryRequest(response.getData());
        srpContractQueryRequest.beforeFirst();
        while (srpContractQueryRequest.nextRow()) {
            // Only main contracts of the requested funder are offered.
            if (srpContractQueryRequest.getJoinContractId().equals(srpContractQueryRequest.getContractId()))
                if (srpContractQueryRequest.getFunderNo().equals(fundType)) {
                    entrustItems.add(srpContractQueryRequest.getJoinContractId());
                    sideItems.add(srpContractQueryRequest.getDateBack());
                    alertRatioItems.add(srpContractQueryRequest.getMarginAlertRatio());
                    marketItems.add(srpContractQueryRequest.getEntrustBalance());
                    directionItems.add(srpContractQueryRequest.getExchangeType());
                }
        }
        // The spinner is filled even when the list is empty, so an old selection is cleared.
        if (typeSpinner != null) {
            if (entrustItems.size() == 0) {
                StringUtils2.showToast("当前没有关联合同号");
            }
            fillSpinner(entrustItems, typeSpinner);
        }
    }

    /**
     * Reads the response data as margin ratio rows; every row overwrites the same views, so the
     * last row is what stays shown.
     */
    @Override
    protected void onRequestError(final ResponseMessage errorMessage) {
        MarginRatioQuery marginRatioQuery = new MarginRatioQuery(errorMessage.getData());
        marginRatioQuery.beforeFirst();
        while (marginRatioQuery.nextRow()) {
            if (marketView != null)
                marketView.setText(StringUtils2.formatDecimal(0, marginRatioQuery.getEnableAmount()));

            if (valueView != null) {
                // Double.parseDouble throws NumberFormatException if the average ratio is empty or
                // not a number.
                Double value = Double.parseDouble(marginRatioQuery.getAvMarginRatio());
                valueView.setText(StringUtils2.formatDouble(value));
            }
            if (availableView != null)
                availableView.setText(marginRatioQuery.getDateBack());

            if (totalView != null) {
                // This value comes from the selected contract's alert ratio, not from this answer,
                // so it follows the spinner position.
                Double value = Double.parseDouble(alertRatioItems.get(typeSpinner.getSelectedItemPosition()));
                totalView.setText(StringUtils2.formatDouble(value));
            }
        }
    }

    @Override
    protected void onClose() {
        // After the base setup, binds the quantity and contract views, wires their listeners and
        // requests the contract list.
        super.onClose();
        priceEdit = (EditText) findViewById(R.id.number_et);
        arrowImage = (ImageView) findViewById(R.id.price_sub);
        secondArrowImage = (ImageView) findViewById(R.id.price_add);
        arrowImage.setOnClickListener(priceClickListener);
        secondArrowImage.setOnClickListener(priceClickListener);


        availableView = (TextView) findViewById(R.id.dateback);

        typeSpinner = (Spinner) findViewById(R.id.guanlian_sp);
        marketView = (TextView) findViewById(R.id.able_zhiya);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position,
                    long id) {
                // Choosing another contract resets the stock and results, because they were
                // queried for the previous contract.
                clearInputs();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String currentText = priceEdit.getEditableText().toString();

                // Only losing focus matters. After firstFocus is cleared, a non-empty numeric
                // quantity triggers a margin query; text like "12a" does not.
                if (!hasFocus) {
                    if (!firstFocus) {
                        if (currentText.toString().length() > 0
                                && StringUtils2.isNumeric(currentText.toString()))
                            onConfirm();
                    }

                    firstFocus = false;
                }
            }
        });

        // 绑定到相应的键盘上。
        secondarySoftKeyBoard.bindEditText(priceEdit);

        totalView = (TextView) findViewById(R.id.shuLiang);
        valueView = (TextView) findViewById(R.id.rongzi_rate);

        // Asks for contracts of kind "1" and query type "1" for the current funder;
        // handleTradeResponse handles the answer.
        SrpContractQueryRequest srpContractQueryRequest = new SrpContractQueryRequest();
        srpContractQueryRequest.setSrpKind("1");
        srpContractQueryRequest.setQueryType("1");
        srpContractQueryRequest.setString("funder_no", fundType);

        TradeRequestSender.sendBizRequestAsync(srpContractQueryRequest, this.netCallback, false);

    }

    @Override
    protected void loadNextPage() {

        // Clears the quantity and results, then queries again with amount "0", because onConfirm
        // sends an empty field as "0".
        priceEdit.setText("");
        priceEdit.requestFocus();
        availableView.setText("");
        marketView.setText("");
        valueView.setText("");
        totalView.setText("");

        onConfirm();

    }

    @Override
    protected void onConfirm() {
        // Needs at least one contract in both lists, otherwise it shows a toast. Without a chosen
        // stock it does nothing.
        if (sideItems.size() > 0 && entrustItems.size() > 0) {
            if (stockInfo != null) {
                MarginRatioQuery marginRatioQuery = new MarginRatioQuery();
                marginRatioQuery.setExchangeType(lastStockCode);
                marginRatioQuery.setStockCode(stockInfo.getCode());
                marginRatioQuery.setFunderNo(fundType);
                String amount = priceEdit.getText().toString();
                amount = amount.length() == 0 ? "0" : amount;
                marginRatioQuery.setEntrustAmount(amount);
                marginRatioQuery.setString("action_in", "1");
                // The contract id and date back are read at the spinner's position, which relies
                // on the lists being index-aligned.
                marginRatioQuery.setJoinContractId(entrustItems.get(typeSpinner.getSelectedItemPosition()));
                marginRatioQuery.setDateBack(sideItems.get(typeSpinner.getSelectedItemPosition()));
                marginRatioQuery.setEntrustBalance("0");

                TradeRequestSender.sendBizRequestAsync(marginRatioQuery, netCallback, false);
            }
        } else {
            StringUtils2.showToast("当前没有关联合同号");
        }
    }
}
