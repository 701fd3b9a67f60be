package com.wellebex.winner.application.hsactivity.trade.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.data.tradeconfig.TradeSessionManager;
import com.wellebex.winner.trade.HsTradeMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-account (1-21-10): two clients of the stand-in counter logged in one after the other; the
 * account list shows both, and picking the first one's row makes its session current again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class SwitchSessionActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /** Ends as the app's process would, also after a failure: later test classes meet no session or connection of this one. */
    @After
    public void end() throws InterruptedException {
        TradeTries.end();
        Tries.end();
    }

    @Test
    public void switchesBetweenTwoLoggedInAccounts() throws InterruptedException {
        // from the trade tab of the main screen, as the app shows the account list
        HsMainActivity main = Tries.mainScreen();
        WinnerApplication.getInstance().getTradeConfigManager().init();
        PageManager.getInstance().showPage("trade", null);
        TradeTries.login("100001", "111111");
        TradeSessionManager sessions = WinnerApplication.getInstance().getTradeConfigManager();
        TradeTries.login("100002", "222222");
        // a registered user's tap on the trade tab's account header opens the account list
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");
        shadowOf(main).clearNextStartedActivities();
        TradeTries.click(main.findViewById(R.id.change_login));
        Intent header = shadowOf(main).getNextStartedActivity();
        // a login's own trade page (1-21-4) may be started late, under load, after the list was cleared
        while (header != null && HsTradeMainActivity.class.getName().equals(header.getComponent().getClassName())) {
            header = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SwitchSessionActivity.class.getName(), header == null ? null : header.getComponent().getClassName());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchSessionActivity.class)
                .putExtra("activity_id", "1-21-10");
        SwitchSessionActivity page = Robolectric.buildActivity(SwitchSessionActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list);
        // a row reads "普通交易:<account> ( 已登录  )"
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        assertTrue(rows.toString(), rows.contains("普通交易:100002 ( 已登录  )"));
        int row = rows.indexOf("普通交易:100001 ( 已登录  )");
        assertTrue(rows.toString(), row >= 0);
        TradeTries.click(list.getAdapter().getView(row, null, list));
        assertEquals("100001", sessions.getCurrentSession().getAccountContent());
        assertTrue(page.isFinishing());
        assertTrue(PageManager.getInstance().getCurrentPage() instanceof TradeHomeView);
    }
}
