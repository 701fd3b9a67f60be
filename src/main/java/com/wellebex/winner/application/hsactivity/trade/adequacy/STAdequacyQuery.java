/*
 * Shows the client's risk-assessment result as a risk-level line and an expiry-date line. Both
 * lines are first filled from the cached client session. Then query 415 is sent, and queryHandler
 * overwrites both lines from the response when it arrives. With no session, the layout's default
 * text stays and no query is sent.
 */
package com.wellebex.winner.application.hsactivity.trade.adequacy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TitleTextProvider;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 适当性评测结果查询
 *
 */

public class STAdequacyQuery extends TradeAccountActivity implements TitleTextProvider{

    /**
     * Both views are bound in initContent before onClose runs, so the handler can use them without
     * further checks.
     */
    private TextView riskLevelView;
    private TextView endDateView;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.adequacy_query_activity);
        riskLevelView = (TextView) findViewById(R.id.ade_name);
        endDateView = (TextView) findViewById(R.id.ade_end_date);
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
        if (session != null) {
            riskLevelView.setText("当前用户风险等级：" + session.getCorpRiskLevelName());
            endDateView.setText("风险评测到期日为" + session.getCorpEndDate() + ",请于此日期前再次参加评测！");
        }
        // Sends the live query after the cached values are on screen, so the response replaces
        // them.
        onClose();
    }

    @Override
    public CharSequence getTitleText() {
        return getResources().getString(R.string.adequacy_query);
    }

    public void onClose() {
        ArmoPacket request = null;
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
        if (session == null) {
            return;
        }
        // The first packet argument depends on the session's right type. Both branches share
        // function 415, the only case queryHandler handles.
        if (session.isRightType3()) {
            request = new ArmoPacket(112, 415);
        } else if (session.isRightType1()) {
            request = new ArmoPacket(103, 415);
        }
        TradeRequestSender.sendBizRequestD(request, queryHandler);
    }

    Handler queryHandler = new ResponseHandler() {
        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(android.os.Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            if (message == null)
                return;
            switch (message.getFunctionId()) {
                case 415: {
                    // The payload is parsed as a packet and read by field name. The expiry text is
                    // rebuilt even when its line is hidden.
                    ArmoPacket resultPk = new ArmoPacket(message.getPayload());
                    String endDate = resultPk.getString("corp_end_date");
                    String riskLevelName = resultPk.getString("corp_risk_level_name");
                    resultPk.getString("corp_risk_level");
                    // A level name of "0" or "未评测" means not yet assessed: the label shows "未评测"
                    // and the expiry line is hidden, and nothing in this class makes it visible
                    // again.
                    if (!StringUtils2.isEmpty(riskLevelName) && (riskLevelName.equals("0") || riskLevelName.equals("未评测"))) {
                        riskLevelName = "未评测";
                        endDateView.setVisibility(View.GONE);
                    }
                    riskLevelView.setText("当前用户风险等级：" + riskLevelName);
                    endDateView.setText("风险评测到期日为" + endDate + ",请于此日期前再次参加评测！");

                    break;
                }
            }
        }
    };

    @Override
    protected boolean isCustomTitle() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
