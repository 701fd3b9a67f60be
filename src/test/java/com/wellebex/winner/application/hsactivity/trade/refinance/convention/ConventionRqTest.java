/*
 * Walks one agreed securities lending application from the margin menu to its withdrawal, against
 * a counter StandIns starts once for the class. The test opens the page through the menu's own
 * item click, reads the term's rate and lendable amount shown for 600000, checks the form's
 * layout, and submits 5000 shares. It then reads the lendable amount on freshly opened pages: it
 * drops from 30000 to 25000 while the application is open and returns to 30000 once the withdrawal
 * page cancels it. caption finds the label beside a value by its position in the row.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;

/**
 * An agreed securities lending application (转融通约定融券, 1-21-22-2-2) of the credit account: the
 * code shows the centre's rate for the term (9003) and its lendable shares (9010); the application
 * (9014) is listed on the page (9012) and takes its amount off what the centre can lend, until it
 * is withdrawn (9018, 9017).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ConventionRqTest {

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
    public void end() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void applicationIsListedAndLessIsLendable() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        // the margin menu's 转融通约定业务 lists it
        TradeMainActivity menu = TradeTries.open(TradeMainActivity.class, "1-21-22-2");
        ListView items = menu.findViewById(R.id.trade_list);
        // Stays -1 if no item carries the caption; otherwise the loop keeps the last matching
        // index.
        int position = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            TradeSysConfig.TradeSysConfigItem item = (TradeSysConfig.TradeSysConfigItem) items.getAdapter().getItem(i);
            position = "转融通约定融券".equals(item.getCaption()) ? i : position;
        }
        // The click goes through the list's item listener; Robolectric records the activity it
        // starts instead of running it, so the intent is taken from the menu's shadow.
        items.performItemClick(null, position, position);
        Intent started = shadowOf(menu).getNextStartedActivity();
        ActivityController<ConventionRqActivity> opened = Robolectric.buildActivity(ConventionRqActivity.class, started);
        // The theme is set before setup, which runs onCreate and so inflates the layout with it.
        opened.get().setTheme(android.R.style.Theme_Light);
        ConventionRqActivity page = opened.setup().get();
        // The rate and lendable amount below fill in only after the code is typed and answered,
        // hence the wait that follows.
        TradeTries.type(page, R.id.code_edit, "600000");
        TextView rate = page.findViewById(R.id.rate_view);
        TextView enable = page.findViewById(R.id.enable_amount_view);
        // the first term, 3 days
        TradeTries.waitFor(() -> "0.0300".equals(rate.getText().toString()) && "30000".equals(enable.getText().toString()));
        // each value with its caption beside it, the start date above the end date
        assertEquals("融券利率", caption(page, R.id.rate_view));
        assertEquals("最高额度", caption(page, R.id.enable_amount_view));
        // getLocationOnScreen writes x into index 0 and y into index 1; a smaller y is higher on
        // screen.
        int[] start = new int[2];
        int[] end = new int[2];
        page.findViewById(R.id.start_date_edit).getLocationOnScreen(start);
        page.findViewById(R.id.end_date_edit).getLocationOnScreen(end);
        assertTrue(start[1] < end[1]);
        TradeTries.type(page, R.id.amount_edit, "5000");
        // the form is taller than the screen: it scrolls, and 确定 stays on screen under it
        View submit = page.findViewById(R.id.trade_submit);
        int[] at = new int[2];
        submit.getLocationOnScreen(at);
        // The button's bottom edge, its y plus its height, must lie within the decor view's
        // height, and a zero height would mean it was never laid out.
        assertTrue(submit.getHeight() > 0 && at[1] + submit.getHeight() <= page.getWindow().getDecorView().getHeight());
        TradeTries.click(submit);
        // Accepts the confirm dialog that the submit opened.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));

        ConventionRqActivity again = TradeTries.open(ConventionRqActivity.class, "1-21-22-2-2");
        ListView list = again.findViewById(R.id.trade_list);
        // The reopened page lists exactly one application, the one just made.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TradeTries.type(again, R.id.code_edit, "600000");
        TextView left = again.findViewById(R.id.enable_amount_view);
        // 30000 lendable before, less the 5000 applied for, leaves 25000.
        TradeTries.waitFor(() -> "25000".equals(left.getText().toString()));

        // withdrawn (1-21-22-2-4), its shares are lendable again
        ConventionWithdrawActivity withdraw = TradeTries.open(ConventionWithdrawActivity.class, "1-21-22-2-4");
        // The first ListView anywhere in the window is taken as the list of open applications.
        ListView open = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        // A new view of row 0, the only open application, supplies the cancel button to tap.
        TradeTries.click(open.getAdapter().getView(0, null, open).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The wait ends when the refreshed list is empty, the application withdrawn.
        TradeTries.waitFor(() -> open.getAdapter().getCount() == 0);
        ConventionRqActivity after = TradeTries.open(ConventionRqActivity.class, "1-21-22-2-2");
        TradeTries.type(after, R.id.code_edit, "600000");
        TextView back = after.findViewById(R.id.enable_amount_view);
        // The withdrawn 5000 shares are lendable again: 25000 plus 5000 gives 30000.
        TradeTries.waitFor(() -> "30000".equals(back.getText().toString()));
    }

    /** The caption that stands beside a value: the first view of its row. */
    private static String caption(android.app.Activity page, int id) {
        // Throws ClassCastException if the value's parent is not a ViewGroup or its row does not
        // begin with a TextView.
        return ((TextView) ((android.view.ViewGroup) page.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }
}
