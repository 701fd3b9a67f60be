/*
 * Handles a trade button click by sending the user either to account completion or to a trading
 * session of one type. If the runtime config asks for user info to be completed, it forwards to
 * "1-3" with extras naming "trade" as the next step and carrying the trade type, and the callback
 * is not called. Otherwise it makes the current session one of the requested type, switching to
 * the first stored match. It then tells the optional callback whether no such session existed.
 */
package com.wellebex.winner.application.base;

import android.content.Intent;
import android.view.View;

import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.List;

public class TradeOnClickListener implements View.OnClickListener {

    private int tradeType;
    private OnTradeClick onTradeClick;

    public TradeOnClickListener(int tradeType, OnTradeClick onTradeClick) {
        super();
        this.tradeType = tradeType;
        this.onTradeClick = onTradeClick;
    }

    @Override
    public void onClick(View v) {
        // 1. 账号部分完善
        if (WinnerApplication.getInstance().getRuntimeConfig().isNeedPerfectUserInfo()) {
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "trade");
            intent.putExtra("tradeType", tradeType);
            // The extras tell the completion screen to continue to trading with this trade type
            // once the account is complete.
            ForwardUtils.forward(v.getContext(), "1-3", intent);
        } else { // 无需完善账号信息
            Session currentSession = WinnerApplication.getInstance()
                    .getTradeConfig().getCurrentSession();
            if (currentSession == null
                    || currentSession.getTradeType() == null
                    || currentSession.getTradeType().getTypeValue() != tradeType) {// 当前的交易类型不属于指定的类型，切换到该类型的session
                List<Session> list = WinnerApplication.getInstance()
                        .getTradeConfig().getSessions();
                // Sessions are searched in list order, and the first one whose type value matches
                // becomes the current session.
                for (Session session : list) {
                    if (session.getTradeType() != null
                            && session.getTradeType().getTypeValue() == tradeType) {
                        WinnerApplication.getInstance().getTradeConfig()
                                .setCurrentSession(session);
                        if (onTradeClick != null) {
                            onTradeClick.onTradeClick(v, false);
                        }
                        return;
                    }
                }
                if (onTradeClick != null) {
                    // true signals that no stored session has this trade type, so the callback
                    // handles the lack of one.
                    onTradeClick.onTradeClick(v, true);
                }
            } else {// 已经是该类型的session,不用重新创建
                if (onTradeClick != null) {
                    // false because the current session already has the requested type.
                    onTradeClick.onTradeClick(v, false);
                }
            }

        }
    }

    public interface OnTradeClick {
        /**
         * isNew is true only when no stored session matched the trade type.
         */
        void onTradeClick(View v, boolean isNew);
    }

}
