/*
 * Each test first runs the splash screen to connect the gateways and waits with await until the
 * trade MAC info exists. It then opens the product store and reads its fund and money product
 * lists through listIn and name. The fund test also follows the "more" button into the full list
 * screen. Here the StandIns start and close around every test rather than once per class. stop()
 * also empties the ActivityStack so that the next test starts from no open pages.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.hsactivity.productstore.view.FundListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

import java.util.function.BooleanSupplier;

/** The product store lists the stand-in's funds a page at a time and pages on. */
@RunWith(RobolectricTestRunner.class)
public class InvestListActivityTest {

    /**
     * Per instance, since JUnit creates a new instance for each test and start/stop wrap every
     * test.
     */
    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        // the pages opened here leave the app's page stack, which later navigations start from
        for (android.app.Activity top = ActivityStack.getInstance().getTop(); top != null; top = ActivityStack.getInstance().getTop()) {
            ActivityStack.getInstance().remove(top);
            top.finish();
        }
        standIns.close();
    }

    /**
     * Polls for up to 20000 ms, idling the main looper and sleeping 20 ms between checks, so
     * answers posted to the main thread get run. It returns silently on timeout, so callers assert
     * afterwards. The last idle runs whatever the final answer posted.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, checking the view itself first; returns the first ListView
     * found, or null when there is none.
     */
    static ListView listIn(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fundsAreListedPaged() throws Exception {
        // as the start does: the splash connects the gateways
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The product lists are opened only after this is set, so the activity is built after the
        // wait.
        await(() -> WinnerApplication.getInstance().getTradeMacs().getMacInfo() != null);
        InvestListActivity activity = Robolectric.buildActivity(InvestListActivity.class).setup().get();
        FundListView funds = activity.findViewById(R.id.fund_list);
        // The list sits somewhere inside the FundListView, so it is searched for rather than
        // looked up by id.
        ListView list = listIn(funds);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter first = list.getAdapter();
        assertEquals(3, first.getCount());
        // Passing null as the convert view makes the adapter build a fresh row to read.
        assertEquals("金晓宝", name(first.getView(0, null, list)));

        // the fund list's "more": the funds of the first type (stock funds), by net value
        activity.findViewById(R.id.invest_fund_btn).performClick();
        android.content.Intent more = shadowOf(activity).getNextStartedActivity();
        // Built from the recorded intent so the screen gets the fund type and order the button put
        // in it.
        InvestMoreListViewActivity all = Robolectric.buildActivity(InvestMoreListViewActivity.class, more).setup().get();
        // android.R.id.content is the root of the activity's content, so the search covers all of
        // its views.
        ListView allList = listIn(all.findViewById(android.R.id.content));
        await(() -> allList.getAdapter() != null && allList.getAdapter().getCount() > 0);
        assertEquals(3, allList.getAdapter().getCount());
        assertEquals("招商白酒", name(allList.getAdapter().getView(0, null, allList)));
        assertEquals("易方达消费", name(allList.getAdapter().getView(2, null, allList)));
    }

    @Test
    public void aMoneyProductsIncomePerTenThousandShowsWithoutAPercentSign() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> WinnerApplication.getInstance().getTradeMacs().getMacInfo() != null);
        InvestListActivity activity = Robolectric.buildActivity(InvestListActivity.class).setup().get();
        ListView list = listIn(activity.findViewById(R.id.finance_list));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // 金玉管家1号 (profit mode 1): its seven-day yield in percent, its income per 10,000 a plain amount
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("金玉管家1号", name(row));
        assertEquals("万份收益", ((android.widget.TextView) row.findViewById(R.id.show_name2)).getText().toString());
        // Four decimals and no percent sign, unlike the seven-day yield of the same row.
        assertEquals("1.1500", ((android.widget.TextView) row.findViewById(R.id.begin_money)).getText().toString());
    }

    static String name(android.view.View row) {
        // Every list row in these tests has a TextView with the id name.
        return ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
