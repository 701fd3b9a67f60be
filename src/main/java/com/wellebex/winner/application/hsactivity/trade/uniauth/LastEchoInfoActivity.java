/*
 * Shows the current session's last-login details (reserved message, login time, IP address, MAC
 * address and region) in five read-only text views. The values are read once in initContent and
 * are not refreshed if the session changes while the screen is open.
 */
package com.wellebex.winner.application.hsactivity.trade.uniauth;

import android.os.Bundle;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;

/**
 *         上次登录信息
 */
public class LastEchoInfoActivity extends TradeAccountActivity {

    TextView reservedInfoView;
    TextView lastLoginTimeView;
    TextView networkAddrView;
    TextView macAddrView;
    TextView addrView;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.safety_info);

        reservedInfoView = (TextView) findViewById(R.id.reserved_info);

        lastLoginTimeView = (TextView) findViewById(R.id.last_login_time);

        networkAddrView = (TextView) findViewById(R.id.network_addr);

        macAddrView = (TextView) findViewById(R.id.mac_addr);

        addrView = (TextView) findViewById(R.id.addr);

        // The session is read once here; nothing on this screen writes back to it.
        ClientSession clientSession = WinnerApplication.getInstance().getSessionManager().getCurrentSession();

        String reservedInfoText = clientSession.getUserReserveMessage();
        String networkAddrText = clientSession.getLastOpIp();
        String macAddrText = clientSession.getLastMacAddr();
        String addrText = clientSession.getLastLoginRegion();
        String lastLoginTimeText = clientSession.getLoginDate();

        // Each value goes straight into its view with no formatting or fallback text.
        reservedInfoView.setText(reservedInfoText);
        lastLoginTimeView.setText(lastLoginTimeText);
        networkAddrView.setText(networkAddrText);
        macAddrView.setText(macAddrText);
        addrView.setText(addrText);
    }
}
