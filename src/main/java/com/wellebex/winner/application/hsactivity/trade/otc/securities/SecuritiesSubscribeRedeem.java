/*
 * Handles redemption of a product tied to an open date. Entering a code of six or more characters
 * sends a product query and a holdings query, and clears the TA number until the product reply
 * refills it. handleEvent tells replies apart by function id: the single-row product reply fills
 * name, end date, formatted yield and TA number and sends a follow-up request for the code; a
 * ProductStatusRequest reply sets hope_date to the open date or "--"; the holdings reply fills
 * available shares; the order reply shows the serial number and refreshes the page. onSubmit sends
 * code, TA number, amount and hope_date read back from the page.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.text.InputType;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.AccountRequest;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.armo.sdk.common.product.HopeDateAmountRequest;
import com.wellebex.armo.sdk.common.product.IpoProductRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcSubEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesSubscribeRedeem extends EntrustBusiness implements EntrustBusinessCallback {

    public SecuritiesSubscribeRedeem(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public String getEntrustConfirmMsg() {
        // The confirmation includes hope_date because the redemption is submitted for that date.
        return getEntrustPage().buildFieldsText(new FieldName[]{FieldName.code, FieldName.name, FieldName.date, FieldName.yield, FieldName.amount,FieldName.hope_date});
    }

    @Override
    public String getListParam() {
        return "prod_code";
    }

    @Override
    public void handleEvent(ResponseMessage response) {
        if (response.getFunctionId() == 10070) {
            IpoProductRequest ipoProductRequest = new IpoProductRequest(response.getMessageBody());
            // Zero or several rows apply nothing and send no follow-up request.
            if (ipoProductRequest.getRowCount() == 1) {
                getEntrustPage().setFieldValue(FieldName.name, ipoProductRequest.getProdName());
                getEntrustPage().setFieldValue(FieldName.date, ipoProductRequest.getProdEndDate());
                // Blank gives "0.00%"; "0.02" becomes 2.0 before formatTwoDecimals and a trailing
                // %.
                String yield = ipoProductRequest.getProdPreRatio().trim();
                if(StringUtils2.isEmpty(yield)){
                    yield = "0.00%";
                }else{
                    yield = NumberFormatter.formatTwoDecimals(Double.parseDouble(yield) * 100) + "%";
                }
                getEntrustPage().setFieldValue(FieldName.yield, yield);
                getEntrustPage().setFieldValue(FieldName.prodta_no, ipoProductRequest.getProdtaNo());

                // The follow-up uses the code from the page, not one taken from the reply.
                String aisleCode = getEntrustPage().getFieldDisplayText(FieldName.code);
                // The follow-up needs six or more characters, as QUERY_CODE does.
                if (aisleCode != null && aisleCode.length() >= 6) {
                    TradeRequestSender.sendOtcOrderRequest(aisleCode, getHandler(), false);
                }
            }
        } else if (response.getFunctionId() == 10400) {
            ProductStatusRequest pStatusRequest = new ProductStatusRequest(response.getMessageBody());
            if (pStatusRequest.getRowCount() == 1) {
                String open_date = pStatusRequest.getInfoByParam("prod_open_date");
                // Null or "0" means no open date, so the user is told none is set and hope_date
                // shows "--".
                if(open_date != null && !open_date.equals("0")){
                    getEntrustPage().setFieldValue(FieldName.hope_date, open_date);
                    getEntrustPage().getFieldTextView(FieldName.hope_date).setEnabled(false);
                } else {
                    StringUtils2.showToast(getEntrustPage(),"此产品没有设置开放日");
                    getEntrustPage().setFieldValue(FieldName.hope_date, "--");
                    getEntrustPage().getFieldTextView(FieldName.hope_date).setEnabled(false);
                }
            } else {
                // With zero or several rows, hope_date becomes "--" but its enabled state is left
                // as it was.
                StringUtils2.showToast(getEntrustPage(),"此产品没有设置开放日");
                getEntrustPage().setFieldValue(FieldName.hope_date, "--");
            }
        } else if (10451 == response.getFunctionId()) {
            EnableAmountRequest eaRequest = new EnableAmountRequest(
                    response.getMessageBody());
            String amount = eaRequest.getEnableAmount();
            // TextUtils.isEmpty covers both null and "", so available shares never shows blank.
            if(TextUtils.isEmpty(amount)){
                amount = "0";
            }
            getEntrustPage().setFieldValue(FieldName.available_shares, amount);

        }else if (10073 == response.getFunctionId()) {
            HopeDateAmountRequest mOtcOrdemRequest = new HopeDateAmountRequest(
                    response.getMessageBody());
            // Shows "order placed, order number:" and the serial, then refreshes the page.
            StringUtils2.showToast(getContext(), "委托成功，委托号：" + mOtcOrdemRequest.getSerialNo());
            getEntrustPage().refreshEntrust();
        }
    }

    @Override
    public BaseEntrustItem onCreateEntrustMain() {
        FundOtcSubEntrustView entrustView = new FundOtcSubEntrustView(getContext());
        // The shared subscription view is relabelled for shares and a redeem amount.
        entrustView.setFieldText(FieldName.available_shares,R.string.available_share);
        entrustView.setFieldText(FieldName.amount, R.string.redeem_amount);
        // TYPE_CLASS_NUMBER without the decimal flag allows only whole numbers, so fractional
        // share amounts cannot be typed.
        entrustView.setInputType(FieldName.amount, InputType.TYPE_CLASS_NUMBER);

        return entrustView;
    }

    @Override
    public void onEntrustViewAction(QueryEventType queryEvent) {
        switch (queryEvent) {
            case QUERY_CODE:
                String code = getEntrustPage().getFieldDisplayText(FieldName.code);
                if (code != null && code.length() >= 6) {
                    TradeRequestSender.sendOtcQueryRequest(code, getHandler(),false);
                    TradeRequestSender.sendOtcEnableAmountRequest(code, getHandler());
                    // Clearing the TA number keeps a value from an earlier code from reaching
                    // onSubmit before the new product reply sets it.
                    getEntrustPage().setFieldValue(FieldName.prodta_no, null);
                }
                break;
        }
    }

    @Override
    public ArmoPacket onListQuery() {
        // The list query is an AccountRequest with no parameters set, unlike the purchase list,
        // which filters by product type.
        return new AccountRequest();
    }

    @Override
    public void onSubmit() {
        // hope_date is sent as displayed, which is "--" when the product has no open date.
        TradeRequestSender.sendOtcSubscribeRedeemRequest(getEntrustPage().getFieldDisplayText(FieldName.code),
                getEntrustPage().getFieldDisplayText(FieldName.prodta_no),
                getEntrustPage().getFieldDisplayText(FieldName.amount),
                getEntrustPage().getFieldDisplayText(FieldName.hope_date),getHandler());

    }

}
