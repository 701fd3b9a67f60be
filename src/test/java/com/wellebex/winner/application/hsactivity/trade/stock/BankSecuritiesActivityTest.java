package com.wellebex.winner.application.hsactivity.trade.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.net.MacsGateway;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.account.PermissionInfo;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bank to stock transfer (page 1-21-6-1) of an ordinary trade session: the page asks the trade
 * gateway for the session's transfer banks (function 452) and reads the reply; banks the session
 * already holds fill the bank spinner, and the amount must be a number before a transfer is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BankSecuritiesActivityTest {

    private final List<MacsGateway> gateways = new ArrayList<>();

    @Before
    public void startGateways() throws Exception {
        gateways.add(startWhenFree(18090));
        gateways.add(startWhenFree(18091));
    }

    @After
    public void stopGateways() throws IOException {
        for (MacsGateway gateway : gateways) {
            gateway.close();
        }
    }

    /** The ports are the app's own; tests of other classes running beside this one may hold them a while. */
    private static MacsGateway startWhenFree(int port) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                return MacsGateway.start(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void sessionBanksFillTheSpinnerAndTheAmountMustBeANumber() {
        PermissionInfo bank = new PermissionInfo();
        bank.setName("工商银行");
        bank.setCode("1002");
        bank.setMarket("0");
        bank.setType("6222000011112222");
        login(new PermissionInfo[] {bank});

        BankSecuritiesActivity page = open();
        Spinner banks = page.findViewById(R.id.bankTypeSpinner);
        assertTrue(banks.isEnabled());
        assertEquals(1, banks.getAdapter().getCount());
        assertEquals("工商银行", banks.getAdapter().getItem(0));

        // a bank to stock transfer asks for the bank password unless the bank's flags say otherwise
        ((EditText) page.findViewById(R.id.bankpwd)).setText("123456");
        page.findViewById(R.id.submit_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("转账金额不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static void login(PermissionInfo[] banks) {
        ColumnConfig ordinary = new ColumnConfig();
        ordinary.setSortColumn(1);
        ClientSession session = new ClientSession();
        session.setClientRight(ordinary);
        session.setFundAccount("880001");
        if (banks != null) {
            session.setBankInfos(banks);
        }
        WinnerApplication.getInstance().getTradeConfigManager().saveSession(session, true);
    }

    private static BankSecuritiesActivity open() {
        Intent intent = new Intent(WinnerApplication.getInstance(), BankSecuritiesActivity.class)
                .putExtra("activity_id", "1-21-6-1");
        ActivityController<BankSecuritiesActivity> page = Robolectric.buildActivity(BankSecuritiesActivity.class, intent);
        // the page asks for a custom title, which the platform's default theme (with its action
        // bar) refuses; the manifest names no theme yet
        page.get().setTheme(android.R.style.Theme_Light);
        return page.setup().get();
    }
}
