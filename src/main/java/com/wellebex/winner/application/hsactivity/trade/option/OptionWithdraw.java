/*
 * Withdraws option orders listed by a FundAccountInfoQuery packet. onSubmit reads the chosen row
 * and calls submitOptionWithdraw. handleOtherEvent turns the 9112 reply into a toast, and
 * getWithdrawFunctionId reports that same 9112 id, so the two must change together.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.query.EntrustNoRequest;
import com.wellebex.armo.sdk.common.query.FundAccountInfoQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.StringUtils2;

public class OptionWithdraw extends PageDelegate implements WithdrawCallback {

    public OptionWithdraw(AbstractTradeActivity page) {
        super(page);
    }

    @Override
    public ArmoPacket onCreatePacket() {
        return new FundAccountInfoQuery();
    }

    @Override
    public int getWithdrawFunctionId() {
        return 9112;
    }

    @Override
    public void handleOtherEvent(ResponseMessage msg) {
        switch (msg.getFunctionId()) {
            case 9112: {
                EntrustNoRequest request = new EntrustNoRequest(msg.getMessageBody());
                // An empty or "0" error number is treated as success, and any other value shows
                // the returned error info.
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
        QueryResponse row = ((WinnerTradeTablePage) getPage()).getItem3(position);
        ClientSession session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        // Seat and holder are looked up for exchange type "1" regardless of the row. The exchange
        // type sent, however, is the row's own value, along with its entrust number and report
        // seat.
        String seat = session.getGroupValue("1", 0);
        String holder = session.findPairValue("1", seat);
        String report = row.getValue("report_seat");
        RequestAPI.submitOptionWithdraw(row.getValue("entrust_no"),
                getHandler(), row.getValue("exchange_type"), seat, holder, report);
    }

    @Override
    public String getWithdrawConfirmMsg() {
        return null;
    }
}
