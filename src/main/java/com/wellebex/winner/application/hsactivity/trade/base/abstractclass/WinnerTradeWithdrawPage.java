/*
 * Order-cancel page built on the operate page. onLayoutReady creates a WithdrawCallback by
 * reflection from the navigation entry's trade page class. It supplies the query packet, an
 * optional row adapter, the confirmation text, the cancel function id and the submit action.
 * Pressing OK in the confirmation passes the row index to onSubmit. When a reply carrying the
 * cancel function id later reaches onOtherEvent, the list is queried again.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.CancelOptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.NavigationEntry;

public class WinnerTradeWithdrawPage extends WinnerTradeOperatePage {

    private WithdrawCallback withdrawHelper;

    @Override
    protected void onLayoutReady() {
        ActivityConfig config = getConfig();
        if (config instanceof NavigationEntry) {
            Class<WithdrawCallback> functionClass = WithdrawCallback.class;
            Class tradePageClass = ((NavigationEntry) config).getTradePageClass();
            if (functionClass.isAssignableFrom(tradePageClass)) {
                try {
                    withdrawHelper = (WithdrawCallback) tradePageClass.getConstructor(AbstractTradeActivity.class).newInstance(
                            WinnerTradeWithdrawPage.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected int getWithdrawFunctionId() {
        // -1 when no helper exists.
        return withdrawHelper != null ? withdrawHelper.getWithdrawFunctionId() : -1;
    }

    /**
     * 获取撤单适配器
     * 
     * @return OptionAdapter
     */
    @Override
    protected OptionAdapter createOptionAdapter() {
        // The helper is asked twice when it supplies an adapter, and the second result is the one
        // used; otherwise each row uses a CancelOptionAdapter.
        if (withdrawHelper != null && withdrawHelper.onCreateOptionAdapter() != null) {
            return withdrawHelper.onCreateOptionAdapter();
        } else {
            return new CancelOptionAdapter(this);
        }
    }

    @Override
    protected void onConfirm(int index, int action) {
        if (withdrawHelper != null) {
            // Only the row index is forwarded; the action value is dropped.
            withdrawHelper.onSubmit(index);
        }
    }

    @Override
    protected String getConfirmMessage(int index, int action) {
        String confrimMsg = null;
        if (withdrawHelper != null) {
            confrimMsg = withdrawHelper.getWithdrawConfirmMsg();
        }
        // The default prompt keeps the message non-null, so the dialog shows unless the helper
        // returns an empty string.
        return confrimMsg == null ? "确认撤单?" : confrimMsg;
    }

    @Override
    protected void onOtherEvent(ResponseMessage responseMessage) {
        if (withdrawHelper != null) {
            // The helper sees every reply that is not a query result before the refresh check
            // below.
            withdrawHelper.handleOtherEvent(responseMessage);
        }
        // A cancel reply triggers a new query so the list reflects the cancelled order; with no
        // helper the id is -1.
        if (responseMessage.getFunctionId() == getWithdrawFunctionId()) {
            query();
        }
    }

    @Override
    protected ArmoPacket createPacket() {
        return withdrawHelper != null ? withdrawHelper.onCreatePacket() : null;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
