/*
 * Runs a redemption order form: it builds the entry view, queries product details and redeemable
 * shares once a code is entered, fills the page from the replies and submits the redemption.
 * onEntrustViewAction sends two requests for each code of six or more characters, and their
 * replies come back through handleEvent, which tells them apart by function id. Each kind of reply
 * has two formats, an SDK one and an IFS one, and both branches of a pair write the same page
 * fields. onSubmit reads code, prodta_no and amount back from the page, so it depends on a product
 * reply having refilled prodta_no after QUERY_CODE cleared it.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.text.TextUtils;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuFeneQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.product.AmountSerialRequest;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesRedeem extends EntrustBusiness implements EntrustBusinessCallback {

    public SecuritiesRedeem(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public String getEntrustConfirmMsg() {
        // Unlike the two subscription businesses, the confirmation text has no hope_date; it lists
        // the product fields filled by handleEvent plus the entered amount.
        return getEntrustPage().buildFieldsText(new FieldName[]{FieldName.code, FieldName.name,FieldName.date, FieldName.yield, FieldName.amount});
    }

    @Override
    public String getListParam() {
        return "prod_code";
    }

    @Override
    public void handleEvent(ResponseMessage response) {
        if (response.getFunctionId() == 10400) {
            ProductStatusRequest pStatusRequest = new ProductStatusRequest(response.getMessageBody());
            // Only a single-row reply is applied; zero or several rows leave every field as it
            // was.
            if (pStatusRequest.getRowCount() == 1) {
                getEntrustPage().setFieldValue(FieldName.name,pStatusRequest.getProdName());
                getEntrustPage().setFieldValue(FieldName.date, pStatusRequest.getProdEndDate());
                // The ratio arrives as a fraction: blank becomes "0.00%", and "0.045" becomes 4.5,
                // which is passed to formatTwoDecimals before a % sign is appended.
                String yield = pStatusRequest.getProdPreRatio().trim();
                if(StringUtils2.isEmpty(yield)){
                    yield = "0.00%";
                }else{
                    yield = NumberFormatter.formatTwoDecimals(Double.parseDouble(yield) * 100) + "%";
                }
                getEntrustPage().setFieldValue(FieldName.yield, yield);
                // onSubmit sends this TA number, so it must be set here after QUERY_CODE cleared
                // it.
                getEntrustPage().setFieldValue(FieldName.prodta_no, pStatusRequest.getProdtaNo());

            }
        } else if (response.getFunctionId() == 834007){
            IFSOtcSecuCodeInfoQuery productInfoRequest = new IFSOtcSecuCodeInfoQuery(response.getMessageBody());
            if(productInfoRequest.getRowCount() == 1){
                getEntrustPage().setFieldValue(FieldName.name,productInfoRequest.getProdName());
                getEntrustPage().setFieldValue(FieldName.date, productInfoRequest.getProdEndDate());
                // The IFS reply's ratio is shown as received, without the ×100 and % step of the
                // other product reply.
                getEntrustPage().setFieldValue(FieldName.yield, productInfoRequest.getProdpreRatio());
                getEntrustPage().setFieldValue(FieldName.prodta_no, productInfoRequest.getProdtaNo());
            }
        } else if (10451 == response.getFunctionId()) {
            EnableAmountRequest eaRequest = new EnableAmountRequest(response.getMessageBody());
            String amount = eaRequest.getEnableAmount();
            // TextUtils.isEmpty is true for null as well as "", so a missing amount shows as "0"
            // instead of a blank field.
            if(TextUtils.isEmpty(amount)){
                amount = "0";
            }
            getEntrustPage().setFieldValue(FieldName.available_shares, amount);

        } else if (834018 == response.getFunctionId()) {
            IFSOtcSecuFeneQuery eaRequest = new IFSOtcSecuFeneQuery(response.getMessageBody());
            String amount = eaRequest.getEnableAmount();
            if(TextUtils.isEmpty(amount)){
                amount = "0";
            }
            getEntrustPage().setFieldValue(FieldName.available_shares, amount);

        } else if (10413 == response.getFunctionId()) {
            AmountSerialRequest asRequest = new AmountSerialRequest(
                    response.getMessageBody());
            // The toast reads "order placed, order number:" followed by the serial, and the page
            // is then refreshed.
            StringUtils2.showToast(getContext(), "委托成功，委托号：" + asRequest.getSerialNo());
            getEntrustPage().refreshEntrust();
        } else if (834012==response.getFunctionId()){
            AmountSerialRequest asRequest = new AmountSerialRequest(
                    response.getMessageBody());
            StringUtils2.showToast(getContext(), "委托成功，委托号：" + asRequest.getSerialNo());
            getEntrustPage().refreshEntrust();
        }
    }

    @Override
    public BaseEntrustItem onCreateEntrustMain() {
        FundOtcEntrustView entrustView = new FundOtcEntrustView(getContext());
        // The shared view carries purchase-amount rows that a redemption does not use, so both are
        // hidden and the funds and amount labels are switched to share wording.
        entrustView.getTrade_purchase_amount_tab().setVisibility(View.GONE);
        entrustView.getTrade_first_purchase_amount_tab().setVisibility(View.GONE);
        entrustView.setFieldText(FieldName.available_funds,R.string.available_share);
        entrustView.setFieldText(FieldName.mAmountLabel, R.string.redeem_amount);
        return entrustView;
    }

    @Override
    public void onEntrustViewAction(QueryEventType queryEvent) {
        switch (queryEvent) {
            case QUERY_CODE:
                String code = getEntrustPage().getFieldDisplayText(FieldName.code);
                // Codes shorter than six characters send nothing and leave the page unchanged.
                if (code != null && code.length() >= 6) {
                    TradeRequestSender.sendOtcOrderRequest(code, getHandler(),false);
                    TradeRequestSender.sendOtcEnableAmountRequest(code, getHandler());
                    // Clearing the TA number keeps one left over from an earlier code from being
                    // submitted before the new product reply arrives.
                    getEntrustPage().setFieldValue(FieldName.prodta_no, null);
                }
                break;
        }
    }

    @Override
    public ArmoPacket onListQuery() {

        // the "ifs" channel queries holdings with a different request
        String aislePath = WinnerApplication.getInstance().getDataCache().getConfigValue("trade_otc_aisle");
        // The comparison is exact and case-sensitive; any value other than "ifs" falls through to
        // EnableAmountRequest.
        if(aislePath.equals("ifs")){
            return new IFSOtcSecuFeneQuery();
        } else {
            return new EnableAmountRequest();
        }
    }

    @Override
    public void onSubmit() {
        // No check is made here; whatever the page shows for code, TA number and amount is sent.
        TradeRequestSender.sendOtcRedeemRequest(getEntrustPage().getFieldDisplayText(FieldName.code),
                getEntrustPage().getFieldDisplayText(FieldName.prodta_no),
                getEntrustPage().getFieldDisplayText(FieldName.amount),getHandler());
    }

}
