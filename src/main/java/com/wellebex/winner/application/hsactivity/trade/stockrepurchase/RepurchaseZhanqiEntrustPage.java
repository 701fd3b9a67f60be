/*
 * Takes the new buy-back date for one contract and submits it. At VIEW_INIT it reads the contract
 * id, exchange type and date from the launching intent into fields. It fills the code field, and
 * puts the date into both the start and end date fields. onClose asks for the rate and balance at
 * the end date, once at start-up and again after each edit of the end date. onDataResponse sorts
 * replies by function id: 7792 fills rate and balance, 7791 shows a success alert, and 7786 resets
 * both dates from the returned contract. submitTrade sends a DateBackRequest only when the end
 * date is numerically later than the start date and a contract id is present.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.srp.DateBackRequest;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.armo.sdk.common.srp.SrpRateRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseZhanqiEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class RepurchaseZhanqiEntrustPage extends WinnerTradeEntrustPage {

    private String date;
    private String exchangeType;
    private String contractId;

    @Override
    public CharSequence getTitleText() {
        return "展期";
    }

    @Override
    protected int loadPreviousPage() {
        return R.layout.winner_trade_repurchase_activity;
    };

    @Override
    protected BaseEntrustItem createEntrustMain() {
        return new RepurchaseZhanqiEntrustView(this);
    }

    /**
     * Shows no dialog itself. It re-sends the contract query restricted to contractId, and the
     * 7786 reply then resets both date fields to that contract's buy-back date.
     */
    private void showOtcSubscribeDialog() {
        SrpContractQueryRequest packet = new SrpContractQueryRequest();
        packet.setQueryType("34");
        packet.setBeginDate("");
        packet.setEndDate("");
        packet.setContractId(contractId);
        TradeRequestSender.sendEntrustRequest(packet, tradeResponseHandler);
    }


    @Override
    protected boolean handleCustomResponse(ResponseMessage response) {
        // Returns true for every response, after closing the progress dialog and toasting the
        // response's error text.
        dismissProgressDialog();
        StringUtils2.showToast(this, response.getErrorInfo());
        return true;
    }

    @Override
    protected void onEntrustViewAction(QueryEventType type) {
        // Only VIEW_INIT is acted on, and with a null intent nothing is filled and no query is
        // sent.
        if (type == QueryEventType.VIEW_INIT) {
            if (getIntent() != null) {
                date = getIntent().getStringExtra("date");
                exchangeType = getIntent().getStringExtra("exchange_type");
                contractId = getIntent().getStringExtra("contract_id");
                setFieldValue(FieldName.code, contractId);
                // Start and end begin equal, so submitTrade rejects the entry until the end date
                // is moved later. With both set to 5, the check 5 > 5 is false.
                setFieldValue(FieldName.start_date, date);
                setFieldValue(FieldName.end_date, date);
                // Registered after the end date is filled above, so that first fill does not fire
                // it. Each later change, including the one made by a 7786 reply, sends a new rate
                // query when a contract id is present.
                getEntrustView().findTextView(FieldName.end_date).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!StringUtils2.isEmpty(contractId)) {
                            onClose();
                        }
                    }
                });

                // The initial rate query runs even when contractId is empty, unlike the watcher
                // above, which checks it first.
                onClose();
            }
        }
    }

    @Override
    protected void onDataResponse(ResponseMessage response) {
        switch (response.getFunctionId()) {
            case 7786:
            {
                dismissProgressDialog();
                // The reply body is parsed with its cursor as the packet leaves it, and
                // getRealDateBack reads the date from there.
                SrpContractQueryRequest packet = new SrpContractQueryRequest(response.getBody());
                date = packet.getRealDateBack();
                // Writing end_date here fires the watcher added at VIEW_INIT, so the rate and
                // balance are queried again for the reset date.
                setFieldValue(FieldName.start_date, date);
                setFieldValue(FieldName.end_date, date);
                break;
            }
            case 7791: {
                dismissProgressDialog();
                StringUtils2.showAlert(this, "展期委托提交成功！", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The follow-up query runs only when the alert's button is pressed.
                        showOtcSubscribeDialog();
                    }
                });
                break;
            }
            case 7792: {
                dismissProgressDialog();
                SrpRateRequest packet = new SrpRateRequest(response.getBody());
                // The rate and balance come from the reply to the SrpRateRequest sent by onClose.
                getEntrustView().setFieldValue(FieldName.rate, packet.getExpireYearRate());
                getEntrustView().setFieldValue(FieldName.balance, packet.getExFarex());
            }
        }
    }

    // Queries the rate and balance for the chosen new buy-back date
    private void onClose() {
        showProgressDialog();
        SrpRateRequest packet = new SrpRateRequest();
        packet.setExchangeType(exchangeType);
        packet.setJoinContractId(contractId);
        // Reads the date from the end_date field rather than the date member, so the user's edit
        // is used.
        packet.setDateBack(getEntrustView().getFieldValue(FieldName.end_date));
        TradeRequestSender.sendEntrustRequest(packet, tradeResponseHandler);
    }


    @Override
    protected void submitTrade() {
        // Both dates are compared as integers, so the fields must hold digits only. Empty or
        // non-digit text is treated as not later and shows the message below.
        boolean later;
        try {
            later = Integer.parseInt(getEntrustView().getFieldValue(FieldName.end_date)) > Integer.parseInt(getEntrustView().getFieldValue(FieldName.start_date));
        } catch (NumberFormatException e) {
            later = false;
        }
        if (later) {
            // With an empty contract id nothing is sent and no message is shown.
            if (!StringUtils2.isEmpty(contractId)) {
                showProgressDialog();
                DateBackRequest packet = new DateBackRequest();
                packet.setExchangeType(exchangeType);
                packet.setJoinContractId(contractId);
                packet.setDateBack(getEntrustView().getFieldValue(FieldName.end_date));
                TradeRequestSender.sendEntrustRequest(packet, tradeResponseHandler);
            }
        } else {
            StringUtils2.showToast(this, "调整购回日期必须大于原购回日期");
        }
    }
}
