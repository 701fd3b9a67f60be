package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.data.tradeconfig.TradeSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the trade pages beyond stocks do: begin behind the licence connected as the
 * splash connects, hold a trade session of a stand-in client, open a page by its id, type, wait
 * for the counter's answer and read the dialog it shows.
 */
public final class TradeTries {

    private TradeTries() {
    }

    /** Behind the licence, connected as the splash connects, with the trade columns of the config. */
    public static void begin() throws InterruptedException {
        BehindLicence.begin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WatchScreens.connect();
        WinnerApplication.getInstance().getTradeConfigManager().init();
    }

    /**
     * Logs a client of stubs/data/clients in on the trade login screen (1-21-1), as the trade
     * tab opens it, and waits for the session and its shareholder accounts (407).
     */
    public static ClientSession login(String fundAccount, String password) throws InterruptedException {
        return login(fundAccount, password, 1);
    }

    /** As above, on the login screen of the trade type (1 ordinary, 3 margin, 4 options: their option accounts). */
    public static ClientSession login(String fundAccount, String password, int tradeType) throws InterruptedException {
        Intent intent = new Intent(WinnerApplication.getInstance(), TradeLoginActivity.class)
                .putExtra("tradeType", tradeType).putExtra("activity_id", "1-21-1")
                .putExtra("next_activity_id", "1-21-4").putExtra("index", 0);
        TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.account_view).findViewById(R.id.internal_edit)).setText(fundAccount);
        ((EditText) login.findViewById(R.id.password_view).findViewById(R.id.internal_edit)).setText(password);
        // the login button is the last view the screen adds to its container
        ViewGroup container = login.findViewById(R.id.login_layout_container);
        click(container.getChildAt(container.getChildCount() - 1));
        TradeSessionManager sessions = WinnerApplication.getInstance().getTradeConfigManager();
        waitFor(() -> sessions.isLoggedIn() && fundAccount.equals(sessions.getCurrentSession().getFundAccount())
                && (tradeType == 4 ? sessions.getCurrentSession().getGroupedValues() != null
                        : sessions.getCurrentSession().getStockAccount("1", 0) != null));
        return sessions.getCurrentSession();
    }

    /**
     * Lets the last answers arrive, logs the client out as the app does (the trade connection
     * forgets its login) and leaves the licence: the test's connections live on after it and would log in again on the next test's
     * counter.
     */
    public static void end() throws InterruptedException {
        // the answers the last screen still waits for arrive first (the shareholder accounts'
        // query is marked as loading, for every later test, until its answer comes)
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        WinnerApplication.getInstance().getTradeConfigManager().clearSessions();
        BehindLicence.end();
    }

    /** The page of the given class, opened with its id as the trade menu opens it. */
    public static <T extends Activity> T open(Class<T> page, String activityId) {
        Intent intent = new Intent(WinnerApplication.getInstance(), page).putExtra("activity_id", activityId);
        ActivityController<T> controller = Robolectric.buildActivity(page, intent);
        // the pages ask for a custom title, which a theme with an action bar refuses
        controller.get().setTheme(android.R.style.Theme_Light);
        return controller.setup().get();
    }

    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, and the screens' delays with the real clock, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("waited in vain; last dialog: " + dialogMessage() + "; last toast: " + WatchScreens.toast(),
                condition.getAsBoolean());
    }

    /** The message of the latest alert dialog, or null. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || shadowOf(dialog).getMessage() == null) {
            return null;
        }
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Agrees in the latest of the app's own dialogs (WinnerDialog: a text, an agreement box that
     * enables its buttons, and the buttons) and presses its confirm button; answers its title.
     */
    public static String agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the app's own dialog shows", dialog instanceof WinnerDialog && dialog.isShowing());
        for (CheckBox box : WatchScreens.views(dialog.getWindow().getDecorView(), CheckBox.class)) {
            if (box.getVisibility() == View.VISIBLE) {
                box.setChecked(true);
            }
        }
        ((WinnerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return title(dialog);
    }

    /** The title of the latest dialog that shows, or null. */
    public static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : title(dialog);
    }

    private static String title(Dialog dialog) {
        if (dialog instanceof WinnerDialog) {
            return ((TextView) dialog.findViewById(R.id.winner_dialog_title_text)).getText().toString();
        }
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Presses the latest alert dialog's button (AlertDialog.BUTTON_POSITIVE, ...). */
    public static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
