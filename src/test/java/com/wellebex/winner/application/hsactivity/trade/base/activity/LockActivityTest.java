package com.wellebex.winner.application.hsactivity.trade.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.time.Duration;

/**
 * The trade lock: idle on a trade screen past the lock interval (trade_timeinterval), the lock
 * screen (5-1) covers it and the session needs its password again; a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class LockActivityTest {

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
        // the app-wide lock timer (a static singleton) starts afresh in the next test, as in a new process
        LockTimer.getInstance().reset();
    }

    @Test
    public void idleTradeLocksAndThePasswordUnlocks() throws InterruptedException {
        TradeTries.begin();
        ClientSession session = TradeTries.login("100001", "111111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsTradeMainActivity.class)
                .putExtra("activity_id", "1-21-4").putExtra("tradeType", 1).putExtra("index", 0);
        HsTradeMainActivity trade = Robolectric.buildActivity(HsTradeMainActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a touch starts the idle countdown
        long now = SystemClock.uptimeMillis();
        trade.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int interval = WinnerApplication.getInstance().getFlowStore().getConfigInt("trade_timeinterval");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(interval + 2000));
        assertFalse(WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn());
        Intent locked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), locked.getComponent().getClassName());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, locked).setup().get();
        TradeTries.type(lock, R.id.pwdEt, "000000");
        TradeTries.click(lock.findViewById(R.id.unlock_btn));
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
        TradeTries.type(lock, R.id.pwdEt, "111111");
        TradeTries.click(lock.findViewById(R.id.unlock_btn));
        assertTrue(session.isLoggedIn());
        assertTrue(lock.isFinishing());
    }
}
