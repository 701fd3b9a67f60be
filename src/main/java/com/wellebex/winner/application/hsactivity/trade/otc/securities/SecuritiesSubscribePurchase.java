/*
 * Handles a purchase order for a product that trades on a set open date. Entering a code sends a
 * product query; its single-row reply fills name, end date, yield, type, risk level, e-contract
 * fields and TA number, then sends a follow-up request for the same code. A reply parsed as
 * ProductStatusRequest puts the product's open date into hope_date, or "--" when none is set, and
 * the field stays disabled so the user cannot edit it. Available funds come from a separate query,
 * handleTradeQuery filters the product list rows, and onSubmit sends code, TA number, amount and
 * hope_date read back from the page.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.HopeDateEntrustRequest;
import com.wellebex.armo.sdk.common.product.IpoProductRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.TradeBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcSubEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesSubscribePurchase extends EntrustBusiness implements TradeBusinessCallback {

    public SecuritiesSubscribePurchase(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public boolean checkEtcContract() {
        return true;
    }

    @Override
    public String getEntrustConfirmMsg() {
        return getEntrustPage().buildFieldsText(new FieldName[]{FieldName.code, FieldName.name, FieldName.date, FieldName.yield, FieldName.amount, FieldName.hope_date});
    }

    @Override
    public String getListParam() {
        return "prod_code";
    }

    @Override
    public void handleEvent(ResponseMessage response) {
        if (response.getFunctionId() == 10070) {
            IpoProductRequest ipoProductRequest = new IpoProductRequest(response.getMessageBody());
            // Only a single-row product reply is applied; zero or several rows fill nothing and
            // send no follow-up.
            if (ipoProductRequest.getRowCount() == 1) {
                getEntrustPage().setFieldValue(FieldName.name, ipoProductRequest.getProdName());
                getEntrustPage().setFieldValue(FieldName.date, ipoProductRequest.getProdEndDate());
                // Blank becomes "0.00%"; otherwise the fraction is scaled, so "0.035" gives 3.5
                // before formatTwoDecimals and a % sign.
                String yield = ipoProductRequest.getProdPreRatio().trim();
                if (StringUtils2.isEmpty(yield)) {
                    yield = "0.00%";
                } else {
                    yield = NumberFormatter.formatTwoDecimals(Double.parseDouble(yield) * 100) + "%";
                }
                getEntrustPage().setFieldValue(FieldName.prodspell_code, ipoProductRequest.getProdSpellCode());
                getEntrustPage().setFieldValue(FieldName.prod_type, ipoProductRequest.getProdType());
                getEntrustPage().setFieldValue(FieldName.yield, yield);
                getEntrustPage().setFieldValue(FieldName.prodta_no, ipoProductRequest.getProdtaNo());
                // The e-contract flag and content are read by parameter name because the reply
                // class offers no getters for them.
                getEntrustPage().setFieldValue(FieldName.econtract_flag, ipoProductRequest.getInfoByParam("econtract_flag"));
                getEntrustPage().setFieldValue(FieldName.econtract_content, ipoProductRequest.getInfoByParam("econtract_content"));
                getEntrustPage().setFieldValue(FieldName.prodrisk_level,ipoProductRequest.getProdRiskLevel());

                // The code is read back from the page, not from the reply, so the follow-up uses
                // whatever the user entered.
                String aisleCode = getEntrustPage().getFieldDisplayText(FieldName.code);
                // The follow-up goes out for six or more characters, the same as QUERY_CODE
                // accepts.
                if (aisleCode != null && aisleCode.length() >= 6) {
                    TradeRequestSender.sendOtcOrderRequest(aisleCode, getHandler(), false);
                }
            }
        } else if (response.getFunctionId() == 10400) {
            ProductStatusRequest pStatusRequest = new ProductStatusRequest(response.getMessageBody());
            if (pStatusRequest.getRowCount() == 1) {
                String open_date = pStatusRequest.getInfoByParam("prod_open_date");
                // A null or "0" open date counts as no open date: the user gets a toast saying no
                // open day is set, and hope_date shows "--".
                if(open_date != null && !open_date.equals("0")){
                    getEntrustPage().setFieldValue(FieldName.hope_date, open_date);
                    // The date comes from the product, so the field is disabled to keep it
                    // read-only.
                    getEntrustPage().getFieldTextView(FieldName.hope_date).setEnabled(false);
                } else {
                    StringUtils2.showToast(getEntrustPage(),"此产品没有设置开放日");
                    getEntrustPage().setFieldValue(FieldName.hope_date, "--");
                    getEntrustPage().getFieldTextView(FieldName.hope_date).setEnabled(false);
                }
            } else {
                // With zero or several rows the same toast and "--" are shown, but the field's
                // enabled state is not touched here; onCreateEntrustMain already disabled it.
                StringUtils2.showToast(getEntrustPage(),"此产品没有设置开放日");
                getEntrustPage().setFieldValue(FieldName.hope_date, "--");
            }
        } else if (response.getFunctionId() == 405) {
            AssetBalanceRequest abRequest = new AssetBalanceRequest(response.getMessageBody());
            // Any non-empty balance reply is applied; an empty one leaves available_funds
            // unchanged.
            if (abRequest.getRowCount() > 0) {
                getEntrustPage().setFieldValue(FieldName.available_funds, abRequest.getEnableBalance());
            }
        } else if (10072 == response.getFunctionId()) {
            HopeDateEntrustRequest mOtcOrdemRequest = new HopeDateEntrustRequest(
                    response.getMessageBody());
            // Shows "order placed, order number:" with the serial, then refreshes the page.
            StringUtils2.showToast(getContext(), "委托成功，委托号：" + mOtcOrdemRequest.getSerialNo());
            getEntrustPage().refreshEntrust();
        }
    }

    @Override
    public QueryResponse handleTradeQuery(QueryResponse message) {
        // The cursor is reset before walking the rows.
        message.beforeFirst();
        // drop rows whose allowed businesses are listed but exclude 49021
        for (int i = 0; i < message.getRowCount(); i++) {
            message.setIndex(i);
            String feas = message.getInfoByParam("en_allow_busin");
            // An empty list of allowed businesses keeps the row; a non-empty list without 49021
            // removes it.
            if (feas.length() != 0 && !feas.contains("49021")) {
                message.deleteRow(i);
                // Deleting shifts later rows down, so i is stepped back to recheck the same index:
                // with rows [excluded, kept], row 0 is deleted, i goes to −1 then 0, and the kept
                // row is checked.
                i--;
            }
        }
        return message;
    }

    @Override
    public BaseEntrustItem onCreateEntrustMain() {
        FundOtcSubEntrustView entrustView = new FundOtcSubEntrustView(getContext());
        entrustView.setFieldText(FieldName.amount,R.string.purchase_amount);
        // hope_date starts as "--" and disabled until a ProductStatusRequest reply supplies the
        // open date.
        entrustView.setFieldValue(FieldName.hope_date, "--");
        entrustView.findTextView(FieldName.hope_date).setEnabled(false);

        return entrustView;
    }

    @Override
    public void onEntrustViewAction(QueryEventType queryEvent) {
        switch (queryEvent) {
            case QUERY_CODE:
                String code = getEntrustPage().getFieldDisplayText(FieldName.code);
                if (code != null && code.length() >= 6) {
                    TradeRequestSender.sendOtcQueryRequest(code, getHandler(),false);
                    // The TA number is cleared so a stale one is not submitted; the single-row
                    // product reply sets it again.
                    getEntrustPage().setFieldValue(FieldName.prodta_no, null);
                }
                break;
            // Available funds are fetched only on this event; the reply is handled in the
            // AssetBalanceRequest branch of handleEvent.
            case QUERY_AVAILABLE_FUNDS:
                TradeRequestSender.sendHCodeRequest("0", getHandler());
                break;
        }
    }

    @Override
    public ArmoPacket onListQuery() {
        IpoProductRequest ipoProductRequest = new IpoProductRequest();
        // The list query is restricted to product type "5".
        ipoProductRequest.setProdType("5");
        return ipoProductRequest;
    }

    /**
     * Submits through RequestAPI rather than TradeRequestSender, passing hope_date as shown, which
     * may be "--" when no open date was found.
     */
    @Override
    public void onSubmit() {
        // 申购
         RequestAPI.submitFinanceSecuSubPurchase(getEntrustPage().getFieldDisplayText(FieldName.code),
         getEntrustPage().getFieldDisplayText(FieldName.prodta_no),
         getEntrustPage().getFieldDisplayText(FieldName.amount),
         getEntrustPage().getFieldDisplayText(FieldName.hope_date),getHandler());

    }

}
