/*
 * Drives signing and cancelling of agreement type "093" from an entrust page. Submitting first
 * queries the agreement status. The status reply (function 28390) then sends one sign request for
 * each non-null stock account of each exchange whose row is not in status "1". The sign reply
 * (28391) only shows a notice. The page's reset action is handled as a cancel request, behind a
 * confirm dialog. Requests go out through getHandler(), and handleEvent tells replies apart by
 * function id.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.AgreementOperation;
import com.wellebex.armo.sdk.common.trade4.AgreementStatus;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;
import java.util.Map;

/**
 * @desc 协议签署
 */
public class RZDXAgreementSignBusiness extends EntrustBusiness implements EntrustBusinessCallback {

    /**
     * Labels the main action as signing and the extra button as cancellation, then hides that
     * extra button. Cancelling is reached through the reset action handled in onEntrustViewAction.
     */
    public RZDXAgreementSignBusiness(WinnerTradeEntrustPage entrustView) {
        super(entrustView);
        getEntrustPage().setCodeValue("签署协议");
        getEntrustPage().setSubmitExText("注销协议");
        getEntrustPage().hideSubmitExButton();
    }

    @Override
    public String getListParam() {
        // Returns null, as does onListQuery, because this business defines no list query.
        return null;
    }

    @Override
    public ArmoPacket onListQuery() {
        return null;
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public BaseEntrustItem onCreateEntrustMain() {
        return new RongziAgreementSignView(getContext());
    }

    @Override
    public String getEntrustConfirmMsg() {
        return "确认签署？";
    }

    @Override
    public void onEntrustViewAction(QueryEventType event) {
        // Only the reset event is handled. It asks for confirmation first, and the cancel button
        // dismisses the dialog without sending a request.
        if(event == QueryEventType.ENTRUST_RESET) {
            new AlertDialog.Builder(getContext()).setTitle("注销").setMessage("确认注销？").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Cancel request: op type "2" on agreement "093" for the account currently
                    // selected on the page. No exchange type is set, unlike the sign requests in
                    // handleEvent.
                    AgreementOperation agreementOperation = new AgreementOperation();
                    agreementOperation.setAgreementType("093");
                    agreementOperation.setOpType("2");
                    agreementOperation.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));

                    TradeRequestSender.sendBizRequest(agreementOperation, getHandler());
                }
                
            }).setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    @Override
    public void handleEvent(ResponseMessage message) {
        // Reply to a sign request sent below; one notice is shown per reply.
        if(message.getFunctionId() == 28391) {
            StringUtils2.showMessage(getContext(), "协议签署已提交");
        }
        if(message.getFunctionId() == 28390) {
            // Status reply. Rows are walked from before the first row, and any row whose status is
            // not "1" needs signing for its exchange.
            AgreementStatus refreshData = new AgreementStatus(message.getMessageBody());
            refreshData.beforeFirst();
            // Stays false unless at least one sign request is sent. Example: rows with statuses
            // "1" and "0", the second on an exchange whose account list is [A, null], send one
            // request for A and set this to true.
            boolean isSign = false;
            while(refreshData.nextRow()) {
                String agreementStatus = refreshData.getAgreementStatus();
                if(!"1".equals(agreementStatus)) {

                    String exchangeType = refreshData.getExchangeType();

                    // Accounts come from the current trade session, keyed by exchange type, and
                    // the values are cast to List<String>.
                    Map<?, ?> map = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccountMap();

                    List<String> accountList = (List<String>) map.get(exchangeType);
                    // An exchange with no account list is skipped, so such a row leaves isSign
                    // unchanged.
                    if(accountList == null) {
                        continue;
                    }

                    for(int i = 0; i < accountList.size(); i++) {
                        // Null entries are skipped. Each remaining account gets its own op type
                        // "1" request carrying both account and exchange.
                        if(accountList.get(i) != null) {
                            AgreementOperation agreementOperation = new AgreementOperation();
                            agreementOperation.setAgreementType("093");
                            agreementOperation.setOpType("1");
                            agreementOperation.setStockAccount(accountList.get(i));
                            agreementOperation.setExchangeType(exchangeType);
                            TradeRequestSender.sendBizRequest(agreementOperation, getHandler());
                            isSign = true;
                        }
                    }
                }
            }
            // Shown when there were no rows, when every row was already "1", or when no account
            // matched.
            if(!isSign) {
                StringUtils2.showMessage(getContext(), "您当前的签署已提交，无需重复提交");
            }
        }
    }

    @Override
    public void onSubmit() {
        // Submitting does not sign directly. It asks for the status of agreement "093", and
        // signing happens in handleEvent when the 28390 reply arrives.
        AgreementStatus agreementStatus = new AgreementStatus();
        agreementStatus.setAgreementType("093");
        TradeRequestSender.sendBizRequest(agreementStatus, getHandler());
    }
}
