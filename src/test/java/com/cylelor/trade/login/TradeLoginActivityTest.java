package com.cylelor.trade.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xf.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.PasswordActivity;
import com.wellebex.winner.application.hsactivity.trade.uniauth.LastEchoInfoActivity;
import com.wellebex.winner.trade.HsTradeMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.BehindLicence;
import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The trade login screen (1-21-1) through the login flow to the stand-in counter: a wrong password
 * shows the counter's message, the right one leaves a logged-in session of the account.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void endBehindLicence() {
        BehindLicence.end();
    }

    @Test
    public void loginChecksThePasswordAtTheCounterAndOpensTheSession() throws InterruptedException {
        BehindLicence.begin();
        // the clock starts anew in each test while the navigator keeps its last navigation's time
        // (a repeat within 0.5 s is dropped as a double tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // as the start does: the connections, the server information, and once the server config
        // is in, the trade columns
        WatchScreens.connect();
        WinnerApplication.getInstance().getTradeConfigManager().init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeLoginActivity.class);
        intent.putExtra("tradeType", 1);
        intent.putExtra("activity_id", "1-21-1");
        // as the trade tab's buy button opens it
        intent.putExtra("next_activity_id", "1-21-4");
        intent.putExtra("index", 0);
        TradeLoginActivity activity = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup().get();

        type(activity.findViewById(R.id.account_view), "100001");
        type(activity.findViewById(R.id.password_view), "000000");
        submit(activity);
        waitFor(() -> "交易密码错误".equals(toastText()));
        assertEquals(null, WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession());

        type(activity.findViewById(R.id.password_view), "111111");
        submit(activity);
        waitFor(() -> WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn());
        ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        assertEquals("100001", session.getFundAccount());
        assertEquals("张三", session.getClientName());
        // the counter answers the login before it (the client's row), and keeps this one for the next
        assertEquals("20261215/093012", session.getLoginDate());
        Map<String, String> client = standIns.data().table("clients/clients").first("fund_account", "100001");
        String thisLogin = client.get("last_login_date") + "/" + client.get("last_login_time");
        // then the 407 shareholder accounts and the risk status, and the page the login was opened for
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(HsTradeMainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("A100001001", session.getStockAccount("1", 0));

        // the password change (1-21-2): a wrong old password is refused; the new one is the next login's
        PasswordActivity change = TradeTries.open(PasswordActivity.class, "1-21-2");
        changePassword(change, "000000", "246813");
        TradeTries.waitFor(() -> "原交易密码错误".equals(WatchScreens.toast()));
        changePassword(change, "111111", "246813");
        TradeTries.waitFor(() -> "交易密码修改成功".equals(TradeTries.dialogMessage()));
        WinnerApplication.getInstance().getTradeConfigManager().clearSessions();
        TradeLoginActivity again = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup().get();
        type(again.findViewById(R.id.account_view), "100001");
        type(again.findViewById(R.id.password_view), "111111");
        submit(again);
        TradeTries.waitFor(() -> "交易密码错误".equals(WatchScreens.toast()));
        TradeTries.login("100001", "246813");
        // 上次登录信息 (1-21-20-1): the reserved message, the time and address of the login before
        LastEchoInfoActivity last = TradeTries.open(LastEchoInfoActivity.class, "1-21-20-1");
        assertEquals("春眠不觉晓", ((TextView) last.findViewById(R.id.reserved_info)).getText().toString());
        assertEquals(thisLogin, ((TextView) last.findViewById(R.id.last_login_time)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) last.findViewById(R.id.network_addr)).getText().toString());
    }

    private static void changePassword(PasswordActivity page, String old, String chosen) {
        TradeTries.type(page, R.id.oldpwd, old);
        TradeTries.type(page, R.id.newpwd, chosen);
        TradeTries.type(page, R.id.checkpwd, chosen);
        TradeTries.click(page.findViewById(R.id.submit_ok_button));
    }

    private static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.internal_edit)).setText(text);
    }

    private static void submit(TradeLoginActivity activity) {
        // the login button is the last view the screen adds to its container
        ViewGroup container = activity.findViewById(R.id.login_layout_container);
        container.getChildAt(container.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the app's latest toast (its own view, with the text in toast_message). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // the screens' own delays run too: the looper's clock goes on with the real one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("last toast: " + toastText(), condition.getAsBoolean());
    }
}
