/*
 * Builds a list query and withdraws a chosen row using raw ArmoPacket requests. onCreatePacket
 * builds the query on function 28730 with action_in set to "1". onSubmit sends a 28732 packet
 * built from the selected row, and handleOtherEvent reports the 28732 reply as a toast.
 * getWithdrawFunctionId returns the same 28732, so that id must stay in step with the packet and
 * the switch case.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.query.EntrustNoRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.StringUtils2;

public class OptionNotradeWithdraw extends PageDelegate implements WithdrawCallback {

    public OptionNotradeWithdraw(AbstractTradeActivity page) {
        super(page);
    }

    @Override
    public ArmoPacket onCreatePacket() {
        ArmoPacket packet = new ArmoPacket(18, 28730);
        packet.setParameter("action_in", "1");
        return packet;
    }

    @Override
    public int getWithdrawFunctionId() {
        return 28732;
    }

    @Override
    public void handleOtherEvent(ResponseMessage msg) {
        switch (msg.getFunctionId()) {
            case 28732: {
                EntrustNoRequest request = new EntrustNoRequest(msg.getMessageBody());
                // An empty or "0" error number counts as success. Any other value shows the
                // returned error info.
                if ("".equals(request.getErrorNo()) || "0".equals(request.getErrorNo())) {
                    StringUtils2.showToast(getContext(), "撤单委托提交成功！");
                } else {
                    StringUtils2.showToast(getContext(), request.getErrorInfo());
                }
                break;
            }
            default:
        }
    }

    @Override
    public OptionAdapter onCreateOptionAdapter() {
        return null;
    }

    @Override
    public void onSubmit(int position) {
        // The row at the tapped position supplies the exchange type, seat number, report seat and
        // entrust number, which are copied under the same names into the withdraw packet.
        QueryResponse row = ((WinnerTradeTablePage) getPage()).getItem3(position);
        ArmoPacket packet = new ArmoPacket(18, 28732);
        packet.setParameter("exchange_type", row.getValue("exchange_type"));
        packet.setParameter("seat_no", row.getValue("seat_no"));
        packet.setParameter("report_seat", row.getValue("report_seat"));
        packet.setParameter("entrust_no", row.getValue("entrust_no"));
        RequestAPI.sendJYrequest(packet,
                getHandler());
    }

    @Override
    public String getWithdrawConfirmMsg() {
        return null;
    }
}
